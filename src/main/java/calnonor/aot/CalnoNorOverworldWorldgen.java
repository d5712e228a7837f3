/*
 * Adds titan spawns to two specific biomes and an ice-burst ore placed feature to every overworld
 * biome, through Fabric's biome modification API. A flag makes repeated calls add nothing.
 */
package calnonor.aot;

import daot.DannysAot;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_1311;
import net.minecraft.class_1972;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_7924;

public final class CalnoNorOverworldWorldgen {
    /**
     * Key in the registry named by class_7924.field_41245, pointing at overworld_ice_burst_ore in
     * the re-legal-aot namespace.
     */
    public static final class_5321<class_6796> OVERWORLD_ICE_BURST =
            class_5321.method_29179(class_7924.field_41245,
                    class_2960.method_60655("re-legal-aot", "overworld_ice_burst_ore"));

    private static boolean registered;

    private CalnoNorOverworldWorldgen() {}

    public static void register() {
        // The flag turns a second call into a no-op, so the spawns and the feature are added only
        // once.
        if (registered) return;
        registered = true;
        Predicate<BiomeSelectionContext> titanBiomes = BiomeSelectors.includeByKey(class_1972.field_9475, class_1972.field_9417);
        // Weight 3 here against weight 1 for small titans below, both with group size 1 to 1, so
        // normal titans are picked about three times as often as small ones.
        BiomeModifications.addSpawn(titanBiomes, class_1311.field_6302, DannysAot.TITAN, 3, 1, 1);
        BiomeModifications.addSpawn(titanBiomes, class_1311.field_6302, DannysAot.SMALL_TITAN, 1, 1, 1);
        BiomeModifications.addFeature(
                BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_13176,
                OVERWORLD_ICE_BURST
        );
    }
}
