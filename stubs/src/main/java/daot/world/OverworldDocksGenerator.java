// Stand-in for the base mod's Overworld docks generator (package daot.world): a dock is recorded at the shore
// point asked for (no blocks are built: the stand-in world generates no structures).
package daot.world;

import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

public final class OverworldDocksGenerator {
    private OverworldDocksGenerator() {
    }

    /** Places a dock at (x, z) unless one stands within 500 blocks; the seed picks nothing in the plain world. */
    private static boolean tryPlaceDocksDeferred(class_3218 level, int x, int z, long seed) {
        class_2338 pos = new class_2338(x, level.method_8624(class_2902.class_2903.field_13203, x, z), z);
        PortalLocationTracker tracker = PortalLocationTracker.get(level);
        if (tracker.isNearExistingDock(pos, 500)) return false;
        tracker.addDock(pos);
        return true;
    }
}
