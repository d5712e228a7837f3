// Stand-in for Minecraft's structure set (class_7059): weighted structures placed together on a seeded spacing grid
// (the game's random spread placement), read from the data files worldgen/structure_set/*.json; not the real game.
package net.minecraft;

import java.util.List;
import java.util.Random;

public final class class_7059 {
    static final class_5321<class_2378<class_7059>> REGISTRY = class_5321.method_29180(class_2960.method_60656("worldgen/structure_set"));
    final List<class_7060> structures;
    final int spacing;
    private final int separation, salt;

    class_7059(List<class_7060> structures, int spacing, int separation, int salt) {
        this.structures = structures;
        this.spacing = spacing;
        this.separation = separation;
        this.salt = salt;
    }

    /** The start chunk of a grid region: a seeded spot in its first spacing - separation chunks each way. */
    class_1923 startChunk(long seed, int regionX, int regionZ) {
        Random random = new Random(seed + regionX * 341873128712L + regionZ * 132897987541L + salt);
        return new class_1923(regionX * spacing + random.nextInt(spacing - separation), regionZ * spacing + random.nextInt(spacing - separation));
    }

    /** The structure a start chunk gets, by weight. */
    class_7060 pick(long seed, class_1923 chunk) {
        int total = structures.stream().mapToInt(class_7060::comp_513).sum();
        int roll = new Random(seed ^ chunk.method_8324() ^ salt).nextInt(total);
        for (class_7060 entry : structures) if ((roll -= entry.comp_513()) < 0) return entry;
        throw new IllegalStateException();
    }

    public record class_7060(class_6880<class_3195> comp_512, int comp_513) {
    }
}
