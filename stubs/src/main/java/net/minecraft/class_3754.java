// Stand-in for Minecraft's noise chunk generator (class_3754) as the Overworld has it: the flat default with seeded
// 512-block regions beyond 4000 blocks of spawn, one in six an ocean (water from y 48 to 63) bordered by a 16-block
// beach, one in six dark forest, one in six jungle; plains elsewhere. No real terrain. Not the real game.
package net.minecraft;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class class_3754 extends class_2794 {
    private static final int REGION = 512, BEACH = 16, SEA_FLOOR = 48, OCEAN = 0, DARK_FOREST = 1, JUNGLE = 2, PLAINS = 3;
    private final Map<Long, Integer> kinds = new ConcurrentHashMap<>();

    /** The region's kind by a seeded roll, plains within 4000 blocks of spawn. */
    private int kind(long seed, int x, int z) {
        int regionX = Math.floorDiv(x, REGION), regionZ = Math.floorDiv(z, REGION);
        return kinds.computeIfAbsent(class_1923.method_8331(regionX, regionZ), key ->
                Math.hypot(regionX * REGION + REGION / 2.0, regionZ * REGION + REGION / 2.0) <= 4000 ? PLAINS
                        : Math.min(PLAINS, new Random(seed ^ (regionX * 341873128712L + regionZ * 132897987541L + 8117L)).nextInt(6)));
    }

    private boolean ocean(long seed, int x, int z) { return kind(seed, x, z) == OCEAN; }

    @Override
    public class_6880<class_1959> biomeAt(long seed, int x, int z) {
        int kind = kind(seed, x, z);
        if (kind == OCEAN) return biome(class_2960.method_60656("ocean"));
        if (ocean(seed, x + BEACH, z) || ocean(seed, x - BEACH, z) || ocean(seed, x, z + BEACH) || ocean(seed, x, z - BEACH)) return biome(class_2960.method_60656("beach"));
        if (kind == DARK_FOREST) return biome(class_1972.field_9475.method_29177());
        if (kind == JUNGLE) return biome(class_1972.field_9417.method_29177());
        return super.biomeAt(seed, x, z);
    }

    @Override
    public class_2680 columnState(long seed, int x, int y, int z) {
        return y >= SEA_FLOOR && y < FLAT_SURFACE && ocean(seed, x, z) ? class_2246.field_10382.method_9564() : super.columnState(seed, x, y, z);
    }
}
