/*
 * Lays out a centred settings panel for the HUD, draws one row per CalnoNorHudConfig option above
 * a live preview box, and turns left clicks on those rows into calls to the config's toggle and
 * step methods. method_25426 computes the panel and content-band fields that rendering, scrolling
 * and click handling all read afterwards. method_25402 recomputes the row geometry of method_25394
 * independently, using the same offsets, 31-pixel step and row order, so adding, moving or
 * resizing a row in one method needs the same change in the other. Closing through method_25419
 * saves the config.
 */
package calnonor.aot.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.progression.CalnoNorHudConfig;

@Environment(EnvType.CLIENT)
public final class CalnoNorHudSettingsScreen extends class_437 {
    /**
     * Panel bounds and the vertical content band are set in method_25426 and read by every other
     * method. scrollOffset persists across re-layouts and is only clamped there.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int contentTop;
    private int contentBottom;
    private int scrollOffset;
    private int maxScroll;

    public CalnoNorHudSettingsScreen() {
        super(class_2561.method_43471("screen.calnonor.hud_settings.title"));
    }

    @Override
    protected void method_25426() {
        // Clamped twice so small windows can shrink the panel below the 360 floor. A 340-wide
        // window gives min(520, max(360, 316)) = 360, then min(360, max(320, 328)) = 328. A
        // 400-wide window stays at 376 after both steps.
        panelW = Math.min(520, Math.max(360, this.field_22789 - 24));
        panelH = Math.min(540, Math.max(360, this.field_22790 - 24));
        panelW = Math.min(panelW, Math.max(320, this.field_22789 - 12));
        panelH = Math.min(panelH, Math.max(320, this.field_22790 - 12));
        panelX = (this.field_22789 - panelW) / 2;
        panelY = (this.field_22790 - panelH) / 2;
        // Content starts 56 pixels down, below the title at +16 and the subtitle at +33. It ends
        // 10 pixels above the bottom buttons, which sit 36 pixels above the panel's lower edge.
        contentTop = panelY + 56;
        int doneY = panelY + panelH - 36;
        contentBottom = doneY - 10;
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        // Overflow is the fixed content height minus the visible band. Example: panelH 360 gives a
        // band of 360 - 46 - 56 = 258, so maxScroll = 350 - 258 = 92. A panel 540 tall has a band
        // of 438, so maxScroll is 0 and there is no scrolling.
        maxScroll = Math.max(0, contentHeight() - Math.max(1, contentBottom - contentTop));
        scrollOffset = Math.min(scrollOffset, maxScroll);
    }

    /**
     * Fixed at 350 to cover the laid-out content. Eight rows put the last row at +217, the preview
     * label at +251, and the 84-tall preview box from +265 to +349.
     */
    private int contentHeight() {
        return 350;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xA8000000);
        g.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xEE0D1217);
        border(g, panelX, panelY, panelW, panelH, 0xFF8C6B3E);
        g.method_25294(panelX, panelY, panelX + panelW, panelY + 3, 0xFFD29B36);
        g.method_27534(this.field_22793, this.field_22785, panelX + panelW / 2, panelY + 16, 0xFFF4F5F6);
        g.method_27534(this.field_22793, class_2561.method_43471("screen.calnonor.hud_settings.subtitle"), panelX + panelW / 2, panelY + 33, 0xFFADB6BE);

        // These geometry values must match the ones recomputed in method_25402. The value button
        // is a third of the row width, kept between 124 and 168, and right-aligned.
        int rowX = panelX + 26;
        int rowW = panelW - 52;
        int buttonW = Math.min(168, Math.max(124, rowW / 3));
        int buttonX = rowX + rowW - buttonW;
        int y = contentTop - scrollOffset;
        int step = 31;

        // Recomputed every frame with the same formula as in method_25426, and the offset is
        // clamped again.
        maxScroll = Math.max(0, contentHeight() - Math.max(1, contentBottom - contentTop));
        scrollOffset = Math.min(scrollOffset, maxScroll);

        // The scissor region spans the content band, inset 12 pixels from the panel sides. It is
        // paired with disableScissor below, so the bottom buttons and scrollbar are drawn outside
        // it.
        enableScissor(g, panelX + 12, contentTop, panelX + panelW - 12, contentBottom);
        drawSettingRow(g, class_2561.method_43471("screen.calnonor.hud_settings.style"),
                class_2561.method_43471(CalnoNorHudConfig.useNewHud()
                        ? "screen.calnonor.hud_settings.new_hud"
                        : "screen.calnonor.hud_settings.old_hud").getString(),
                buttonX, y, buttonW, mouseX, mouseY, rowX);

        // Each y += step inside the argument list advances y by 31 before that row is drawn. Java
        // evaluates arguments left to right, so rows land at offsets 0, 31, 62 and so on.
        drawSettingRow(g, class_2561.method_43471("screen.calnonor.hud_settings.visibility"),
                class_2561.method_43471(CalnoNorHudConfig.visible()
                        ? "screen.calnonor.hud_settings.visible"
                        : "screen.calnonor.hud_settings.hidden").getString(),
                buttonX, y += step, buttonW, mouseX, mouseY, rowX);

        drawScaleRow(g, rowX, rowW, y += step, mouseX, mouseY);

        drawSettingRow(g, class_2561.method_43471("screen.calnonor.hud_settings.vitals_display"),
                class_2561.method_43471(CalnoNorHudConfig.vitalsDisplay() == CalnoNorHudConfig.VitalsDisplay.NUMBERS
                        ? "screen.calnonor.hud_settings.numbers"
                        : "screen.calnonor.hud_settings.percentage").getString(),
                buttonX, y += step, buttonW, mouseX, mouseY, rowX);

        int positionY = y += step;
        drawPositionRow(g, rowX, rowW, positionY, mouseX, mouseY);

        // The label key is built from the enum's id(), so every id needs a matching translation
        // entry. The shape and color rows below do the same.
        drawSettingRow(g, class_2561.method_43471("screen.calnonor.hud_settings.portrait"),
                class_2561.method_43471("screen.calnonor.hud_settings.portrait." + CalnoNorHudConfig.portraitMode().id()).getString(),
                buttonX, y += step, buttonW, mouseX, mouseY, rowX);

        drawSettingRow(g, class_2561.method_43471("screen.calnonor.hud_settings.shape"),
                class_2561.method_43471("screen.calnonor.hud_settings.shape." + CalnoNorHudConfig.hudShape().id()).getString(),
                buttonX, y += step, buttonW, mouseX, mouseY, rowX);

        drawSettingRow(g, class_2561.method_43471("screen.calnonor.hud_settings.color"),
                class_2561.method_43471("screen.calnonor.hud_settings.color." + CalnoNorHudConfig.hudColor().id()).getString(),
                buttonX, y += step, buttonW, mouseX, mouseY, rowX);

        int previewY = y + 34;
        int previewH = 84;
        g.method_51439(this.field_22793, class_2561.method_43471("screen.calnonor.hud_settings.preview"), rowX, previewY, 0xFFADB6BE, false);
        drawPreview(g, rowX, previewY + 14, rowW, previewH);

        disableScissor(g);

        if (maxScroll > 0) {
            int trackH = Math.max(20, contentBottom - contentTop);
            // The thumb is proportional to the visible fraction. With trackH 258 and content 350,
            // thumbH = round(258 × 258 / 350) = 190, so the thumb travels 68 pixels as
            // scrollOffset goes from 0 to maxScroll.
            int thumbH = Math.max(18, Math.round(trackH * ((float) trackH / (float) contentHeight())));
            int trackX = panelX + panelW - 8;
            int thumbY = contentTop + Math.round((trackH - thumbH) * ((float) scrollOffset / (float) maxScroll));
            g.method_25294(trackX, contentTop, trackX + 2, contentBottom, 0x5539434D);
            g.method_25294(trackX, thumbY, trackX + 2, thumbY + thumbH, 0xFFD29B36);
        }

        // The bottom buttons use panel coordinates, not y, so they never scroll. method_25402
        // tests the same rectangles.
        int bottomY = panelY + panelH - 36;
        drawButton(g, panelX + 26, bottomY, 110, 24, class_2561.method_43471("screen.calnonor.hud_settings.reset").getString(), mouseX, mouseY);
        drawButton(g, panelX + panelW - 136, bottomY, 110, 24, class_2561.method_43471("screen.calnonor.hud_settings.done").getString(), mouseX, mouseY);
    }

    private void drawSettingRow(class_332 g, class_2561 label, String value, int buttonX, int y, int buttonW, int mouseX, int mouseY, int labelX) {
        // The label sits at y+7 so it lines up with the 24-tall button, whose text is drawn at
        // y+8.
        g.method_51439(this.field_22793, label, labelX, y + 7, 0xFFF0F0F0, false);
        drawButton(g, buttonX, y, buttonW, 24, value, mouseX, mouseY);
    }

    private void drawPositionRow(class_332 g, int rowX, int rowW, int y, int mouseX, int mouseY) {
        g.method_51439(this.field_22793, class_2561.method_43471("screen.calnonor.hud_settings.position"), rowX, y + 7, 0xFFF0F0F0, false);
        // The cluster is right-aligned and 204 wide: 38 + 6 + 116 + 6 + 38. Click handling uses
        // the same offsets for the arrow buttons only.
        int x = rowX + rowW - 204;
        drawButton(g, x, y, 38, 24, "<", mouseX, mouseY);
        drawButton(g, x + 44, y, 116, 24, class_2561.method_43471("screen.calnonor.hud_settings.position." + CalnoNorHudConfig.anchor().id()).getString(), mouseX, mouseY);
        drawButton(g, x + 166, y, 38, 24, ">", mouseX, mouseY);
    }

    private void drawScaleRow(class_332 g, int rowX, int rowW, int y, int mouseX, int mouseY) {
        g.method_51439(this.field_22793, class_2561.method_43471("screen.calnonor.hud_settings.scale"), rowX, y + 7, 0xFFF0F0F0, false);
        // The cluster is 156 wide: 38 + 6 + 68 + 6 + 38. The middle percentage box is display only
        // and has no click target.
        int x = rowX + rowW - 156;
        drawButton(g, x, y, 38, 24, "-", mouseX, mouseY);
        drawButton(g, x + 44, y, 68, 24, CalnoNorHudConfig.scalePercent() + "%", mouseX, mouseY);
        drawButton(g, x + 118, y, 38, 24, "+", mouseX, mouseY);
    }

    private void drawPreview(class_332 g, int x, int y, int w, int h) {
        g.method_25294(x, y, x + w, y + h, 0xFF151C22);
        border(g, x, y, w, h, 0xFF394650);

        if (!CalnoNorHudConfig.visible()) {
            g.method_27534(this.field_22793, class_2561.method_43471("screen.calnonor.hud_settings.preview_hidden"), x + w / 2, y + h / 2 - 4, 0xFF7D8992);
            return;
        }

        if (!CalnoNorHudConfig.useNewHud()) {
            g.method_27534(this.field_22793, class_2561.method_43471("screen.calnonor.hud_settings.preview_old"), x + w / 2, y + h / 2 - 4, 0xFFD0D4D8);
            return;
        }

        int availableW = Math.max(1, w - 12);
        int availableH = Math.max(1, h - 12);
        // The configured scale is clamped to 0.7–1.15 for the preview only, so extreme settings
        // still show a readable mock.
        float previewScale = Math.min(1.15F, Math.max(0.7F, CalnoNorHudConfig.scale()));
        int mockBase = switch (CalnoNorHudConfig.hudShape()) {
            case RECTANGULAR -> 118;
            case SQUARE -> 92;
            case CIRCULAR -> 98;
        };
        // Both branches compute the same width. Only the height differs by shape: rectangular is
        // 32 × scale, while square and circular use the base size.
        int mockW = CalnoNorHudConfig.hudShape() == CalnoNorHudConfig.HudShape.RECTANGULAR
                ? Math.round(mockBase * previewScale)
                : Math.round(mockBase * previewScale);
        int mockH = switch (CalnoNorHudConfig.hudShape()) {
            case RECTANGULAR -> Math.round(32.0F * previewScale);
            case SQUARE, CIRCULAR -> Math.round(mockBase * previewScale);
        };
        // fit only ever shrinks the mock. Example: SQUARE at scale 1.15 gives 106 × 106, but
        // availableH is 84 - 12 = 72, so fit = 72 / 106 and the mock becomes 72 × 72.
        float fit = Math.min(1.0F, Math.min((float) availableW / Math.max(1, mockW), (float) availableH / Math.max(1, mockH)));
        mockW = Math.max(24, Math.round(mockW * fit));
        mockH = Math.max(20, Math.round(mockH * fit));

        // The mock is placed 6 pixels inside the corner matching the anchor. These switches have
        // no default, so a new anchor constant will fail to compile until it is handled here.
        int mx = switch (CalnoNorHudConfig.anchor()) {
            case TOP_LEFT, BOTTOM_LEFT -> x + 6;
            case TOP_RIGHT, BOTTOM_RIGHT -> x + w - 6 - mockW;
        };
        int my = switch (CalnoNorHudConfig.anchor()) {
            case TOP_LEFT, TOP_RIGHT -> y + 6;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> y + h - 6 - mockH;
        };

        drawPreviewPanel(g, mx, my, mockW, mockH, CalnoNorHudConfig.hudShape(), CalnoNorHudConfig.hudColor());

        int accent = previewAccent(CalnoNorHudConfig.hudColor());
        // HEAD and the other non-NONE modes differ only in colour and a slightly different top
        // edge. The box is capped at 18 pixels or half the mock width.
        if (CalnoNorHudConfig.portraitMode() != CalnoNorHudConfig.PortraitMode.NONE) {
            if (CalnoNorHudConfig.portraitMode() == CalnoNorHudConfig.PortraitMode.HEAD) {
                g.method_25294(mx + 7, my + Math.min(7, mockH / 4), Math.min(mx + 25, mx + mockW / 2), Math.min(my + 25, my + mockH - 6), 0xFF8B6B50);
            } else {
                g.method_25294(mx + 7, my + 7, Math.min(mx + 25, mx + mockW / 2), Math.min(my + mockH - 7, my + 27), 0xFF6B7E8F);
            }
        }
        // The bar starts at least 28 pixels in, which clears the portrait box ending at mx+25. Its
        // bottom is capped 3 pixels above the mock's lower edge.
        int barX = mx + Math.max(28, mockW / 4);
        int barW = Math.max(24, mockW - (barX - mx) - 7);
        int barY = my + Math.min(mockH - 9, Math.max(8, mockH / 3));
        g.method_25294(barX, barY, barX + barW, Math.min(my + mockH - 3, barY + 4), 0xFF20262B);
        // The accent fill covers two thirds of the bar, with a minimum of 4 pixels.
        g.method_25294(barX, barY, barX + Math.max(4, barW * 2 / 3), Math.min(my + mockH - 3, barY + 4), accent);
        // The second bar appears only on square or circular mocks taller than 46, where there is
        // vertical room under the first.
        if (CalnoNorHudConfig.hudShape() != CalnoNorHudConfig.HudShape.RECTANGULAR && mockH > 46) {
            g.method_25294(barX, barY + 8, barX + barW - 6, Math.min(my + mockH - 3, barY + 11), 0xFF20262B);
        }
    }

    private void drawPreviewPanel(class_332 g, int x, int y, int w, int h, CalnoNorHudConfig.HudShape shape, CalnoNorHudConfig.HudColor color) {
        // Drawing an inner shape 2 pixels smaller over the border-coloured one leaves a 2-pixel
        // outline. This applies to both the circle and the rectangle.
        if (shape == CalnoNorHudConfig.HudShape.CIRCULAR) {
            int radius = Math.max(10, Math.min(w, h) / 2);
            int cx = x + w / 2;
            int cy = y + h / 2;
            drawCircle(g, cx, cy, radius, previewBorder(color));
            drawCircle(g, cx, cy, Math.max(2, radius - 2), previewInner(color));
            return;
        }
        g.method_25294(x, y, x + w, y + h, previewBorder(color));
        g.method_25294(x + 2, y + 2, x + w - 2, y + h - 2, previewInner(color));
    }

    private void drawCircle(class_332 g, int cx, int cy, int radius, int color) {
        // A colour whose top byte (alpha) is zero is skipped. The TRANSPARENT inner colour is
        // fully zero, so its inner disc is not drawn and the ring stays hollow.
        if ((color >>> 24) == 0) {
            return;
        }
        for (int dy = -radius; dy <= radius; dy++) {
            // Each scanline spans 2 × halfWidth + 1 pixels. Example: radius 10 at dy = 6 gives
            // sqrt(100 - 36) = 8, so 17 pixels wide.
            int halfWidth = (int) Math.sqrt(Math.max(0, radius * radius - dy * dy));
            g.method_25294(cx - halfWidth, cy + dy, cx + halfWidth + 1, cy + dy + 1, color);
        }
    }

    /**
     * The colour switches are exhaustive over HudColor, so a new constant must be added to all
     * three. TRANSPARENT uses the same translucent light colour for accent and border.
     */
    private int previewAccent(CalnoNorHudConfig.HudColor color) {
        return switch (color) {
            case BLUE -> 0xFF3A7BD5;
            case RED -> 0xFFD64545;
            case BLACK -> 0xFFB7BEC4;
            case TRANSPARENT -> 0xB8E0E5E8;
        };
    }

    private int previewBorder(CalnoNorHudConfig.HudColor color) {
        return switch (color) {
            case BLUE -> 0xEE0A1C2F;
            case RED -> 0xEE100709;
            case BLACK -> 0xF20A0B0D;
            case TRANSPARENT -> 0xB8E0E5E8;
        };
    }

    private int previewInner(CalnoNorHudConfig.HudColor color) {
        return switch (color) {
            case BLUE -> 0xD5162432;
            case RED -> 0xD30C1014;
            case BLACK -> 0xD20B0D10;
            case TRANSPARENT -> 0x00000000;
        };
    }

    private static void enableScissor(class_332 g, int left, int top, int right, int bottom) {
        g.method_44379(left, top, right, bottom);
    }

    private static void disableScissor(class_332 g) {
        g.method_44380();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Scrolling is consumed only when content overflows and the pointer is inside the content
        // band. Otherwise the superclass handles it.
        if (maxScroll <= 0 || mouseY < contentTop || mouseY >= contentBottom) {
            return super.method_25401(mouseX, mouseY, deltaX, deltaY);
        }
        // Only the sign of deltaY is used, giving a fixed 24-pixel step. Example: offset 80,
        // maxScroll 92, deltaY -1 gives 80 + 24 = 104, which is clamped to 92.
        int amount = (int) Math.signum(deltaY) * 24;
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - amount));
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled. Other buttons go to the superclass.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }

        int rowX = panelX + 26;
        int rowW = panelW - 52;
        int buttonW = Math.min(168, Math.max(124, rowW / 3));
        int buttonX = rowX + rowW - buttonW;
        int y = contentTop - scrollOffset;
        int step = 31;

        // Row hits are tested only inside the content band, so buttons scrolled outside it do not
        // respond. Each hit returns at once, so a click triggers at most one action.
        if (mouseY >= contentTop && mouseY < contentBottom) {
            if (inside(buttonX, y, buttonW, 24, mouseX, mouseY)) {
                CalnoNorHudConfig.toggleStyle();
                return true;
            }
            y += step;

            if (inside(buttonX, y, buttonW, 24, mouseX, mouseY)) {
                CalnoNorHudConfig.toggleVisibility();
                return true;
            }
            y += step;

            int scaleX = rowX + rowW - 156;
            if (inside(scaleX, y, 38, 24, mouseX, mouseY)) {
                CalnoNorHudConfig.decreaseScale();
                return true;
            }
            if (inside(scaleX + 118, y, 38, 24, mouseX, mouseY)) {
                CalnoNorHudConfig.increaseScale();
                return true;
            }
            y += step;

            if (inside(buttonX, y, buttonW, 24, mouseX, mouseY)) {
                CalnoNorHudConfig.toggleVitalsDisplay();
                return true;
            }

            y += step;
            int positionX = rowX + rowW - 204;
            if (inside(positionX, y, 38, 24, mouseX, mouseY)) {
                // previous() and next() on the anchor enum set the new value; this screen does not
                // wrap them itself.
                CalnoNorHudConfig.setAnchor(CalnoNorHudConfig.anchor().previous());
                return true;
            }
            if (inside(positionX + 166, y, 38, 24, mouseX, mouseY)) {
                CalnoNorHudConfig.setAnchor(CalnoNorHudConfig.anchor().next());
                return true;
            }
            y += step;

            if (inside(buttonX, y, buttonW, 24, mouseX, mouseY)) {
                CalnoNorHudConfig.togglePortraitMode();
                return true;
            }
            y += step;

            if (inside(buttonX, y, buttonW, 24, mouseX, mouseY)) {
                CalnoNorHudConfig.toggleHudShape();
                return true;
            }
            y += step;

            if (inside(buttonX, y, buttonW, 24, mouseX, mouseY)) {
                CalnoNorHudConfig.toggleHudColor();
                return true;
            }
        }

        // The bottom buttons are tested regardless of scroll position. Done goes through
        // method_25419, so it saves before closing.
        int bottomY = panelY + panelH - 36;
        if (inside(panelX + 26, bottomY, 110, 24, mouseX, mouseY)) {
            CalnoNorHudConfig.resetDefaults();
            return true;
        }

        if (inside(panelX + panelW - 136, bottomY, 110, 24, mouseX, mouseY)) {
            this.method_25419();
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25419() {
        // The config is saved before the superclass close runs, so both the Done button and any
        // other path reaching this method persist changes.
        CalnoNorHudConfig.save();
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void drawButton(class_332 g, int x, int y, int w, int h, String text, int mouseX, int mouseY) {
        // Hover uses the same inside() test as clicks, so the highlighted area matches the
        // clickable rectangle.
        boolean hover = inside(x, y, w, h, mouseX, mouseY);
        g.method_25294(x, y, x + w, y + h, hover ? 0xFF35424C : 0xFF242D34);
        border(g, x, y, w, h, hover ? 0xFFD29B36 : 0xFF59656E);
        g.method_25300(this.field_22793, text, x + w / 2, y + 8, 0xFFF5F5F5);
    }

    /**
     * Four 1-pixel strips run along the inner edges of the rectangle, with overlapping corners.
     */
    private static void border(class_332 g, int x, int y, int w, int h, int color) {
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y, x + 1, y + h, color);
        g.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Bounds are half-open: a button at x = 10 with width 38 accepts 10 ≤ mouseX < 48, so adjacent
     * buttons never both match.
     */
    private static boolean inside(int x, int y, int w, int h, double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }
}
