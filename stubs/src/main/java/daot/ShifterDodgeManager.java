// Stand-in for the base mod's shifter dodge rules (package daot): a titan mid-slide is in its dodge frames.
package daot;

import net.minecraft.class_1297;

public final class ShifterDodgeManager {
    private ShifterDodgeManager() {
    }

    public static boolean isTitanInDodgeIFrames(class_1297 titan) {
        return titan instanceof AbstractShifterTitanEntity<?, ?, ?> shifter && shifter.isSliding();
    }
}
