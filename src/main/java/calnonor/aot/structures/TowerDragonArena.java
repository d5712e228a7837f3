/*
 * Supplies the spawn point that RedDragonCarrierEntity.transform uses for the tower dragon. A null
 * result makes transform give up and leave the carrier in place.
 */
package calnonor.aot.structures;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import calnonor.aot.skill.CosmicFoundingTerrain;

public final class TowerDragonArena {
    private TowerDragonArena() {
    }

    /** Searches upward from the carrier for a loaded, collision-free 40x14x40 box. */
    public static class_243 find(class_3218 server, class_1297 carrier) {
        double x = carrier.method_23317();
        double z = carrier.method_23321();
        int minimumY = (int) Math.ceil(carrier.method_23318());
        // At most 81 heights are tried. If the cap falls below minimumY, the loop never runs and
        // null is returned.
        int maximumY = Math.min(minimumY + 80, server.method_31600() - 16);
        for (int y = minimumY; y <= maximumY; y++) {
            // The box is centred on the carrier's x and z, which are also the coordinates
            // returned, so the test area and the spawn point share one column.
            class_238 clearance = new class_238(x - 20D, y, z - 20D, x + 20D, y + 14D, z + 20D);
            if (CosmicFoundingTerrain.loaded(server, clearance) && server.method_8587(carrier, clearance)) {
                return new class_243(x, y, z);
            }
        }
        return null;
    }
}
