/*
 * Villager subclass whose breeding offspring is produced by the parent class's child-creation
 * method.
 */
package calnonor.aot;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

public class ReflyReissEntity extends class_1646 {
    public ReflyReissEntity(class_1299<? extends class_1646> type,
                            class_1937 level) {
        // The entity type goes through a raw cast to match the parent constructor's signature.
        super((class_1299) type, level);
    }

    @Nullable
    @Override
    public class_1296 method_5613(class_3218 level, class_1296 mate) {
        // Returns whatever the parent's method_7225 builds for this level and mate, which may be
        // null.
        return super.method_7225(level, mate);
    }
}
