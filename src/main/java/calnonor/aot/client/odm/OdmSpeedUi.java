/*
 * Draws the speed button and the speed dialog at hard-coded positions on a 1600x900 virtual
 * canvas, reusing OdmSpeedPanel's geometry and hit test so what is drawn lines up with what click
 * reacts to. view computes the scale and centring offsets that fit that canvas on the real screen,
 * and View.x and View.y map screen coordinates back onto it. All text comes from translation keys
 * under screen.calnonor.odm_speed.
 */
package calnonor.aot.client.odm;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import calnonor.aot.client.gui.CalnoNorBookUi;

@Environment(EnvType.CLIENT) public final class OdmSpeedUi {
    public static final int BUTTON_X = 1195, BUTTON_Y = 718, BUTTON_W = 260, BUTTON_H = 52;
    private OdmSpeedUi() {}
    public record View(double scale, double ox, double oy) {
        /**
         * Inverse of the canvas transform: subtract the offset, then divide by the scale.
         */
        public double x(double v) { return (v - ox) / scale; }
        public double y(double v) { return (v - oy) / scale; }
    }
    public static View view(int sw, int sh) {
        // The smaller axis ratio makes the whole canvas fit, then it is centred: a 1920x1200
        // screen gives s = min(1.2, 1.333) = 1.2, ox = 0 and oy = (1200 - 1080) / 2 = 60. The
        // 0.001 floor keeps the scale positive for a zero-size screen.
        double s = Math.max(0.001, Math.min(sw / 1600.0, sh / 900.0));
        return new View(s, (sw - 1600 * s) / 2.0, (sh - 900 * s) / 2.0);
    }
    public static boolean button(double x, double y) {
        return OdmSpeedPanel.inside(x, y, BUTTON_X, BUTTON_Y, BUTTON_W, BUTTON_H);
    }
    private static String tr(String key, Object... args) {
        return class_2561.method_43469("screen.calnonor.odm_speed." + key, args).getString();
    }
    private static void text(class_332 c, class_327 t, String s, int cx, int y, float size, int color) {
        c.method_51448().method_22903();
        c.method_51448().method_46416(cx, y, 0.0f);
        c.method_51448().method_22905(size, size, 1.0f);
        // After translating to cx and scaling, drawing at minus half the unscaled width centres
        // the string on cx at any size.
        c.method_51433(t, s, -t.method_1727(s) / 2, 0, color, false);
        c.method_51448().method_22909();
    }
    private static void frame(class_332 c, int x, int y, int w, int h, int color) {
        c.method_25294(x, y, x + w, y + 1, color);
        c.method_25294(x, y + h - 1, x + w, y + h, color);
        c.method_25294(x, y, x + 1, y + h, color);
        c.method_25294(x + w - 1, y, x + w, y + h, color);
    }
    private static void control(class_332 c, class_327 t, int x, int y, int w, int h,
                                String label, boolean active, boolean hovered) {
        // Fill colour: active wins over hovered; the border changes only when active.
        c.method_25294(x, y, x + w, y + h, active ? 0xFFB8C8BB : hovered ? 0xFFE8D7A7 : 0xFFE7D9B4);
        frame(c, x, y, w, h, active ? 0xFF445D4E : 0xFF8D7449);
        text(c, t, label, x + w / 2, y + (h - 12) / 2, 1.15f, 0xFF372D20);
    }

    public static void drawButton(class_332 c, class_327 t, double mx, double my, boolean enabled) {
        // Hover highlighting appears only when enabled, and the label colours dim when disabled.
        CalnoNorBookUi.renderPaperPanel(c, BUTTON_X, BUTTON_Y, BUTTON_W, BUTTON_H, enabled && button(mx, my));
        frame(c, BUTTON_X + 2, BUTTON_Y + 2, BUTTON_W - 4, BUTTON_H - 4, enabled ? 0xFF715E3B : 0xFFA39576);
        text(c, t, tr("button", OdmSpeedClientState.percent()), BUTTON_X + BUTTON_W / 2, BUTTON_Y + 10, 1.2f,
                enabled ? 0xFF304D3C : 0xFF82765B);
        text(c, t, tr("open"), BUTTON_X + BUTTON_W / 2, BUTTON_Y + 31, 0.92f, 0xFF6F5B3B);
    }

    public static void drawModal(class_332 c, class_327 t, OdmSpeedPanel p, double mx, double my) {
        // Dims the whole canvas behind the dialog.
        c.method_25294(0, 0, 1600, 900, 0x99000000);
        CalnoNorBookUi.renderPaperPanel(c, OdmSpeedPanel.X, OdmSpeedPanel.Y, OdmSpeedPanel.W, OdmSpeedPanel.H, true);
        frame(c, OdmSpeedPanel.X + 6, OdmSpeedPanel.Y + 6, OdmSpeedPanel.W - 12, OdmSpeedPanel.H - 12, 0xFF806B44);
        text(c, t, tr("title"), 800, 305, 1.75f, 0xFF3D3525);
        text(c, t, tr("description"), 800, 338, 1.0f, 0xFF71603E);
        text(c, t, tr("value", p.percent()), 800, 372, 2.2f, 0xFF385945);
        int tx = OdmSpeedPanel.TRACK_X, ty = OdmSpeedPanel.TRACK_Y, tw = OdmSpeedPanel.TRACK_W;
        // Same 25..100 mapping as OdmSpeedPanel.position, reversed: 50% on the 360-wide track
        // gives 620 + 120 = 740.
        int knob = tx + Math.round((p.percent() - 25) / 75.0f * tw);
        c.method_25294(tx, ty - 3, tx + tw, ty + 7, 0xFFAE9872);
        c.method_25294(tx, ty - 3, knob, ty + 7, 0xFF5A8062);
        for (int n = 25; n <= 100; n += 25) {
            int x = tx + Math.round((n - 25) / 75f * tw);
            c.method_25294(x, ty + 9, x + 1, ty + 15, 0xFF8B744B);
            text(c, t, n + "%", x, ty + 22, 0.9f, 0xFF6C5B3E);
        }
        c.method_25294(knob - 6, ty - 9, knob + 6, ty + 13, 0xFF3C5945);
        frame(c, knob - 6, ty - 9, 12, 22, 0xFF294231);
        // These rectangles repeat the hit boxes hard-coded in OdmSpeedPanel.click, so moving one
        // means changing the other to match.
        control(c, t, 568, 410, 36, 38, "−", false, OdmSpeedPanel.inside(mx, my, 568, 410, 36, 38));
        control(c, t, 996, 410, 36, 38, "+", false, OdmSpeedPanel.inside(mx, my, 996, 410, 36, 38));
        int[] choices = {50, 75, 100};
        for (int i = 0; i < choices.length; i++) {
            int x = 630 + i * 116;
            // A preset shows as active only when the current percent equals it exactly.
            control(c, t, x, 480, 108, 32, choices[i] + "%", p.percent() == choices[i],
                    OdmSpeedPanel.inside(mx, my, x, 480, 108, 32));
        }
        text(c, t, tr("limit"), 800, 528, 0.97f, 0xFF74633F);
        control(c, t, 568, 554, 186, 38, tr("cancel"), false, OdmSpeedPanel.inside(mx, my, 568, 554, 186, 38));
        control(c, t, 846, 554, 186, 38, tr("apply"), true, OdmSpeedPanel.inside(mx, my, 846, 554, 186, 38));
        control(c, t, OdmSpeedPanel.X + OdmSpeedPanel.W - 44, OdmSpeedPanel.Y + 14, 28, 28, "×", false,
                OdmSpeedPanel.inside(mx, my, OdmSpeedPanel.X + OdmSpeedPanel.W - 44,
                        OdmSpeedPanel.Y + 14, 28, 28));
    }
}
