package calnonor.aot;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

/**
 * Villager subclass for Zentri: a fixed visible custom name and a
 * persistent entity, otherwise a plain villager.
 */
public final class ZentriShifterEntity extends class_1646 {

    public ZentriShifterEntity(class_1299<? extends class_1646> type, class_1937 level) {
        super(type, level);
        // Set in the constructor, so the name is applied every time the entity is constructed.
        this.method_5665(class_2561.method_43470("Zentri"));
        this.method_5880(true);
        this.method_5971();
    }

    /** Breeding delegates to the villager's own child creation. */
    public @Nullable class_1296 method_5613(class_3218 world, class_1296 other) {
        return super.method_7225(world, other);
    }
}
