/*
 * Draws a quest board with three columns and lets the player act on the selected quest. The left
 * column shows an NPC preview, the middle column lists ten numbered quest rows, and the right
 * column shows details for the selected quest. method_25426 computes every layout field, and the
 * render and mouse handlers both read them, so they hold zeros until that method has run. Each
 * frame reads all quest state, progress and waypoint data fresh from the static
 * LeviQuestClientState, and none of it is cached here. A click on a row changes selectedQuest. A
 * click on the action button at the bottom of the details column sends a LeviQuestPayloads.Action
 * whose id is "accept_N" or "claim_N".
 */
package calnonor.aot.client.gui;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5481;
import net.minecraft.class_6880;

import calnonor.aot.LeviQuestNpcEntity;
import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.quest.LeviQuestClientState;
import calnonor.aot.network.LeviQuestPayloads;

@Environment(EnvType.CLIENT)
public final class LeviQuestScreen extends class_437 {
    /**
     * Caps which quest numbers can be selected or acted on. Rows above it always render as locked.
     * Both constants are 10 here, so every row counts as implemented.
     */
    private static final int IMPLEMENTED_QUESTS = 10;

    /**
     * Number of rows in the list. It sets the loop bounds for drawing and hit-testing, and it
     * divides the list height in method_25426.
     */
    private static final int TOTAL_QUEST_ROWS = 10;

    /**
     * Panel rectangle in screen pixels (x, y, width, height), derived from the window size in
     * method_25426.
     */
    private int panelX;

    private int panelY;

    private int panelW;

    private int panelH;

    /**
     * Width of the left NPC pane. dividerX is its right edge, where the 2-pixel divider is drawn.
     */
    private int leftW;

    private int dividerX;

    /**
     * Top-left corner and width of the quest list. All rows share listX and listW.
     */
    private int listX;

    private int listY;

    private int listW;

    /**
     * Row pitch: one row box plus a 3-pixel gap. Row i starts at listY + (i - 1) * rowH, and both
     * render and click code use that formula.
     */
    private int rowH;

    /**
     * Height of the visible and clickable part of a row, excluding the gap.
     */
    private int rowBoxH;

    /**
     * Origin and width of the details column. A width under 125 hides the column and disables its
     * button.
     */
    private int detailX;

    private int detailY;

    private int detailW;

    /**
     * Selected row, 1-based. method_25426 resets it to the synced current quest, or to 1.
     */
    private int selectedQuest = 1;

    /**
     * Row that was clicked last, or -1 before any click. It is tinted as pressed only while the
     * clock is before rowPressedUntilMs.
     */
    private int pressedRow = -1;

    /**
     * Wall-clock deadline in milliseconds for the row press tint, set to the click time plus 120.
     */
    private long rowPressedUntilMs;

    /**
     * Wall-clock deadline for the action button press tint. The tint also requires the mouse to
     * still hover the button.
     */
    private long actionPressedUntilMs;

    public LeviQuestScreen() {
        // The title component comes from the translation key "screen.calnonor.levi.title".
        super(class_2561.method_43471("screen.calnonor.levi.title"));
    }

    @Override
    protected void method_25426() {
        // Clamps the panel to 320..640 wide and 196..350 tall, leaving a 6-pixel margin per side.
        // Example at 854x480: width is max(320, min(640, 842)) = 640 and height is min(350, 468) =
        // 350.
        this.panelW = Math.max(320, Math.min(640, this.field_22789 - 12));
        this.panelH = Math.max(196, Math.min(350, this.field_22790 - 12));
        // The floors of 320 and 196 above can exceed a tiny window. These second clamps keep the
        // panel no larger than the screen, which makes panelX or panelY 0 in that case.
        this.panelW = Math.min(this.panelW, this.field_22789);
        this.panelH = Math.min(this.panelH, this.field_22790);
        // Centers the panel. For 854x480 this gives panelX = 107 and panelY = 65.
        this.panelX = (this.field_22789 - this.panelW) / 2;
        this.panelY = (this.field_22790 - this.panelH) / 2;
        // The left pane takes 28% of the panel width, clamped to 110..184. For 640 that is
        // round(179.2) = 179, so dividerX = 286 and listX = 296.
        this.leftW = class_3532.method_15340(Math.round((float) this.panelW * 0.28F), 110, 184);
        this.dividerX = this.panelX + this.leftW;
        this.listX = this.dividerX + 10;
        this.listY = this.panelY + 31;
        // The list takes 29% of the panel width, clamped to 118..182. For 640, round(185.6) = 186
        // clamps to 182.
        this.listW = class_3532.method_15340(Math.round((float) this.panelW * 0.29F), 118, 182);
        int listBottom = this.panelY + this.panelH - 16;
        // The floor of 150 means that on short panels the list can run past listBottom and over
        // the bottom margin.
        int totalListHeight = Math.max(150, listBottom - this.listY);
        int rowGap = 3;
        // Splits the height left after the 9 gaps evenly over 10 rows, clamped to 13..30. For 303
        // pixels, (303 - 27) / 10 = 27, so rowBoxH = 27 and rowH = 30.
        this.rowBoxH = class_3532.method_15340((totalListHeight - rowGap * (TOTAL_QUEST_ROWS - 1)) / TOTAL_QUEST_ROWS, 13, 30);
        this.rowH = this.rowBoxH + rowGap;
        this.detailX = this.listX + this.listW + 8;
        this.detailY = this.panelY + 16;
        // The details column fills the rest of the panel minus an 8-pixel margin. For the example,
        // detailX = 486 and detailW = 107 + 640 - 486 - 8 = 253. The floor of 90 still lies below
        // the 125 threshold that hides the column.
        this.detailW = Math.max(90, this.panelX + this.panelW - this.detailX - 8);
        // Opens on the synced current quest, clamped to 1..10. If that quest cannot be selected
        // yet, the screen falls back to row 1.
        int requested = class_3532.method_15340(LeviQuestClientState.currentQuest(), 1, TOTAL_QUEST_ROWS);
        this.selectedQuest = this.isSelectable(requested) ? requested : 1;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Draws a translucent dim over the whole screen, then the panel body, a 2-pixel accent
        // strip along its top, and the vertical divider.
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x70000000);
        graphics.method_25294(this.panelX, this.panelY, this.panelX + this.panelW, this.panelY + this.panelH, 0xDC111417);
        graphics.method_25294(this.panelX, this.panelY, this.panelX + this.panelW, this.panelY + 2, 0xFF65BFE5);
        graphics.method_25294(this.dividerX, this.panelY + 10, this.dividerX + 2, this.panelY + this.panelH - 10, 0x553F4952);
        // The three panes are drawn in this order and do not overlap horizontally: the left pane
        // ends at dividerX, the list starts 10 pixels later, and details start 8 pixels after the
        // list.
        renderLeviPane(graphics, mouseX, mouseY);
        renderQuestList(graphics, mouseX, mouseY);
        renderQuestDetails(graphics, mouseX, mouseY);
    }

    private void renderLeviPane(class_332 graphics, int mouseX, int mouseY) {
        class_310 client = class_310.method_1551();
        // Horizontal center of the left pane, used by every centered line in this column.
        int cx = this.panelX + this.leftW / 2;
        // The header is shrunk to fit the pane width minus padding. drawCenteredFitted caps it at
        // 90% scale.
        drawCenteredFitted(graphics, "LEVI ACKERMAN", cx, this.panelY + 15, this.leftW - 18, 0.90F, 0xFFF5F5F5);
        drawCenteredFitted(graphics, CalnoNorClientI18n.localize("TROPA DE EXPLORAÇÃO"), cx, this.panelY + 28, this.leftW - 14, 0.82F, 0xFF65BFE5);

        // May be null when there is no player or world, or no LeviQuestNpcEntity nearby. In that
        // case the text fallback below is drawn instead of a model.
        LeviQuestNpcEntity levi = nearbyLevi();
        int modelTop = this.panelY + 40;
        int modelBottom = this.panelY + this.panelH - 48;
        int modelLeft = this.panelX + 12;
        int modelRight = this.dividerX - 12;
        // The backdrop stays at least 20 pixels tall even when modelBottom falls above modelTop +
        // 20 on a short panel.
        graphics.method_25294(modelLeft, modelTop - 2, modelRight, Math.max(modelTop + 20, modelBottom) + 2, 0xAF171C21);
        // The live model needs at least 100 pixels of height. The scale is a third of that height,
        // clamped to 36..68: 262 pixels gives 87, which becomes 68, and 108 pixels gives 36.
        if (levi != null && modelBottom - modelTop >= 100) {
            int scale = class_3532.method_15340((modelBottom - modelTop) / 3, 36, 68);
            // Both values are read before the try block so the finally block can restore exactly
            // what the entity had.
            boolean nameVisible = levi.method_5807();
            class_2561 oldName = levi.method_5797();
            // Hide the name tag while drawing the preview model, then restore it.
            try {
                levi.method_5880(false);
                levi.method_5665(null);
                // The box-based call takes absolute mouse coordinates and works out the center
                // itself.
                class_490.method_2486(graphics, modelLeft, modelTop, modelRight, modelBottom, scale, 0.0F, (float) mouseX, (float) mouseY, levi);
            } finally {
                levi.method_5665(oldName);
                levi.method_5880(nameVisible);
            }
        } else {
            // Fallback label at a fixed 55 pixels below the model top, drawn when no entity is
            // found or the space is too small.
            graphics.method_25300(client.field_1772, CalnoNorClientI18n.localize("LEVI"), cx, modelTop + 55, 0xFFCDD4DA);
        }

        // Rank text sits 34 pixels above the panel bottom, and the hint line sits 14 pixels below
        // it.
        int rankY = this.panelY + this.panelH - 34;
        graphics.method_25300(client.field_1772, CalnoNorClientI18n.localize(CalnoNorClientI18n.localize("CAPITÃO")), cx, rankY, 0xFFFFD784);
        drawCenteredFitted(
                graphics,
                CalnoNorClientI18n.localize("Complete as ordens em sequência."),
                cx,
                rankY + 14,
                this.leftW - 12,
                0.68F,
                0xFF9EA8B2
        );
    }

    private void renderQuestList(class_332 graphics, int mouseX, int mouseY) {
        class_310 client = class_310.method_1551();
        graphics.method_51433(client.field_1772, CalnoNorClientI18n.localize(CalnoNorClientI18n.localize("MISSÕES")), this.listX, this.panelY + 15, 0xFFF1F1F1, false);
        // The time is read once per frame, so every row compares its press deadline against the
        // same instant.
        long now = System.currentTimeMillis();
        for (int i = 1; i <= TOTAL_QUEST_ROWS; i++) {
            int y = this.listY + (i - 1) * this.rowH;
            boolean implemented = i <= IMPLEMENTED_QUESTS;
            // A row counts as unlocked only if it is implemented and its number is within
            // effectiveUnlockedCount(). That method recomputes from synced state on each call.
            boolean unlocked = implemented && i <= effectiveUnlockedCount();
            boolean selected = this.selectedQuest == i;
            // Inclusive bounds, identical to the test in method_25402, so the highlighted row is
            // the one a click would hit. The 3-pixel gaps belong to no row.
            boolean hovered = mouseX >= this.listX && mouseX <= this.listX + this.listW && mouseY >= y && mouseY <= y + this.rowBoxH;
            boolean pressed = this.pressedRow == i && now < this.rowPressedUntilMs;
            int bg;
            // Colors take priority in this order: selected, then unlocked, then locked. Locked
            // rows show hover but never a press tint.
            if (selected) {
                bg = pressed ? 0xFF1F2A31 : (hovered ? 0xD8334048 : 0xCC27323B);
            } else if (unlocked) {
                bg = pressed ? 0xCC2B3941 : (hovered ? 0xB33A444C : 0x9930363C);
            } else {
                bg = hovered ? 0x6630383F : 0x55202529;
            }
            graphics.method_25294(this.listX, y, this.listX + this.listW, y + this.rowBoxH, bg);
            // Adds a 1-pixel top edge that brightens on hover and a 1-pixel shadow along the
            // bottom.
            graphics.method_25294(this.listX, y, this.listX + this.listW, y + 1, hovered ? 0x44FFFFFF : 0x22000000);
            graphics.method_25294(this.listX, y + this.rowBoxH - 1, this.listX + this.listW, y + this.rowBoxH, 0x33000000);
            if (selected) {
                // A 3-pixel accent bar marks the selected row on its left edge.
                graphics.method_25294(this.listX, y, this.listX + 3, y + this.rowBoxH, 0xFF65BFE5);
            }
            // Centers 8-pixel text vertically, but never less than 4 pixels from the top. rowBoxH
            // 27 gives an offset of 9, and rowBoxH 13 gives max(4, 2) = 4.
            renderQuestRowLabel(graphics, i, unlocked, this.listX + 6, y + Math.max(4, (this.rowBoxH - 8) / 2), this.listW - 12);
        }
    }

    /**
     * Draws the two-digit quest number first. Locked rows then get a lock icon and the locked
     * label. Unlocked rows get an optional status marker 18 pixels in and the title 30 pixels in.
     */
    private void renderQuestRowLabel(class_332 graphics, int quest, boolean unlocked, int x, int y, int maxWidth) {
        if (!unlocked) {
            int prefixColor = 0xFF8A939A;
            // "%02d" pads to two digits, giving 01 through 10, so the number column has a constant
            // width.
            graphics.method_51433(this.field_22793, String.format("%02d", quest), x, y, prefixColor, false);
            int lockX = x + 18;
            drawLockIcon(graphics, lockX, y - 1, 0xFF9AA4AB);
            // The text starts 12 pixels after the lock icon. It gets the remaining width minus 30,
            // never less than 12.
            drawFitted(graphics, CalnoNorClientI18n.localize("Missão Bloqueada"), lockX + 12, y, Math.max(12, maxWidth - 30), 0.70F, 0xFF7C858D);
            return;
        }

        int prefixColor = 0xFFE8EDF1;
        graphics.method_51433(this.field_22793, String.format("%02d", quest), x, y, prefixColor, false);
        int markerX = x + 18;
        // An empty marker means no symbol is drawn, and the title keeps its fixed x either way.
        String marker = questRowMarker(quest);
        if (!marker.isEmpty()) {
            graphics.method_51433(this.field_22793, marker, markerX, y, prefixColor, false);
        }
        int titleX = x + 30;
        // With listW 182, maxWidth is 170 and the title gets 170 - 30 = 140 pixels before
        // drawFitted shrinks it.
        drawFitted(graphics, questBaseTitle(quest), titleX, y, Math.max(12, maxWidth - (titleX - x)), 0.70F, 0xFFE8EDF1);
    }

    /**
     * Maps quest numbers 1..10 to localized titles. Any other number, including 0 or negatives,
     * gets the locked label.
     */
    private String questBaseTitle(int quest) {
        if (quest == 1) {
            return CalnoNorClientI18n.localize("Extermínio de Titãs Puros");
        }
        if (quest == 2) {
            return CalnoNorClientI18n.localize("Operação de Resgate");
        }
        if (quest == 3) {
            return CalnoNorClientI18n.localize("Caçada ao Titã de Ataque");
        }
        if (quest == 4) {
            return CalnoNorClientI18n.localize("Eliminação de Anormais");
        }
        if (quest == 5) {
            return CalnoNorClientI18n.localize("Queda do Titã Blindado");
        }
        if (quest == 6) {
            return CalnoNorClientI18n.localize("Escolta da Tropa");
        }
        if (quest == 7) {
            return CalnoNorClientI18n.localize("Operação Floresta Gigante");
        }
        if (quest == 8) {
            return CalnoNorClientI18n.localize("A Besta no Horizonte");
        }
        if (quest == 9) {
            return CalnoNorClientI18n.localize("Instinto de Sobrevivência");
        }
        if (quest == 10) {
            return CalnoNorClientI18n.localize("Batalha Final");
        }
        return CalnoNorClientI18n.localize("Missão Bloqueada");
    }

    /**
     * Returns a check mark for "complete" and a dot for an in-progress state. Quest 6 also returns
     * a cross for "failed". Any other state, or a quest number outside 1..10, returns "".
     */
    private String questRowMarker(int quest) {
        if (quest == 1) {
            return switch (LeviQuestClientState.quest1State()) {
                case "complete" -> "✓";
                // Quest 1 treats both "active" and "ready" as in progress.
                case "active", "ready" -> "•";
                default -> "";
            };
        }
        if (quest == 2) {
            return switch (LeviQuestClientState.secondState()) {
                case "complete" -> "✓";
                // Quest 2 uses its own state names: "searching" and "carrying" are its in-progress
                // states.
                case "searching", "carrying" -> "•";
                default -> "";
            };
        }
        if (quest == 3) {
            // Quests 3 to 5 share combatMarker. Quests 7 to 10 repeat the same mapping inline.
            return combatMarker(LeviQuestClientState.thirdState());
        }
        if (quest == 4) {
            return combatMarker(LeviQuestClientState.fourthState());
        }
        if (quest == 5) {
            return combatMarker(LeviQuestClientState.fifthState());
        }
        if (quest == 6) {
            String state = LeviQuestClientState.sixthState();
            if ("complete".equals(state)) {
                return "✓";
            }
            // Only quest 6 can report "failed", and it shows a cross instead of a dot.
            if ("failed".equals(state)) {
                return "×";
            }
            if ("active".equals(state) || "ready".equals(state)) {
                return "•";
            }
        }
        if (quest == 7) {
            String state = LeviQuestClientState.seventhState();
            if ("complete".equals(state)) {
                return "✓";
            }
            if ("active".equals(state) || "ready".equals(state)) {
                return "•";
            }
        }
        if (quest == 8) {
            String state = LeviQuestClientState.eighthState();
            if ("complete".equals(state)) {
                return "✓";
            }
            if ("active".equals(state) || "ready".equals(state)) {
                return "•";
            }
        }
        if (quest == 9) {
            String state = LeviQuestClientState.ninthState();
            if ("complete".equals(state)) {
                return "✓";
            }
            if ("active".equals(state) || "ready".equals(state)) {
                return "•";
            }
        }
        if (quest == 10) {
            String state = LeviQuestClientState.tenthState();
            if ("complete".equals(state)) {
                return "✓";
            }
            if ("active".equals(state) || "ready".equals(state)) {
                return "•";
            }
        }
        // Reached when quests 6 to 10 match none of their states, for example "locked" or
        // "available".
        return "";
    }

    /**
     * Maps "complete" to a check mark and "active" or "ready" to a dot. Any other state, including
     * null, gives "" because equals is called on the literal.
     */
    private String combatMarker(String state) {
        if ("complete".equals(state)) {
            return "✓";
        }
        return "active".equals(state) || "ready".equals(state) ? "•" : "";
    }

    private void renderQuestDetails(class_332 graphics, int mouseX, int mouseY) {
        // Below 125 pixels the whole details column is skipped, including the action button. Its
        // click area is ignored in the mouse handler as well.
        if (this.detailW < 125) {
            return;
        }
        // Quests 3, 4 and 5 share renderCombatQuestDetails and pass their own titles, state and
        // counts. Every other quest has a dedicated renderer.
        if (this.selectedQuest == 1) {
            renderQuestOneDetails(graphics, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 2) {
            renderQuestTwoDetails(graphics, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 3) {
            renderCombatQuestDetails(
                    graphics, this.detailX, this.detailY, this.detailW, mouseX, mouseY, 3,
                    CalnoNorClientI18n.localize("CAÇADA AO TITÃ DE ATAQUE"),
                    CalnoNorClientI18n.localize("Encontre e derrote um Titã de Ataque do Danny's AOT."),
                    CalnoNorClientI18n.localize("Titã de Ataque"),
                    LeviQuestClientState.thirdState(),
                    LeviQuestClientState.thirdProgress(),
                    LeviQuestClientState.thirdTarget()
            );
        } else if (this.selectedQuest == 4) {
            renderCombatQuestDetails(
                    graphics, this.detailX, this.detailY, this.detailW, mouseX, mouseY, 4,
                    CalnoNorClientI18n.localize("ELIMINAÇÃO DE ANORMAIS"),
                    CalnoNorClientI18n.localize("Elimine 5 Titãs Anormais e retorne ao Capitão Levi."),
                    CalnoNorClientI18n.localize("Titãs Anormais"),
                    LeviQuestClientState.fourthState(),
                    LeviQuestClientState.fourthProgress(),
                    LeviQuestClientState.fourthTarget()
            );
        } else if (this.selectedQuest == 5) {
            renderCombatQuestDetails(
                    graphics, this.detailX, this.detailY, this.detailW, mouseX, mouseY, 5,
                    CalnoNorClientI18n.localize("QUEDA DO TITÃ BLINDADO"),
                    CalnoNorClientI18n.localize("Encontre e derrote um Titã Blindado do Danny's AOT."),
                    CalnoNorClientI18n.localize("Titã Blindado"),
                    LeviQuestClientState.fifthState(),
                    LeviQuestClientState.fifthProgress(),
                    LeviQuestClientState.fifthTarget()
            );
        } else if (this.selectedQuest == 6) {
            renderEscortQuestDetails(graphics, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 7) {
            renderForestQuestDetails(graphics, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 8) {
            renderBeastQuestDetails(graphics, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 9) {
            renderSurvivalQuestDetails(graphics, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 10) {
            renderFinalQuestDetails(graphics, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        }
    }

    /**
     * Lays out title, description, progress text, progress bar and a state section. "complete" and
     * "active" return before the button, so the action button appears in every other state.
     */
    private void renderQuestOneDetails(class_332 graphics, int x, int y, int w, int mouseX, int mouseY) {
        drawFitted(graphics, CalnoNorClientI18n.localize("EXTERMÍNIO DE TITÃS PUROS"), x, y, w, 0.82F, 0xFFF1F1F1);
        drawWrapped(
                graphics,
                CalnoNorClientI18n.localize("Elimine 10 Titãs Puros em qualquer lugar e retorne ao Capitão Levi."),
                x,
                y + 17,
                w,
                0xFFB4BEC7
        );

        int progressY = y + 60;
        graphics.method_51433(this.field_22793, CalnoNorClientI18n.localize("Progresso"), x, progressY, 0xFF65BFE5, false);
        // The progress text and bar turn green once the kills are ready to claim or already
        // claimed.
        boolean questOneFinished = LeviQuestClientState.ready() || LeviQuestClientState.complete();
        drawFitted(graphics, LeviQuestClientState.displayKills() + " / " + LeviQuestClientState.target() + " Titãs Puros", x, progressY + 14, w, 0.82F, questOneFinished ? 0xFF73D98B : 0xFFEAEAEA);
        int barY = progressY + 29;
        graphics.method_25294(x, barY, x + w, barY + 7, 0xFF24292E);
        // Bar fill is w times kills/target, capped at full. Example: w 253 with 4 of 10 kills
        // gives round(101.2) = 101 pixels.
        int fill = Math.round(w * Math.min(1.0F, (float) LeviQuestClientState.displayKills() / LeviQuestClientState.target()));
        // A zero fill skips the second rectangle, leaving only the dark track.
        if (fill > 0) {
            graphics.method_25294(x, barY, x + fill, barY + 7, questOneFinished ? 0xFF73D98B : 0xFF65BFE5);
        }

        String state = LeviQuestClientState.quest1State();
        int stateY = barY + 24;
        if ("complete".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("✓ MISSÃO CONCLUÍDA"), x, stateY, w, 0.85F, 0xFF73D98B);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Kit recebido: Uniforme de Cadete, Botas de ODM e Livro de Família."), x, stateY + 17, w, 0xFFB6C0C8);
            drawWrapped(graphics, CalnoNorClientI18n.localize("A Operação de Resgate está disponível."), x, stateY + 48, w, 0xFFFFD784);
            return;
        }
        if ("active".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("MISSÃO ATIVA"), x, stateY, w, 0.85F, 0xFFFFD784);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Continue eliminando Titãs Puros. A localização não importa."), x, stateY + 17, w, 0xFFB6C0C8);
            return;
        }

        // The button's y and its 25-pixel height match the hit area checked in method_25402.
        // Changing one without the other breaks clicks.
        int by = this.panelY + this.panelH - 38;
        // "ready" shows a green claim button. Every other state reaching here shows the accept
        // button, but clicks only send for "available" or "ready".
        boolean ready = "ready".equals(state);
        renderActionButton(
                graphics,
                x,
                by,
                w,
                25,
                ready ? 0xFF2E6B42 : 0xFF24526A,
                ready ? CalnoNorClientI18n.localize("CONCLUIR MISSÃO") : CalnoNorClientI18n.localize("ACEITAR MISSÃO"),
                mouseX,
                mouseY,
                true
        );
    }
    /**
     * The title is greyed while "locked", and that case returns after a single hint line.
     */
    private void renderQuestTwoDetails(class_332 graphics, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.secondState();
        drawFitted(graphics, CalnoNorClientI18n.localize("OPERAÇÃO DE RESGATE"), x, y, w, 0.86F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);

        if ("locked".equals(state)) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("Conclua o Extermínio de Titãs Puros para receber esta ordem."), x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(graphics, CalnoNorClientI18n.localize("Encontre um sobrevivente em um Castelo de Utgard e traga-o de volta ao Levi."), x, y + 18, w, 0xFFB4BEC7);
        // The body starts 72 pixels down to leave room for the wrapped description above it.
        int bodyY = y + 72;

        if ("complete".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("✓ RESGATE CONCLUÍDO"), x, bodyY, w, 0.85F, 0xFF73D98B);
            String name = LeviQuestClientState.survivorName();
            // The survivor line is omitted when the synced name is blank.
            if (!name.isBlank()) {
                drawWrapped(graphics, name + " foi entregue em segurança.", x, bodyY + 17, w, 0xFFB6C0C8);
            }
            drawWrapped(graphics, CalnoNorClientI18n.localize("A Caçada ao Titã de Ataque está disponível."), x, bodyY + 43, w, 0xFFFFD784);
            return;
        }

        if ("searching".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("OBJETIVO ATUAL"), x, bodyY, w, 0.85F, 0xFFFFD784);
            // Without a synced waypoint no distance is shown, only a waiting message.
            if (LeviQuestClientState.hasWaypoint()) {
                drawWrapped(graphics, CalnoNorClientI18n.localize("Siga o marcador até o Castelo de Utgard confirmado."), x, bodyY + 17, w, 0xFFE8EDF1);
                // The distance is recomputed every frame from the player's live position.
                drawFitted(graphics, "Distância: " + distanceToWaypoint() + " blocos", x, bodyY + 48, w, 0.78F, 0xFF65BFE5);
                drawWrapped(graphics, CalnoNorClientI18n.localize("No sobrevivente: Shift + botão direito."), x, bodyY + 66, w, 0xFF9EA8B2);
            } else {
                drawWrapped(graphics, CalnoNorClientI18n.localize("Aguardando Danny's AOT confirmar a geração real do Castelo de Utgard."), x, bodyY + 17, w, 0xFFE8EDF1);
                drawWrapped(graphics, CalnoNorClientI18n.localize("Nenhum marcador falso será exibido durante esta etapa."), x, bodyY + 54, w, 0xFF9EA8B2);
            }
            return;
        }

        if ("carrying".equals(state)) {
            // A blank synced name is replaced by a generic label. survivorName() is read twice.
            String name = LeviQuestClientState.survivorName().isBlank() ? "Sobrevivente" : LeviQuestClientState.survivorName();
            drawFitted(graphics, CalnoNorClientI18n.localize("SOBREVIVENTE LOCALIZADO"), x, bodyY, w, 0.78F, 0xFF73D98B);
            drawFitted(graphics, name, x, bodyY + 17, w, 0.90F, 0xFFF1F1F1);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Leve-o nas costas até Levi Ackerman."), x, bodyY + 34, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            // Drawn only while "carrying". The click handler sends "claim_2" for that state.
            renderActionButton(graphics, x, by, w, 25, 0xFF2E6B42, CalnoNorClientI18n.localize("CONCLUIR RESGATE"), mouseX, mouseY, true);
            return;
        }

        // Reached for any state other than locked, complete, searching or carrying. Clicks on this
        // button send "accept_2" only when the state is "available".
        drawFitted(graphics, CalnoNorClientI18n.localize("NOVA ORDEM"), x, bodyY, w, 0.85F, 0xFF65BFE5);
        drawWrapped(graphics, CalnoNorClientI18n.localize("Ao aceitar, o Utgard mais próximo será seu destino pessoal."), x, bodyY + 17, w, 0xFFB6C0C8);
        int by = this.panelY + this.panelH - 38;
        renderActionButton(graphics, x, by, w, 25, 0xFF24526A, CalnoNorClientI18n.localize("ACEITAR MISSÃO"), mouseX, mouseY, true);
    }

    private void renderCombatQuestDetails(class_332 graphics, int x, int y, int w, int mouseX, int mouseY,
                                          int quest, String title, String description, String objectiveLabel,
                                          String state, int progress, int target) {
        // Shared by quests 3 to 5. The caller passes the state, progress and target, so this
        // method reads no quest state itself.
        drawFitted(graphics, title, x, y, w, 0.84F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("Conclua a missão anterior para desbloquear esta ordem."), x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(graphics, description, x, y + 18, w, 0xFFB4BEC7);
        int progressY = y + 62;
        graphics.method_51433(this.field_22793, CalnoNorClientI18n.localize("Progresso"), x, progressY, 0xFF65BFE5, false);
        boolean finished = "ready".equals(state) || "complete".equals(state);
        // The progress line joins the numbers and the objective label with an em dash.
        drawFitted(graphics, progress + " / " + target + " — " + objectiveLabel, x, progressY + 14, w, 0.82F, finished ? 0xFF73D98B : 0xFFEAEAEA);
        int barY = progressY + 29;
        graphics.method_25294(x, barY, x + w, barY + 7, 0xFF24292E);
        // Math.max(1, target) keeps the divisor at least 1, and the ratio is capped at 1. Example:
        // 3 of 5 with w 253 gives round(151.8) = 152 pixels.
        int fill = Math.round(w * Math.min(1.0F, (float) progress / Math.max(1, target)));
        if (fill > 0) {
            graphics.method_25294(x, barY, x + fill, barY + 7, finished ? 0xFF73D98B : 0xFF65BFE5);
        }

        int stateY = barY + 24;
        if ("complete".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("✓ MISSÃO CONCLUÍDA"), x, stateY, w, 0.85F, 0xFF73D98B);
            // The quest number picks the follow-up line shown after completion.
            if (quest <= 5) {
                drawWrapped(graphics, CalnoNorClientI18n.localize("A próxima ordem de Levi está disponível."), x, stateY + 17, w, 0xFFB6C0C8);
            } else {
                drawWrapped(graphics, CalnoNorClientI18n.localize("As próximas ordens ainda serão adicionadas."), x, stateY + 17, w, 0xFFFFD784);
            }
            return;
        }
        if ("active".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("MISSÃO ATIVA"), x, stateY, w, 0.85F, 0xFFFFD784);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Derrote o alvo indicado para avançar a missão."), x, stateY + 17, w, 0xFFB6C0C8);
            return;
        }

        // Reached for states other than locked, complete or active. "ready" shows claim, and
        // everything else shows accept.
        int by = this.panelY + this.panelH - 38;
        boolean ready = "ready".equals(state);
        renderActionButton(graphics, x, by, w, 25, ready ? 0xFF2E6B42 : 0xFF24526A,
                ready ? CalnoNorClientI18n.localize("CONCLUIR MISSÃO") : CalnoNorClientI18n.localize("ACEITAR MISSÃO"), mouseX, mouseY, true);
    }

    /**
     * Escort details branch on sixthState: locked, complete, failed, not started, then in
     * progress. Each earlier branch returns, so later branches only see "active" or "ready".
     */
    private void renderEscortQuestDetails(class_332 graphics, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.sixthState();
        drawFitted(graphics, CalnoNorClientI18n.localize("ESCOLTA DA TROPA"), x, y, w, 0.86F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("Conclua a Queda do Titã Blindado para receber esta expedição."), x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(graphics, CalnoNorClientI18n.localize("Escolte 4 soldados da Tropa de Exploração até a muralha mais próxima. Eles usam DMT e atacam Titãs."), x, y + 18, w, 0xFFB4BEC7);
        int bodyY = y + 70;

        if ("complete".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("✓ EXPEDIÇÃO CONCLUÍDA"), x, bodyY, w, 0.84F, 0xFF73D98B);
            // The squad size of 4 is fixed in the text, not read from state.
            drawFitted(graphics, "Sobreviventes: " + LeviQuestClientState.sixthAlive() + " / 4", x, bodyY + 18, w, 0.80F, 0xFFEAEAEA);
            return;
        }
        if ("failed".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("× MISSÃO FALHOU"), x, bodyY, w, 0.86F, 0xFFFF6B6B);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Todos os soldados morreram. Você pode montar uma nova escolta."), x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            // Retry button for "failed". The click handler sends "accept_6" for this state,
            // reusing the accept action.
            renderActionButton(graphics, x, by, w, 25, 0xFF6A3434, CalnoNorClientI18n.localize("TENTAR NOVAMENTE"), mouseX, mouseY, true);
            return;
        }
        // Any state other than "active" or "ready" at this point shows the start button.
        if (!"active".equals(state) && !"ready".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("NOVA EXPEDIÇÃO"), x, bodyY, w, 0.84F, 0xFF65BFE5);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Ao aceitar, 4 soldados com skins aleatórias serão equipados com uniforme, DMT e duas lâminas."), x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(graphics, x, by, w, 25, 0xFF24526A, CalnoNorClientI18n.localize("INICIAR ESCOLTA"), mouseX, mouseY, true);
            return;
        }

        // A blank destination name falls back to a generic wall label.
        String dest = LeviQuestClientState.sixthDestinationName().isBlank() ? CalnoNorClientI18n.localize("outra muralha") : LeviQuestClientState.sixthDestinationName();
        drawFitted(graphics, "DESTINO: " + dest, x, bodyY, w, 0.78F, 0xFFFFD784);
        // The alive count turns green only when all 4 soldiers are alive.
        drawFitted(graphics, "Soldados vivos: " + LeviQuestClientState.sixthAlive() + " / 4", x, bodyY + 17, w, 0.80F, LeviQuestClientState.sixthAlive() == 4 ? 0xFF73D98B : 0xFFEAEAEA);
        drawFitted(graphics, "Chegaram: " + LeviQuestClientState.sixthArrived() + " / 4", x, bodyY + 34, w, 0.80F, LeviQuestClientState.sixthReady() ? 0xFF73D98B : 0xFFEAEAEA);
        // The sixthReady flag, not the state string, chooses between the claim button and the
        // distance line. The click handler sends "claim_6" only when sixthState is "ready".
        if (LeviQuestClientState.sixthReady()) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("Pelo menos um soldado chegou. Fale com Levi nesta muralha."), x, bodyY + 54, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(graphics, x, by, w, 25, 0xFF2E6B42, CalnoNorClientI18n.localize("CONCLUIR EXPEDIÇÃO"), mouseX, mouseY, true);
        } else if (LeviQuestClientState.sixthHasWaypoint()) {
            drawFitted(graphics, "Distância: " + distanceToEscortWaypoint() + " blocos", x, bodyY + 54, w, 0.76F, 0xFF65BFE5);
        }
    }

    /**
     * Forest details follow the same order: locked, complete, not started with a start button,
     * then the stage-driven objective for "active" or "ready".
     */
    private void renderForestQuestDetails(class_332 graphics, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.seventhState();
        drawFitted(graphics, CalnoNorClientI18n.localize("OPERAÇÃO FLORESTA GIGANTE"), x, y, w, 0.84F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("Conclua a Escolta da Tropa para receber esta operação."), x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(graphics, CalnoNorClientI18n.localize("Investigue o desaparecimento de uma equipe na Giant Forest. Encontre 3 pistas e elimine a ameaça."), x, y + 18, w, 0xFFB4BEC7);
        int bodyY = y + 70;
        if ("complete".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("✓ OPERAÇÃO CONCLUÍDA"), x, bodyY, w, 0.84F, 0xFF73D98B);
            drawWrapped(graphics, CalnoNorClientI18n.localize("A Titã Fêmea foi derrotada e o relatório foi entregue ao Levi."), x, bodyY + 18, w, 0xFFB6C0C8);
            return;
        }
        if (!"active".equals(state) && !"ready".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("NOVA OPERAÇÃO"), x, bodyY, w, 0.84F, 0xFF65BFE5);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Levi marcará a Giant Forest mais próxima e você seguirá uma rota de investigação privada."), x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(graphics, x, by, w, 25, 0xFF24526A, CalnoNorClientI18n.localize("INICIAR OPERAÇÃO"), mouseX, mouseY, true);
            return;
        }

        int stage = LeviQuestClientState.seventhStage();
        // Stages 0 to 4 name the step. Stage 5 and any other value, including negatives, show the
        // return-to-Levi text.
        String objective = switch (stage) {
            case 0 -> CalnoNorClientI18n.localize("VÁ ATÉ A GIANT FOREST");
            case 1 -> CalnoNorClientI18n.localize("ENCONTRE A PRIMEIRA PISTA");
            case 2 -> CalnoNorClientI18n.localize("ENCONTRE A SEGUNDA PISTA");
            case 3 -> CalnoNorClientI18n.localize("ENCONTRE A TERCEIRA PISTA");
            case 4 -> CalnoNorClientI18n.localize("DERROTE A TITÃ FÊMEA");
            default -> CalnoNorClientI18n.localize("RETORNE AO CAPITÃO LEVI");
        };
        drawFitted(graphics, objective, x, bodyY, w, 0.80F, "ready".equals(state) ? 0xFF73D98B : 0xFFFFD784);
        // The clue counter is shown only in the clue and boss stages, 1 to 4.
        if (stage >= 1 && stage <= 4) {
            drawFitted(graphics, "Pistas encontradas: " + LeviQuestClientState.seventhClues() + " / 3", x, bodyY + 18, w, 0.80F, 0xFFEAEAEA);
        }
        // The distance line is drawn in any in-progress stage that has a synced waypoint.
        if (LeviQuestClientState.seventhHasWaypoint()) {
            drawFitted(graphics, "Distância: " + distanceToForestWaypoint() + " blocos", x, bodyY + 36, w, 0.76F, 0xFF65BFE5);
        }
        if ("ready".equals(state)) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("O alvo foi eliminado. Fale com Levi para entregar o relatório."), x, bodyY + 54, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(graphics, x, by, w, 25, 0xFF2E6B42, CalnoNorClientI18n.localize("CONCLUIR OPERAÇÃO"), mouseX, mouseY, true);
        }
    }

    /**
     * Beast details use the same state order as the forest quest, with stages 0 to 9.
     */
    private void renderBeastQuestDetails(class_332 graphics, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.eighthState();
        drawFitted(graphics, CalnoNorClientI18n.localize("A BESTA NO HORIZONTE"), x, y, w, 0.86F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("Conclua a Operação Floresta Gigante para receber esta ordem."), x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(graphics, CalnoNorClientI18n.localize("Investigue um posto destruído, sobreviva ao bombardeio do Titã Bestial e elimine a ameaça."), x, y + 18, w, 0xFFB4BEC7);
        int bodyY = y + 70;
        if ("complete".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("✓ OPERAÇÃO CONCLUÍDA"), x, bodyY, w, 0.84F, 0xFF73D98B);
            drawWrapped(graphics, CalnoNorClientI18n.localize("O Titã Bestial foi derrotado e o relatório foi entregue ao Levi."), x, bodyY + 18, w, 0xFFB6C0C8);
            return;
        }
        if (!"active".equals(state) && !"ready".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("NOVA OPERAÇÃO"), x, bodyY, w, 0.84F, 0xFF65BFE5);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Levi marcará um posto avançado em Titan Highlands. A missão usa um Titã Bestial exclusivo."), x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(graphics, x, by, w, 25, 0xFF24526A, CalnoNorClientI18n.localize("INICIAR OPERAÇÃO"), mouseX, mouseY, true);
            return;
        }

        int stage = LeviQuestClientState.eighthStage();
        String objective = switch (stage) {
            case 0 -> CalnoNorClientI18n.localize("VÁ ATÉ O POSTO AVANÇADO");
            case 1 -> CalnoNorClientI18n.localize("INVESTIGUE A PRIMEIRA PISTA");
            case 2 -> CalnoNorClientI18n.localize("INVESTIGUE A SEGUNDA PISTA");
            case 3 -> CalnoNorClientI18n.localize("INVESTIGUE A TERCEIRA PISTA");
            case 4 -> CalnoNorClientI18n.localize("ALCANCE O PONTO DE SINALIZAÇÃO");
            // Stages 5 to 7 share one wave line built from synced wave and kill numbers. This
            // literal is not passed to localize here, though drawFitted localizes its input.
            case 5, 6, 7 -> "ONDA " + LeviQuestClientState.eighthWave() + " / 3 — TITÃS " + LeviQuestClientState.eighthWaveKills() + " / 10";
            case 8 -> CalnoNorClientI18n.localize("AVANCE ATÉ O TITÃ BESTIAL");
            case 9 -> CalnoNorClientI18n.localize("DERROTE O TITÃ BESTIAL");
            default -> CalnoNorClientI18n.localize("RETORNE AO CAPITÃO LEVI");
        };
        drawFitted(graphics, objective, x, bodyY, w, 0.78F, "ready".equals(state) ? 0xFF73D98B : 0xFFFFD784);
        if (LeviQuestClientState.eighthHasWaypoint()) {
            drawFitted(graphics, "Distância: " + distanceToBeastWaypoint() + " blocos", x, bodyY + 19, w, 0.76F, 0xFF65BFE5);
        }
        // The wave hint wins for stages 5 to 7, so the bombardment hint shows only for stages 4
        // and 8.
        if (stage >= 5 && stage <= 7) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("Elimine os 10 Titãs marcados com a seta vermelha. Só esses alvos contam para a onda."), x, bodyY + 38, w, 0xFFB6C0C8);
        } else if (stage >= 4 && stage <= 8) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("O Bestial está atacando de longe. Observe o aviso no chão e continue em movimento."), x, bodyY + 38, w, 0xFFB6C0C8);
        }
        // The claim button appears only when the state string is "ready", matching the click
        // handler's check.
        if ("ready".equals(state)) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("A Besta foi eliminada. Fale com Levi para entregar o relatório."), x, bodyY + 54, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(graphics, x, by, w, 25, 0xFF2E6B42, CalnoNorClientI18n.localize("CONCLUIR OPERAÇÃO"), mouseX, mouseY, true);
        }
    }

    /**
     * Survival details use the same state order, with stages 0 to 5 and a fallback return text.
     */
    private void renderSurvivalQuestDetails(class_332 graphics, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.ninthState();
        drawFitted(graphics, CalnoNorClientI18n.localize("INSTINTO DE SOBREVIVÊNCIA"), x, y, w, 0.86F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("Conclua A Besta no Horizonte para receber esta ordem."), x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(graphics, CalnoNorClientI18n.localize("Vá a Shiganshina com Levi, proteja o capitão e enfrente o Titã Colossal."), x, y + 18, w, 0xFFB4BEC7);
        int bodyY = y + 70;
        if ("complete".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("✓ MISSÃO CONCLUÍDA"), x, bodyY, w, 0.84F, 0xFF73D98B);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Despertar Ackerman permanente desbloqueado. Seu sangue e sua família originais permanecem inalterados."), x, bodyY + 18, w, 0xFFB6C0C8);
            // The red line sits 65 pixels down to clear the two-line wrapped reward text above it.
            drawFitted(graphics, CalnoNorClientI18n.localize("FÚRIA + MOVESET ACKERMAN"), x, bodyY + 65, w, 0.76F, 0xFFFF6B6B);
            return;
        }
        if (!"active".equals(state) && !"ready".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("ORDEM ESPECIAL"), x, bodyY, w, 0.84F, 0xFF65BFE5);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Levi levará você a Shiganshina. A recompensa desta missão é única e não substitui seu sangue atual."), x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(graphics, x, by, w, 25, 0xFF24526A, CalnoNorClientI18n.localize("INICIAR OPERAÇÃO"), mouseX, mouseY, true);
            return;
        }

        int stage = LeviQuestClientState.ninthStage();
        String objective = switch (stage) {
            case 0 -> CalnoNorClientI18n.localize("VÁ ATÉ SHIGANSHINA");
            case 1 -> CalnoNorClientI18n.localize("ENCONTRE A UNIDADE CERCADA");
            case 2 -> CalnoNorClientI18n.localize("ENFRENTE O TITÃ COLOSSAL");
            case 3 -> CalnoNorClientI18n.localize("PROTEJA O CAPITÃO LEVI");
            case 4 -> CalnoNorClientI18n.localize("ALGO DESPERTOU — USE O PODER");
            case 5 -> CalnoNorClientI18n.localize("ELIMINE O TITÃ COLOSSAL");
            default -> CalnoNorClientI18n.localize("RETORNE AO CAPITÃO LEVI");
        };
        drawFitted(graphics, objective, x, bodyY, w, 0.77F, "ready".equals(state) ? 0xFF73D98B : 0xFFFFD784);
        if (LeviQuestClientState.ninthHasWaypoint()) {
            drawFitted(graphics, "Distância: " + distanceToSurvivalWaypoint() + " blocos", x, bodyY + 19, w, 0.76F, 0xFF65BFE5);
        }
        // The awakened text needs both the synced flag and stage 4 or 5. Otherwise stage 3 gets
        // its own hint, and other stages get no extra line.
        if (LeviQuestClientState.ackermanAwakened() && stage >= 4 && stage <= 5) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("A barra de Fúria e o moveset Ackerman estão ativos. O sangue atual do jogador não foi trocado."), x, bodyY + 38, w, 0xFFFF8A80);
        } else if (stage == 3) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("Defenda Levi. A pressão desta batalha pode despertar algo que estava adormecido."), x, bodyY + 38, w, 0xFFB6C0C8);
        }
        if ("ready".equals(state)) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("O Colossal foi derrotado. Fale com Levi para tornar o Despertar Ackerman permanente."), x, bodyY + 54, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(graphics, x, by, w, 25, 0xFF2E6B42, CalnoNorClientI18n.localize("CONCLUIR E DESPERTAR"), mouseX, mouseY, true);
        }
    }

    /**
     * Final-battle details: stage 0 points to the battlefield, stage 1 lists the four shifters,
     * and any other stage shows the return text.
     */
    private void renderFinalQuestDetails(class_332 graphics, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.tenthState();
        drawFitted(graphics, CalnoNorClientI18n.localize("BATALHA FINAL"), x, y, w, 0.90F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(graphics, CalnoNorClientI18n.localize("Conclua Instinto de Sobrevivência para receber a última ordem de Levi."), x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(graphics, CalnoNorClientI18n.localize("Elimine o Colossal, a Fêmea, o Blindado e o Attack juntos no mesmo campo de batalha."), x, y + 18, w, 0xFFB4BEC7);
        int bodyY = y + 70;
        if ("complete".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("✓ 10 / 10 CONCLUÍDAS"), x, bodyY, w, 0.84F, 0xFF73D98B);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Kit final recebido: Scout Uniform, ODM, 2 ODM Grips, Gas Canister, Scout Command Trench e Scout Cloak."), x, bodyY + 18, w, 0xFFB6C0C8);
            return;
        }
        if (!"active".equals(state) && !"ready".equals(state)) {
            drawFitted(graphics, CalnoNorClientI18n.localize("ÚLTIMA ORDEM"), x, bodyY, w, 0.84F, 0xFFFF5C5C);
            drawWrapped(graphics, CalnoNorClientI18n.localize("Os quatro Shifters serão colocados juntos. Derrote todos e volte ao Levi."), x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(graphics, x, by, w, 25, 0xFF7A3030, CalnoNorClientI18n.localize("INICIAR BATALHA FINAL"), mouseX, mouseY, true);
            return;
        }

        int stage = LeviQuestClientState.tenthStage();
        if (stage == 0) {
            drawFitted(graphics, CalnoNorClientI18n.localize("VÁ ATÉ O CAMPO DE BATALHA"), x, bodyY, w, 0.78F, 0xFFFFD784);
        } else if (stage == 1) {
            drawFitted(graphics, "SHIFTERS RESTANTES: " + LeviQuestClientState.tenthRemaining() + " / 4", x, bodyY, w, 0.78F, 0xFFFFD784);
            // The four status lines are spaced 13 pixels apart, from bodyY + 18 to bodyY + 57.
            drawFinalDetailLine(graphics, x, bodyY + 18, w, CalnoNorClientI18n.localize("Titã Colossal"), LeviQuestClientState.tenthColossalDefeated());
            drawFinalDetailLine(graphics, x, bodyY + 31, w, CalnoNorClientI18n.localize("Titã Fêmea"), LeviQuestClientState.tenthFemaleDefeated());
            drawFinalDetailLine(graphics, x, bodyY + 44, w, CalnoNorClientI18n.localize("Titã Blindado"), LeviQuestClientState.tenthArmoredDefeated());
            drawFinalDetailLine(graphics, x, bodyY + 57, w, CalnoNorClientI18n.localize("Titã de Ataque"), LeviQuestClientState.tenthAttackDefeated());
        } else {
            drawFitted(graphics, CalnoNorClientI18n.localize("RETORNE AO CAPITÃO LEVI"), x, bodyY, w, 0.78F, 0xFF73D98B);
        }
        // The distance sits at bodyY + 75, below the last shifter line, so it does not overlap in
        // stage 1.
        if (LeviQuestClientState.tenthHasWaypoint()) {
            drawFitted(graphics, "Distância: " + distanceToFinalWaypoint() + " blocos", x, bodyY + 75, w, 0.74F, 0xFF65BFE5);
        }
        if ("ready".equals(state)) {
            int by = this.panelY + this.panelH - 38;
            renderActionButton(graphics, x, by, w, 25, 0xFF2E6B42, CalnoNorClientI18n.localize("CONCLUIR CAMPANHA"), mouseX, mouseY, true);
        }
    }

    /**
     * Prefixes a check mark when defeated and a hollow circle otherwise, and colors the line green
     * or light grey to match.
     */
    private void drawFinalDetailLine(class_332 graphics, int x, int y, int w, String label, boolean defeated) {
        drawFitted(graphics, (defeated ? "✓ " : "○ ") + label, x, y, w, 0.75F, defeated ? 0xFF73D98B : 0xFFE6E6E6);
    }

    /**
     * Draws the shared action button. Each call in this file passes enabled = true, so the
     * disabled grey branch is not reached by these callers.
     */
    private void renderActionButton(class_332 graphics, int x, int y, int w, int h, int baseColor,
                                    String label, int mouseX, int mouseY, boolean enabled) {
        // Inclusive bounds, matching the inclusive test in method_25402.
        boolean hovered = enabled && mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        // The press tint needs a click within the last 120 ms and the mouse still over the button.
        // Moving off the button cancels it early.
        boolean pressed = enabled && System.currentTimeMillis() < this.actionPressedUntilMs && hovered;
        int fillColor = baseColor;
        // Fill priority is disabled, then pressed, then hovered. Example: 0xFF24526A darkened by
        // 0.78 becomes 0xFF1C3F52, and brightened by 1.12 becomes 0xFF285B76.
        if (!enabled) {
            fillColor = 0xFF3A3F44;
        } else if (pressed) {
            fillColor = darken(baseColor, 0.78F);
        } else if (hovered) {
            fillColor = brighten(baseColor, 1.12F);
        }
        graphics.method_25294(x, y, x + w, y + h, fillColor);
        // Four 1-pixel edges give a bevel. The top edge brightens on hover, and the right and
        // bottom edges are darker than the left.
        graphics.method_25294(x, y, x + w, y + 1, hovered ? 0x55FFFFFF : 0x33000000);
        graphics.method_25294(x, y + h - 1, x + w, y + h, 0x55000000);
        graphics.method_25294(x, y, x + 1, y + h, 0x33000000);
        graphics.method_25294(x + w - 1, y, x + w, y + h, 0x55000000);
        // The label is inset 8 pixels in total, 8 pixels from the top, and capped at 82% scale.
        drawCenteredFitted(graphics, label, x + w / 2, y + 8, w - 8, 0.82F, enabled ? 0xFFFFFFFF : 0xFF9EA5AA);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button (0) is handled here. Other buttons go to the superclass.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }
        // Any click on a row is consumed with press feedback and a sound, even on a locked row.
        // Only a selectable row changes the selection.
        for (int i = 1; i <= TOTAL_QUEST_ROWS; i++) {
            int y = this.listY + (i - 1) * this.rowH;
            if (mouseX >= this.listX && mouseX <= this.listX + this.listW && mouseY >= y && mouseY <= y + this.rowBoxH) {
                this.pressedRow = i;
                // A 120 ms press tint, checked against System.currentTimeMillis() in
                // renderQuestList.
                this.rowPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                if (isSelectable(i)) {
                    this.selectedQuest = i;
                }
                return true;
            }
        }
        // Clicks outside the shared action-button area, or while the details column is hidden,
        // fall through to the default handling.
        int by = this.panelY + this.panelH - 38;
        // The hit box is the button's rectangle, x from detailX to detailX + detailW and y from by
        // to by + 25, inclusive on all sides.
        if (this.detailW < 125 || mouseX < this.detailX || mouseX > this.detailX + this.detailW || mouseY < by || mouseY > by + 25) {
            return super.method_25402(mouseX, mouseY, button);
        }
        // Quest 1 sends "accept_1" when "available" and "claim_1" when "ready". In other states it
        // falls through to the final return.
        if (this.selectedQuest == 1) {
            String state = LeviQuestClientState.quest1State();
            if ("available".equals(state)) {
                this.actionPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                ClientPlayNetworking.send(new LeviQuestPayloads.Action("accept_1"));
                return true;
            }
            if ("ready".equals(state)) {
                this.actionPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                ClientPlayNetworking.send(new LeviQuestPayloads.Action("claim_1"));
                return true;
            }
        }
        // Quest 2 claims while "carrying", which is the only state in which its claim button is
        // drawn.
        if (this.selectedQuest == 2 && isSelectable(2)) {
            String state = LeviQuestClientState.secondState();
            if ("available".equals(state)) {
                this.actionPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                ClientPlayNetworking.send(new LeviQuestPayloads.Action("accept_2"));
                return true;
            }
            if ("carrying".equals(state)) {
                this.actionPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                ClientPlayNetworking.send(new LeviQuestPayloads.Action("claim_2"));
                return true;
            }
        }
        // Quests 3 to 10 share one path. The default "locked" arm is outside this range and
        // unreachable inside the guard.
        if (this.selectedQuest >= 3 && this.selectedQuest <= IMPLEMENTED_QUESTS && isSelectable(this.selectedQuest)) {
            String state = switch (this.selectedQuest) {
                case 3 -> LeviQuestClientState.thirdState();
                case 4 -> LeviQuestClientState.fourthState();
                case 5 -> LeviQuestClientState.fifthState();
                case 6 -> LeviQuestClientState.sixthState();
                case 7 -> LeviQuestClientState.seventhState();
                case 8 -> LeviQuestClientState.eighthState();
                case 9 -> LeviQuestClientState.ninthState();
                case 10 -> LeviQuestClientState.tenthState();
                default -> "locked";
            };
            // "ready" maps to claim and "available" to accept. Quest 6 also accepts from "failed"
            // to retry. Example: quest 7 "available" sends "accept_7".
            if ("available".equals(state) || "ready".equals(state) || (this.selectedQuest == 6 && "failed".equals(state))) {
                this.actionPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                ClientPlayNetworking.send(new LeviQuestPayloads.Action(("ready".equals(state) ? "claim_" : "accept_") + this.selectedQuest));
                return true;
            }
        }
        // Clicks inside the button area are consumed even when no action was sent, so they never
        // reach the superclass.
        return true;
    }

    private void playUiClick() {
        class_310 client = class_310.method_1551();
        // The method_1483 result is null-checked before playing field_15015 through method_47978
        // with 1.0F.
        if (client.method_1483() != null) {
            client.method_1483().method_4873(class_1109.method_47978((class_6880<class_3414>) class_3417.field_15015, 1.0F));
        }
    }

    /**
     * A quest is selectable when it is between 1 and IMPLEMENTED_QUESTS and within the effective
     * unlocked count. isSelectable(1) therefore needs a count of at least 1.
     */
    private boolean isSelectable(int quest) {
        return quest >= 1 && quest <= IMPLEMENTED_QUESTS && quest <= effectiveUnlockedCount();
    }

    // A quest whose state is no longer "locked" counts as unlocked even if the synced count lags behind.
    private int effectiveUnlockedCount() {
        // The synced count is raised to the highest quest that is not "locked". Example: count 3
        // with fifthState "active" gives max(5, 3) = 5, which also opens row 4. Quest 1 has no
        // state check here.
        int unlocked = LeviQuestClientState.unlockedCount();
        if (!"locked".equals(LeviQuestClientState.tenthState())) {
            // Math.max is order-independent, so the checks can run from 10 down without changing
            // the result.
            unlocked = Math.max(10, unlocked);
        }
        if (!"locked".equals(LeviQuestClientState.ninthState())) {
            unlocked = Math.max(9, unlocked);
        }
        if (!"locked".equals(LeviQuestClientState.eighthState())) {
            unlocked = Math.max(8, unlocked);
        }
        if (!"locked".equals(LeviQuestClientState.seventhState())) {
            unlocked = Math.max(7, unlocked);
        }
        if (!"locked".equals(LeviQuestClientState.sixthState())) {
            unlocked = Math.max(6, unlocked);
        }
        if (!"locked".equals(LeviQuestClientState.fifthState())) {
            unlocked = Math.max(5, unlocked);
        }
        if (!"locked".equals(LeviQuestClientState.fourthState())) {
            unlocked = Math.max(4, unlocked);
        }
        if (!"locked".equals(LeviQuestClientState.thirdState())) {
            unlocked = Math.max(3, unlocked);
        }
        if (!"locked".equals(LeviQuestClientState.secondState())) {
            unlocked = Math.max(2, unlocked);
        }
        return unlocked;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private LeviQuestNpcEntity nearbyLevi() {
        class_310 client = class_310.method_1551();
        // Returns null before querying when either the player or the world field is unset.
        if (client.field_1724 == null || client.field_1687 == null) {
            return null;
        }
        // Searches around the player's box from method_5829, grown by 12.0 through method_1014. It
        // returns the first entity in list order, or null when the list is empty.
        List<LeviQuestNpcEntity> list = client.field_1687.method_18467(LeviQuestNpcEntity.class, client.field_1724.method_5829().method_1014(12.0D));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Horizontal distance from the player to the waypoint block's center (+0.5 on x and z),
     * ignoring height, rounded to whole blocks. Example: waypoint (100, 200) with the player at x
     * 97.5, z 196.5 gives dx 3, dz 4, distance 5.
     */
    private int distanceToFinalWaypoint() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !LeviQuestClientState.tenthHasWaypoint()) {
            // Returns 0 when there is no player or no synced waypoint. Callers also check the
            // waypoint flag before showing the line.
            return 0;
        }
        double dx = LeviQuestClientState.tenthWaypointX() + 0.5D - client.field_1724.method_23317();
        double dz = LeviQuestClientState.tenthWaypointZ() + 0.5D - client.field_1724.method_23321();
        return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
    }

    /**
     * Same computation as distanceToFinalWaypoint, using the ninth quest's waypoint.
     */
    private int distanceToSurvivalWaypoint() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !LeviQuestClientState.ninthHasWaypoint()) {
            return 0;
        }
        double dx = LeviQuestClientState.ninthWaypointX() + 0.5D - client.field_1724.method_23317();
        double dz = LeviQuestClientState.ninthWaypointZ() + 0.5D - client.field_1724.method_23321();
        return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
    }

    /**
     * Same computation, using the eighth quest's waypoint.
     */
    private int distanceToBeastWaypoint() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !LeviQuestClientState.eighthHasWaypoint()) {
            return 0;
        }
        double dx = LeviQuestClientState.eighthWaypointX() + 0.5D - client.field_1724.method_23317();
        double dz = LeviQuestClientState.eighthWaypointZ() + 0.5D - client.field_1724.method_23321();
        return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
    }

    /**
     * Same computation, using the seventh quest's waypoint.
     */
    private int distanceToForestWaypoint() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !LeviQuestClientState.seventhHasWaypoint()) {
            return 0;
        }
        double dx = LeviQuestClientState.seventhWaypointX() + 0.5D - client.field_1724.method_23317();
        double dz = LeviQuestClientState.seventhWaypointZ() + 0.5D - client.field_1724.method_23321();
        return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
    }

    /**
     * Same computation, using the sixth quest's escort waypoint.
     */
    private int distanceToEscortWaypoint() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !LeviQuestClientState.sixthHasWaypoint()) {
            return 0;
        }
        double dx = LeviQuestClientState.sixthWaypointX() + 0.5D - client.field_1724.method_23317();
        double dz = LeviQuestClientState.sixthWaypointZ() + 0.5D - client.field_1724.method_23321();
        return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
    }

    /**
     * Same computation, using quest 2's waypoint from the unprefixed accessors.
     */
    private int distanceToWaypoint() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !LeviQuestClientState.hasWaypoint()) {
            return 0;
        }
        double dx = LeviQuestClientState.waypointX() + 0.5D - client.field_1724.method_23317();
        double dz = LeviQuestClientState.waypointZ() + 0.5D - client.field_1724.method_23321();
        return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
    }

    /**
     * Scales the red, green and blue bytes of an ARGB int by factor, truncates, and clamps each to
     * 0..255. Alpha is kept. The unsigned shift stops sign extension from filling alpha.
     */
    private int brighten(int color, float factor) {
        int alpha = color >>> 24 & 0xFF;
        int red = class_3532.method_15340((int) ((color >>> 16 & 0xFF) * factor), 0, 255);
        int green = class_3532.method_15340((int) ((color >>> 8 & 0xFF) * factor), 0, 255);
        int blue = class_3532.method_15340((int) ((color & 0xFF) * factor), 0, 255);
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * Code identical to brighten. Only the factor passed in decides the direction, and callers
     * pass values below 1.
     */
    private int darken(int color, float factor) {
        int alpha = color >>> 24 & 0xFF;
        int red = class_3532.method_15340((int) ((color >>> 16 & 0xFF) * factor), 0, 255);
        int green = class_3532.method_15340((int) ((color >>> 8 & 0xFF) * factor), 0, 255);
        int blue = class_3532.method_15340((int) ((color & 0xFF) * factor), 0, 255);
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * Draws a 7x9-pixel padlock at (x, y). Rows y to y + 4 hold the shackle bar and posts, rows y
     * + 4 to y + 9 the body, and two 0xFF263038 rectangles form the keyhole.
     */
    private void drawLockIcon(class_332 graphics, int x, int y, int color) {
        graphics.method_25294(x + 1, y, x + 6, y + 1, color);
        graphics.method_25294(x, y + 1, x + 1, y + 4, color);
        graphics.method_25294(x + 6, y + 1, x + 7, y + 4, color);
        graphics.method_25294(x + 2, y + 2, x + 5, y + 3, 0x00000000);
        graphics.method_25294(x + 1, y + 4, x + 7, y + 9, color);
        graphics.method_25294(x + 3, y + 5, x + 5, y + 6, 0xFF263038);
        graphics.method_25294(x + 3, y + 6, x + 4, y + 8, 0xFF263038);
    }

    private void drawWrapped(class_332 graphics, String text, int x, int y, int width, int color) {
        // The text is localized here, so callers may pass either raw or already-localized strings.
        text = CalnoNorClientI18n.localize(text);
        // Widths of 8 or less draw nothing.
        if (width <= 8) {
            return;
        }
        // method_1728 splits the text to the given width. Each line is drawn 11 pixels below the
        // previous one, with no cap on the number of lines.
        for (class_5481 line : this.field_22793.method_1728(class_2561.method_43470(text), width)) {
            graphics.method_51430(this.field_22793, line, x, y, color, false);
            y += 11;
        }
    }

    private void drawFitted(class_332 graphics, String text, int x, int y, int maxWidth, float maxScale, int color) {
        text = CalnoNorClientI18n.localize(text);
        // Math.max(1, …) keeps the divisor nonzero for empty text.
        int natural = Math.max(1, this.field_22793.method_1727(text));
        // The scale shrinks text to fit maxWidth but never exceeds maxScale, and never drops below
        // 0.44. Example: 300-pixel text in 253 pixels with maxScale 0.82 gives min(0.82, 0.843) =
        // 0.82, and 1000-pixel text gives 0.253, which rises to 0.44 and overflows.
        float scale = Math.min(maxScale, (float) maxWidth / (float) natural);
        scale = Math.max(0.44F, scale);
        // The translate and scale sit between method_22903 and method_22909. The closing call must
        // follow so the transform does not carry into later draws.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        // The text is drawn at the local origin. The translation places it at (x, y), and the
        // scale shrinks it.
        graphics.method_51433(this.field_22793, text, 0, 0, color, false);
        graphics.method_51448().method_22909();
    }

    /**
     * Same fitting as drawFitted, but the x offset centers the scaled width on centerX.
     */
    private void drawCenteredFitted(class_332 graphics, String text, int centerX, int y, int maxWidth, float maxScale, int color) {
        text = CalnoNorClientI18n.localize(text);
        int natural = Math.max(1, this.field_22793.method_1727(text));
        float scale = Math.min(maxScale, (float) maxWidth / (float) natural);
        scale = Math.max(0.44F, scale);
        // Example: natural width 80 at scale 0.9 gives 72 pixels, so the text starts at centerX -
        // 36.
        float scaledWidth = natural * scale;
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(centerX - scaledWidth / 2.0F, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_51433(this.field_22793, text, 0, 0, color, false);
        graphics.method_51448().method_22909();
    }
}
