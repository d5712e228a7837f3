/*
 * A named entity with no state of its own. Its constructor sets the name "Salsicha Braun", passes
 * true to method_5880 and calls method_5971. method_5613 delegates to super.method_7225.
 */
package calnonor.aot;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

public final class SalsichaBraunEntity extends class_1646 {
    public SalsichaBraunEntity(class_1299<? extends class_1646> type, class_1937 world) {
        super((class_1299) type, world);
        method_5665(class_2561.method_43470("Salsicha Braun"));
        method_5880(true);
        method_5971();
    }

    @Nullable
    public class_1296 method_5613(class_3218 world, class_1296 mate) {
        return super.method_7225(world, mate);
    }
}
