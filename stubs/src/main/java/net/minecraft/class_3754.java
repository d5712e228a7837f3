// Stand-in for Minecraft's noise chunk generator (class_3754) as the Overworld has it: the flat default with seeded
// 512-block regions beyond 4000 blocks of spawn, one in six an ocean (water from y 48 to 63) bordered by a 16-block
// beach, one in six dark forest, one in six jungle; plains elsewhere. A village's start chunk, when first generated,
// gets three villagers at its centre. No real terrain. Not the real game.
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
    public void generate(class_3218 world, class_1923 chunk) {
        class_3449 village = startContaining(world, new class_2338(chunk.method_8326(), 0, chunk.method_8328()), class_7045.field_37045);
        if (village == null || !village.method_34000().equals(chunk)) return;
        for (int i = 0; i < 3; i++) {
            class_1646 villager = class_1299.field_6077.method_5883(world);
            villager.method_5808(chunk.method_8326() + 4.5 + 4 * i, FLAT_SURFACE, chunk.method_8328() + 8.5, 0.0F, 0.0F);
            world.method_8649(villager);
        }
    }

    @Override
    public class_2680 columnState(long seed, int x, int y, int z) {
        return y >= SEA_FLOOR && y < FLAT_SURFACE && ocean(seed, x, z) ? class_2246.field_10382.method_9564() : super.columnState(seed, x, y, z);
    }
}
