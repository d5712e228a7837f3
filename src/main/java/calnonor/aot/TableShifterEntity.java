/*
 * Defines a class_1646 subtype that names every instance "Table" when it is constructed and
 * applies method_5880(true) and method_5971().
 */
package calnonor.aot;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

public final class TableShifterEntity extends class_1646 {
    public TableShifterEntity(class_1299<? extends class_1646> type, class_1937 level) {
        super(type, level);
        this.method_5665(class_2561.method_43470("Table"));
        this.method_5880(true);
        this.method_5971();
    }

    /**
     * Answers method_5613 with the inherited method_7225 for the same world and mate, returning
     * its result, possibly null, unchanged.
     */
    @Override
    public @Nullable class_1296 method_5613(class_3218 world, class_1296 mate) {
        return super.method_7225(world, mate);
    }
}
