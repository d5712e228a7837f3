/*
 * Splits the skill grid of CalnoNorHumanSkillsScreen into pages of nine and draws previous and
 * next buttons plus a page counter. The redirect trims the visibleForFamily list in both
 * method_25394 and method_25402, so drawing and clicking see the same slice. The click hook runs
 * at HEAD and, when it turns a page, returns true before the original handler sees the event.
 * calnonor$humanPage is the only state; it lives on each screen instance and is clamped before
 * use.
 */
package calnonor.aot.client.mixin;

import java.util.List;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.gui.CalnoNorHumanSkillsScreen;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;

@Mixin(value = CalnoNorHumanSkillsScreen.class, remap = false)
public abstract class HumanSkillPaginationMixin {
    /**
     * Zero-based page index, starting at 0 for each new screen.
     */
    @Unique
    private int calnonor$humanPage;

    @Shadow(remap = false)
    private float scale() {
        throw new AssertionError();
    }

    @Shadow(remap = false)
    private float offsetX(float scale) {
        throw new AssertionError();
    }

    @Shadow(remap = false)
    private float offsetY(float scale) {
        throw new AssertionError();
    }

    @Shadow(remap = false)
    private void renderButton(class_332 graphics, int x, int y, int width, int height, String label,
            boolean active) {
        throw new AssertionError();
    }

    @Shadow(remap = false)
    private void centered(class_332 graphics, String text, int x, int y, float scale, int color) {
        throw new AssertionError();
    }

    /**
     * This is ceiling division by nine with a floor of one page: 0 or 9 skills give 1 page, and 10
     * give 2. It reads CalnoNorClientProgression.family() itself, so the counter matches the slice
     * only when that is the family the screen passes to the redirect.
     */
    @Unique
    private int calnonor$humanPages() {
        return Math.max(1, (CalnoNorHumanSkillCatalog.visibleForFamily(
                CalnoNorClientProgression.family()).size() + 8) / 9);
    }

    @Redirect(method = {"method_25394", "method_25402"}, at = @At(value = "INVOKE",
            target = "Lcalnonor/aot/humanskills/CalnoNorHumanSkillCatalog;visibleForFamily(Ljava/lang/String;)Ljava/util/List;"))
    private List<CalnoNorHumanSkillCatalog.Skill> calnonor$humanPageSkills(String family) {
        List<CalnoNorHumanSkillCatalog.Skill> skills =
                CalnoNorHumanSkillCatalog.visibleForFamily(family);
        // Clamps the stored page before slicing, so a shrinking list cannot push start past the
        // end. With 10 skills the last index is (10-1)/9 = 1; an empty list gives index 0 and an
        // empty subList.
        calnonor$humanPage = Math.max(
                0, Math.min(calnonor$humanPage, Math.max(0, (skills.size() - 1) / 9)));
        int start = calnonor$humanPage * 9;
        return skills.subList(start, Math.min(start + 9, skills.size()));
    }

    @Inject(method = "method_25394", at = @At(
            value = "INVOKE",
            target = "Lcalnonor/aot/client/gui/CalnoNorHumanSkillsScreen;renderHeader(Lnet/minecraft/class_332;)V",
            shift = At.Shift.AFTER
    ), require = 1)
    private void calnonor$humanPageButtons(
            class_332 graphics,
            int mouseX,
            int mouseY,
            float delta,
            CallbackInfo info
    ) {
        // With a single page, neither the buttons nor the counter are drawn.
        int pages = calnonor$humanPages();
        if (pages <= 1) {
            return;
        }
        calnonor$humanPage = Math.min(calnonor$humanPage, pages - 1);
        float scale = scale();
        // The mouse is mapped into the screen's scaled layout space with the shadowed offset and
        // scale, the same transform the click hook uses.
        float x = (mouseX - offsetX(scale)) / scale;
        float y = (mouseY - offsetY(scale)) / scale;
        boolean hasPrevious = calnonor$humanPage > 0;
        boolean hasNext = calnonor$humanPage + 1 < pages;
        if (hasPrevious) {
            // These rectangles (x 120..305 and 1295..1480, y 179..213) must match the hit tests in
            // calnonor$humanPageClick.
            renderButton(graphics, 120, 179, 185, 34,
                    CalnoNorClientI18n.localize("PREVIOUS SKILLS"),
                    x >= 120 && x < 305 && y >= 179 && y < 213);
        }
        if (hasNext) {
            renderButton(graphics, 1295, 179, 185, 34,
                    CalnoNorClientI18n.localize("NEXT SKILLS"),
                    x >= 1295 && x < 1480 && y >= 179 && y < 213);
        }
        // The counter is one-based: index 1 of 2 pages prints "2 / 2".
        centered(graphics, "ACTIVE SKILLS // " + (calnonor$humanPage + 1) + " / " + pages,
                800, 221, 0.85f, -9410987);
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$humanPageClick(
            double mouseX,
            double mouseY,
            int button,
            CallbackInfoReturnable<Boolean> returnable
    ) {
        // Only button 0 turns pages. Other buttons, and clicks outside the 179..213 band, fall
        // through to the original handler.
        if (button != 0) {
            return;
        }
        int pages = calnonor$humanPages();
        float scale = scale();
        float x = (float) ((mouseX - offsetX(scale)) / scale);
        float y = (float) ((mouseY - offsetY(scale)) / scale);
        if (y < 179 || y >= 213) {
            return;
        }
        // A click on a hidden button falls through, because the same page checks gate both drawing
        // and clicking.
        if (x >= 120 && x < 305 && calnonor$humanPage > 0) {
            calnonor$humanPage--;
            returnable.setReturnValue(true);
        } else if (x >= 1295 && x < 1480 && calnonor$humanPage + 1 < pages) {
            calnonor$humanPage++;
            returnable.setReturnValue(true);
        }
    }
}
