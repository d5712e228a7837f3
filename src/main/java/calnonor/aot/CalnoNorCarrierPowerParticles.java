/*
 * Spawns colored dust particles in a server world around a living carrier, in one or two colors
 * per carrier, and can also spawn a large yellow burst at a given point. Every carrier-based call
 * ends in the private four-argument spawn. That method skips null, dead or invisible carriers and
 * centers the cloud just above the carrier's mid-height.
 */
package calnonor.aot;

import net.minecraft.class_1309;
import net.minecraft.class_2390;
import net.minecraft.class_3218;

import org.joml.Vector3f;

public final class CalnoNorCarrierPowerParticles {
    /**
     * Dust colors are RGB fractions from 0 to 1 with scale 1. Only the Carlos yellow uses 1.2, so
     * its specks are drawn larger.
     */
    private static final class_2390 TABLE_BLACK = new class_2390(new Vector3f(0.025F, 0.025F, 0.025F), 1.0F);
    private static final class_2390 REFLY_WHITE = new class_2390(new Vector3f(1.0F, 1.0F, 1.0F), 1.0F);
    private static final class_2390 ZENTRI_SILVER = new class_2390(new Vector3f(0.78F, 0.82F, 0.86F), 1.0F);
    private static final class_2390 ZENTRI_RED = new class_2390(new Vector3f(0.95F, 0.08F, 0.08F), 1.0F);
    private static final class_2390 SOFIA_PINK = new class_2390(new Vector3f(1.0F, 0.20F, 0.60F), 1.0F);
    private static final class_2390 SOFIA_GREEN = new class_2390(new Vector3f(0.18F, 0.95F, 0.35F), 1.0F);
    private static final class_2390 BU_WHITE = new class_2390(new Vector3f(1.0F, 1.0F, 1.0F), 1.0F);
    private static final class_2390 BU_GRAY = new class_2390(new Vector3f(0.48F, 0.50F, 0.54F), 1.0F);
    private static final class_2390 CARLOS_YELLOW = new class_2390(new Vector3f(1.0F, 0.80F, 0.03F), 1.2F);

    private CalnoNorCarrierPowerParticles() {
    }

    public static void spawnSofia(class_3218 world, class_1309 carrier) {
        // Makes the same check that spawn makes. Two colors at 2 specks each give 4 per call, the
        // same count the single-color methods use.
        if (carrier == null || !carrier.method_5805() || carrier.method_5767()) {
            return;
        }
        spawn(world, carrier, SOFIA_PINK, 2);
        spawn(world, carrier, SOFIA_GREEN, 2);
    }

    public static void spawnBu(class_3218 world, class_1309 carrier) {
        if (carrier == null || !carrier.method_5805() || carrier.method_5767()) {
            return;
        }
        spawn(world, carrier, BU_WHITE, 2);
        spawn(world, carrier, BU_GRAY, 2);
    }

    public static void spawnCarlos(class_3218 world, class_1309 carrier) {
        // Four yellow specks per call, placed the same way as every other carrier effect.
        spawn(world, carrier, CARLOS_YELLOW, 4);
    }

    /**
     * Takes a point instead of a carrier, so no liveness check applies. It spawns 70 specks raised
     * 1 block, spread 2 by 2.8 by 2, at speed 0.075.
     */
    public static void burstCarlos(class_3218 world, double x, double y, double z) {
        // Espalha uma nuvem grande e bem visivel ao redor do ponto, sem instanciar explosoes de bloco.
        world.method_14199(CARLOS_YELLOW, x, y + 1.0D, z, 70, 2.0D, 2.8D, 2.0D, 0.075D);
    }

    /**
     * Falls back to the three-argument overload, which spawns 4 specks.
     */
    public static void spawnTable(class_3218 world, class_1309 carrier) {
        spawn(world, carrier, TABLE_BLACK);
    }

    public static void spawnRefly(class_3218 world, class_1309 carrier) {
        spawn(world, carrier, REFLY_WHITE);
    }

    public static void spawnZentri(class_3218 world, class_1309 carrier) {
        if (carrier == null || !carrier.method_5805() || carrier.method_5767()) {
            return;
        }
        spawn(world, carrier, ZENTRI_SILVER, 2);
        spawn(world, carrier, ZENTRI_RED, 2);
    }

    private static void spawn(class_3218 world, class_1309 carrier, class_2390 particle) {
        // Default count of 4 for the single-color effects.
        spawn(world, carrier, particle, 4);
    }

    private static void spawn(class_3218 world, class_1309 carrier, class_2390 particle, int count) {
        if (carrier == null || !carrier.method_5805() || carrier.method_5767()) {
            return;
        }

        // The Y position is 0.52 of the carrier's height above its feet, so a 1.8-tall carrier
        // puts the cloud 0.936 up. Spread is 0.4 sideways and 0.6 vertically, with speed 0.02.
        world.method_14199(
            particle,
            carrier.method_23317(),
            carrier.method_23318() + carrier.method_17682() * 0.52D,
            carrier.method_23321(),
            count,
            0.40D,
            0.60D,
            0.40D,
            0.020D
        );
    }
}
