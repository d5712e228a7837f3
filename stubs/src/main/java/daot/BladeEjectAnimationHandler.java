// Stand-in for the base mod's blade eject animation (package daot): an emptied blade plays its 18-tick eject.
package daot;

import net.minecraft.class_1799;

public final class BladeEjectAnimationHandler {
    private static long ejectStart = -1;

    private BladeEjectAnimationHandler() {
    }

    /** Whether the held blade is mid-eject at this tick; an empty blade starts the eject. */
    static boolean checkAndTrackEjectingBlade(class_1799 blade, long tick) {
        if (BladeItem.getBladeState(blade) != BladeItem.BladeState.EMPTY) {
            ejectStart = -1;
            return false;
        }
        if (ejectStart < 0) ejectStart = tick;
        return (int) (tick - ejectStart) < 18;
    }
}
