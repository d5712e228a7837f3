// Stand-in for Minecraft's server chunk manager (class_3215): the chunks a server world has loaded; a chunk loads
// (and CHUNK_LOAD fires) the first time it is asked for, after its generator's pass. No terrain. Not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3215 {
    private final class_3218 world;
    private final Map<Long, class_2818> chunks = new HashMap<>();

    public class_3215(class_3218 world) {
        this.world = world;
        this.generator = world.method_27983().method_29177().toString().equals("dannys-aot:paradis") ? new daot.world.ParadisChunkGenerator()
                : class_1937.field_25179.equals(world.method_27983()) ? new class_3754() : new class_2794();
    }

    /** Paradis has the base mod's generator, the Overworld the noise one, every other world the plain one. */
    private final class_2794 generator;
    private final class_7138 noiseConfig = new class_7138();

    public class_2794 method_12129() { return generator; }
    public class_7138 method_41248() { return noiseConfig; }
    /** The light of the plain world is not computed; chunk packets take this empty provider. */
    public Object method_17293() { return null; }

    public class_2818 method_21730(int chunkX, int chunkZ) { return chunks.get(class_1923.method_8331(chunkX, chunkZ)); }

    class_2818 load(int chunkX, int chunkZ) {
        long key = class_1923.method_8331(chunkX, chunkZ);
        class_2818 chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new class_2818(world, new class_1923(chunkX, chunkZ));
            chunks.put(key, chunk);
            generator.generate(world, chunk.method_12004());
            world.fireChunkLoad(chunk);
        }
        return chunk;
    }
}
