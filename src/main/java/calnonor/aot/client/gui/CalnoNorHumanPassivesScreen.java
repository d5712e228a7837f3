/*
 * Draws a book-style page of passive cards on a fixed 1600x900 virtual canvas, scaled evenly and
 * centred in the window, and turns left clicks on locked cards into unlock requests sent over the
 * network. Drawing, clicking and scrolling all map window mouse coordinates back to canvas units
 * with the same scale and offset helpers, so hit tests match the drawn rectangles. scrollRow is
 * the only mutable state. The wheel handler moves it one row at a time, the card renderer clamps
 * it every frame, and the click handler reads it to find which catalog entries are on screen. Each
 * card's look and status come from the client progression values (level, skill points, owned
 * skills), which this screen reads but never changes.
 */
package calnonor.aot.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.humanpassives.CalnoNorHumanPassiveCatalog;
import calnonor.aot.network.CalnoNorProgressionPayloads;

/**
 * All coordinates and sizes below are in virtual canvas units; window pixels appear only in the
 * background fill and the mouse conversion.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorHumanPassivesScreen extends class_437 {
    /**
     * The scroll area height in method_25401 (areaH) is worked out from these values by hand, so
     * changing the card layout means changing it too.
     */
    private static final int CANVAS_W = 1600;
    private static final int CANVAS_H = 900;
    private static final int CARD_COLS = 2;
    private static final int VISIBLE_ROWS = 4;
    private static final int BOOK_X = 100;
    private static final int BOOK_Y = 50;
    private static final int BOOK_W = 1400;
    private static final int BOOK_H = 790;
    private static final int CARD_W = 645;
    private static final int CARD_H = 130;
    /**
     * Left edge of each column, picked with i % CARD_COLS, so its length must equal CARD_COLS.
     */
    private static final int[] CARD_X = { 125, 830 };
    private static final int CARD_Y_TOP = 235;
    /**
     * Card height 130 plus a 15-unit gap between rows.
     */
    private static final int CARD_Y_STEP = 145;
    private static final int NAV_Y = 104;
    /**
     * First card row shown. Valid range is 0 to max(0, totalRows - VISIBLE_ROWS); for example 17
     * entries give 9 rows and a maximum of 5.
     */
    private int scrollRow = 0;

    public CalnoNorHumanPassivesScreen() {
        super(class_2561.method_43471("screen.calnonor.passives.title"));
    }

    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        this.method_57734(partialTick);
        // Dims the whole window in real pixels before the canvas transform is pushed.
        g.method_25294(0, 0, this.field_22789, this.field_22790, -1728053248);
        float scale = this.scale();
        float ox = this.offsetX(scale);
        float oy = this.offsetY(scale);
        // Mouse position in canvas units. For example, a 1280x1024 window gives scale 0.8, ox 0
        // and oy 152, so mouse (400, 552) becomes (500, 500).
        float vx = ((float) mouseX - ox) / scale;
        float vy = ((float) mouseY - oy) / scale;
        // Everything up to the matching pop is drawn in canvas units; the push and pop must stay
        // paired.
        g.method_51448().method_22903();
        g.method_51448().method_46416(ox, oy, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        CalnoNorBookUi.renderOpenBook(g, BOOK_X, BOOK_Y, BOOK_W, BOOK_H);
        this.centered(g, CalnoNorClientI18n.localize("PASSIVAS // EVOLUÇÃO DO SOLDADO"), 800, 70, 1.82F, -14016232);
        this.centered(g, CalnoNorClientI18n.localize("RE:LEGAL // 17 PASSIVAS UNIVERSAIS // SEM SLOTS"), 800, 102, 1.0F, -8229294);
        // Hover uses the same rectangles that the click handler tests, so both places must change
        // together.
        this.renderButton(g, 120, NAV_Y, 185, 34, CalnoNorClientI18n.localize("← CAREER TREE"), inside(120, NAV_Y, 185, 34, vx, vy));
        this.renderButton(g, 1295, NAV_Y, 185, 34, CalnoNorClientI18n.localize("SKILLS ATIVAS →"), inside(1295, NAV_Y, 185, 34, vx, vy));
        this.renderHeader(g);
        this.renderCards(g, vx, vy);
        g.method_51448().method_22909();
    }

    private void renderHeader(class_332 g) {
        CalnoNorBookUi.renderPaperPanel(g, 300, 137, 1000, 76, false);
        this.text(g, CalnoNorClientI18n.localize("SOLDIER LEVEL"), 330, 149, 1.0F, -8229294);
        this.text(g, "LV." + CalnoNorClientProgression.level(), 330, 176, 1.46F, -14016232);
        this.centered(g, CalnoNorClientI18n.localize("DESBLOQUEOU = EFEITO PERMANENTE ENQUANTO HUMANO"), 800, 153, 0.92F, -10860491);
        this.centered(g, CalnoNorClientI18n.localize("ROLE O MOUSE SOBRE OS CARDS PARA VER TODAS AS PASSIVAS"), 800, 181, 0.84F, -9020101);
        this.text(g, CalnoNorClientI18n.localize("SKILL POINTS"), 1110, 149, 0.96F, -8229294);
        // The count is drawn in a different colour whenever at least one point is available.
        this.text(g, Integer.toString(CalnoNorClientProgression.skillPoints()), 1176, 176, 1.46F, CalnoNorClientProgression.skillPoints() > 0 ? -7643622 : -14016232);
    }

    private void renderCards(class_332 g, float mouseX, float mouseY) {
        int totalRows = totalRows();
        int maxScroll = Math.max(0, totalRows - VISIBLE_ROWS);
        // Clamped again every frame so a shrunken catalog or a stale value can never leave
        // scrollRow past the last page.
        this.scrollRow = Math.max(0, Math.min(maxScroll, this.scrollRow));
        int firstIndex = this.scrollRow * CARD_COLS;
        // Exclusive end, capped by catalog size so the last row may be half full. For example,
        // with scrollRow 5 and 17 entries the indices run from 10 to 16, and the final row holds
        // one card.
        int lastIndex = Math.min(CalnoNorHumanPassiveCatalog.PASSIVES.size(), (this.scrollRow + VISIBLE_ROWS) * CARD_COLS);

        for(int i = firstIndex; i < lastIndex; ++i) {
            CalnoNorHumanPassiveCatalog.Passive passive = CalnoNorHumanPassiveCatalog.PASSIVES.get(i);
            int visibleRow = i / CARD_COLS - this.scrollRow;
            int x = CARD_X[i % CARD_COLS];
            int y = CARD_Y_TOP + visibleRow * CARD_Y_STEP;
            boolean hover = inside(x, y, CARD_W, CARD_H, mouseX, mouseY);
            boolean unlocked = CalnoNorClientProgression.hasSkill(passive.id());
            boolean levelReady = CalnoNorClientProgression.level() >= passive.minLevel();
            // A blank prerequisite id means the passive has none.
            boolean prereq = passive.prerequisite().isBlank() || CalnoNorClientProgression.hasSkill(passive.prerequisite());
            boolean points = CalnoNorClientProgression.skillPoints() >= passive.cost();
            int accent = passiveAccent(passive.id());
            int inkAccent = CalnoNorBookUi.darken(accent, 0.62F);
            CalnoNorBookUi.renderPaperPanel(g, x, y, CARD_W, CARD_H, hover);
            // Unlocked cards get a frame in their darkened accent colour, and the frame is
            // emphasised on hover or when unlocked.
            CalnoNorBookUi.renderInkFrame(g, x, y, CARD_W, CARD_H, unlocked ? inkAccent : -2005966254, hover || unlocked);
            int iconX = x + 18;
            int iconY = y + 28;
            g.method_25294(iconX - 4, iconY - 4, iconX + 84, iconY + 84, -1340664816);
            blitScaled(g, passive.icon(), iconX, iconY, 80, 80, 32, 32);
            // A translucent fill over the icon marks passives that are still locked.
            if (!unlocked) {
                g.method_25294(iconX, iconY, iconX + 80, iconY + 80, 1913984277);
            }

            this.text(g, passive.name().toUpperCase(), x + 106, y + 13, 1.22F, unlocked ? -14016232 : -10134448);
            this.drawWrapped(g, passive.description(), x + 106, y + 40, 510, 0.88F, -10860491);
            this.text(g, "LV " + passive.minLevel() + " // " + passive.cost() + " SP", x + 106, y + 103, 0.84F, inkAccent);
            String status;
            int statusColor;
            // Only the first unmet condition is shown, checked in this order: unlocked, level,
            // prerequisite, then points.
            if (unlocked) {
                status = CalnoNorClientI18n.localize("DESBLOQUEADA // ATIVA");
                statusColor = -12750773;
            } else if (!levelReady) {
                status = "REQUER LV " + passive.minLevel();
                statusColor = -8229294;
            } else if (!prereq) {
                // If the prerequisite id is not in the catalog, a generic label is shown instead
                // of a name.
                CalnoNorHumanPassiveCatalog.Passive prev = CalnoNorHumanPassiveCatalog.find(passive.prerequisite()).orElse(null);
                status = "REQUER " + (prev == null ? CalnoNorClientI18n.localize("PASSIVA ANTERIOR") : prev.name().toUpperCase());
                statusColor = -8229294;
            } else if (!points) {
                status = CalnoNorClientI18n.localize("SEM SKILL POINT");
                statusColor = -8229294;
            } else {
                status = CalnoNorClientI18n.localize("CLIQUE PARA DESBLOQUEAR");
                statusColor = -8825572;
            }

            // textFit shrinks long statuses so they fit the 315 units left of the card's right
            // edge.
            this.textFit(g, status, x + 300, y + 103, 0.80F, 315, statusColor);
        }

        this.renderScrollIndicator(g, totalRows);
    }

    private void renderScrollIndicator(class_332 g, int totalRows) {
        int maxScroll = Math.max(0, totalRows - VISIBLE_ROWS);
        // No indicator is drawn when every row fits without scrolling.
        if (maxScroll <= 0) {
            return;
        }

        // 1-based range for display. For example, scrollRow 5 with 17 entries shows "11–17 / 17".
        int shownFrom = this.scrollRow * CARD_COLS + 1;
        int shownTo = Math.min(CalnoNorHumanPassiveCatalog.PASSIVES.size(), (this.scrollRow + VISIBLE_ROWS) * CARD_COLS);
        String label = "PASSIVAS " + shownFrom + "–" + shownTo + " / " + CalnoNorHumanPassiveCatalog.PASSIVES.size();
        this.centered(g, label, 800, 819, 0.94F, -8229294);
        if (this.scrollRow > 0) {
            this.centered(g, CalnoNorClientI18n.localize("▲ ROLE PARA CIMA"), 455, 819, 0.78F, -9020101);
        }

        if (this.scrollRow < maxScroll) {
            this.centered(g, CalnoNorClientI18n.localize("ROLE PARA BAIXO ▼"), 1145, 819, 0.78F, -9020101);
        }

    }

    private static int totalRows() {
        // Ceiling division: 17 entries give (17 + 1) / 2 = 9 rows, and an empty catalog gives 0.
        return (CalnoNorHumanPassiveCatalog.PASSIVES.size() + CARD_COLS - 1) / CARD_COLS;
    }

    /**
     * The navigation buttons are checked before the cards. The card range is rebuilt exactly as in
     * renderCards but relies on the clamp done during the last draw.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        float scale = this.scale();
        float vx = (float)((mouseX - (double)this.offsetX(scale)) / (double)scale);
        float vy = (float)((mouseY - (double)this.offsetY(scale)) / (double)scale);
        if (button == 0 && inside(120, NAV_Y, 185, 34, vx, vy)) {
            // Opens the replacement screen, ending this one; scroll position is not carried over.
            this.field_22787.method_1507(new CalnoNorProgressionScreen());
            return true;
        } else if (button == 0 && inside(1295, NAV_Y, 185, 34, vx, vy)) {
            this.field_22787.method_1507(new CalnoNorHumanSkillsScreen());
            return true;
        } else {
            if (button == 0) {
                int firstIndex = this.scrollRow * CARD_COLS;
                int lastIndex = Math.min(CalnoNorHumanPassiveCatalog.PASSIVES.size(), (this.scrollRow + VISIBLE_ROWS) * CARD_COLS);

                for(int i = firstIndex; i < lastIndex; ++i) {
                    CalnoNorHumanPassiveCatalog.Passive passive = CalnoNorHumanPassiveCatalog.PASSIVES.get(i);
                    int visibleRow = i / CARD_COLS - this.scrollRow;
                    int x = CARD_X[i % CARD_COLS];
                    int y = CARD_Y_TOP + visibleRow * CARD_Y_STEP;
                    if (inside(x, y, CARD_W, CARD_H, vx, vy)) {
                        // A request is sent for any locked card, whatever its status line says.
                        // Clicks on unlocked cards are consumed silently.
                        if (!CalnoNorClientProgression.hasSkill(passive.id())) {
                            ClientPlayNetworking.send(new CalnoNorProgressionPayloads.UnlockProgressionSkill(passive.id()));
                        }

                        // Returning here stops the click from reaching the parent handler once a
                        // card is hit.
                        return true;
                    }
                }
            }

            return super.method_25402(mouseX, mouseY, button);
        }
    }

    public boolean method_25401(double mouseX, double mouseY, double deltaX, double deltaY) {
        float scale = this.scale();
        float vx = (float)((mouseX - (double)this.offsetX(scale)) / (double)scale);
        float vy = (float)((mouseY - (double)this.offsetY(scale)) / (double)scale);
        // Bottom of the last visible card minus the top: 235 + 3 * 145 + 130 = 800, and 800 - 235
        // = 565. The width below spans both columns, 830 + 645 - 125 = 1350.
        int areaH = 565;
        if (inside(CARD_X[0], CARD_Y_TOP, CARD_X[1] + CARD_W - CARD_X[0], areaH, vx, vy)) {
            int maxScroll = Math.max(0, totalRows() - VISIBLE_ROWS);
            // Each wheel event moves one row, whatever the size of deltaY; positive means up.
            if (deltaY > (double)0.0F) {
                this.scrollRow = Math.max(0, this.scrollRow - 1);
            }

            if (deltaY < (double)0.0F) {
                this.scrollRow = Math.min(maxScroll, this.scrollRow + 1);
            }

            // The event is consumed inside the card area even when already at a scroll limit.
            return true;
        } else {
            return super.method_25401(mouseX, mouseY, deltaX, deltaY);
        }
    }

    /**
     * Groups passive ids into shared accent colours; any id not listed, including new ones, gets
     * the default.
     */
    private static int passiveAccent(String id) {
        int i;
        switch (id) {
            case "passive_improved_impulse":
            case "passive_aerial_control":
            case "passive_assault_jump":
                i = -13733192;
                break;
            case "passive_reinforced_cables":
            case "passive_resistant_blade":
            case "passive_quick_swap":
                i = -8946816;
                break;
            case "passive_light_landing":
            case "passive_battle_reflex":
            case "passive_immediate_reaction":
                i = -9268824;
                break;
            case "passive_accelerated_step":
            case "passive_survival_instinct":
                i = -13726389;
                break;
            case "passive_deep_cut":
            case "passive_nape_precision":
            case "passive_executor":
            case "passive_titan_hunter":
                i = -6407630;
                break;
            case "passive_gas_efficiency":
                i = -13992024;
                break;
            case "passive_trained_body":
                i = -6591448;
                break;
            default:
                i = -9607589;
        }

        return i;
    }

    /**
     * Greedy word wrap limited to three lines, 15 canvas units apart. The width check uses scale *
     * 1.1 * 1.1 because text() multiplies the passed scale * 1.1 by 1.1 again, so the check
     * matches the drawn width.
     */
    private void drawWrapped(class_332 g, String text, int x, int y, int maxW, float scale, int color) {
        String localized = CalnoNorClientI18n.localize(text);
        String[] words = localized.split(" ");
        StringBuilder line = new StringBuilder();
        int yy = y;
        int lines = 0;

        for(String word : words) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            // The non-empty check lets a single word wider than maxW sit on its own line rather
            // than loop or split.
            if (this.field_22793.method_1727(candidate) * scale * 1.1F * 1.1F > (float)maxW && !line.isEmpty()) {
                this.text(g, line.toString(), x, yy, scale * 1.1F, color);
                yy += 15;
                ++lines;
                // Once three lines are drawn, the remaining words are dropped without an ellipsis.
                if (lines >= 3) {
                    return;
                }

                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }

        // Flushes the final partial line, which the loop never draws itself.
        if (!line.isEmpty() && lines < 3) {
            this.text(g, line.toString(), x, yy, scale * 1.1F, color);
        }

    }

    private void renderButton(class_332 g, int x, int y, int w, int h, String label, boolean hover) {
        // The background colour switches on hover, and a 2-unit border is drawn on top.
        g.method_25294(x, y, x + w, y + h, hover ? -2140319440 : 1299009840);
        border(g, x, y, w, h, 2, -9020616);
        this.centered(g, label, x + w / 2, y + 11, 1.04F, -14016232);
    }

    /**
     * Callers pass a nominal scale; the glyphs are drawn at scale * 1.1 from a top-left origin at
     * (x, y).
     */
    private void text(class_332 g, String text, int x, int y, float scale, int color) {
        String localized = CalnoNorClientI18n.localize(text);
        g.method_51448().method_22903();
        g.method_51448().method_46416((float)x, (float)y, 0.0F);
        g.method_51448().method_22905(scale * 1.1F, scale * 1.1F, 1.0F);
        g.method_51433(this.field_22793, localized, 0, 0, color, false);
        g.method_51448().method_22909();
    }

    private void textFit(class_332 g, String text, int x, int y, float maxScale, int maxW, int color) {
        String localized = CalnoNorClientI18n.localize(text);
        // For example, a 400-unit string with maxW 315 gives 315 / 440 ≈ 0.716, under 0.80, so
        // that is used. The zero-width guard avoids dividing by zero.
        float fit = this.field_22793.method_1727(localized) == 0 ? maxScale : Math.min(maxScale, (float)maxW / ((float)this.field_22793.method_1727(localized) * 1.1F));
        // The 0.58 floor keeps text readable, so very long strings can still overflow maxW.
        this.text(g, localized, x, y, Math.max(0.58F, fit), color);
    }

    private void centered(class_332 g, String text, int centerX, int y, float scale, int color) {
        String localized = CalnoNorClientI18n.localize(text);
        int natural = this.field_22793.method_1727(localized);
        g.method_51448().method_22903();
        // Shifts left by half the scaled width so the text's midpoint lands on centerX.
        g.method_51448().method_46416((float)centerX - (float)natural * scale * 1.1F / 2.0F, (float)y, 0.0F);
        g.method_51448().method_22905(scale * 1.1F, scale * 1.1F, 1.0F);
        g.method_51433(this.field_22793, localized, 0, 0, color, false);
        g.method_51448().method_22909();
    }

    private static void blitScaled(class_332 g, class_2960 texture, int x, int y, int drawW, int drawH, int nativeW, int nativeH) {
        // Passes the native size as both the source region and the texture size, so the whole
        // image is stretched to drawW by drawH.
        g.method_25293(texture, x, y, drawW, drawH, 0.0F, 0.0F, nativeW, nativeH, nativeW, nativeH);
    }

    /**
     * Four strips of thickness t, all inside the w by h rectangle, so the border never grows its
     * outer size.
     */
    private static void border(class_332 g, int x, int y, int w, int h, int t, int color) {
        g.method_25294(x, y, x + w, y + t, color);
        g.method_25294(x, y + h - t, x + w, y + h, color);
        g.method_25294(x, y, x + t, y + h, color);
        g.method_25294(x + w - t, y, x + w, y + h, color);
    }

    private static boolean inside(int x, int y, int w, int h, float mx, float my) {
        // Half-open bounds: the right and bottom edges are outside, so neighbouring rectangles
        // never both match.
        return mx >= (float)x && mx < (float)(x + w) && my >= (float)y && my < (float)(y + h);
    }

    // Uniform scale that fits the 1600x900 virtual canvas into the window.
    private float scale() {
        return Math.min((float)this.field_22789 / CANVAS_W, (float)this.field_22790 / CANVAS_H);
    }

    private float offsetX(float scale) {
        // Centres the scaled canvas horizontally, leaving equal bars on the side that has spare
        // room.
        return ((float)this.field_22789 - CANVAS_W * scale) * 0.5F;
    }

    private float offsetY(float scale) {
        // Vertical counterpart of offsetX; both must use the same scale as the conversion in each
        // input handler.
        return ((float)this.field_22790 - CANVAS_H * scale) * 0.5F;
    }
}
