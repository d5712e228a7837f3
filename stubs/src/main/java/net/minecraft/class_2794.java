// Stand-in for Minecraft's chunk generator (class_2794): the plain world's flat default (stone up
// to y 63); no terrain or structure is generated. Not the real game.
package net.minecraft;

public class class_2794 {
    /** The first free height of the flat default. */
    protected static final int FLAT_SURFACE = 64;

    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_1936 world, class_7138 noise) { return FLAT_SURFACE; }

    /** Where a structure start would be placed; the plain world places none. */
    private boolean method_41044(class_7059.class_7060 entry, class_5138 structures, class_5455 registries, class_7138 noise, class_3485 templates, long seed, class_2791 chunk, class_1923 pos, class_4076 section) {
        return false;
    }
}
