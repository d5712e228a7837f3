// Stand-in for GeckoLib's Color: a packed ARGB colour.
package software.bernie.geckolib.util;

public record Color(int argbInt) {
    public static final Color WHITE = new Color(0xFFFFFFFF);

    public static Color ofOpaque(int color) {
        return new Color(0xFF000000 | color);
    }

    public static Color ofRGBA(float red, float green, float blue, float alpha) {
        // Truncates each component without rounding or masking, unlike GeckoLib.
        return new Color((int) (alpha * 255) << 24 | (int) (red * 255) << 16 | (int) (green * 255) << 8 | (int) (blue * 255));
    }
}
