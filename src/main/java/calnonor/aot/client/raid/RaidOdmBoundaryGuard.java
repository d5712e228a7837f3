/*
 * Retracts an ODM hook when its anchor lies beyond the current raid arena and the player is
 * already near that edge. tick reads both hooks from ODMTickHandler and checks each against the
 * bounds in RaidClientState. Only settled hooks are checked, meaning active, not extending and not
 * retracting.
 */
package calnonor.aot.client.raid;

import daot.HookPoint;
import daot.ODMTickHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class RaidOdmBoundaryGuard {
    /**
     * The anchor must be more than 0.35 blocks past a bound to count as outside, so anchors on the
     * edge itself are tolerated.
     */
    private static final double OUTSIDE_EPSILON = 0.35;
    /**
     * How far inside the arena edge the player may be for the outside anchor to trigger a retract.
     */
    private static final double EDGE_RELEASE_DISTANCE = 3.1;

    private RaidOdmBoundaryGuard() {
    }

    public static void tick(class_310 client) {
        // Runs only when the arena bounds are usable, which also requires an active raid.
        if (client == null || client.field_1724 == null || client.field_1687 == null || !RaidClientState.hasArenaBounds()) {
            return;
        }
        class_243 playerPos = client.field_1724.method_19538();
        double minX = RaidClientState.arenaMinX();
        double maxX = RaidClientState.arenaMaxX();
        double minZ = RaidClientState.arenaMinZ();
        double maxZ = RaidClientState.arenaMaxZ();
        guardHook(ODMTickHandler.getLeftHook(), playerPos, minX, maxX, minZ, maxZ);
        guardHook(ODMTickHandler.getRightHook(), playerPos, minX, maxX, minZ, maxZ);
    }

    private static void guardHook(HookPoint hook, class_243 playerPos, double minX, double maxX, double minZ, double maxZ) {
        if (hook == null || !hook.active || hook.isRetracting) return;
        // Hooks still in flight are skipped; only an anchor that has landed is judged.
        if (hook.isExtending) return;
        class_243 anchor = hook.position;
        if (anchor == null) return;
        boolean outsideLeft = anchor.field_1352 < minX - OUTSIDE_EPSILON;
        boolean outsideRight = anchor.field_1352 > maxX + OUTSIDE_EPSILON;
        boolean outsideNorth = anchor.field_1350 < minZ - OUTSIDE_EPSILON;
        boolean outsideSouth = anchor.field_1350 > maxZ + OUTSIDE_EPSILON;
        if (!(outsideLeft || outsideRight || outsideNorth || outsideSouth)) return;

        // Retract when the anchor lies beyond an arena edge and the player is already close to that edge.
        boolean ropeWouldFightBoundary = (outsideLeft && playerPos.field_1352 <= minX + EDGE_RELEASE_DISTANCE)
                || (outsideRight && playerPos.field_1352 >= maxX - EDGE_RELEASE_DISTANCE)
                || (outsideNorth && playerPos.field_1350 <= minZ + EDGE_RELEASE_DISTANCE)
                || (outsideSouth && playerPos.field_1350 >= maxZ - EDGE_RELEASE_DISTANCE);
        // Example with minX = 0: an anchor at x = -0.5 is below -0.35 and so outside; a player at
        // x = 2.0 is within 3.1 and the hook retracts, while a player at x = 5.0 keeps it.
        if (ropeWouldFightBoundary) {
            hook.startRetract(playerPos);
        }
    }
}
