/*
 * A villager subclass that gives itself the fixed name Bu in its constructor and passes its
 * child-creation hook to the parent's method_7225.
 */
package calnonor.aot;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

public final class BuShifterEntity extends class_1646 {
    public BuShifterEntity(class_1299<? extends class_1646> type, class_1937 level) {
        super((class_1299) type, level);
        this.method_5665(class_2561.method_43470("Bu"));
        this.method_5880(true);
        this.method_5971();
    }

    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 mate) {
        return super.method_7225(level, mate);
    }
}
