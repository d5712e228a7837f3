// Stand-in for the base mod's structure location tracker (package daot.world): where docks and scattered
// structures were placed in a world, kept per world for the session.
package daot.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

public class PortalLocationTracker {
    private static final Map<class_3218, PortalLocationTracker> BY_WORLD = new WeakHashMap<>();
    private final List<class_2338> overworldDocks = new ArrayList<>();
    private final List<class_2338> scatteredStructures = new ArrayList<>();

    public static synchronized PortalLocationTracker get(class_3218 level) {
        return BY_WORLD.computeIfAbsent(level, l -> new PortalLocationTracker());
    }

    void addDock(class_2338 pos) {
        overworldDocks.add(pos);
    }

    void addScatteredStructure(class_2338 pos) {
        scatteredStructures.add(pos);
    }

    public boolean isNearExistingDock(class_2338 pos, int distance) {
        return isNear(overworldDocks, pos, distance);
    }

    public boolean isNearExistingScatteredStructure(class_2338 pos, int distance) {
        return isNear(scatteredStructures, pos, distance);
    }

    private static boolean isNear(List<class_2338> positions, class_2338 pos, int distance) {
        for (class_2338 other : positions) {
            long dx = other.method_10263() - pos.method_10263(), dz = other.method_10260() - pos.method_10260();
            if (dx * dx + dz * dz <= (long) distance * distance) return true;
        }
        return false;
    }
}
