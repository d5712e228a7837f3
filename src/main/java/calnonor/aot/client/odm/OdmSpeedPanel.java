/*
 * Input state for a speed dialog laid out in fixed virtual coordinates: it holds the chosen
 * percentage and a drag flag, and turns clicks, drags and key codes into changes of that
 * percentage plus a result code of NONE, APPLY or CLOSE. Each change passes through
 * OdmSpeedSetting.normalize. drag moves the value only after a click on the track has set
 * dragging, and release clears it.
 */
package calnonor.aot.client.odm;

import org.lwjgl.glfw.GLFW;

import calnonor.aot.odm.OdmSpeedSetting;

public final class OdmSpeedPanel {
    public static final int NONE = 0;
    public static final int APPLY = 1;
    public static final int CLOSE = 2;
    public static final int X = 520;
    public static final int Y = 280;
    public static final int W = 560;
    public static final int H = 340;
    public static final int TRACK_X = 620;
    public static final int TRACK_Y = 425;
    public static final int TRACK_W = 360;

    private int percent;
    private boolean dragging;
    public OdmSpeedPanel(int initialPercent) {
        percent = OdmSpeedSetting.normalize(initialPercent);
    }

    public int percent() { return percent; }
    public boolean dragging() { return dragging; }
    public void select(int value) { percent = OdmSpeedSetting.normalize(value); }

    // Maps the cursor position along the track onto the 25..100 % range.
    private void position(double mx) {
        // Example: mx at TRACK_X + 180 gives ratio 0.5 and 25 + 37.5 = 62.5, which rounds to 63
        // before normalize.
        double ratio = Math.max(0.0, Math.min(1.0, (mx - TRACK_X) / TRACK_W));
        select((int) Math.round(25.0 + ratio * 75.0));
    }

    public static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    public int click(double mx, double my, int button) {
        if (button != 0) return NONE;
        // A left click outside the panel or on the close box at its top right closes it; other
        // mouse buttons are ignored.
        if (!inside(mx, my, X, Y, W, H) || inside(mx, my, X + W - 44, Y + 14, 28, 28)) return CLOSE;
        // The track's hit box reaches 8 past each end, so a press just beyond an end clamps to 25
        // or 100.
        if (inside(mx, my, TRACK_X - 8, TRACK_Y - 12, TRACK_W + 16, 30)) {
            dragging = true;
            position(mx);
            return NONE;
        }
        if (inside(mx, my, 568, 410, 36, 38)) { select(percent - 5); return NONE; }
        if (inside(mx, my, 996, 410, 36, 38)) { select(percent + 5); return NONE; }
        int[] values = {50, 75, 100};
        for (int i = 0; i < values.length; i++) {
            // Preset boxes are 108 wide on a 116 step, starting at x = 630, 746 and 862.
            if (inside(mx, my, 630 + i * 116, 480, 108, 32)) { select(values[i]); return NONE; }
        }
        if (inside(mx, my, 568, 554, 186, 38)) return CLOSE;
        if (inside(mx, my, 846, 554, 186, 38)) return APPLY;
        return NONE;
    }

    public boolean drag(double mx) {
        if (!dragging) return false;
        position(mx);
        return true;
    }

    public void release() { dragging = false; }

    public int key(int code) {
        switch (code) {
            case GLFW.GLFW_KEY_ESCAPE -> { return CLOSE; }
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> { return APPLY; }
            case GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_KP_SUBTRACT -> select(percent - 5);
            case GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_KP_ADD -> select(percent + 5);
            case GLFW.GLFW_KEY_HOME -> select(25);
            case GLFW.GLFW_KEY_END -> select(100);
        }
        return NONE;
    }
}
