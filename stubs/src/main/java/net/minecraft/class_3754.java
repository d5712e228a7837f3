// Stand-in for Minecraft's noise chunk generator (class_3754) as the Overworld has it: the flat default with seeded
// oceans of 512-block regions (water from y 48 to 63) beyond 4000 blocks of spawn, each bordered by a 16-block beach;
// plains elsewhere. No real terrain. Not the real game.
package net.minecraft;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class class_3754 extends class_2794 {
    private static final int REGION = 512, BEACH = 16, SEA_FLOOR = 48;
    private final Map<Long, Boolean> oceans = new ConcurrentHashMap<>();

    /** One region in six beyond 4000 blocks of spawn is ocean, by a seeded roll. */
    private boolean ocean(long seed, int x, int z) {
        int regionX = Math.floorDiv(x, REGION), regionZ = Math.floorDiv(z, REGION);
        return oceans.computeIfAbsent(class_1923.method_8331(regionX, regionZ), key ->
                Math.hypot(regionX * REGION + REGION / 2.0, regionZ * REGION + REGION / 2.0) > 4000
                        && new Random(seed ^ (regionX * 341873128712L + regionZ * 132897987541L + 8117L)).nextInt(6) == 0);
    }

    @Override
    public class_6880<class_1959> biomeAt(long seed, int x, int z) {
        if (ocean(seed, x, z)) return biome(class_2960.method_60656("ocean"));
        if (ocean(seed, x + BEACH, z) || ocean(seed, x - BEACH, z) || ocean(seed, x, z + BEACH) || ocean(seed, x, z - BEACH)) return biome(class_2960.method_60656("beach"));
        return super.biomeAt(seed, x, z);
    }

    @Override
    public class_2680 columnState(long seed, int x, int y, int z) {
        return y >= SEA_FLOOR && y < FLAT_SURFACE && ocean(seed, x, z) ? class_2246.field_10382.method_9564() : super.columnState(seed, x, y, z);
    }
}
