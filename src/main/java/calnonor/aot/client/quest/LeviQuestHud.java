/*
 * Draws a quest tracker panel in the top-left of the HUD and, for most missions, a floating marker
 * toward a waypoint, reading all values from LeviQuestClientState on each frame. The one callback
 * that register() installs calls render on every HUD frame. render picks at most one mission,
 * checking the tenth first and the first last, and hands off to that mission's tracker and
 * waypoint methods. All panels share one layout: a backdrop at 8,8, a 2-pixel accent bar, a
 * header, a subtitle and rows 13 pixels apart. Text goes through drawFitted or drawCenteredScaled,
 * which localize it and scale it under a bracketed transform.
 */
package calnonor.aot.client.quest;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.raid.RaidClientState;

@Environment(EnvType.CLIENT)
public final class LeviQuestHud {
    /**
     * Set by the first register() call so that later calls add no second HUD callback; nothing in
     * this class resets it.
     */
    private static boolean registered;

    private LeviQuestHud() {}

    /**
     * Nothing in this class is drawn until this runs, because render is only reached through the
     * callback registered here.
     */
    public static void register() {
        if (registered) return;
        registered = true;
        // The callback's tickDelta argument is ignored; every position is taken from the current
        // frame's state.
        HudRenderCallback.EVENT.register((graphics, tickDelta) -> render(graphics));
    }

    /**
     * Returns without drawing when mc.field_1724 is null, since every waypoint method reads its
     * position and angles, or when mc.field_1755 is non-null. It also stays blank until the quest
     * state reports synced and while RaidClientState reports an active raid.
     */
    private static void render(class_332 g) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1755 != null) return;
        if (!LeviQuestClientState.synced() || RaidClientState.active()) return;

        // The checks run from mission ten down to mission one, and each branch returns. If several
        // missions report active, only the highest-numbered one is drawn. Markers are drawn after
        // their tracker, so they paint over it where the two overlap.
        if (LeviQuestClientState.tenthActive()) {
            renderFinalTracker(g, mc);
            if (LeviQuestClientState.tenthHasWaypoint()) renderFinalWaypoint(g, mc);
            return;
        }

        if (LeviQuestClientState.ninthActive()) {
            renderSurvivalTracker(g, mc);
            if (LeviQuestClientState.ninthHasWaypoint()) renderSurvivalWaypoint(g, mc);
            return;
        }

        if (LeviQuestClientState.eighthActive()) {
            renderBeastTracker(g, mc);
            if (LeviQuestClientState.eighthHasWaypoint()) renderBeastWaypoint(g, mc);
            return;
        }

        if (LeviQuestClientState.seventhActive()) {
            renderForestTracker(g, mc);
            if (LeviQuestClientState.seventhHasWaypoint()) renderForestWaypoint(g, mc);
            return;
        }

        if (LeviQuestClientState.sixthActive()) {
            renderEscortTracker(g, mc);
            // The escort marker is hidden once sixthReady is true, leaving only the tracker's
            // hand-in line.
            if (LeviQuestClientState.sixthHasWaypoint() && !LeviQuestClientState.sixthReady()) {
                renderEscortWaypoint(g, mc);
            }
            return;
        }

        // Missions five, four and three share renderCombatTracker. Only the title, the objective
        // label and the progress, target and ready values differ.
        if (LeviQuestClientState.fifthActive()) {
            renderCombatTracker(g, mc,
                "Queda do Tit\u00e3 Blindado",
                "Tit\u00e3 Blindado",
                LeviQuestClientState.fifthProgress(),
                LeviQuestClientState.fifthTarget(),
                LeviQuestClientState.fifthReady());
            return;
        }

        if (LeviQuestClientState.fourthActive()) {
            renderCombatTracker(g, mc,
                "Elimina\u00e7\u00e3o de Anormais",
                "Tit\u00e3s Anormais",
                LeviQuestClientState.fourthProgress(),
                LeviQuestClientState.fourthTarget(),
                LeviQuestClientState.fourthReady());
            return;
        }

        if (LeviQuestClientState.thirdActive()) {
            renderCombatTracker(g, mc,
                "Ca\u00e7ada ao Tit\u00e3 de Ataque",
                "Tit\u00e3 de Ataque",
                LeviQuestClientState.thirdProgress(),
                LeviQuestClientState.thirdTarget(),
                LeviQuestClientState.thirdReady());
            return;
        }

        if (LeviQuestClientState.secondActive()) {
            renderRescueTracker(g, mc);
            if (LeviQuestClientState.hasWaypoint()) renderWaypoint(g, mc);
            return;
        }

        // When no mission flag is set, the frame ends with nothing drawn.
        if (LeviQuestClientState.quest1Active()) {
            renderQuestOne(g, mc);
        }
    }

    /**
     * Stage 0 shows a travel prompt, stage 1 the boss list, and any stage of 2 or more a fixed
     * completion text with the counter forced to 0 / 4. A negative stage falls through to the boss
     * list but keeps the 64-pixel height, because only stage 1 sets battle.
     */
    private static void renderFinalTracker(class_332 g, class_310 mc) {
        int x = 8;
        int y = 8;
        int w = 232;
        int stage = LeviQuestClientState.tenthStage();
        boolean battle = stage == 1;
        int h = battle ? 112 : 64;
        boolean ready = LeviQuestClientState.tenthReady();

        g.method_25294(x, y, x + w, y + h, 0xC814171A);
        // The top two pixels use 0xFF73D98B once tenthReady is set, otherwise 0xFFFF5C5C. Every
        // tracker repeats this accent-bar pattern with its own values.
        g.method_25294(x, y, x + w, y + 2, ready ? 0xFF73D98B : 0xFFFF5C5C);
        g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("MISS\u00c3O 10 \u2014 LEVI"), x + 8, y + 7, 0xFFF1F1F1, false);
        drawFitted(g, mc, "Batalha Final", x + 8, y + 19, w - 16, 0xFFB8C2CC);

        if (stage == 0) {
            drawFitted(g, mc, "V\u00e1 at\u00e9 o campo de batalha.", x + 8, y + 32, w - 16, 0xFFFFD784);
            return;
        }
        if (stage >= 2) {
            drawFitted(g, mc, "Retorne ao Capit\u00e3o Levi.", x + 8, y + 32, w - 16, 0xFF73D98B);
            drawFitted(g, mc, "SHIFTERS RESTANTES: 0 / 4", x + 8, y + 45, w - 16, 0xFF73D98B);
            return;
        }

        // tenthRemaining is shown over a fixed total of 4, matching the four boss rows below,
        // which sit 13 pixels apart from y + 46 to y + 85.
        drawFitted(g, mc, "SHIFTERS RESTANTES: " + LeviQuestClientState.tenthRemaining() + " / 4", x + 8, y + 32, w - 16, 0xFFFFD784);
        drawFinalBossLine(g, mc, x + 8, y + 46, "Tit\u00e3 Colossal", LeviQuestClientState.tenthColossalDefeated());
        drawFinalBossLine(g, mc, x + 8, y + 59, "Tit\u00e3 F\u00eamea", LeviQuestClientState.tenthFemaleDefeated());
        drawFinalBossLine(g, mc, x + 8, y + 72, "Tit\u00e3 Blindado", LeviQuestClientState.tenthArmoredDefeated());
        drawFinalBossLine(g, mc, x + 8, y + 85, "Tit\u00e3 de Ataque", LeviQuestClientState.tenthAttackDefeated());
    }

    /**
     * Prefixes a check mark or an open circle depending on defeated, and colors the row to match.
     * The 210-pixel width limit is fixed here rather than taken from the panel width.
     */
    private static void drawFinalBossLine(class_332 g, class_310 mc, int x, int y, String name, boolean defeated) {
        drawFitted(g, mc, (defeated ? "\u2713 " : "\u25cb ") + name, x, y, 210, defeated ? 0xFF73D98B : 0xFFE6E6E6);
    }

    /**
     * The target is the block centre (+0.5 on X and Z), two blocks above the stored Y, measured
     * from field_1724. horizontal is floored at 0.001 so the pitch atan2 keeps a positive second
     * argument.
     */
    private static void renderFinalWaypoint(class_332 g, class_310 mc) {
        double dx = LeviQuestClientState.tenthWaypointX() + 0.5 - mc.field_1724.method_23317();
        double dz = LeviQuestClientState.tenthWaypointZ() + 0.5 - mc.field_1724.method_23321();
        double dy = LeviQuestClientState.tenthWaypointY() + 2.0 - mc.field_1724.method_23320();
        double horizontal = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
        // atan2(-dx, dz) in degrees gives 0 for a target at dx = 0, dz = 10, and 90 for one at dx
        // = -10, dz = 0. The difference from the player's yaw then goes through
        // class_3532.method_15393.
        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float yawDelta = class_3532.method_15393(targetYaw - mc.field_1724.method_36454());
        float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        float pitchDelta = targetPitch - mc.field_1724.method_36455();
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        // 68 degrees of yaw offset spans half the screen width. With screenW = 400 and yawDelta =
        // 34, markerX = 200 + 0.5 * 200 = 300. Results are then held by class_3532.method_15340
        // between 28 and screenW - 28.
        int markerX = class_3532.method_15340(Math.round(screenW * 0.5F + (yawDelta / 68.0F) * screenW * 0.5F), 28, screenW - 28);
        // 48 degrees of pitch offset spans half the height. With screenH = 240 and pitchDelta =
        // -24, markerY = 120 - 60 = 60, which is inside the 34 to screenH - 34 bounds.
        int markerY = class_3532.method_15340(Math.round(screenH * 0.5F + (pitchDelta / 48.0F) * screenH * 0.5F), 34, screenH - 34);
        // The label switches to Levi from stage 2 on, the same point where the tracker shows its
        // return prompt.
        String label = LeviQuestClientState.tenthStage() >= 2 ? "LEVI ACKERMAN" : "BATALHA FINAL";
        String title = "\u25c6 " + label;
        // The distance is horizontal only. Because horizontal is at least 0.001, it rounds to 0
        // blocos when standing over the target.
        String distance = Math.max(0, (int) Math.round(horizontal)) + " blocos";
        float scale = 0.82F;
        // The width is the wider of the two scaled text widths plus 12, capped at screenW - 8. A
        // 100-pixel title and a 50-pixel distance at 0.82 give 82 and 41, so boxW = 94.
        int boxW = Math.min(screenW - 8, Math.max(Math.round(mc.field_1772.method_1727(title) * scale), Math.round(mc.field_1772.method_1727(distance) * scale)) + 12);
        int boxH = 24;
        // Centres the box on the marker within a 4-pixel margin. The Math.max(4, ...) keeps the
        // upper bound from dropping below 4 when the box is nearly as wide as the screen.
        int left = class_3532.method_15340(markerX - boxW / 2, 4, Math.max(4, screenW - boxW - 4));
        int top = class_3532.method_15340(markerY - boxH / 2, 4, Math.max(4, screenH - boxH - 4));
        g.method_25294(left, top, left + boxW, top + boxH, 0xC814171A);
        g.method_25294(left, top, left + boxW, top + 2, LeviQuestClientState.tenthStage() >= 2 ? 0xFF73D98B : 0xFFFF5C5C);
        drawCenteredScaled(g, mc, title, left + boxW / 2, top + 5, scale, 0xFFF2F2F2);
        drawCenteredScaled(g, mc, distance, left + boxW / 2, top + 14, scale, 0xFFBFC8D0);
    }

    /**
     * The accent checks ackermanAwakened before ninthReady, so an awakened player sees 0xFFFF5C5C
     * even when the mission is ready. Height is 78 when awakened at stage 4 or higher, otherwise
     * 64.
     */
    private static void renderSurvivalTracker(class_332 g, class_310 mc) {
        int x = 8;
        int y = 8;
        int w = 228;
        int stage = LeviQuestClientState.ninthStage();
        boolean awakened = LeviQuestClientState.ackermanAwakened();
        int h = awakened && stage >= 4 ? 78 : 64;
        boolean ready = LeviQuestClientState.ninthReady();

        g.method_25294(x, y, x + w, y + h, 0xC814171A);
        g.method_25294(x, y, x + w, y + 2, awakened ? 0xFFFF5C5C : ready ? 0xFF73D98B : 0xFF65BFE5);
        g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("MISS\u00c3O 09 \u2014 LEVI"), x + 8, y + 7, 0xFFF1F1F1, false);
        drawFitted(g, mc, "Instinto de Sobreviv\u00eancia", x + 8, y + 19, w - 16, 0xFFB8C2CC);

        // Stages 0 to 5 each have their own objective. Stage 6 and above, and any negative stage,
        // get the return prompt.
        String objective = switch (stage) {
            case 0 -> "V\u00e1 at\u00e9 Shiganshina.";
            case 1 -> "Encontre a unidade cercada.";
            case 2 -> "Enfrente o Tit\u00e3 Colossal.";
            case 3 -> "PROTEJA O CAPIT\u00c3O LEVI.";
            case 4 -> "ALGO DESPERTOU \u2014 USE O PODER.";
            case 5 -> "Elimine o Tit\u00e3 Colossal.";
            default -> "Retorne ao Capit\u00e3o Levi.";
        };
        drawFitted(g, mc, objective, x + 8, y + 32, w - 16, ready ? 0xFF73D98B : 0xFFFFD784);
        // The third row is chosen in order: the stage 3 warning, then the two awakened rows for
        // stages 4 and 5, then the ready row. A ready flag at stage 3 therefore still shows the
        // warning. The awakened rows use y + 45 and y + 58, which needs the 78-pixel height.
        if (stage == 3) drawFitted(g, mc, "Os Tit\u00e3s est\u00e3o avan\u00e7ando sobre Levi.", x + 8, y + 45, w - 16, 0xFFFF8A80);
        else if (awakened && stage >= 4 && stage <= 5) {
            drawFitted(g, mc, "F\u00daRIA ACKERMAN DESPERTA", x + 8, y + 45, w - 16, 0xFFFF6B6B);
            drawFitted(g, mc, "Seu sangue original permanece inalterado.", x + 8, y + 58, w - 16, 0xFFE6E6E6);
        } else if (ready) drawFitted(g, mc, "Colossal derrotado \u2014 fale com Levi.", x + 8, y + 45, w - 16, 0xFF73D98B);
    }

    /**
     * Uses the same projection and box layout as renderFinalWaypoint; only the label and accent
     * depend on ninthStage.
     */
    private static void renderSurvivalWaypoint(class_332 g, class_310 mc) {
        double dx = LeviQuestClientState.ninthWaypointX() + 0.5 - mc.field_1724.method_23317();
        double dz = LeviQuestClientState.ninthWaypointZ() + 0.5 - mc.field_1724.method_23321();
        double dy = LeviQuestClientState.ninthWaypointY() + 2.0 - mc.field_1724.method_23320();
        double horizontal = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float yawDelta = class_3532.method_15393(targetYaw - mc.field_1724.method_36454());
        float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        float pitchDelta = targetPitch - mc.field_1724.method_36455();
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        int markerX = class_3532.method_15340(Math.round(screenW * 0.5F + (yawDelta / 68.0F) * screenW * 0.5F), 28, screenW - 28);
        int markerY = class_3532.method_15340(Math.round(screenH * 0.5F + (pitchDelta / 48.0F) * screenH * 0.5F), 34, screenH - 34);
        int stage = LeviQuestClientState.ninthStage();
        // Stages 2 and 5 point at the Colossal and 3 and 4 at Levi. Any stage outside 0 to 5 shows
        // the hand-in label.
        String label = switch (stage) {
            case 0 -> "SHIGANSHINA";
            case 1 -> "UNIDADE CERCADA";
            case 2, 5 -> "TIT\u00c3 COLOSSAL";
            case 3, 4 -> "CAPIT\u00c3O LEVI";
            default -> "LEVI ACKERMAN";
        };
        String title = "\u25c6 " + label;
        String distance = Math.max(0, (int) Math.round(horizontal)) + " blocos";
        float scale = 0.82F;
        int boxW = Math.min(screenW - 8, Math.max(Math.round(mc.field_1772.method_1727(title) * scale), Math.round(mc.field_1772.method_1727(distance) * scale)) + 12);
        int boxH = 24;
        int left = class_3532.method_15340(markerX - boxW / 2, 4, Math.max(4, screenW - boxW - 4));
        int top = class_3532.method_15340(markerY - boxH / 2, 4, Math.max(4, screenH - boxH - 4));
        g.method_25294(left, top, left + boxW, top + boxH, 0xC814171A);
        // The accent follows the same stage groups as the label: one value for 2 and 5, another
        // for 3 and 4, and 0xFF65BFE5 for every other stage.
        int bar = stage == 2 || stage == 5 ? 0xFFFF6B6B : (stage == 3 || stage == 4 ? 0xFFFFD784 : 0xFF65BFE5);
        g.method_25294(left, top, left + boxW, top + 2, bar);
        drawCenteredScaled(g, mc, title, left + boxW / 2, top + 5, scale, 0xFFF2F2F2);
        drawCenteredScaled(g, mc, distance, left + boxW / 2, top + 14, scale, 0xFFBFC8D0);
    }

    /**
     * Stages 5 to 7 are the wave phase. They get a 78-pixel panel with three rows and an early
     * return, so the objective switch below never sees them. Wave and kill counts are shown over
     * fixed totals of 3 and 10.
     */
    private static void renderBeastTracker(class_332 g, class_310 mc) {
        int x = 8;
        int y = 8;
        int w = 220;
        int stage = LeviQuestClientState.eighthStage();
        boolean waveStage = stage >= 5 && stage <= 7;
        int h = waveStage ? 78 : 64;
        boolean ready = LeviQuestClientState.eighthReady();

        g.method_25294(x, y, x + w, y + h, 0xC814171A);
        g.method_25294(x, y, x + w, y + 2, ready ? 0xFF73D98B : 0xFFFFA94D);
        g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("MISS\u00c3O 08 \u2014 LEVI"), x + 8, y + 7, 0xFFF1F1F1, false);
        drawFitted(g, mc, "A Besta no Horizonte", x + 8, y + 19, w - 16, 0xFFB8C2CC);

        if (waveStage) {
            drawFitted(g, mc, "ONDA " + LeviQuestClientState.eighthWave() + " / 3", x + 8, y + 32, w - 16, 0xFFFFD784);
            drawFitted(g, mc, "TIT\u00c3S " + LeviQuestClientState.eighthWaveKills() + " / 10", x + 8, y + 45, w - 16, 0xFFE6E6E6);
            drawFitted(g, mc, "Elimine somente os alvos marcados com \u25bc.", x + 8, y + 58, w - 16, 0xFFFF8A80);
            return;
        }

        // Stages 5 to 7 are absent here because of the early return. Stage 10 and up, and negative
        // stages, get the return prompt.
        String objective = switch (stage) {
            case 0 -> "V\u00e1 at\u00e9 o posto avan\u00e7ado.";
            case 1 -> "Investigue a primeira pista.";
            case 2 -> "Investigue a segunda pista.";
            case 3 -> "Investigue a terceira pista.";
            case 4 -> "Alcance o ponto de sinaliza\u00e7\u00e3o.";
            case 8 -> "Avance at\u00e9 o Tit\u00e3 Bestial.";
            case 9 -> "Derrote o Tit\u00e3 Bestial.";
            default -> "Retorne ao Capit\u00e3o Levi.";
        };
        drawFitted(g, mc, objective, x + 8, y + 32, w - 16, ready ? 0xFF73D98B : 0xFFFFD784);
        // Although the range check is 4 to 8, only stages 4 and 8 reach this line, since 5 to 7
        // returned above. Stage 9 gets the boss note, and the ready row appears only at the
        // remaining stages.
        if (stage >= 4 && stage <= 8) drawFitted(g, mc, "Bombardeio ativo \u2014 evite as \u00e1reas marcadas.", x + 8, y + 45, w - 16, 0xFFFF8A80);
        else if (stage == 9) drawFitted(g, mc, "Boss da miss\u00e3o \u2014 o UUID \u00e9 exclusivo.", x + 8, y + 45, w - 16, 0xFFFF8A80);
        else if (ready) drawFitted(g, mc, "Alvo eliminado \u2014 entregue o relat\u00f3rio.", x + 8, y + 45, w - 16, 0xFF73D98B);
    }

    /**
     * Uses the same marker layout as the other waypoints. Labels for stages 1 to 3 embed the stage
     * number, so stage 2 reads PISTA 2 / 3.
     */
    private static void renderBeastWaypoint(class_332 g, class_310 mc) {
        double dx = LeviQuestClientState.eighthWaypointX() + 0.5 - mc.field_1724.method_23317();
        double dz = LeviQuestClientState.eighthWaypointZ() + 0.5 - mc.field_1724.method_23321();
        double dy = LeviQuestClientState.eighthWaypointY() + 2.0 - mc.field_1724.method_23320();
        double horizontal = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float yawDelta = class_3532.method_15393(targetYaw - mc.field_1724.method_36454());
        float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        float pitchDelta = targetPitch - mc.field_1724.method_36455();
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        int markerX = class_3532.method_15340(Math.round(screenW * 0.5F + (yawDelta / 68.0F) * screenW * 0.5F), 28, screenW - 28);
        int markerY = class_3532.method_15340(Math.round(screenH * 0.5F + (pitchDelta / 48.0F) * screenH * 0.5F), 34, screenH - 34);
        int stage = LeviQuestClientState.eighthStage();
        String label = switch (stage) {
            case 0 -> "POSTO AVAN\u00c7ADO";
            case 1, 2, 3 -> "PISTA " + stage + " / 3";
            case 4 -> "PONTO DE SINALIZA\u00c7\u00c3O";
            case 5, 6, 7 -> "DEFENDA O POSTO";
            case 8, 9 -> "TIT\u00c3 BESTIAL";
            default -> "LEVI ACKERMAN";
        };
        String title = "\u25c6 " + label;
        String distance = Math.max(0, (int) Math.round(horizontal)) + " blocos";
        float scale = 0.82F;
        int boxW = Math.min(screenW - 8, Math.max(Math.round(mc.field_1772.method_1727(title) * scale), Math.round(mc.field_1772.method_1727(distance) * scale)) + 12);
        int boxH = 24;
        int left = class_3532.method_15340(markerX - boxW / 2, 4, Math.max(4, screenW - boxW - 4));
        int top = class_3532.method_15340(markerY - boxH / 2, 4, Math.max(4, screenH - boxH - 4));
        g.method_25294(left, top, left + boxW, top + boxH, 0xC814171A);
        // The accent is 0xFFFF6B6B for stages 8 and 9 and 0xFF73D98B for 10 and above. Every lower
        // stage, negatives included, gets 0xFFFFA94D.
        g.method_25294(left, top, left + boxW, top + 2, stage >= 8 && stage <= 9 ? 0xFFFF6B6B : (stage >= 10 ? 0xFF73D98B : 0xFFFFA94D));
        drawCenteredScaled(g, mc, title, left + boxW / 2, top + 5, scale, 0xFFF2F2F2);
        drawCenteredScaled(g, mc, distance, left + boxW / 2, top + 14, scale, 0xFFBFC8D0);
    }

    /**
     * Mission seven uses a fixed 61-pixel panel. The clue counter fills the third row during
     * stages 1 to 4; at any other stage that row shows the ready line if seventhReady is set.
     */
    private static void renderForestTracker(class_332 g, class_310 mc) {
        int x = 8;
        int y = 8;
        int w = 215;
        int h = 61;
        boolean ready = LeviQuestClientState.seventhReady();

        g.method_25294(x, y, x + w, y + h, 0xC814171A);
        g.method_25294(x, y, x + w, y + 2, ready ? 0xFF73D98B : 0xFF65BFE5);
        g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("MISS\u00c3O 07 \u2014 LEVI"), x + 8, y + 7, 0xFFF1F1F1, false);
        drawFitted(g, mc, "Opera\u00e7\u00e3o Floresta Gigante", x + 8, y + 19, w - 16, 0xFFB8C2CC);

        // The default branch covers stage 5 and up, plus any negative stage.
        int stage = LeviQuestClientState.seventhStage();
        String objective = switch (stage) {
            case 0 -> "V\u00e1 at\u00e9 a Giant Forest.";
            case 1 -> "Investigue a primeira pista.";
            case 2 -> "Investigue a segunda pista.";
            case 3 -> "Investigue a terceira pista.";
            case 4 -> "Derrote a Tit\u00e3 F\u00eamea.";
            default -> "Retorne ao Capit\u00e3o Levi.";
        };
        drawFitted(g, mc, objective, x + 8, y + 32, w - 16, ready ? 0xFF73D98B : 0xFFFFD784);

        if (stage >= 1 && stage <= 4) {
            drawFitted(g, mc, "Pistas: " + LeviQuestClientState.seventhClues() + " / 3", x + 8, y + 45, w - 16, 0xFFE6E6E6);
        } else if (ready) {
            drawFitted(g, mc, "Alvo eliminado \u2014 entregue o relat\u00f3rio.", x + 8, y + 45, w - 16, 0xFF73D98B);
        }
    }

    /**
     * Uses the same projection as the other markers. Label and accent both key off seventhStage:
     * stage 4 is the fight target, and 5 or more points back to Levi.
     */
    private static void renderForestWaypoint(class_332 g, class_310 mc) {
        double dx = LeviQuestClientState.seventhWaypointX() + 0.5 - mc.field_1724.method_23317();
        double dz = LeviQuestClientState.seventhWaypointZ() + 0.5 - mc.field_1724.method_23321();
        double dy = LeviQuestClientState.seventhWaypointY() + 2.0 - mc.field_1724.method_23320();
        double horizontal = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float yawDelta = class_3532.method_15393(targetYaw - mc.field_1724.method_36454());
        float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        float pitchDelta = targetPitch - mc.field_1724.method_36455();
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        int markerX = class_3532.method_15340(Math.round(screenW * 0.5F + (yawDelta / 68.0F) * screenW * 0.5F), 28, screenW - 28);
        int markerY = class_3532.method_15340(Math.round(screenH * 0.5F + (pitchDelta / 48.0F) * screenH * 0.5F), 34, screenH - 34);
        int stage = LeviQuestClientState.seventhStage();
        String label = switch (stage) {
            case 0 -> "GIANT FOREST";
            case 1, 2, 3 -> "PISTA " + stage + " / 3";
            case 4 -> "TIT\u00c3 F\u00caMEA";
            default -> "LEVI ACKERMAN";
        };
        String title = "\u25c6 " + label;
        String distance = Math.max(0, (int) Math.round(horizontal)) + " blocos";
        float scale = 0.82F;
        int boxW = Math.min(screenW - 8, Math.max(Math.round(mc.field_1772.method_1727(title) * scale), Math.round(mc.field_1772.method_1727(distance) * scale)) + 12);
        int boxH = 24;
        int left = class_3532.method_15340(markerX - boxW / 2, 4, Math.max(4, screenW - boxW - 4));
        int top = class_3532.method_15340(markerY - boxH / 2, 4, Math.max(4, screenH - boxH - 4));
        g.method_25294(left, top, left + boxW, top + boxH, 0xC814171A);
        g.method_25294(left, top, left + boxW, top + 2, stage == 4 ? 0xFFFF6B6B : (stage >= 5 ? 0xFF73D98B : 0xFF65BFE5));
        drawCenteredScaled(g, mc, title, left + boxW / 2, top + 5, scale, 0xFFF2F2F2);
        drawCenteredScaled(g, mc, distance, left + boxW / 2, top + 14, scale, 0xFFBFC8D0);
    }

    /**
     * Height rises from 60 to 70 when sixthReady is set, so the hand-in line at y + 56 fits. The
     * soldier count is over a fixed total of 4 and changes color only at exactly 4 alive.
     */
    private static void renderEscortTracker(class_332 g, class_310 mc) {
        int x = 8;
        int y = 8;
        int w = 205;
        int h = LeviQuestClientState.sixthReady() ? 70 : 60;

        g.method_25294(x, y, x + w, y + h, 0xC814171A);
        g.method_25294(x, y, x + w, y + 2, LeviQuestClientState.sixthReady() ? 0xFF73D98B : 0xFF65BFE5);
        g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("MISS\u00c3O \u2014 LEVI"), x + 8, y + 7, 0xFFF1F1F1, false);
        drawFitted(g, mc, "Escolta da Tropa", x + 8, y + 19, w - 16, 0xFFB8C2CC);

        // A blank destination name falls back to a generic label, so the row is never left as just
        // "Destino: ".
        String dest = LeviQuestClientState.sixthDestinationName().isBlank() ? "Outra muralha" : LeviQuestClientState.sixthDestinationName();
        drawFitted(g, mc, "Destino: " + dest, x + 8, y + 32, w - 16, 0xFFFFD784);
        drawFitted(g, mc, "Soldados vivos: " + LeviQuestClientState.sixthAlive() + " / 4", x + 8, y + 44, w - 16,
            LeviQuestClientState.sixthAlive() == 4 ? 0xFF73D98B : 0xFFE6E6E6);

        if (LeviQuestClientState.sixthReady()) {
            drawFitted(g, mc, "Fale com Levi nesta muralha para concluir.", x + 8, y + 56, w - 16, 0xFF73D98B);
        }
    }

    /**
     * The title is the destination name in upper case, or a fixed label when the name is blank.
     * The accent is the same at every stage.
     */
    private static void renderEscortWaypoint(class_332 g, class_310 mc) {
        double dx = LeviQuestClientState.sixthWaypointX() + 0.5 - mc.field_1724.method_23317();
        double dz = LeviQuestClientState.sixthWaypointZ() + 0.5 - mc.field_1724.method_23321();
        double dy = LeviQuestClientState.sixthWaypointY() + 2.0 - mc.field_1724.method_23320();
        double horizontal = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float yawDelta = class_3532.method_15393(targetYaw - mc.field_1724.method_36454());
        float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        float pitchDelta = targetPitch - mc.field_1724.method_36455();
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        int markerX = class_3532.method_15340(Math.round(screenW * 0.5F + (yawDelta / 68.0F) * screenW * 0.5F), 28, screenW - 28);
        int markerY = class_3532.method_15340(Math.round(screenH * 0.5F + (pitchDelta / 48.0F) * screenH * 0.5F), 34, screenH - 34);
        String wall = LeviQuestClientState.sixthDestinationName().isBlank() ? "DESTINO DA EXPEDI\u00c7\u00c3O"
            : LeviQuestClientState.sixthDestinationName().toUpperCase();
        String title = "\u25c6 " + wall;
        String distance = Math.max(0, (int) Math.round(horizontal)) + " blocos";
        float scale = 0.82F;
        int boxW = Math.min(screenW - 8, Math.max(Math.round(mc.field_1772.method_1727(title) * scale), Math.round(mc.field_1772.method_1727(distance) * scale)) + 12);
        int boxH = 24;
        int left = class_3532.method_15340(markerX - boxW / 2, 4, Math.max(4, screenW - boxW - 4));
        int top = class_3532.method_15340(markerY - boxH / 2, 4, Math.max(4, screenH - boxH - 4));
        g.method_25294(left, top, left + boxW, top + boxH, 0xC814171A);
        g.method_25294(left, top, left + boxW, top + 2, 0xFF65BFE5);
        drawCenteredScaled(g, mc, title, left + boxW / 2, top + 5, scale, 0xFFF2F2F2);
        drawCenteredScaled(g, mc, distance, left + boxW / 2, top + 14, scale, 0xFFBFC8D0);
    }

    /**
     * Unlike the other panels, this one draws with method_51433 directly instead of drawFitted, so
     * its rows are neither width-limited nor scaled. The kill-count row is not passed through
     * localize. Height grows to 58 when ready, to hold the hand-in row at y + 44.
     */
    private static void renderQuestOne(class_332 g, class_310 mc) {
        int x = 8;
        int y = 8;
        int w = 190;
        int h = LeviQuestClientState.ready() ? 58 : 48;

        g.method_25294(x, y, x + w, y + h, 0xC814171A);
        g.method_25294(x, y, x + w, y + 2, LeviQuestClientState.ready() ? 0xFF73D98B : 0xFF65BFE5);
        g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("MISS\u00c3O \u2014 LEVI"), x + 8, y + 7, 0xFFF1F1F1, false);
        g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("Exterm\u00ednio de Tit\u00e3s Puros"), x + 8, y + 19,
            0xFFB8C2CC, false);
        g.method_51433(mc.field_1772, "Tit\u00e3s Puros: " + LeviQuestClientState.displayKills() + " / " + LeviQuestClientState.target(),
            x + 8, y + 32, LeviQuestClientState.ready() ? 0xFF73D98B : 0xFFE6E6E6, false);

        if (LeviQuestClientState.ready()) {
            g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("Retorne ao Levi Ackerman para concluir."),
                x + 8, y + 44, 0xFFFFD784, false);
        }
    }

    /**
     * The header is fixed. drawFitted localizes questName on its own and the counter row as one
     * joined string, such as "Titã de Ataque: 1 / 3". ready switches the accent and counter colors
     * and adds the hand-in row, which needs the 58-pixel height.
     */
    private static void renderCombatTracker(class_332 g, class_310 mc, String questName, String objectiveName,
                                            int progress, int target, boolean ready) {
        int x = 8;
        int y = 8;
        int w = 190;
        int h = ready ? 58 : 48;

        g.method_25294(x, y, x + w, y + h, 0xC814171A);
        g.method_25294(x, y, x + w, y + 2, ready ? 0xFF73D98B : 0xFF65BFE5);
        g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("MISS\u00c3O \u2014 LEVI"), x + 8, y + 7, 0xFFF1F1F1, false);
        drawFitted(g, mc, questName, x + 8, y + 19, w - 16, 0xFFB8C2CC);
        drawFitted(g, mc, objectiveName + ": " + progress + " / " + target, x + 8, y + 32, w - 16, ready ? 0xFF73D98B : 0xFFE6E6E6);

        if (ready) {
            drawFitted(g, mc, "Retorne ao Levi Ackerman para concluir.", x + 8, y + 44, w - 16, 0xFFFFD784);
        }
    }

    /**
     * There are three states, checked in order: carrying a survivor, searching with a known
     * waypoint, and no waypoint yet. In the second state, the distance row comes from
     * distanceToWaypoint, so it matches the marker label. A blank survivor name falls back to a
     * generic one.
     */
    private static void renderRescueTracker(class_332 g, class_310 mc) {
        int x = 8;
        int y = 8;
        int w = 190;
        int h = 59;
        boolean carrying = LeviQuestClientState.secondCarrying();

        g.method_25294(x, y, x + w, y + h, 0xC814171A);
        g.method_25294(x, y, x + w, y + 2, carrying ? 0xFF73D98B : 0xFFFFD784);
        g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("MISS\u00c3O \u2014 LEVI"), x + 8, y + 7, 0xFFF1F1F1, false);
        g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("Opera\u00e7\u00e3o de Resgate"), x + 8, y + 19, 0xFFB8C2CC, false);

        if (carrying) {
            String name = LeviQuestClientState.survivorName().isBlank() ? "Sobrevivente" : LeviQuestClientState.survivorName();
            drawFitted(g, mc, "Sobrevivente: " + name, x + 8, y + 32, w - 16, 0xFF73D98B);
            drawFitted(g, mc, "Retorne ao Levi Ackerman.", x + 8, y + 44, w - 16, 0xFFFFD784);
        } else if (LeviQuestClientState.hasWaypoint()) {
            drawFitted(g, mc, "Encontre o sobrevivente em Utgard.", x + 8, y + 32, w - 16, 0xFFE6E6E6);
            drawFitted(g, mc, "Dist\u00e2ncia: " + distanceToWaypoint(mc) + " blocos", x + 8, y + 44, w - 16, 0xFFFFD784);
        } else {
            drawFitted(g, mc, "Localizando um Utgard confirmado...", x + 8, y + 32, w - 16, 0xFFFFD784);
            drawFitted(g, mc, "O marcador aparecer\u00e1 ap\u00f3s a gera\u00e7\u00e3o.", x + 8, y + 44, w - 16, 0xFFB8C2CC);
        }
    }

    /**
     * While secondSearching is set, the marker is hidden within 48 blocks horizontally and aims 28
     * blocks above waypointY instead of 2. The label uses the rounded distanceToWaypoint value,
     * while pitch uses the raw horizontal computed below.
     */
    private static void renderWaypoint(class_332 g, class_310 mc) {
        int horizontalDistance = distanceToWaypoint(mc);
        if (LeviQuestClientState.secondSearching() && horizontalDistance <= 48) return;

        double dx = LeviQuestClientState.waypointX() + 0.5 - mc.field_1724.method_23317();
        double dz = LeviQuestClientState.waypointZ() + 0.5 - mc.field_1724.method_23321();
        double targetY = LeviQuestClientState.waypointY() + (LeviQuestClientState.secondSearching() ? 28.0 : 2.0);
        double dy = targetY - mc.field_1724.method_23320();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // This is the same 0.001 floor the other markers apply with Math.max, written as a
        // separate step.
        if (horizontal < 0.001) horizontal = 0.001;

        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float yawDelta = class_3532.method_15393(targetYaw - mc.field_1724.method_36454());
        float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        float pitchDelta = targetPitch - mc.field_1724.method_36455();

        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        float halfW = screenW * 0.5F;
        float halfH = screenH * 0.5F;
        int markerX = Math.round(halfW + (yawDelta / 68.0F) * halfW);
        int markerY = Math.round(halfH + (pitchDelta / 48.0F) * halfH);
        markerX = class_3532.method_15340(markerX, 28, screenW - 28);
        markerY = class_3532.method_15340(markerY, 34, screenH - 34);
        // onScreen uses 72 and 52 degree limits, a little beyond the 68 and 48 used for
        // projection. It only chooses between the two backdrop values on the fill below.
        boolean onScreen = Math.abs(yawDelta) <= 72.0F && Math.abs(pitchDelta) <= 52.0F;

        String title = LeviQuestClientState.secondCarrying() ? "LEVI ACKERMAN" : "SOBREVIVENTE \u2014 UTGARD";
        String titleLine = "\u25c6 " + title;
        String distance = horizontalDistance + " blocos";
        float markerScale = 0.82F;
        int titleW = Math.round(mc.field_1772.method_1727(titleLine) * markerScale);
        int distW = Math.round(mc.field_1772.method_1727(distance) * markerScale);
        int boxW = Math.min(screenW - 8, Math.max(titleW, distW) + 12);
        int boxH = 24;
        int left = class_3532.method_15340(markerX - boxW / 2, 4, Math.max(4, screenW - boxW - 4));
        int top = class_3532.method_15340(markerY - boxH / 2, 4, Math.max(4, screenH - boxH - 4));
        g.method_25294(left, top, left + boxW, top + boxH, onScreen ? 0xB914171A : 0xD014171A);
        g.method_25294(left, top, left + boxW, top + 2, LeviQuestClientState.secondCarrying() ? 0xFF73D98B : 0xFFFFD784);
        drawCenteredScaled(g, mc, titleLine, left + boxW / 2, top + 5, markerScale, 0xFFF2F2F2);
        drawCenteredScaled(g, mc, distance, left + boxW / 2, top + 14, markerScale, 0xFFBFC8D0);
    }

    /**
     * Returns the horizontal distance from field_1724 to the mission-two waypoint's block centre,
     * ignoring Y and rounded. For example, dx = 3 and dz = 4 give 5.
     */
    private static int distanceToWaypoint(class_310 mc) {
        double dx = LeviQuestClientState.waypointX() + 0.5 - mc.field_1724.method_23317();
        double dz = LeviQuestClientState.waypointZ() + 0.5 - mc.field_1724.method_23321();
        return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
    }

    /**
     * Localizes first and measures the localized string, so the centring matches what is drawn.
     * Translating to centerX minus half the scaled width before scaling puts the text's midpoint
     * at centerX. A 100-pixel string at 0.82 is 82 wide, so it starts at centerX - 41.
     */
    private static void drawCenteredScaled(class_332 g, class_310 mc, String text, int centerX, int y,
                                           float scale, int color) {
        text = CalnoNorClientI18n.localize(text);
        float width = mc.field_1772.method_1727(text) * scale;
        // The method_22903 and method_22909 pair brackets the translate and scale, so they do not
        // carry into later HUD draws.
        g.method_51448().method_22903();
        g.method_51448().method_46416(centerX - width / 2.0F, y, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_51433(mc.field_1772, text, 0, 0, color, false);
        g.method_51448().method_22909();
    }

    /**
     * Draws at (x, y), shrinking to fit maxWidth but never enlarging and never going below 0.72.
     * natural is at least 1, so empty text cannot divide by zero. Example: maxWidth 200 and
     * natural 260 give scale 0.769 and a 200-pixel line. natural 300 would give 0.667, raised to
     * 0.72, so the line is 216 pixels wide and runs past maxWidth.
     */
    private static void drawFitted(class_332 g, class_310 mc, String text, int x, int y, int maxWidth, int color) {
        text = CalnoNorClientI18n.localize(text);
        int natural = Math.max(1, mc.field_1772.method_1727(text));
        float scale = Math.min(1.0F, maxWidth / (float) natural);
        scale = Math.max(0.72F, scale);
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_51433(mc.field_1772, text, 0, 0, color, false);
        g.method_51448().method_22909();
    }
}
