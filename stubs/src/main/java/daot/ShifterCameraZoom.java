// Stand-in for the base mod's shifter camera zoom (package daot): eases the third-person distance out while the
// player rides a titan and back in after.
package daot;

public final class ShifterCameraZoom {
    private static float fraction;

    private ShifterCameraZoom() {
    }

    public static float fraction() {
        return fraction;
    }

    static void tick(boolean riding) {
        fraction = riding ? Math.min(1.0F, fraction + 0.1F) : Math.max(0.0F, fraction - 0.1F);
    }
}
