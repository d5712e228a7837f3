/*
 * A villager subtype that always carries a visible fixed name, is made persistent at construction,
 * and makes offspring through the villager's own child-creation method.
 */
package calnonor.aot;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

public final class FriedaReissEntity extends class_1646 {

    public FriedaReissEntity(class_1299<? extends class_1646> type, class_1937 level) {
        super(type, level);
        method_5665(class_2561.method_43470("Frieda Reiss"));
        method_5880(true);
        method_5971();
    }

    /**
     * Delegates offspring creation straight to the villager implementation and may return null.
     */
    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 partner) {
        return super.method_7225(level, partner);
    }
}
