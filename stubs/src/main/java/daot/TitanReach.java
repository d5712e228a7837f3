// Stand-in for the base mod's grab reach (package daot): whether a titan carries an entity, and letting it go.
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1308;

public final class TitanReach {
    private TitanReach() {
    }

    public static boolean isCarrying(class_1297 titan, class_1297 target) {
        return titan instanceof AbstractShifterTitanEntity<?, ?, ?> shifter && shifter.getGrabbedEntityId() == target.method_5628();
    }

    public static void letGo(class_1308 titan) {
        if (titan instanceof AbstractShifterTitanEntity<?, ?, ?> shifter) shifter.releaseGrabbedEntity();
    }
}
