// Stand-in for Minecraft's chunk section (class_2826): a 16x16x16 cube of the world's blocks,
// queried from the world. Not the real game.
package net.minecraft;

import java.util.function.Predicate;

public class class_2826 {
    private final class_1937 world;
    private final int chunkX, sectionY, chunkZ;

    class_2826(class_1937 world, int chunkX, int sectionY, int chunkZ) { this.world = world; this.chunkX = chunkX; this.sectionY = sectionY; this.chunkZ = chunkZ; }

    public boolean method_19523(Predicate<class_2680> predicate) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++)
            if (predicate.test(world.method_8320(pos.method_10103(chunkX * 16 + x, sectionY * 16 + y, chunkZ * 16 + z)))) return true;
        return false;
    }

    public boolean method_38292() { return !method_19523(state -> !state.method_26215()); }
}
