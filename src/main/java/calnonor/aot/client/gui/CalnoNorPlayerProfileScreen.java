/*
 * Draws a read-only player profile page over an open book: the player model in a left column and
 * eight labelled values plus a wrapped list of owned titans on the right. method_25426 works out
 * the panel and column sizes from the screen size and stores them in fields, and the draw method
 * reads those fields on every frame, so the layout stays at zero until method_25426 has run. Every
 * value is fetched from CalnoNorClientProfile during drawing, so changes show up on the next frame
 * without reopening the screen. Family, blood and titan strings are turned into translation keys
 * rather than shown raw.
 */
package calnonor.aot.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_490;

import calnonor.aot.client.profile.CalnoNorClientProfile;

/**
 * Profile page drawn over an open book, with the player model in a left column and the profile
 * fields on the right. Every value is read from CalnoNorClientProfile on each draw.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorPlayerProfileScreen extends class_437 {
    /**
     * Panel origin and size in screen pixels. method_25426 sets them and both the draw method and
     * softenCenterSeam read them.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    /**
     * Width of the model column. The info column starts 26 px to the right of it.
     */
    private int modelW;

    public CalnoNorPlayerProfileScreen() {
        super(class_2561.method_43471("screen.calnonor.profile.title"));
    }

    @Override
    protected void method_25426() {
        // Each side keeps a 10 px margin, clamped to 340–760 wide and 230–430 tall. For example, a
        // 400×300 screen gives panelW 380, panelH 280, and panelX and panelY both 10. Below 360 px
        // wide the panel is wider than the screen and panelX goes negative.
        this.panelW = Math.min(760, Math.max(340, this.field_22789 - 20));
        this.panelH = Math.min(430, Math.max(230, this.field_22790 - 20));
        this.panelX = (this.field_22789 - this.panelW) / 2;
        this.panelY = (this.field_22790 - this.panelH) / 2;
        // The model column takes 32% of the panel width, clamped to 120–230. A 380 px panel gives
        // round(121.6) = 122.
        this.modelW = class_3532.method_15340(Math.round(this.panelW * 0.32f), 120, 230);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // A translucent black fill over the whole screen, drawn first so the book and text sit on
        // top of it.
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);
        CalnoNorBookUi.renderOpenBook(guiGraphics, this.panelX, this.panelY, this.panelW, this.panelH);
        int centerX = this.panelX + this.panelW / 2;
        // Drawn after the book so the strips cover the book's middle fold and not the other way
        // round.
        softenCenterSeam(guiGraphics, centerX);
        guiGraphics.method_27534(this.field_22793, class_2561.method_43471("screen.calnonor.profile.title"), centerX, this.panelY + 15, 0xFF2A2118);
        guiGraphics.method_27534(this.field_22793, class_2561.method_43471("screen.calnonor.profile.subtitle"), centerX, this.panelY + 29, 0xFF826E52);

        int modelLeft = this.panelX + 18;
        int modelTop = this.panelY + 54;
        int modelRight = this.panelX + this.modelW - 6;
        int modelBottom = this.panelY + this.panelH - 26;
        CalnoNorBookUi.renderPaperPanel(guiGraphics, modelLeft, modelTop, modelRight - modelLeft, modelBottom - modelTop, false);
        CalnoNorBookUi.renderInkFrame(guiGraphics, modelLeft, modelTop, modelRight - modelLeft, modelBottom - modelTop, 0x886F6252, false);
        // The model is only drawn when there is a client and a local player; the text fields are
        // drawn either way.
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            // The model scale is a third of the column's inner height (panelH − 80), clamped to
            // 42–82. With panelH 280 this gives 200 / 3 = 66.
            int scale = class_3532.method_15340((modelBottom - modelTop) / 3, 42, 82);
            // The last two values are the absolute mouse position, which the model turns to face.
            class_490.method_2486(guiGraphics, modelLeft + 8, modelTop + 10, modelRight - 8, modelBottom - 8, scale, 0.0f, mouseX, mouseY, this.field_22787.field_1724);
        }

        int infoX = this.panelX + this.modelW + 26;
        int infoRight = this.panelX + this.panelW - 22;
        // The width has a floor of 130, so on narrow panels the fields may run past infoRight.
        int infoW = Math.max(130, infoRight - infoX);
        int y = this.panelY + 58;
        // Nine rows share the height left after 112 px of headings and margins, with each row
        // 20–28 px. With panelH 280, (280 − 112) / 9 = 18, which is raised to 20.
        int row = Math.max(20, Math.min(28, (this.panelH - 112) / 9));
        drawField(guiGraphics, infoX, y, infoW, class_2561.method_43471("screen.calnonor.profile.name"), class_2561.method_43470(CalnoNorClientProfile.name()));
        y += row;
        drawField(guiGraphics, infoX, y, infoW, class_2561.method_43471("screen.calnonor.profile.family"), familyName());
        y += row;
        drawField(guiGraphics, infoX, y, infoW, class_2561.method_43471("screen.calnonor.profile.blood"), bloodName());
        y += row;
        drawField(guiGraphics, infoX, y, infoW, class_2561.method_43471("screen.calnonor.profile.pure_kills"), class_2561.method_43470(Integer.toString(CalnoNorClientProfile.pureKills())));
        y += row;
        drawField(guiGraphics, infoX, y, infoW, class_2561.method_43471("screen.calnonor.profile.npc_shifter_kills"), class_2561.method_43470(Integer.toString(CalnoNorClientProfile.npcShifterKills())));
        y += row;
        drawField(guiGraphics, infoX, y, infoW, class_2561.method_43471("screen.calnonor.profile.player_kills"), class_2561.method_43470(Integer.toString(CalnoNorClientProfile.playerKills())));
        y += row;
        drawField(guiGraphics, infoX, y, infoW, class_2561.method_43471("screen.calnonor.profile.player_shifter_kills"), class_2561.method_43470(Integer.toString(CalnoNorClientProfile.playerShifterKills())));
        y += row;
        drawField(guiGraphics, infoX, y, infoW, class_2561.method_43471("screen.calnonor.profile.level"), class_2561.method_43470(Integer.toString(CalnoNorClientProfile.level())));
        y += row;
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.calnonor.profile.owned_titans"), infoX, y + 1, 0xFF826E52, false);
        // The titan list starts 14 px below its label and wraps downward with no lower limit, so a
        // long list can run past the panel.
        drawTitanList(guiGraphics, infoX, y + 14, infoW);
    }

    /**
     * Empty body, so this hook draws nothing and the fill at the start of the draw method is the
     * only backdrop.
     */
    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Three vertical strips centred on centerX: a wide light band, a thin darker line and a faint
     * highlight just right of the centre.
     */
    private void softenCenterSeam(class_332 guiGraphics, int centerX) {
        int top = this.panelY + 6;
        int bottom = this.panelY + this.panelH - 12;
        guiGraphics.method_25294(centerX - 7, top, centerX + 7, bottom, 0xA8E8D5A8);
        guiGraphics.method_25294(centerX - 2, top + 3, centerX + 2, bottom - 3, 0x50745D42);
        guiGraphics.method_25294(centerX + 4, top + 8, centerX + 6, bottom - 12, 0x38FFFFFF);
    }

    private void drawField(class_332 guiGraphics, int x, int y, int w, class_2561 label, class_2561 value) {
        guiGraphics.method_51439(this.field_22793, label, x, y + 1, 0xFF826E52, false);
        // The value column sits half the field width to the right, clamped to 112–190 px. For an
        // infoW of 210, 105 is raised to 112.
        int valueX = x + Math.min(190, Math.max(112, w / 2));
        guiGraphics.method_51439(this.field_22793, value, valueX, y + 1, 0xFF2A2118, false);
        // A 1 px rule under each row, at y + 13.
        guiGraphics.method_25294(x, y + 13, x + w, y + 14, 0x306D5130);
    }

    /**
     * Joins the titan names with ", " and wraps greedily: a name goes on the current line unless
     * that would make the line wider than maxWidth, in which case the line is drawn and a new one
     * begins 12 px lower.
     */
    private void drawTitanList(class_332 guiGraphics, int x, int y, int maxWidth) {
        List<class_2561> names = new ArrayList<>();
        for (String titan : CalnoNorClientProfile.titans()) {
            names.add(titanName(titan));
        }
        // With no titans, a single placeholder entry is shown instead, so this method always draws
        // at least one line.
        if (names.isEmpty()) {
            names.add(class_2561.method_43471("screen.calnonor.profile.no_titans"));
        }

        StringBuilder line = new StringBuilder();
        int yy = y;
        for (class_2561 component : names) {
            String next = component.getString();
            String candidate = line.isEmpty() ? next : line + ", " + next;
            // The !line.isEmpty() check means the first name on a line is never wrapped, even if
            // it alone is wider than maxWidth.
            if (!line.isEmpty() && this.field_22793.method_1727(candidate) > maxWidth) {
                guiGraphics.method_51433(this.field_22793, line.toString(), x, yy, 0xFF2A2118, false);
                yy += 12;
                line = new StringBuilder(next);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        // The loop only draws a line when the next name overflows, so the final line is drawn
        // here.
        if (!line.isEmpty()) {
            guiGraphics.method_51433(this.field_22793, line.toString(), x, yy, 0xFF2A2118, false);
        }
    }

    private static class_2561 familyName() {
        // The key is built from the raw profile string, e.g. family "x" becomes
        // "family.calnonor.x.name".
        return class_2561.method_43471("family.calnonor." + CalnoNorClientProfile.family() + ".name");
    }

    private static class_2561 bloodName() {
        return class_2561.method_43471("blood.calnonor." + CalnoNorClientProfile.blood());
    }

    private static class_2561 titanName(String id) {
        return class_2561.method_43471("profile.calnonor.titan." + id);
    }

    /**
     * Empty body, so this hook adds no backdrop of its own.
     */
    @Override
    public void method_52752(class_332 guiGraphics) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
