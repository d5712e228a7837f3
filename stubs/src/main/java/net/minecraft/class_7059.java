// Stand-in for Minecraft's structure set (class_7059): weighted structures placed together, not the real game.
package net.minecraft;

public final class class_7059 {
    private class_7059() {}

    public record class_7060(class_6880<class_3195> comp_512, int comp_513) {
    }
}
