/*
 * Adds the red dragon to the titan skills screen. When the screen class loads, the dragon id is
 * appended to its titan list. The dragon's title replaces the default name. After each skill
 * gallery render, the screen draws a description line and a cost and cooldown line for the hovered
 * dragon skill. Titans that RedDragonCatalog.dragon rejects keep the original behavior.
 */
package calnonor.aot.client.mixin;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.gui.CalnoNorTitanSkillsScreen;
import calnonor.aot.dragon.RedDragonCatalog;

@Mixin(value = CalnoNorTitanSkillsScreen.class, remap = false)
public abstract class RedDragonSkillScreenMixin {

    @Shadow @Final @Mutable
    private static List<String> TITANS;

    @Shadow private String selectedTitan;
    @Shadow private int skillScrollRow;

    /**
     * Mixin binds calls to the screen's own method, so this body never runs.
     */
    @Shadow private void drawCenteredFittedText(class_332 gui,
                                                String text, int centerX, int y,
                                                float scale, int maxW, int color) {
        throw new AssertionError();
    }

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void dragonEquipMenu(CallbackInfo ci) {
        // This runs after the screen's static initializer, so TITANS already holds the base list
        // that RedDragonCatalog.append extends.
        TITANS = RedDragonCatalog.append(TITANS);
    }

    @Inject(method = "renderSkillGallery", at = @At("TAIL"), require = 1)
    private void dragonInstructions(class_332 gui, float mouseX, float mouseY, CallbackInfo ci) {
        if (!RedDragonCatalog.dragon(selectedTitan)) return;
        final int CONT_X = 960; final int CONT_Y = 325;
        final int GRID_COLS = 4;
        final int W = 150; final int H = 132; final int SX = 174; final int SY = 158;

        String skill = "red_dragon.flight";
        // Math.floor is used instead of a plain cast so that a pointer left of or above the grid
        // gives a negative cell, which the bounds test then rejects.
        int c = (int) Math.floor((mouseX - CONT_X) / SX);
        int r = (int) Math.floor((mouseY - CONT_Y) / SY);
        int idx = skillScrollRow * GRID_COLS + r * GRID_COLS + c;
        // Example: the mouse at (1150, 500) with skillScrollRow 0 gives c 1, r 1 and idx 5, and
        // 1150 < 1284 and 500 < 615, so skill 5 is shown when IDS has six entries. At x 1120 the
        // pointer lies in the gap past the 150-wide card, so flight stays.
        if (c >= 0 && c < GRID_COLS && r >= 0 && r < 2
                && idx < RedDragonCatalog.IDS.size()
                && mouseX < CONT_X + c * SX + W
                && mouseY < CONT_Y + r * SY + H) {
            skill = RedDragonCatalog.IDS.get(idx);
        }

        drawCenteredFittedText(gui, class_2561.method_43471(
                        "skill.calnonor.titan." + skill + ".description").getString(),
                1298, 640, 1.02F, 680, 0xFF5A4835);
        // Cost is scaled by 100 and rounded, and cooldown is divided by 20 with truncation, so
        // 0.25 and 90 print as 25 and 4.
        drawCenteredFittedText(gui, class_2561.method_43469(
                        "skill.calnonor.titan.red_dragon.stats",
                        Math.round(RedDragonCatalog.cost(skill) * 100.0F),
                        RedDragonCatalog.cooldown(skill) / 20).getString(),
                1298, 665, 0.98F, 680, 0xFF5A4835);
    }

    @Inject(method = "titanName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonTitle(String titan,
                                    CallbackInfoReturnable<String> cir) {
        if (RedDragonCatalog.dragon(titan)) cir.setReturnValue(
                class_2561.method_43471(
                        "titan.calnonor.red_dragon").getString());
    }
}
