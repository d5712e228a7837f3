// Stand-in for Minecraft's server chunk manager (class_3215): the chunks a server world has loaded; a chunk loads
// (and CHUNK_LOAD fires) the first time it is asked for. No generation beyond the flat default. Not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3215 {
    private final class_3218 world;
    private final Map<Long, class_2818> chunks = new HashMap<>();

    public class_3215(class_3218 world) { this.world = world; }

    private final class_2794 generator = new class_2794();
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
            world.fireChunkLoad(chunk);
        }
        return chunk;
    }
}
