/*
 * Lets the player pick one titan to inherit from a defeated player, for a single session
 * identified by sessionId. A click on a titan button sets chosen and sends a ChooseTitan payload
 * with the session id. From then on the draw method shows the chosen titan and a countdown instead
 * of the grid, and further clicks are ignored. accepted stores the confirmed titan and starts
 * returnTicks, which method_25393 counts down. matches lets callers direct confirmations only to
 * the screen for the same session. The draw method and method_25402 compute the same button grid
 * separately, so any layout change must be made in both.
 */
package calnonor.aot.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.network.CalnoNorInheritancePayloads;

@Environment(EnvType.CLIENT)
public final class CalnoNorTitanInheritanceScreen extends class_437 {
    /**
     * Compared by matches and sent with each choice.
     */
    private final String sessionId;
    private final String defeatedName;
    /**
     * Copied in the constructor, so later changes to the caller's list do not affect the buttons.
     */
    private final List<String> titans;
    /**
     * An empty string means nothing is picked yet, and the draw and click methods branch on this.
     */
    private String chosen = "";
    /**
     * A value of -1 means the server has not confirmed yet. Otherwise it holds the remaining
     * ticks, at 20 per second.
     */
    private int returnTicks = -1;

    public CalnoNorTitanInheritanceScreen(String sessionId, String defeatedName, List<String> titans) {
        super(class_2561.method_43471("screen.calnonor.inheritance.title"));
        this.sessionId = sessionId;
        this.defeatedName = defeatedName;
        this.titans = new ArrayList<>(titans);
    }

    public boolean matches(String id) {
        return this.sessionId.equals(id);
    }

    public void accepted(String titan, int seconds) {
        // A null titan becomes "", which brings the choice grid back.
        this.chosen = titan == null ? "" : titan;
        // Negative seconds are clamped to zero. For example, 5 seconds becomes 100 ticks.
        this.returnTicks = Math.max(0, seconds * 20);
    }

    @Override
    public void method_25393() {
        if (this.returnTicks > 0) {
            this.returnTicks--;
        }
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x98000000);
        int panelW = Math.min(420, Math.max(300, this.field_22789 - 40));
        int panelH = Math.min(330, Math.max(210, this.field_22790 - 40));
        int x = (this.field_22789 - panelW) / 2;
        int y = (this.field_22790 - panelH) / 2;
        guiGraphics.method_25294(x, y, x + panelW, y + panelH, 0xE016111D);
        guiGraphics.method_25294(x, y, x + panelW, y + 3, 0xFFBCA7E8);
        guiGraphics.method_27534(this.field_22793, class_2561.method_43471("screen.calnonor.inheritance.title"), this.field_22789 / 2, y + 18, 0xFFF3EFFF);
        guiGraphics.method_27534(this.field_22793, class_2561.method_43469("screen.calnonor.inheritance.defeated", this.defeatedName), this.field_22789 / 2, y + 39, 0xFFD8CDEA);

        if (!this.chosen.isBlank()) {
            guiGraphics.method_27534(this.field_22793, class_2561.method_43469("screen.calnonor.inheritance.chosen", displayName(this.chosen)), this.field_22789 / 2, y + 88, 0xFFFFD36A);
            // Before the server confirms, the countdown shows 10 seconds
            int seconds = this.returnTicks < 0 ? 10 : Math.max(0, (this.returnTicks + 19) / 20);
            guiGraphics.method_27534(this.field_22793, class_2561.method_43469("screen.calnonor.inheritance.returning", seconds), this.field_22789 / 2, y + 112, 0xFFE9E9E9);
            return;
        }

        guiGraphics.method_27534(this.field_22793, class_2561.method_43471("screen.calnonor.inheritance.choose"), this.field_22789 / 2, y + 61, 0xFFF0F0F0);
        // Two columns only when the panel is at least 360 px wide. For example, a 420 px panel
        // gives buttonW (420 − 42 − 8) / 2 = 185.
        int cols = panelW >= 360 ? 2 : 1;
        int gap = 8;
        int buttonW = cols == 2 ? (panelW - 42 - gap) / 2 : panelW - 42;
        int buttonH = 28;
        int startX = x + 21;
        int startY = y + 84;
        for (int i = 0; i < this.titans.size(); i++) {
            int col = i % cols;
            int row = i / cols;
            int bx = startX + col * (buttonW + gap);
            int by = startY + row * (buttonH + 7);
            // Rows that would cross the bottom margin are dropped, along with every button after
            // them. With panelH 260, rows 0–3 fit, so at most 8 buttons show, and the rest cannot
            // be drawn or clicked.
            if (by + buttonH > y + panelH - 18) {
                break;
            }
            boolean hover = mouseX >= bx && mouseX <= bx + buttonW && mouseY >= by && mouseY <= by + buttonH;
            guiGraphics.method_25294(bx, by, bx + buttonW, by + buttonH, hover ? 0xFF684F7B : 0xDD3B3045);
            guiGraphics.method_25294(bx, by, bx + 2, by + buttonH, 0xFFC2A4ED);
            guiGraphics.method_27534(this.field_22793, displayName(this.titans.get(i)), bx + buttonW / 2, by + 10, 0xFFF7F4FA);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks with any button other than the first, and any clicks after a choice, are consumed
        // without acting.
        if (button != 0 || !this.chosen.isBlank()) {
            return true;
        }
        int panelW = Math.min(420, Math.max(300, this.field_22789 - 40));
        int panelH = Math.min(330, Math.max(210, this.field_22790 - 40));
        int x = (this.field_22789 - panelW) / 2;
        int y = (this.field_22790 - panelH) / 2;
        int cols = panelW >= 360 ? 2 : 1;
        int gap = 8;
        int buttonW = cols == 2 ? (panelW - 42 - gap) / 2 : panelW - 42;
        int buttonH = 28;
        int startX = x + 21;
        int startY = y + 84;
        for (int i = 0; i < this.titans.size(); i++) {
            int col = i % cols;
            int row = i / cols;
            int bx = startX + col * (buttonW + gap);
            int by = startY + row * (buttonH + 7);
            if (by + buttonH > y + panelH - 18) {
                break;
            }
            if (mouseX >= bx && mouseX <= bx + buttonW && mouseY >= by && mouseY <= by + buttonH) {
                // chosen is set locally before the server replies, so the grid disappears at once
                // and the countdown shows its default until accepted is called.
                this.chosen = this.titans.get(i);
                ClientPlayNetworking.send(new CalnoNorInheritancePayloads.ChooseTitan(this.sessionId, this.chosen));
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private static class_2561 displayName(String titan) {
        // The id is lowercased with Locale.ROOT so the key does not depend on the default locale.
        return class_2561.method_43471("titan.calnonor." + titan.toLowerCase(Locale.ROOT));
    }
}
