// Stand-in for Minecraft's natural spawner (class_1948): once a second near each player, one mob of the spawn entries
// that biome modifications added to the biome of a random column 24 to 128 blocks away, chosen by weight, while fewer
// than 70 of those kinds live within 128 blocks of the player. No light levels or spawn rules. Not the real game.
package net.minecraft;

import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;

public final class class_1948 {
    private static final int CAP = 70;

    private class_1948() {}

    static void tick(class_3218 world) {
        if (world.method_8510() % 20 != 0) return;
        Random random = new Random(world.method_8412() ^ world.method_8510() * 0x9E3779B97F4A7C15L);
        for (class_3222 player : world.method_18456()) {
            double angle = random.nextDouble() * 2 * Math.PI;
            int distance = 24 + random.nextInt(105);
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * distance), z = (int) Math.floor(player.method_23321() + Math.sin(angle) * distance);
            class_6880<class_1959> biome = world.method_23753(new class_2338(x, 64, z));
            BiomeSelectionContext context = new BiomeSelectionContext() {
                @Override public class_5321<class_1959> getBiomeKey() { return biome.method_40230().orElse(null); }
                @Override public boolean canGenerateIn(class_5321<class_1937> dimension) { return dimension.equals(world.method_27983()); }
            };
            List<BiomeModifications.Spawn> entries = BiomeModifications.RECORDED.stream().filter(r -> r instanceof BiomeModifications.Spawn)
                    .map(r -> (BiomeModifications.Spawn) r).filter(s -> s.selector().test(context)).toList();
            if (entries.isEmpty()) continue;
            Set<class_1299<?>> kinds = entries.stream().map(BiomeModifications.Spawn::type).collect(Collectors.toSet());
            if (world.method_8333(null, player.method_5829().method_1014(128.0), e -> kinds.contains(e.method_5864())).size() >= CAP) continue;
            int pick = random.nextInt(entries.stream().mapToInt(BiomeModifications.Spawn::weight).sum());
            for (BiomeModifications.Spawn entry : entries) {
                if ((pick -= entry.weight()) >= 0) continue;
                class_1297 mob = entry.type().method_5883(world);
                mob.method_5808(x + 0.5, world.method_8624(class_2902.class_2903.field_13203, x, z), z + 0.5, random.nextFloat() * 360.0F, 0.0F);
                world.method_8649(mob);
                break;
            }
        }
    }
}
