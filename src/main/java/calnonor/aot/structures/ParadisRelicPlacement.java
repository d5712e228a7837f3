/*
 * Decides whether one of four relic structures may be placed at a chunk of the Paradis dimension.
 * allowed first resolves a server world and checks the relic id, dimension id and generator type.
 * It then picks a footprint radius per relic and rejects sites near the origin, a fixed landmark
 * or any village. Finally it samples surface heights on a grid and passes the lowest and highest
 * samples to siteTerrainFits for the tent and cemetery, or to terrainFits for the tower and tree.
 */
package calnonor.aot.structures;

import daot.world.ParadisChunkGenerator;

import net.minecraft.class_1923;
import net.minecraft.class_1936;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3233;
import net.minecraft.class_7138;

public final class ParadisRelicPlacement {
    private ParadisRelicPlacement() {
    }

    public static boolean isRelic(class_2960 id) {
        if (id == null) return false;
        return switch (id.toString()) {
            case "re-legal-aot:red_dragon_tower",
                    "re-legal-aot:ymir_origin_tree",
                    "re-legal-aot:abandoned_tent_camp",
                    "re-legal-aot:forgotten_cemetery" -> true;
            default -> false;
        };
    }

    public static boolean dimension(String worldId) {
        return "dannys-aot:paradis".equals(worldId);
    }

    /** Rejects sites near the world origin, near the landmark at (3000, -2500) or overlapping a village. */
    public static boolean clearOfLandmarks(int x, int z, int halfSize) {
        // The squared distance is computed in long arithmetic so large coordinates cannot overflow
        // int. With halfSize 50, any site closer than 750 blocks to the origin is rejected.
        if ((long) x * x + (long) z * z < (long) (700 + halfSize) * (700 + halfSize)) return false;
        // This is a square exclusion zone: with halfSize 50 it covers x from 2530 to 3470 and z
        // from -2970 to -2030.
        if (Math.abs(x - 3_000L) <= 420 + halfSize && Math.abs(z + 2_500L) <= 420 + halfSize) return false;
        // Village bounds are tested every 8 blocks across the footprint, so points between the
        // samples are not checked.
        for (int dx = -halfSize; dx <= halfSize; dx += 8) {
            for (int dz = -halfSize; dz <= halfSize; dz += 8) {
                if (ParadisChunkGenerator.isPositionInsideAnyVillage(x + dx, z + dz)) return false;
            }
        }
        return true;
    }

    /** Checks dimension, generator, landmark distance and terrain relief for a relic placed at the chunk. */
    public static boolean allowed(class_2960 id, class_1936 world, class_2794 generator,
                                  class_1923 chunkPos, class_7138 noise) {
        // A class_3233 world is unwrapped through method_8410. Any other world type leaves server
        // null, and placement fails.
        class_3218 server = world instanceof class_3218 direct ? direct
                : world instanceof class_3233 accessor ? accessor.method_8410() : null;
        if (!isRelic(id) || server == null
                || !dimension(server.method_27983().method_29177().toString())
                || !(generator instanceof ParadisChunkGenerator)) return false;

        boolean ymir = id.toString().equals("re-legal-aot:ymir_origin_tree");
        boolean tent = id.toString().equals("re-legal-aot:abandoned_tent_camp");
        boolean cemetery = id.toString().equals("re-legal-aot:forgotten_cemetery");
        // The tree gets 104, the tent 48 and the cemetery 54. The remaining relic, the tower, gets
        // 50, since isRelic has already passed.
        int radius = ymir ? 104 : tent ? 48 : cemetery ? 54 : 50;
        int x = chunkPos.method_8326();
        int z = chunkPos.method_8328();
        if (!clearOfLandmarks(x, z, radius)) return false;

        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        // Stepping by half the radius gives a 5x5 grid of 25 samples: radius 48 uses offsets -48,
        // -24, 0, 24 and 48.
        for (int dx = -radius; dx <= radius; dx += radius / 2) {
            for (int dz = -radius; dz <= radius; dz += radius / 2) {
                int top = generator.method_16397(x + dx, z + dz, class_2902.class_2903.field_13194, server, noise);
                min = Math.min(min, top);
                max = Math.max(max, top);
            }
        }
        return (tent || cemetery)
                ? siteTerrainFits(min, max, server.method_31607(), server.method_31600(), cemetery)
                : terrainFits(min, max, server.method_31607(), server.method_31600(), ymir);
    }

    /**
     * The cemetery allows a height spread of at most 4, with the lowest sample more than 8 above
     * bottom and the highest plus 16 below top. The tent uses limits of 5, 5 and 12. For example,
     * samples from 64 to 68 pass the cemetery spread check.
     */
    public static boolean siteTerrainFits(int min, int max, int bottom, int top, boolean cemetery) {
        int maxRelief = cemetery ? 4 : 5;
        return max - min <= maxRelief
                && min - (cemetery ? 8 : 5) > bottom
                && max + (cemetery ? 16 : 12) < top;
    }

    /**
     * The tree allows a spread of 16 and needs margins of 18 below and 185 above. The tower allows
     * 9, with margins of 8 and 72.
     */
    public static boolean terrainFits(int min, int max, int bottom, int top, boolean ymir) {
        int maxRelief = ymir ? 16 : 9;
        return max - min <= maxRelief
                && min - (ymir ? 18 : 8) > bottom
                && max + (ymir ? 185 : 72) < top;
    }
}
