/*
 * Defines a class_1646 subclass whose constructor sets its name to "Sofia", passes true to
 * method_5880 and calls method_5971. Its method_5613 override returns super.method_7225 for the
 * given level and mate.
 */
package calnonor.aot;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

public final class SofiaShifterEntity extends class_1646 {
    public SofiaShifterEntity(class_1299<? extends class_1646> type, class_1937 level) {
        super(type, level);
        this.method_5665(class_2561.method_43470("Sofia"));
        this.method_5880(true);
        this.method_5971();
    }

    @Override
    public @Nullable class_1296 method_5613(class_3218 level, class_1296 mate) {
        return super.method_7225(level, mate);
    }
}
