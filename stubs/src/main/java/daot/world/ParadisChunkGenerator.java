// Stand-in for the base mod's Paradis chunk generator (package daot.world): no terrain is generated (the plain
// world's flat default stays), but the island's layout is real: the three walls, their twelve gate districts,
// the villages between the walls and the roads along the axes, all computed from coordinates, and its biomes:
// a seeded map of 512-block regions (the biome source). A chunk generated where Utgard's chunk rule holds records
// the castle with the tracker (no blocks are placed).
package daot.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6880;

import daot.ModConfig;

public class ParadisChunkGenerator extends class_2794 {
    private static final int BIOME_REGION = 512;
    private static final int CELL = 1200, JITTER = 300, VILLAGE_RADIUS = 96, PATH_HALF_WIDTH = 6, DISTRICT_RADIUS = 300;

    public static boolean isDmnkActive() {
        return ModConfig.get().dmnkLayout;
    }

    /**
     * The giant forest takes two regions in three of the belt 2000 to 8000 blocks outside Wall Maria, the titan
     * highlands one region in three of the rest outside Wall Sina; plains elsewhere. Each region's roll is seeded.
     */
    @Override
    public class_6880<class_1959> biomeAt(long seed, int x, int z) {
        int regionX = Math.floorDiv(x, BIOME_REGION), regionZ = Math.floorDiv(z, BIOME_REGION);
        int roll = new Random(seed ^ (regionX * 341873128712L + regionZ * 132897987541L + 4242L)).nextInt(3);
        int[] radii = wallRadii();
        double radial = Math.hypot(regionX * BIOME_REGION + BIOME_REGION / 2.0, regionZ * BIOME_REGION + BIOME_REGION / 2.0);
        boolean forestBelt = radial - radii[2] >= 2000 && radial - radii[2] <= 8000;
        if (forestBelt && roll < 2) return biome(class_2960.method_60655("dannys-aot", "giant_forest"));
        if (!forestBelt && radial > radii[0] && roll == 0) return biome(class_2960.method_60655("dannys-aot", "titan_highlands"));
        return super.biomeAt(seed, x, z);
    }

    /**
     * Utgard stands in one chunk in 10000 by the seeded chunk roll (none in the DMNK layout), in the titan
     * highlands, 250 blocks or more from a village, off the roads and 500 blocks from any other scattered structure.
     */
    @Override
    public void generate(class_3218 world, class_1923 chunk) {
        long roll = world.method_8412() ^ (chunk.field_9181 * 341873128712L + chunk.field_9180 * 132897987541L);
        if (isDmnkActive() || (roll + 99999L) % 10000L != 0L) return;
        int x = chunk.method_8326() + 8, z = chunk.method_8328() + 8;
        int[] village = getNearestVillageCenterStatic(x, z);
        if (village != null && Math.hypot(x - village[0], z - village[1]) < 250 || isNearPathStatic(x, z)
                || !biomeAt(world.method_8412(), x, z).method_40230().orElseThrow().method_29177().method_12832().equals("titan_highlands")) return;
        class_2338 pos = new class_2338(x, world.method_8624(class_2902.class_2903.field_13203, x, z), z);
        PortalLocationTracker tracker = PortalLocationTracker.get(world);
        if (!tracker.isNearExistingScatteredStructure(pos, 500)) tracker.addScatteredStructure(pos);
    }

    /** Radii of Sina, Rose and Maria. */
    private static int[] wallRadii() {
        return isDmnkActive() ? new int[]{10000, 17000, 35000} : new int[]{1000, 7000, 13000};
    }

    /** Four gate districts per wall (north, east, south, west), Sina first, each just outside its wall. */
    public static int[][] getAllDistrictCenters() {
        int[][] centers = new int[12][];
        int[] radii = wallRadii();
        for (int wall = 0; wall < 3; wall++) {
            int r = radii[wall] + 200;
            centers[wall * 4] = new int[]{0, -r};
            centers[wall * 4 + 1] = new int[]{r, 0};
            centers[wall * 4 + 2] = new int[]{0, r};
            centers[wall * 4 + 3] = new int[]{-r, 0};
        }
        return centers;
    }

    public static int districtIndexAt(int x, int z) {
        int[][] centers = getAllDistrictCenters();
        for (int i = 0; i < centers.length; i++) {
            long dx = x - centers[i][0], dz = z - centers[i][1];
            if (dx * dx + dz * dz <= (long) DISTRICT_RADIUS * DISTRICT_RADIUS) return i;
        }
        return -1;
    }

    /** The village of a grid cell, or null where the cell's spot is outside Maria, inside Sina, on a wall or in a district. */
    private static int[] villageOfCell(int cellX, int cellZ) {
        Random random = new Random(cellX * 341873128712L + cellZ * 132897987541L);
        int x = cellX * CELL + random.nextInt(2 * JITTER + 1) - JITTER;
        int z = cellZ * CELL + random.nextInt(2 * JITTER + 1) - JITTER;
        double radial = Math.hypot(x, z);
        int[] radii = wallRadii();
        if (radial < radii[0] + 400 || radial > radii[2] - 400 || Math.abs(radial - radii[1]) < 400) return null;
        if (districtIndexAt(x, z) >= 0 || isNearPathStatic(x, z)) return null;
        return new int[]{x, z};
    }

    /** The centre of the nearest village in the surrounding grid cells, or null when there is none. */
    public static int[] getNearestVillageCenterStatic(int x, int z) {
        int cellX = Math.round((float) x / CELL), cellZ = Math.round((float) z / CELL);
        int[] best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int[] village = villageOfCell(cellX + dx, cellZ + dz);
                if (village == null) continue;
                long ox = x - village[0], oz = z - village[1];
                if (ox * ox + oz * oz < bestDistance) {
                    bestDistance = ox * ox + oz * oz;
                    best = village;
                }
            }
        }
        return best;
    }

    public static boolean isPositionInsideAnyVillage(int x, int z) {
        int[] village = getNearestVillageCenterStatic(x, z);
        if (village == null) return false;
        long dx = x - village[0], dz = z - village[1];
        return dx * dx + dz * dz <= (long) VILLAGE_RADIUS * VILLAGE_RADIUS;
    }

    /** The roads run along the two axes, through every gate. */
    public static boolean isNearPathStatic(int x, int z) {
        return Math.abs(x) <= PATH_HALF_WIDTH || Math.abs(z) <= PATH_HALF_WIDTH;
    }

    /** Ten house spots ({x, z}) around a village centre, the same for the same village. */
    public static List<int[]> getVillageHousePositions(int centerX, int centerZ) {
        Random random = new Random(centerX * 31L + centerZ);
        List<int[]> houses = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            double angle = i * Math.PI / 5 + random.nextDouble() * 0.3;
            int distance = 20 + random.nextInt(VILLAGE_RADIUS - 30);
            houses.add(new int[]{centerX + (int) (Math.cos(angle) * distance), centerZ + (int) (Math.sin(angle) * distance)});
        }
        return houses;
    }
}
