// Stand-in for Minecraft's structure (class_3195): a kind of generated structure and the biomes it may start in
// (its data file's "biomes": ids and #tags), not the real game.
package net.minecraft;

import java.util.List;

public class class_3195 {
    private final List<String> biomes;

    class_3195(List<String> biomes) { this.biomes = biomes; }

    boolean startsIn(class_6880<class_1959> biome) {
        for (String id : biomes) {
            if (id.startsWith("#") ? biome.method_40220(class_6862.method_40092(class_7924.field_41236, class_2960.method_60654(id.substring(1))))
                    : biome.method_40230().map(key -> key.method_29177().toString().equals(id)).orElse(false)) return true;
        }
        return false;
    }
}
