/*
 * Adds Ymir to the titan skills screen. When the screen class loads, its id is appended to the
 * titan list, and titanName returns its own title. After each skill gallery render, the screen
 * draws the hovered Ymir skill's description and a cost and cooldown line. Titans that
 * YmirCatalog.ymir rejects keep the original behavior.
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
import calnonor.aot.ymir.YmirCatalog;

@Mixin(value = CalnoNorTitanSkillsScreen.class, remap = false)
public abstract class YmirSkillScreenMixin {

    @Shadow @Final @Mutable
    private static List<String> TITANS;

    @Shadow private String selectedTitan;
    @Shadow private int skillScrollRow;

    /**
     * Mixin binds calls to the screen's own method, so this body never runs.
     */
    @Shadow private void drawCenteredFittedText(class_332 gui, String text,
                                                int centerX, int y,
                                                float scale, int maxW, int color) {
        throw new AssertionError();
    }

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void ymirEquipMenu(CallbackInfo ci) {
        // This runs after the static initializer, so TITANS already holds the base list.
        TITANS = YmirCatalog.append(TITANS);
    }

    @Inject(method = "renderSkillGallery", at = @At("TAIL"), require = 1)
    private void ymirInstructions(class_332 gui, float mouseX, float mouseY, CallbackInfo ci) {
        if (!YmirCatalog.ymir(selectedTitan)) return;
        final int CONT_X = 960; final int CONT_Y = 325;
        final int GRID_COLS = 4;
        final int W = 150; final int H = 132; final int SX = 174; final int SY = 158;

        // The first catalog skill is the fallback when no card is hovered; this assumes IDS is not
        // empty, since get(0) throws on an empty list.
        String skill = YmirCatalog.IDS.get(0);
        // Math.floor makes a pointer left of or above the grid give a negative cell, which the
        // bounds test rejects.
        int c = (int) Math.floor((mouseX - (float) CONT_X) / (float) SX);
        int r = (int) Math.floor((mouseY - (float) CONT_Y) / (float) SY);
        int idx = skillScrollRow * GRID_COLS + r * GRID_COLS + c;
        // Only two rows count. For example, the mouse at (1000, 700) gives c 0 but r 2, so the
        // fallback is kept. With skillScrollRow 1, each hovered index moves on by four.
        if (c >= 0 && c < GRID_COLS && r >= 0 && r < 2
                && idx < YmirCatalog.IDS.size()
                && mouseX < CONT_X + c * SX + W
                && mouseY < CONT_Y + r * SY + H) {
            skill = YmirCatalog.IDS.get(idx);
        }

        drawCenteredFittedText(gui, class_2561.method_43471("skill.calnonor.titan." + skill
                        + ".description").getString(),
                1298, 640, 1.02F, 680, 0xFF5A4835);
        // The cost is multiplied by 100 and rounded, and the cooldown is integer-divided by 20, so
        // 0.3 and 130 print as 30 and 6.
        drawCenteredFittedText(gui, class_2561.method_43469("skill.calnonor.titan.ymir_fritz.stats",
                        Math.round(YmirCatalog.cost(skill) * 100.0F),
                        YmirCatalog.cooldown(skill) / 20).getString(),
                1298, 665, 0.98F, 680, 0xFF5A4835);
    }

    @Inject(method = "titanName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirTitle(String titan,
                                  CallbackInfoReturnable<String> cir) {
        // The hook is at HEAD and cancellable, so for Ymir the original titanName body is skipped.
        if (YmirCatalog.ymir(titan)) cir.setReturnValue(
                class_2561.method_43471("titan.calnonor.ymir_fritz").getString());
    }
}
