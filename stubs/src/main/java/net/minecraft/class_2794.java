// Stand-in for Minecraft's chunk generator (class_2794) with its biome source: the plain world's flat default
// (stone up to y 63, the blocks no one set), plains everywhere; no terrain is generated. Structure starts are placed on each structure
// set's seeded grid where the structure's biomes allow, located from there, and reach 4 chunks around their start
// chunk. Not the real game.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_2794 {
    /** The first free height of the flat default. */
    protected static final int FLAT_SURFACE = 64;
    /** How far a structure reaches from its start chunk, in chunks each way. */
    private static final int STRUCTURE_REACH = 4;
    private static final Map<class_2960, class_6880<class_1959>> BIOMES = new ConcurrentHashMap<>();

    /** The registry entry of a biome id. */
    protected static class_6880<class_1959> biome(class_2960 id) {
        return BIOMES.computeIfAbsent(id, key -> new class_6880.class_6883<>(class_5321.method_29179(class_7924.field_41236, key), new class_1959()));
    }

    /** The biome of a column (the biome source's answer). */
    public class_6880<class_1959> biomeAt(long seed, int x, int z) { return biome(class_1972.field_9451.method_29177()); }

    /** Generates what a newly loaded chunk holds beyond the flat default: nothing here. */
    public void generate(class_3218 world, class_1923 chunk) {}

    /** The generated block at a place no one set. */
    public class_2680 columnState(long seed, int x, int y, int z) { return (y < FLAT_SURFACE ? class_2246.field_10340 : class_2246.field_10124).method_9564(); }

    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_1936 world, class_7138 noise) { return FLAT_SURFACE; }

    /**
     * The nearest start of a structure of the tag: each structure set holding one is searched by square rings of
     * its grid regions around pos, up to radius rings, and gives the nearest start of its first ring that has one.
     * The position is the start chunk's corner at y 0, as the game's locate gives it; null when there is none.
     */
    public class_2338 locate(class_3218 world, class_6862<class_3195> tag, class_2338 pos, int radius) {
        class_5455 registries = world.method_8503().method_30611();
        class_2378<class_3195> structures = registries.method_30530(class_7924.field_41246);
        long seed = world.method_8412();
        class_2338 best = null;
        long bestDistance = Long.MAX_VALUE;
        for (class_7059 set : registries.method_30530(class_7059.REGISTRY)) {
            if (set.structures.stream().noneMatch(e -> tag.contains(structures.method_10221(e.comp_512().comp_349())))) continue;
            int regionX = Math.floorDiv(pos.method_10263() >> 4, set.spacing), regionZ = Math.floorDiv(pos.method_10260() >> 4, set.spacing);
            boolean found = false;
            for (int ring = 0; ring <= radius && !found; ring++) {
                for (int dx = -ring; dx <= ring; dx++) {
                    for (int dz = -ring; dz <= ring; dz += Math.abs(dx) == ring ? 1 : 2 * ring) {
                        class_1923 chunk = set.startChunk(seed, regionX + dx, regionZ + dz);
                        if (!startsAt(world, set, chunk, tag)) continue;
                        found = true;
                        long x = chunk.method_8326() - pos.method_10263(), z = chunk.method_8328() - pos.method_10260();
                        if (x * x + z * z < bestDistance) {
                            bestDistance = x * x + z * z;
                            best = new class_2338(chunk.method_8326(), 0, chunk.method_8328());
                        }
                    }
                }
            }
        }
        return best;
    }

    /**
     * The start of a structure of the tag that reaches pos: one placed, as locate finds them, within STRUCTURE_REACH
     * chunks of pos's chunk each way (no pieces are built); null when there is none.
     */
    public class_3449 startContaining(class_3218 world, class_2338 pos, class_6862<class_3195> tag) {
        class_5455 registries = world.method_8503().method_30611();
        class_2378<class_3195> structures = registries.method_30530(class_7924.field_41246);
        int chunkX = pos.method_10263() >> 4, chunkZ = pos.method_10260() >> 4;
        for (class_7059 set : registries.method_30530(class_7059.REGISTRY)) {
            if (set.structures.stream().noneMatch(e -> tag.contains(structures.method_10221(e.comp_512().comp_349())))) continue;
            for (int regionX = Math.floorDiv(chunkX - STRUCTURE_REACH, set.spacing); regionX <= Math.floorDiv(chunkX + STRUCTURE_REACH, set.spacing); regionX++) {
                for (int regionZ = Math.floorDiv(chunkZ - STRUCTURE_REACH, set.spacing); regionZ <= Math.floorDiv(chunkZ + STRUCTURE_REACH, set.spacing); regionZ++) {
                    class_1923 chunk = set.startChunk(world.method_8412(), regionX, regionZ);
                    if (Math.abs(chunk.field_9181 - chunkX) <= STRUCTURE_REACH && Math.abs(chunk.field_9180 - chunkZ) <= STRUCTURE_REACH
                            && startsAt(world, set, chunk, tag)) return new class_3449(chunk, true);
                }
            }
        }
        return null;
    }

    /** Whether the set's start in the chunk is a structure of the tag that may start there. */
    private boolean startsAt(class_3218 world, class_7059 set, class_1923 chunk, class_6862<class_3195> tag) {
        class_5455 registries = world.method_8503().method_30611();
        class_7059.class_7060 entry = set.pick(world.method_8412(), chunk);
        return tag.contains(registries.method_30530(class_7924.field_41246).method_10221(entry.comp_512().comp_349()))
                && method_41044(entry, world.method_27056(), registries, world.method_14178().method_41248(), null, world.method_8412(), null, chunk, null);
    }

    /** Whether a structure start is placed in the chunk: the structure's biomes must hold the chunk's centre. */
    private boolean method_41044(class_7059.class_7060 entry, class_5138 structures, class_5455 registries, class_7138 noise, class_3485 templates, long seed, class_2791 chunk, class_1923 pos, class_4076 section) {
        return entry.comp_512().comp_349().startsIn(biomeAt(seed, pos.method_8326() + 8, pos.method_8328() + 8));
    }
}
