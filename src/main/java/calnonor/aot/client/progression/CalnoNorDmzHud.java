/*
 * Draws a custom vitals panel on the client HUD through a HudRenderCallback, for the player or,
 * when the player rides a living entity that maps to a titan id, for that mount. On each frame,
 * render picks the vitals entity, eases the health ratio held in static fields, and sizes and
 * anchors the panel from the configured shape, scale and screen size. It then draws the panel,
 * text and bars inside a scaled pose, and draws the portrait afterwards in unscaled screen
 * coordinates. The static smoothing and flash state carries over between frames. It is re-seeded
 * whenever the context key changes, and reset puts it back to its first-frame state.
 */
package calnonor.aot.client.progression;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_408;
import net.minecraft.class_490;
import net.minecraft.class_742;

import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.client.stamina.CalnoNorTitanStaminaClientState;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorProgressionCatalog;
import calnonor.aot.variant.CalnoNorAttackVariantAccess;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

@Environment(EnvType.CLIENT)
public final class CalnoNorDmzHud {
    /**
     * LEFT and TOP serve two roles: they are the screen margins used when anchoring, and they are
     * the inner offsets used for content inside the panel.
     */
    private static final int LEFT = 6;
    private static final int TOP = 6;
    private static final int RECT_PANEL_H = 72;
    /**
     * The rectangular panel's width is clamped into the range RECT_MIN_W to RECT_MAX_W before the
     * screen-fit cap is applied.
     */
    private static final int RECT_MIN_W = 218;
    private static final int RECT_MAX_W = 244;
    private static final int SQUARE_SIZE = 148;
    private static final int CIRCLE_SIZE = 156;
    private static final int PORTRAIT_W = 44;
    private static final int PORTRAIT_MARGIN = 4;
    private static final int INNER_PAD = 5;
    private static final int BAR_H = 9;
    private static final int BAR_GAP = 3;
    private static final int STATUS_ICON_SIZE = 9;
    private static final int STATUS_GAP = 7;
    private static final class_2960 FOOD_ICON = class_2960.method_60656("hud/food_full");
    private static final class_2960 ARMOR_ICON = class_2960.method_60656("hud/armor_full");
    private static final class_2960 AIR_ICON = class_2960.method_60656("hud/air");
    /**
     * This factor multiplies the configured scale, so a configured 1.25 gives a requested scale of
     * 1.025.
     */
    private static final float COMPACT_SCALE = 0.82F;

    /**
     * Guards register so the callback is added only once.
     */
    private static boolean registered;
    /**
     * Holds "titan:<id>" or "human:<selection>". The empty initial value can never match a real
     * key, so the first frame always re-seeds the smoothing.
     */
    private static String lastContext = "";
    private static float smoothHealth = 1.0F;
    private static float smoothTitanStamina = 1.0F;
    /**
     * This is the raw health ratio from the previous frame, compared against the new ratio to
     * detect a drop.
     */
    private static float previousTargetHealth = 1.0F;
    /**
     * This is a tick value from method_8510. Until that tick is passed, the health bar border is
     * drawn in the flash colour.
     */
    private static long damageFlashUntilTick = 0L;

    private CalnoNorDmzHud() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        // The tick delta is ignored, because the smoothing advances once per rendered frame.
        HudRenderCallback.EVENT.register((graphics, tickDelta) -> render(graphics));
    }

    /**
     * Putting lastContext back to empty makes the next render treat the context as new, so it
     * snaps to current values instead of easing from stale ones.
     */
    public static void reset() {
        lastContext = "";
        smoothHealth = 1.0F;
        smoothTitanStamina = 1.0F;
        previousTargetHealth = 1.0F;
        damageFlashUntilTick = 0L;
    }

    /**
     * Requires all six conditions that shouldRenderNewHud checks: a player, method_7325 false,
     * synced progression, the custom HUD enabled, the new HUD selected, and visible.
     */
    public static boolean shouldReplaceVanilla() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null
            && !mc.field_1724.method_7325()
            && CalnoNorClientProgression.isSynced()
            && CalnoNorClientProgression.customHudEnabled()
            && CalnoNorHudConfig.useNewHud()
            && CalnoNorHudConfig.visible();
    }

    public static boolean shouldRenderNewHud() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null
            && !mc.field_1724.method_7325()
            && CalnoNorClientProgression.isSynced()
            && CalnoNorClientProgression.customHudEnabled()
            && CalnoNorHudConfig.useNewHud()
            && CalnoNorHudConfig.visible();
    }

    private static void render(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        class_1657 player = mc.field_1724;
        if (!shouldRenderNewHud() || player == null) {
            return;
        }
        // Nothing is drawn while any screen is open, unless that screen is a class_408.
        if (mc.field_1755 != null && !(mc.field_1755 instanceof class_408)) {
            return;
        }

        class_1297 vehicle = player.method_5854();
        String titan = vehicle == null ? "" : CalnoNorClientLoadouts.titanFromVehicle(vehicle);
        // Titan mode needs both a non-blank titan id and a class_1309 vehicle, because the
        // vehicle's health is read as the vitals.
        boolean titanMode = !titan.isBlank() && vehicle instanceof class_1309;
        class_1309 vitalsEntity = titanMode ? (class_1309) vehicle : player;

        // Max health is floored at 1 so the ratio never divides by zero. Health is clamped into
        // the range 0 to max, so health 30 with max 20 still gives a ratio of 1.
        float maxHealth = Math.max(1.0F, vitalsEntity.method_6063());
        float health = class_3532.method_15363(vitalsEntity.method_6032(), 0.0F, maxHealth);
        float healthRatio = health / maxHealth;
        // Outside a titan, stamina follows the client's selected titan; the bar is hidden when none is selected.
        String selectedTitan = titanMode ? titan : CalnoNorClientTitanSelection.getSelected();
        if (!titanMode) {
            CalnoNorTitanStaminaClientState.bindHumanSelection(selectedTitan);
        }
        boolean showHumanTitanStamina = !titanMode && !selectedTitan.isBlank();
        float titanStaminaRatio = CalnoNorTitanStaminaClientState.displayRatio();

        // When the key changes, for example on mounting a titan or changing the selection, the
        // bars snap to the new entity's values and any flash is cleared, instead of easing from
        // the previous entity.
        String context = titanMode ? "titan:" + titan : "human:" + selectedTitan;
        if (!context.equals(lastContext)) {
            lastContext = context;
            smoothHealth = healthRatio;
            smoothTitanStamina = titanStaminaRatio;
            previousTargetHealth = healthRatio;
            damageFlashUntilTick = 0L;
        } else {
            // A drop of more than 0.001 starts a flash. A drop from 0.80 to 0.75 at tick 1000
            // flashes through tick 1007, because drawContent compares with <=.
            if (healthRatio + 0.001F < previousTargetHealth && mc.field_1687 != null) {
                damageFlashUntilTick = mc.field_1687.method_8510() + 7L;
            }
            previousTargetHealth = healthRatio;
            // Each frame, health eases 22 percent of the remaining distance toward the raw ratio.
            smoothHealth = approach(smoothHealth, healthRatio, 0.22F);
            smoothTitanStamina = approach(smoothTitanStamina, titanStaminaRatio, 0.18F);
        }

        float requestedScale = CalnoNorHudConfig.scale() * COMPACT_SCALE;

        CalnoNorHudConfig.HudShape shape = CalnoNorHudConfig.hudShape();
        int panelW = panelWidth(shape, graphics.method_51421(), requestedScale);
        int panelH = panelHeight(shape);
        int usableW = Math.max(1, graphics.method_51421() - 12);
        int usableH = Math.max(1, graphics.method_51443() - 12);
        // fitScale is never above 1. It shrinks only when the unscaled panel exceeds the screen
        // minus 12 px. For example, a usable height of 60 against a panel height of 72 gives about
        // 0.833, and that is multiplied into hudScale.
        float fitScale = Math.min(1.0F, Math.min((float) usableW / Math.max(1, panelW), (float) usableH / Math.max(1, panelH)));
        float hudScale = requestedScale * fitScale;
        int scaledW = Math.round(panelW * hudScale);
        int scaledH = Math.round(panelH * hudScale);
        // Right anchors place the panel 6 px from the right edge using its scaled width. The
        // result is floored at LEFT so a wide panel never starts off-screen.
        int screenX = switch (CalnoNorHudConfig.anchor()) {
            case TOP_LEFT, BOTTOM_LEFT -> LEFT;
            case TOP_RIGHT, BOTTOM_RIGHT -> Math.max(LEFT, graphics.method_51421() - LEFT - scaledW);
        };
        int screenY = switch (CalnoNorHudConfig.anchor()) {
            case TOP_LEFT, TOP_RIGHT -> TOP;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> Math.max(TOP, graphics.method_51443() - TOP - scaledH);
        };

        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(screenX, screenY, 0.0F);
        graphics.method_51448().method_22905(hudScale, hudScale, 1.0F);
        drawPanel(graphics, 0, 0, panelW, panelH, CalnoNorHudConfig.hudColor());
        drawContent(graphics, mc, player, vitalsEntity, vehicle, titanMode, titan, showHumanTitanStamina, smoothHealth, maxHealth, panelW);
        graphics.method_51448().method_22909();

        // The portrait is drawn in screen coordinates, outside the scaled panel transform.
        drawPortraitAbsolute(graphics, vitalsEntity, player, titanMode, CalnoNorHudConfig.portraitMode(), screenX, screenY, hudScale, panelW);
    }

    /**
     * For RECTANGULAR, the panel takes a quarter of the logical width, clamped to 218 to 244, then
     * is capped by the logical width less margins, floored at 190. Screen width 480 at scale 0.82
     * gives 218. Screen width 160 gives min(218, 190) = 190. The 0.01 floor keeps a zero scale
     * from dividing by zero.
     */
    private static int panelWidth(CalnoNorHudConfig.HudShape shape, int screenWidth, float scale) {
        return switch (shape) {
            case RECTANGULAR -> {
                // Compute from logical GUI width before the scale is applied.
                int logicalWidth = Math.max(1, Math.round(screenWidth / Math.max(0.01F, scale)));
                int width = class_3532.method_15340(logicalWidth / 4, RECT_MIN_W, RECT_MAX_W);
                yield Math.min(width, Math.max(190, (int) ((screenWidth - 12) / Math.max(0.01F, scale))));
            }
            case SQUARE -> SQUARE_SIZE;
            case CIRCULAR -> CIRCLE_SIZE;
        };
    }

    /**
     * Square and circular panels use one size for both width and height.
     */
    private static int panelHeight(CalnoNorHudConfig.HudShape shape) {
        return switch (shape) {
            case RECTANGULAR -> RECT_PANEL_H;
            case SQUARE -> SQUARE_SIZE;
            case CIRCULAR -> CIRCLE_SIZE;
        };
    }

    /**
     * Lays out title, identity line and bars for each shape. healthRatio is the smoothed ratio
     * used for the fill and percentage. The number text uses raw health and max halved, so 20 of
     * 20 shows as 10/10.
     */
    private static void drawContent(
        class_332 graphics,
        class_310 mc,
        class_1657 player,
        class_1309 vitalsEntity,
        class_1297 vehicle,
        boolean titanMode,
        String titan,
        boolean showHumanTitanStamina,
        float healthRatio,
        float maxHealth,
        int panelW
    ) {
        boolean portraitVisible = CalnoNorHudConfig.portraitMode() != CalnoNorHudConfig.PortraitMode.NONE;
        String title = titanMode ? titanName(displayTitanId(vehicle, titan)) : player.method_5477().getString();
        // The level is floored at 1 for display.
        int level = Math.max(1, CalnoNorClientProgression.level());
        String family = familyShort(CalnoNorClientProgression.family());
        String division = divisionShort(CalnoNorClientProgression.division());
        String identity = class_2561.method_43469("hud.calnonor.identity", level, family, division).getString();
        int accent = panelAccent(CalnoNorHudConfig.hudColor());
        boolean flashing = mc.field_1687 != null && mc.field_1687.method_8510() <= damageFlashUntilTick;

        if (CalnoNorHudConfig.hudShape() == CalnoNorHudConfig.HudShape.RECTANGULAR) {
            // With a portrait, the text starts at 6 + 44 + 4 - 1 = 53, just right of the portrait
            // box; without one it starts at 7. For panelW 218 and a portrait, infoW is 213 - 53 =
            // 160. The floor of 110 applies only to narrower panels.
            int infoX = portraitVisible ? LEFT + PORTRAIT_W + PORTRAIT_MARGIN - 1 : LEFT + 1;
            int infoRight = panelW - INNER_PAD;
            int infoW = Math.max(110, infoRight - infoX);
            drawFitted(graphics, mc, title, infoX, TOP, infoW, 0.84F, 0xFFF4F5F6);
            drawFitted(graphics, mc, identity, infoX, TOP + 11, infoW, 0.56F, 0xFFBFC6CC);

            // The first bar sits at y 29 and the second row at 41 (29 + 9 + 3).
            int firstBarY = TOP + 23;
            drawBar(graphics, mc, infoX, firstBarY, infoW, BAR_H, class_2561.method_43471("hud.calnonor.health").getString(), healthRatio, vitalsEntity.method_6032() / 2.0F, maxHealth / 2.0F, trackColor(), accent, flashing);
            if (titanMode) {
                drawBar(graphics, mc, infoX, firstBarY + BAR_H + BAR_GAP, infoW, BAR_H, class_2561.method_43471("hud.calnonor.stamina").getString(), CalnoNorTitanStaminaClientState.displayRatio(), CalnoNorTitanStaminaClientState.currentValue(), CalnoNorTitanStaminaClientState.maxValue(), trackSecondaryColor(), secondaryAccent(accent), false);
            } else {
                drawHumanStatusRow(graphics, mc, player, infoX, firstBarY + BAR_H + BAR_GAP, infoW);
                if (showHumanTitanStamina) {
                    // The human stamina bar goes at y 53, below the status row at 41, and ends at
                    // 62, inside the 72 px panel.
                    drawBar(graphics, mc, infoX, firstBarY + 24, infoW, BAR_H, class_2561.method_43471("hud.calnonor.stamina").getString(), CalnoNorTitanStaminaClientState.displayRatio(), CalnoNorTitanStaminaClientState.currentValue(), CalnoNorTitanStaminaClientState.maxValue(), trackSecondaryColor(), secondaryAccent(accent), false);
                }
            }
            return;
        }

        if (CalnoNorHudConfig.hudShape() == CalnoNorHudConfig.HudShape.SQUARE) {
            // With a portrait, the text column spans x 61 to 140, which leaves 8 px at the right
            // of the 148 px panel. Without a portrait, the text uses the full 132 px inner width.
            int infoX = portraitVisible ? 61 : LEFT + 2;
            int infoW = portraitVisible ? 79 : panelW - ((LEFT + 2) * 2);
            drawFitted(graphics, mc, title, infoX, TOP + 3, infoW, 0.74F, 0xFFF4F5F6);
            drawFitted(graphics, mc, identity, infoX, TOP + 15, infoW, 0.48F, 0xFFBFC6CC);

            int barX = LEFT + 2;
            int barW = panelW - ((LEFT + 2) * 2);
            // In the square layout, health sits at y 70 and the lower rows start at 82, below the
            // portrait box that ends at y 62.
            drawBar(graphics, mc, barX, TOP + 64, barW, BAR_H, class_2561.method_43471("hud.calnonor.health").getString(), healthRatio, vitalsEntity.method_6032() / 2.0F, maxHealth / 2.0F, trackColor(), accent, flashing);
            drawHumanOrTitanLowerRows(graphics, mc, player, titanMode, showHumanTitanStamina, barX, TOP + 76, barW, accent);
            return;
        }

        // In the circular layout, text is centred, and the bars are inset 22 px on each side,
        // giving 112 px of a 156 px circle. Health sits at y 81 and the lower rows at 94.
        drawFittedCentered(graphics, mc, title, panelW / 2, TOP + 2, panelW - 24, 0.70F, 0xFFF4F5F6);
        drawFittedCentered(graphics, mc, identity, panelW / 2, TOP + 12, panelW - 28, 0.44F, 0xFFBFC6CC);
        int barX = 22;
        int barW = panelW - 44;
        drawBar(graphics, mc, barX, TOP + 75, barW, BAR_H, class_2561.method_43471("hud.calnonor.health").getString(), healthRatio, vitalsEntity.method_6032() / 2.0F, maxHealth / 2.0F, trackColor(), accent, flashing);
        drawHumanOrTitanLowerRows(graphics, mc, player, titanMode, showHumanTitanStamina, barX, TOP + 88, barW, accent);
    }

    /**
     * Titan mode draws a single stamina bar at y. Human mode draws the status row at y, plus a
     * stamina bar one row lower when a titan is selected.
     */
    private static void drawHumanOrTitanLowerRows(class_332 graphics, class_310 mc, class_1657 player, boolean titanMode, boolean showHumanTitanStamina, int x, int y, int w, int accent) {
        if (titanMode) {
            drawBar(graphics, mc, x, y, w, BAR_H, class_2561.method_43471("hud.calnonor.stamina").getString(), CalnoNorTitanStaminaClientState.displayRatio(), CalnoNorTitanStaminaClientState.currentValue(), CalnoNorTitanStaminaClientState.maxValue(), trackSecondaryColor(), secondaryAccent(accent), false);
        } else {
            drawHumanStatusRow(graphics, mc, player, x, y, w);
            if (showHumanTitanStamina) {
                drawBar(graphics, mc, x, y + BAR_H + BAR_GAP, w, BAR_H, class_2561.method_43471("hud.calnonor.stamina").getString(), CalnoNorTitanStaminaClientState.displayRatio(), CalnoNorTitanStaminaClientState.currentValue(), CalnoNorTitanStaminaClientState.maxValue(), trackSecondaryColor(), secondaryAccent(accent), false);
            }
        }
    }

    private static void drawHumanStatusRow(class_332 graphics, class_310 mc, class_1657 player, int x, int y, int w) {
        // Food is clamped to 0 to 20 and armor is floored at 0, so a bad value cannot print a
        // negative or oversized number.
        int foodLevel = class_3532.method_15340(player.method_7344().method_7586(), 0, 20);
        int armorValue = Math.max(0, player.method_6096());
        int airBubbles = getAirBubbles(player);
        // Air is shown either while the class_3486.field_15517 check passes or while the
        // method_5669 value is below the method_5748 value.
        boolean showAir = player.method_5777(class_3486.field_15517) || player.method_5669() < player.method_5748();

        // column is a running x cursor. Each metric returns the x just past its icon, and
        // STATUS_GAP is added before the next metric.
        int column = x + 4;
        column = drawStatusMetric(graphics, mc, Integer.toString(foodLevel), FOOD_ICON, column, y, 0xFFFFFFFF);
        column += STATUS_GAP;
        column = drawStatusMetric(graphics, mc, Integer.toString(armorValue), ARMOR_ICON, column, y, 0xFFFFFFFF);
        if (showAir) {
            column += STATUS_GAP;
            drawStatusMetric(graphics, mc, Integer.toString(airBubbles), AIR_ICON, column, y, 0xFFFFFFFF);
        }
    }

    private static int drawStatusMetric(class_332 graphics, class_310 mc, String value, class_2960 icon, int x, int y, int color) {
        // The text is drawn 1 px lower than the icon so it lines up with the 9 px icon.
        graphics.method_51433(mc.field_1772, value, x, y + 1, color, true);
        int textWidth = mc.field_1772.method_1727(value);
        int iconX = x + textWidth + 3;
        graphics.method_52706(icon, iconX, y, STATUS_ICON_SIZE, STATUS_ICON_SIZE);
        return iconX + STATUS_ICON_SIZE;
    }

    /**
     * Converts air into a count out of 10, rounded up. 150 of 300 gives 5, and 1 of 300 gives 1,
     * so any remaining air shows at least one bubble. The max is floored at 1 to avoid dividing by
     * zero.
     */
    private static int getAirBubbles(class_1657 player) {
        int max = Math.max(1, player.method_5748());
        int current = class_3532.method_15340(player.method_5669(), 0, max);
        return class_3532.method_15386((float) current * 10.0F / (float) max);
    }

    private static void drawPanel(class_332 graphics, int x, int y, int w, int h, CalnoNorHudConfig.HudColor color) {
        // The circular style draws an accent-coloured disc with an inner-colour disc 2 px smaller
        // on top, which leaves a 2 px ring.
        if (CalnoNorHudConfig.hudShape() == CalnoNorHudConfig.HudShape.CIRCULAR) {
            int outer = panelAccent(color);
            int inner = panelInner(color);
            drawCircle(graphics, x + w / 2, y + h / 2, Math.min(w, h) / 2, outer);
            drawCircle(graphics, x + w / 2, y + h / 2, Math.max(1, Math.min(w, h) / 2 - 2), inner);
            return;
        }

        int outer = panelBorder(color);
        int inner = panelInner(color);
        // Drawing order matters: the outer fill, then the inner fill inset 1 px, then a 2 px
        // accent band across the top, then the bottom, left and right edges redrawn. The top
        // corners of the band therefore end up in the border colour.
        graphics.method_25294(x, y, x + w, y + h, outer);
        graphics.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, inner);
        graphics.method_25294(x, y, x + w, y + 2, panelAccent(color));
        graphics.method_25294(x, y + h - 1, x + w, y + h, outer);
        graphics.method_25294(x, y, x + 1, y + h, outer);
        graphics.method_25294(x + w - 1, y, x + w, y + h, outer);
    }

    /**
     * A colour with zero alpha, such as the TRANSPARENT inner colour, draws nothing. Otherwise one
     * 1 px row is filled per dy. For radius 78 at dy 0, halfWidth is 78 and the row is 157 px
     * wide.
     */
    private static void drawCircle(class_332 graphics, int centerX, int centerY, int radius, int color) {
        if ((color >>> 24) == 0) {
            return;
        }
        for (int dy = -radius; dy <= radius; dy++) {
            int halfWidth = (int) Math.sqrt(Math.max(0, radius * radius - dy * dy));
            graphics.method_25294(centerX - halfWidth, centerY + dy, centerX + halfWidth + 1, centerY + dy + 1, color);
        }
    }

    private static void drawPortraitAbsolute(
        class_332 graphics,
        class_1309 entity,
        class_1657 player,
        boolean titanMode,
        CalnoNorHudConfig.PortraitMode mode,
        int screenX,
        int screenY,
        float hudScale,
        int panelW
    ) {
        if (mode == CalnoNorHudConfig.PortraitMode.NONE) {
            return;
        }
        // The portrait box is first chosen in panel-local units, then converted to screen
        // coordinates with hudScale and the panel's screen origin.
        int localX;
        int localY;
        int localW;
        int localH;
        switch (CalnoNorHudConfig.hudShape()) {
            case RECTANGULAR -> {
                localX = PORTRAIT_MARGIN;
                localY = PORTRAIT_MARGIN;
                localW = PORTRAIT_W;
                localH = RECT_PANEL_H - (PORTRAIT_MARGIN * 2);
            }
            case SQUARE -> {
                localX = LEFT + 2;
                localY = TOP + 2;
                localW = 44;
                localH = 54;
            }
            case CIRCULAR -> {
                localW = 48;
                localH = 48;
                localX = (panelW - localW) / 2;
                localY = TOP + 18;
            }
            // The default gives the locals a value on every path, which the switch statement needs
            // before they are read.
            default -> {
                localX = 0;
                localY = 0;
                localW = 1;
                localH = 1;
            }
        }
        // For a rectangular panel at hudScale 0.82 and screenX 6, x = 6 + round(3.28) = 9, w =
        // round(36.08) = 36 and h = round(52.48) = 52.
        int x = screenX + Math.round(localX * hudScale);
        int y = screenY + Math.round(localY * hudScale);
        int w = Math.max(1, Math.round(localW * hudScale));
        int h = Math.max(1, Math.round(localH * hudScale));

        // Tiny portrait plate behind the model. Circular mode uses the same rectangular
        // render box here; the panel circle gives the round visual identity.
        graphics.method_25294(x, y, x + w, y + h, 0x66070A0C);
        graphics.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, 0x55212A31);

        // HEAD mode draws the skin face of a class_742 player even in titan mode. Other players,
        // and MODEL mode, fall through to the entity model.
        if (mode == CalnoNorHudConfig.PortraitMode.HEAD && player instanceof class_742 clientPlayer) {
            drawPlayerHead(graphics, clientPlayer, x + 3, y + 3, Math.max(1, Math.min(w - 6, h - 6)));
            return;
        }

        int renderScale;
        if (titanMode) {
            float entityHeight = Math.max(1.0F, entity.method_17682());
            // The titan model scale is about 52 divided by the entity height, clamped to 1 to 18.
            // A height of 15 gives round(3.47) = 3, and any height of 1 or less gives 18.
            renderScale = class_3532.method_15340(Math.round(52.0F / entityHeight), 1, 18);
        } else {
            renderScale = 24;
        }
        // The values read by method_5807 and method_5797 are cleared before rendering and written
        // back in finally, so the entity's own state is restored even if rendering throws.
        boolean oldNameVisible = entity.method_5807();
        class_2561 oldName = entity.method_5797();
        try {
            entity.method_5880(false);
            entity.method_5665(null);
            // Looking at the box's centre (absolute coordinates) keeps the model facing ahead.
            class_490.method_2486(graphics, x + 2, y + 2, x + w - 2, y + h - 2, renderScale, 0.0F, x + w / 2.0F, y + h / 2.0F, entity);
        } finally {
            entity.method_5665(oldName);
            entity.method_5880(oldNameVisible);
        }
    }

    /**
     * Draws the 8×8 region at (8,8) of the 64×64 skin texture, then the 8×8 region at (40,8) on
     * top of it, both stretched to size.
     */
    private static void drawPlayerHead(class_332 graphics, class_742 player, int x, int y, int size) {
        if (size <= 0) {
            return;
        }
        class_2960 skin = player.method_52814().comp_1626();
        graphics.method_25293(skin, x, y, size, size, 8.0F, 8.0F, 8, 8, 64, 64);
        graphics.method_25293(skin, x, y, size, size, 40.0F, 8.0F, 8, 8, 64, 64);
    }

    private static void drawBar(class_332 graphics, class_310 mc, int x, int y, int w, int h, String label, float ratio, float currentValue, float maxValue, int trackColor, int fillColor, boolean flash) {
        // The ratio is clamped so values past the range cannot overdraw the track. The border
        // switches to light red while flash is set.
        ratio = class_3532.method_15363(ratio, 0.0F, 1.0F);
        graphics.method_25294(x, y, x + w, y + h, flash ? 0xFFFF8B85 : 0xFF080A0C);
        graphics.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, trackColor);
        int innerW = Math.max(0, w - 2);
        // The fill width is rounded from the inner width. For w 160 and ratio 0.5, innerW is 158
        // and fill is 79, and a fill of 0 draws nothing.
        int fill = Math.round(innerW * ratio);
        if (fill > 0) {
            graphics.method_25294(x + 1, y + 1, x + 1 + fill, y + h - 1, fillColor);
        }

        int textY = y + 1;
        // Number mode shows current/max rounded, with max floored at 0.01 before rounding. Percent
        // mode uses the clamped ratio that was passed in.
        String valueText = CalnoNorHudConfig.showVitalsAsNumbers()
            ? Math.round(Math.max(0.0F, currentValue)) + "/" + Math.round(Math.max(0.01F, maxValue))
            : Math.round(ratio * 100.0F) + "%";
        int textGap = 4;
        // The label and value each get about half of the width less padding. For w 160 that is 152
        // available, split into 74 for the label and 74 for the value.
        int availableText = Math.max(1, w - 8);
        int labelMaxWidth = Math.max(1, (availableText - textGap) / 2);
        int valueMaxWidth = Math.max(1, availableText - labelMaxWidth - textGap);
        drawFitted(graphics, mc, label, x + 4, textY, labelMaxWidth, 0.72F, 0xFFF4F4F4);
        drawFittedRight(graphics, mc, valueText, x + w - 4, textY, valueMaxWidth, 0.72F, 0xFFFFFFFF);
    }

    private static void drawFitted(class_332 graphics, class_310 mc, String text, int x, int y, int maxWidth, float maxScale, int color) {
        if (text == null) {
            text = "";
        }
        int width = Math.max(1, mc.field_1772.method_1727(text));
        // Text shrinks to fit maxWidth but never grows past maxScale, and is floored at 0.42, so
        // very long text can still overflow. Width 200 into 160 at maxScale 0.84 gives scale 0.8.
        float scale = Math.min(maxScale, (float) maxWidth / (float) width);
        scale = Math.max(0.42F, scale);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_51433(mc.field_1772, text, 0, 0, color, true);
        graphics.method_51448().method_22909();
    }

    private static void drawFittedRight(class_332 graphics, class_310 mc, String text, int rightX, int y, int maxWidth, float maxScale, int color) {
        if (text == null) {
            text = "";
        }
        int width = Math.max(1, mc.field_1772.method_1727(text));
        float scale = Math.min(maxScale, (float) maxWidth / (float) width);
        scale = Math.max(0.30F, scale);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(rightX, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        // The text is drawn at -width in scaled space, so its right edge lands on rightX. The
        // lower floor of 0.30 lets long values shrink further than labels.
        graphics.method_51433(mc.field_1772, text, -width, 0, color, true);
        graphics.method_51448().method_22909();
    }

    private static void drawFittedCentered(class_332 graphics, class_310 mc, String text, int centerX, int y, int maxWidth, float maxScale, int color) {
        if (text == null) {
            text = "";
        }
        int width = Math.max(1, mc.field_1772.method_1727(text));
        float scale = Math.min(maxScale, (float) maxWidth / (float) width);
        scale = Math.max(0.42F, scale);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(centerX, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        // Offsetting by half the unscaled width centres the text on centerX after scaling.
        graphics.method_51433(mc.field_1772, text, -width / 2, 0, color, true);
        graphics.method_51448().method_22909();
    }

    private static int panelAccent(CalnoNorHudConfig.HudColor color) {
        return switch (color) {
            case BLUE -> 0xFF3A7BD5;
            case RED -> 0xFFD64545;
            case BLACK -> 0xFF9AA3AA;
            // The TRANSPARENT accent keeps partial alpha, so the top band and the circle ring stay
            // visible.
            case TRANSPARENT -> 0xB8E0E5E8;
        };
    }

    private static int secondaryAccent(int accent) {
        // The secondary accent is picked from the configured colour.
        return switch (CalnoNorHudConfig.hudColor()) {
            case BLUE -> 0xFF4FA4F0;
            case RED -> 0xFFE0A04A;
            case BLACK -> 0xFFB7BEC4;
            case TRANSPARENT -> 0xB8AFC6D8;
        };
    }

    private static int trackColor() {
        return switch (CalnoNorHudConfig.hudColor()) {
            case BLUE -> 0xFF132C49;
            case RED -> 0xFF3A1618;
            case BLACK -> 0xFF13171A;
            case TRANSPARENT -> 0x55343A40;
        };
    }

    private static int trackSecondaryColor() {
        return switch (CalnoNorHudConfig.hudColor()) {
            case BLUE -> 0xFF152B40;
            case RED -> 0xFF332713;
            case BLACK -> 0xFF202428;
            case TRANSPARENT -> 0x55383F45;
        };
    }

    private static int panelBorder(CalnoNorHudConfig.HudColor color) {
        return switch (color) {
            case BLUE -> 0xEE0A1C2F;
            case RED -> 0xEE100709;
            case BLACK -> 0xF20A0B0D;
            // The TRANSPARENT border and inner colours are fully clear, so the rectangular frame
            // vanishes and drawCircle skips the inner disc.
            case TRANSPARENT -> 0x00000000;
        };
    }

    private static int panelInner(CalnoNorHudConfig.HudColor color) {
        return switch (color) {
            case BLUE -> 0xD5162432;
            case RED -> 0xD30C1014;
            case BLACK -> 0xD20B0D10;
            case TRANSPARENT -> 0x00000000;
        };
    }

    /**
     * Moves a fraction of the distance each call and snaps to the target once within 0.002. From
     * 1.0 toward 0.5 at factor 0.22, the first call returns 0.89.
     */
    private static float approach(float current, float target, float factor) {
        float next = current + (target - current) * factor;
        return Math.abs(target - next) < 0.002F ? target : next;
    }

    private static String familyShort(String id) {
        CalnoNorFamilySystem.Family family = CalnoNorFamilySystem.Family.fromId(id);
        if (family == CalnoNorFamilySystem.Family.NONE) {
            return class_2561.method_43471("family.calnonor.none.short").getString();
        }
        // Removes a case-insensitive leading "Família " or trailing " Family" from the translated
        // name, so "X Family" shows as "X".
        String value = class_2561.method_43471("family.calnonor." + family.id() + ".name").getString();
        value = value.replaceFirst("(?i)^Fam\u00edlia\\s+", "");
        value = value.replaceFirst("(?i)\\s+Family$", "");
        return value;
    }

    private static String divisionShort(String id) {
        CalnoNorProgressionCatalog.Division division = CalnoNorProgressionCatalog.Division.fromId(id);
        // The id is resolved through Division.fromId first, and the short key is built from the id
        // it returns.
        return class_2561.method_43471("division.calnonor." + division.id() + ".short").getString();
    }

    private static String titanName(String titanId) {
        return class_2561.method_43471("titan.calnonor." + titanId).getString();
    }

    /**
     * Chooses the variant's own language key, titan.calnonor.attack_grisha or
     * titan.calnonor.warhammer_spear, when the vehicle reports that variant. Otherwise the plain
     * titan id is used.
     */
    private static String displayTitanId(class_1297 vehicle, String titan) {
        if ("attack".equals(titan) && vehicle instanceof CalnoNorAttackVariantAccess attack && attack.calnonor$isGrishaVariant()) {
            return "attack_grisha";
        }
        if ("warhammer".equals(titan) && vehicle instanceof CalnoNorWarhammerVariantAccess warhammer && warhammer.calnonor$getWarhammerVariant() == 1) {
            return "warhammer_spear";
        }
        return titan;
    }
}
