// Stand-in for Minecraft's entity dimensions (class_4048): an entity's width and height, not the real game.
package net.minecraft;

public record class_4048(float comp_2185, float comp_2186) {
    public static class_4048 method_18384(float width, float height) { return new class_4048(width, height); }

    public class_238 method_30231(double x, double y, double z) {
        double half = comp_2185 / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + comp_2186, z + half);
    }
}
