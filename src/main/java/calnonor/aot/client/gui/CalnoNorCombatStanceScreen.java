/*
 * Draws a book-styled menu for choosing and levelling one of three combat stances, laid out on a
 * fixed 1600x900 virtual canvas that is scaled uniformly and centred in the window. Each frame
 * reads stance, level, point and manual counts from CalnoNorClientCombatStance, and clicks go
 * through the same scale and offset so hit boxes match what was drawn. A first choice sends a
 * Select payload at once, while a later change first sets pendingStance, which opens a
 * confirmation overlay that takes every left click until it is confirmed or cancelled. Upgrades
 * send an Upgrade payload only for the equipped stance below level 5 when points remain.
 */
package calnonor.aot.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import calnonor.aot.network.CalnoNorCombatStancePayloads;

@Environment(EnvType.CLIENT)
public final class CalnoNorCombatStanceScreen extends class_437 {
    /**
     * All layout constants are in virtual canvas units, not window pixels; scale() and the offsets
     * turn them into screen space.
     */
    private static final int CANVAS_W = 1600;
    private static final int CANVAS_H = 900;
    private static final int BOOK_X = 100;
    private static final int BOOK_Y = 50;
    private static final int BOOK_W = 1400;
    private static final int BOOK_H = 790;

    private static final int CARD_Y = 246;
    private static final int CARD_W = 410;
    private static final int CARD_H = 470;
    /**
     * Parallel to STANCES and ACCENTS by index: three 410-wide cards with 50-unit gaps, the last
     * ending at 1465, inside the book's right edge at 1500.
     */
    private static final int[] CARD_X = {135, 595, 1055};
    private static final int NAV_Y = 112;

    private static final String[] STANCES = {"offensive", "defensive", "mobility"};
    private static final int[] ACCENTS = {0xFF9D3D37, 0xFF4D647B, 0xFF477C86};
    private static final class_2960 OFFENSIVE_ICON =
            class_2960.method_60655("re-legal-aot", "textures/gui/stance/offensive.png");
    private static final class_2960 DEFENSIVE_ICON =
            class_2960.method_60655("re-legal-aot", "textures/gui/stance/defensive.png");
    private static final class_2960 MOBILITY_ICON =
            class_2960.method_60655("re-legal-aot", "textures/gui/stance/mobility.png");

    /**
     * Stance awaiting confirmation; non-null means the confirmation overlay is drawn and owns all
     * left clicks.
     */
    private String pendingStance;

    public CalnoNorCombatStanceScreen() {
        super(class_2561.method_43471("screen.calnonor.stance.title"));
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Dims the whole window in real pixels before the canvas transform, so the letterbox bars
        // outside the canvas are darkened too.
        g.method_25294(0, 0, field_22789, field_22790, 0x99000000);
        float scale = scale();
        float ox = offsetX(scale), oy = offsetY(scale);
        // Mouse position mapped onto the 1600x900 virtual canvas
        float vx = (mouseX - ox) / scale, vy = (mouseY - oy) / scale;

        // Pushed here and popped at the end of the method; everything drawn in between uses canvas
        // coordinates, e.g. scale 1.2 and offset 0 in a 1920x1080 window.
        g.method_51448().method_22903();
        g.method_51448().method_46416(ox, oy, 0f);
        g.method_51448().method_22905(scale, scale, 1f);
        CalnoNorBookUi.renderOpenBook(g, BOOK_X, BOOK_Y, BOOK_W, BOOK_H);
        centered(g, tr("screen.calnonor.stance.title"), CANVAS_W / 2, 70, 1.86f, 0xFF2A2118);
        centered(g, tr("screen.calnonor.stance.subtitle"), CANVAS_W / 2, 103, 0.98f, 0xFF826E52);

        boolean backHover = inside(120, NAV_Y, 215, 34, vx, vy);
        button(g, 120, NAV_Y, 215, 34, tr("screen.calnonor.stance.back"),
                0xFF765B38, backHover, true);

        int pointsX = CANVAS_W / 2 - 240, pointsY = 150, tokenW = 480, tokenH = 72;
        CalnoNorBookUi.renderPaperPanel(g, pointsX, pointsY, tokenW, tokenH, false);
        // The points line uses the warm colour only while at least one point is unspent, hinting
        // that an upgrade is possible.
        centered(g, tr("screen.calnonor.stance.points", CalnoNorClientCombatStance.availablePoints()),
                CANVAS_W / 2, pointsY + 13, 1.12f,
                CalnoNorClientCombatStance.availablePoints() > 0 ? 0xFF79551C : 0xFF2A2118);
        centered(g, tr("screen.calnonor.stance.manuals", CalnoNorClientCombatStance.manuals()),
                CANVAS_W / 2, pointsY + 39, 0.90f, 0xFF826E52);

        for (int i = 0; i < STANCES.length; i++) renderCard(g, i, vx, vy);

        String footer = CalnoNorClientCombatStance.hasChosen()
                ? tr("screen.calnonor.stance.footer.change") : tr("screen.calnonor.stance.footer.first");
        centered(g, footer, CANVAS_W / 2, 760, 0.94f, 0xFF5A4835);
        centered(g, tr("screen.calnonor.stance.footer.progress"), CANVAS_W / 2, 789, 0.86f, 0xFF826E52);

        // Drawn last so the overlay sits above the cards while a change is pending.
        if (pendingStance != null) renderConfirmation(g, vx, vy);
        g.method_51448().method_22909();
    }

    private void renderCard(class_332 g, int index, float mouseX, float mouseY) {
        String stance = STANCES[index];
        int x = CARD_X[index];
        int accent = ACCENTS[index];
        // Only the equipped stance counts as selected, which decides the frame colour, the select
        // label and whether upgrading is offered.
        boolean selected = stance.equals(CalnoNorClientCombatStance.current());
        boolean hover = inside(x, CARD_Y, CARD_W, CARD_H, mouseX, mouseY);
        int level = CalnoNorClientCombatStance.level(stance);
        CalnoNorBookUi.renderPaperPanel(g, x, CARD_Y, CARD_W, CARD_H, hover);
        CalnoNorBookUi.renderInkFrame(g, x, CARD_Y, CARD_W, CARD_H,
                selected ? accent : 0x886F6252, selected || hover);

        centered(g, tr("stance.calnonor." + stance), x + CARD_W / 2, 272, 1.55f,
                CalnoNorBookUi.darken(accent, 0.72f));
        centered(g, tr("screen.calnonor.stance.level", roman(level)), x + CARD_W / 2, 307, 1.08f,
                selected ? CalnoNorBookUi.darken(accent, 0.66f) : 0xFF826E52);

        drawStanceIcon(g, stance, x + CARD_W / 2, 372, selected, accent);

        int y = 444;
        centered(g, tr("screen.calnonor.stance." + stance + ".focus"), x + CARD_W / 2, y,
                1.08f, 0xFF2A2118);
        y += 38;
        // Each stance shows its own bonus keys; the penalty lines pass a fixed 5 rather than a
        // value from the stance state, and mobility gets two extra lines, so its penalty sits 81
        // units below the bonus.
        if ("offensive".equals(stance)) {
            centered(g, tr("screen.calnonor.stance.bonus.damage", CalnoNorClientCombatStance.mainBonusPercent(stance)),
                    x + CARD_W / 2, y, 0.98f, accent);
            centered(g, tr("screen.calnonor.stance.penalty.incoming", 5),
                    x + CARD_W / 2, y + 27, 0.90f, 0xFF826E52);
        } else if ("defensive".equals(stance)) {
            centered(g, tr("screen.calnonor.stance.bonus.resistance", CalnoNorClientCombatStance.mainBonusPercent(stance)),
                    x + CARD_W / 2, y, 0.98f, accent);
            centered(g, tr("screen.calnonor.stance.penalty.damage", 5),
                    x + CARD_W / 2, y + 27, 0.90f, 0xFF826E52);
        } else {
            centered(g, tr("screen.calnonor.stance.bonus.odm", CalnoNorClientCombatStance.mainBonusPercent(stance)),
                    x + CARD_W / 2, y, 0.98f, accent);
            centered(g, tr("screen.calnonor.stance.bonus.range",
                            CalnoNorClientCombatStance.mobilityRangePercent()),
                    x + CARD_W / 2, y + 27, 0.90f, 0xFF5A4835);
            centered(g, tr("screen.calnonor.stance.bonus.gas",
                            CalnoNorClientCombatStance.mobilityGasSavingPercent()),
                    x + CARD_W / 2, y + 54, 0.90f, 0xFF5A4835);
            centered(g, tr("screen.calnonor.stance.penalty.damage", 5),
                    x + CARD_W / 2, y + 81, 0.90f, 0xFF826E52);
        }

        int selectY = 588;
        boolean selectHover = inside(x + 52, selectY, 306, 42, mouseX, mouseY);
        boolean selectEnabled = !selected;
        String selectText;
        // Label cascade: the equipped stance shows current, a first pick is free, a later change
        // needs a manual, and without one the button is disabled. The same conditions decide what
        // method_25402 does on click.
        if (selected) selectText = tr("screen.calnonor.stance.current");
        else if (!CalnoNorClientCombatStance.hasChosen()) selectText = tr("screen.calnonor.stance.choose_free");
        else if (CalnoNorClientCombatStance.manuals() > 0) selectText = tr("screen.calnonor.stance.change_manual");
        else { selectText = tr("screen.calnonor.stance.need_manual"); selectEnabled = false; }
        button(g, x + 52, selectY, 306, 42, selectText, accent, selectHover, selectEnabled);

        int upgradeY = 650;
        boolean upgradeHover = inside(x + 52, upgradeY, 306, 42, mouseX, mouseY);
        // Mirrors the upgrade check in method_25402, so an enabled-looking button is exactly one
        // whose click sends an Upgrade payload.
        boolean upgradeEnabled = selected && level < 5 &&
                CalnoNorClientCombatStance.availablePoints() > 0;
        String upgradeText;
        if (!selected) upgradeText = tr("screen.calnonor.stance.equip_to_train");
        else if (level >= 5) upgradeText = tr("screen.calnonor.stance.max");
        else if (CalnoNorClientCombatStance.availablePoints() <= 0)
            upgradeText = tr("screen.calnonor.stance.no_points");
        else upgradeText = tr("screen.calnonor.stance.upgrade");
        button(g, x + 52, upgradeY, 306, 42, upgradeText, 0xFF79551C, upgradeHover, upgradeEnabled);
    }

    private void renderConfirmation(class_332 g, float mouseX, float mouseY) {
        // This fill is in canvas units, so it covers only the 1600x900 area on top of the earlier
        // full-window dim.
        g.method_25294(0, 0, CANVAS_W, CANVAS_H, 0xA9000000);
        int x = 490, y = 300, w = 620, h = 280;
        CalnoNorBookUi.renderPaperPanel(g, x, y, w, h, false);
        CalnoNorBookUi.renderInkFrame(g, x, y, w, h, 0xFF765B38, true);
        centered(g, tr("screen.calnonor.stance.confirm.title"), CANVAS_W / 2, y + 34, 1.55f, 0xFF2A2118);
        centered(g, tr("screen.calnonor.stance.confirm.change",
                        tr("stance.calnonor." + CalnoNorClientCombatStance.current()),
                        tr("stance.calnonor." + pendingStance)),
                CANVAS_W / 2, y + 92, 1.08f, 0xFF5A4835);
        centered(g, tr("screen.calnonor.stance.confirm.consume"), CANVAS_W / 2, y + 128, 1.00f, 0xFF8A3D32);
        // Buttons sit at y + h - 86 = 494 = y + 194; method_25402 hard-codes y + 194, so changing
        // h here means changing the click test as well.
        boolean confirmHover = inside(x + 58, y + h - 86, 230, 44, mouseX, mouseY);
        boolean cancelHover = inside(x + w - 288, y + h - 86, 230, 44, mouseX, mouseY);
        button(g, x + 58, y + h - 86, 230, 44, tr("screen.calnonor.stance.confirm.yes"),
                0xFF8A3D32, confirmHover, true);
        button(g, x + w - 288, y + h - 86, 230, 44, tr("screen.calnonor.stance.confirm.no"),
                0xFF6A655C, cancelHover, true);
    }

    private void drawStanceIcon(class_332 g, String stance, int cx, int cy,
                                boolean selected, int accent) {
        int size = 118;
        int x = cx - size / 2, y = cy - size / 2;
        // The selected stance gets a translucent accent square and frame 4 units wider on every
        // side than the 118-unit icon.
        if (selected) {
            g.method_25294(x - 4, y - 4, x + size + 4, y + size + 4,
                    CalnoNorBookUi.withAlpha(accent, 0x46));
            CalnoNorBookUi.renderInkFrame(g, x - 4, y - 4, size + 8, size + 8,
                    CalnoNorBookUi.darken(accent, 0.62f), true);
        }
        blitScaled(g, stanceIcon(stance), x, y, size, size, 256, 256);
    }

    private static class_2960 stanceIcon(String stance) {
        return switch (stance) {
            case "offensive" -> OFFENSIVE_ICON;
            case "defensive" -> DEFENSIVE_ICON;
            case "mobility" -> MOBILITY_ICON;
            // Unknown names fall back to the offensive icon instead of failing.
            default -> OFFENSIVE_ICON;
        };
    }

    private static void blitScaled(class_332 g, class_2960 texture, int x, int y,
                                   int drawW, int drawH, int nativeW, int nativeH) {
        // Samples the whole nativeW x nativeH texture from its origin and stretches it to drawW x
        // drawH, here 256x256 down to 118x118.
        g.method_25293(texture, x, y, drawW, drawH,
                0f, 0f, nativeW, nativeH, nativeW, nativeH);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the primary button is handled; other buttons go to the default handling.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        float scale = scale();
        float vx = (float) ((mouseX - offsetX(scale)) / scale);
        float vy = (float) ((mouseY - offsetY(scale)) / scale);

        // While a change is pending the overlay is modal: confirm sends the pending stance, cancel
        // drops it, and any other left click is swallowed so cards under the overlay cannot be
        // hit.
        if (pendingStance != null) {
            int x = 490, y = 300, w = 620;
            if (inside(x + 58, y + 194, 230, 44, vx, vy)) {
                ClientPlayNetworking.send(new CalnoNorCombatStancePayloads.Select(pendingStance));
                pendingStance = null;
                return true;
            }
            if (inside(x + w - 288, y + 194, 230, 44, vx, vy)) {
                pendingStance = null;
                return true;
            }
            return true;
        }

        // Same rectangle as the back button drawn in method_25394.
        if (inside(120, NAV_Y, 215, 34, vx, vy)) {
            field_22787.method_1507(new CalnoNorProgressionScreen());
            return true;
        }

        for (int i = 0; i < STANCES.length; i++) {
            String stance = STANCES[i];
            int x = CARD_X[i];
            int selectY = 588;
            // Clicking the select button is always consumed: the equipped stance and the no-manual
            // case do nothing, a first choice is sent at once, and a change with manuals only
            // opens the confirmation.
            if (inside(x + 52, selectY, 306, 42, vx, vy)) {
                if (!stance.equals(CalnoNorClientCombatStance.current())) {
                    if (!CalnoNorClientCombatStance.hasChosen()) {
                        ClientPlayNetworking.send(new CalnoNorCombatStancePayloads.Select(stance));
                    } else if (CalnoNorClientCombatStance.manuals() > 0) {
                        pendingStance = stance;
                    }
                }
                return true;
            }
            int upgradeY = 650;
            if (inside(x + 52, upgradeY, 306, 42, vx, vy)) {
                // Same three conditions as upgradeEnabled in renderCard; an ineligible click is
                // still consumed.
                if (stance.equals(CalnoNorClientCombatStance.current()) &&
                        CalnoNorClientCombatStance.level(stance) < 5 &&
                        CalnoNorClientCombatStance.availablePoints() > 0) {
                    ClientPlayNetworking.send(new CalnoNorCombatStancePayloads.Upgrade(stance));
                }
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25419() {
        // Closing goes back to the progression screen instead of leaving the menu; the null check
        // skips this if no client is attached yet.
        if (field_22787 != null) field_22787.method_1507(new CalnoNorProgressionScreen());
    }

    @Override
    public boolean method_25421() { return false; }

    private void button(class_332 g, int x, int y, int w, int h, String label,
                        int accent, boolean hover, boolean enabled) {
        // Disabled buttons use a fixed grey fill; enabled ones use the accent at alpha 0x64 when
        // hovered and 0x37 otherwise.
        int fill = !enabled ? 0x3C5B5144 :
                hover ? CalnoNorBookUi.withAlpha(accent, 0x64) : CalnoNorBookUi.withAlpha(accent, 0x37);
        g.method_25294(x, y, x + w, y + h, fill);
        border(g, x, y, w, h, 2, enabled ? CalnoNorBookUi.darken(accent, 0.62f) : 0x88726655);
        // Labels longer than 26 characters are drawn at 0.88 so longer translations fit the
        // 306-wide buttons.
        centered(g, label, x + w / 2, y + 11, label.length() > 26 ? 0.88f : 1.02f,
                enabled ? 0xFF2A2118 : 0xFF826E52);
    }

    private void centered(class_332 g, String text, int centerX, int y, float scale, int color) {
        g.method_51448().method_22903();
        g.method_51448().method_46416(centerX, y, 0f);
        g.method_51448().method_22905(scale, scale, 1f);
        // Text is drawn at x = -width/2 in the translated and scaled frame, so it is centred on
        // centerX at any scale; width is measured unscaled because the matrix applies the scale.
        g.method_51433(field_22793, text, -field_22793.method_1727(text) / 2, 0, color, false);
        g.method_51448().method_22909();
    }

    /**
     * Resolves a translation key with arguments to plain text for the string-based helpers.
     */
    private static String tr(String key, Object... args) { return class_2561.method_43469(key, args).getString(); }

    private static String roman(int level) {
        return switch (Math.max(1, Math.min(5, level))) {
            case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; default -> "V";
        };
    }
    /**
     * The smaller axis ratio keeps the canvas uniform and fully visible: in a 1280x1080 window
     * scale = min(0.8, 1.2) = 0.8, and offsetY = (1080 - 720) / 2 = 180 centres it vertically.
     */
    private float scale() { return Math.min(field_22789 / (float) CANVAS_W, field_22790 / (float) CANVAS_H); }
    private float offsetX(float scale) { return (field_22789 - CANVAS_W * scale) * 0.5f; }
    private float offsetY(float scale) { return (field_22790 - CANVAS_H * scale) * 0.5f; }
    private static boolean inside(int x, int y, int w, int h, float mx, float my) {
        // Edges are inclusive, so a point on the exact border counts as inside.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }
    private static void border(class_332 g, int x, int y, int w, int h, int t, int color) {
        // Four strips of thickness t, top, bottom, left and right, leave the inside of the
        // rectangle undrawn.
        g.method_25294(x, y, x + w, y + t, color); g.method_25294(x, y + h - t, x + w, y + h, color);
        g.method_25294(x, y, x + t, y + h, color); g.method_25294(x + w - t, y, x + w, y + h, color);
    }
}
