/*
 * Entity whose constructor applies the name "Estranho" and calls method_5880(true) and
 * method_5971().
 */
package calnonor.aot;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

public final class OsseousShifterEntity extends class_1646 {
    public OsseousShifterEntity(class_1299<? extends class_1646> type, class_1937 level) {
        super(type, level);
        method_5665(class_2561.method_43470("Estranho"));
        method_5880(true);
        method_5971();
    }

    /**
     * Returns the superclass's method_7225 result for the same level and partner.
     */
    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 partner) {
        return super.method_7225(level, partner);
    }
}
