/*
 * An entity that ignores players and removes itself once it leaves its patrol. Interaction returns
 * field_5812, the three sound methods return null, and method_5643 and method_5810 both return
 * false. The removal check calls ScoutCityNpcManager.isNearDesignatedPatrol after the inherited
 * update has run.
 */
package calnonor.aot;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3414;

import org.jetbrains.annotations.Nullable;

public final class ScoutCityNpcEntity extends class_1646 {
    public ScoutCityNpcEntity(class_1299<? extends class_1646> type, class_1937 level) {
        super((class_1299) type, level);
    }

    @Override
    public void method_5773() {
        // Removal runs only on the server and only for entities tagged "calnonor_city_scout".
        // Untagged instances are never removed here.
        super.method_5773();
        // Tagged Scout City patrol NPCs are removed once they leave their designated patrol.
        if (!method_37908().field_9236 && method_5752().contains("calnonor_city_scout")
                && !ScoutCityNpcManager.isNearDesignatedPatrol(this)) {
            method_31472();
        }
    }

    /**
     * Returns field_5812 without using the player or the hand.
     */
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5812;
    }

    protected class_3414 method_5994() {
        return null;
    }

    protected class_3414 method_6011(class_1282 source) {
        return null;
    }

    protected class_3414 method_6002() {
        return null;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5810() {
        return false;
    }

    public void method_5800(class_3218 level, class_1538 lightning) {
        // Intentionally ignores lightning strikes.
    }

    /**
     * Delegates to super.method_7225 with the same arguments.
     */
    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 otherParent) {
        return super.method_7225(level, otherParent);
    }
}
