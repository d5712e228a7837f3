/*
 * Catches CalnoNorClientI18n.localize before its own lookup and turns known English strings into
 * translation keys resolved through class_1074.method_4662. Skill descriptions from
 * HumanSkillExtensions.SKILLS are checked first, then the two page-button labels that
 * HumanSkillPaginationMixin passes in. Any other text falls through to the original localize.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_1074;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.humanskills.HumanSkillExtensions;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;

@Mixin(value = CalnoNorClientI18n.class, remap = false)
public abstract class HumanSkillI18nMixin {
    /**
     * Catalog descriptions arrive as English source strings. An exact match is swapped for a key
     * built from the skill id, e.g. "skill.calnonor.human.<id>.desc".
     */
    @Inject(method = "localize", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$newHumanText(String text, CallbackInfoReturnable<String> returnable) {
        // Null returns early, so equals is never called on it and the original method still
        // receives the null.
        if (text == null) {
            return;
        }
        // The first match wins, so two skills with identical descriptions both resolve to the
        // earlier skill's key.
        for (CalnoNorHumanSkillCatalog.Skill skill : HumanSkillExtensions.SKILLS) {
            if (text.equals(skill.description())) {
                returnable.setReturnValue(class_1074.method_4662(
                        "skill.calnonor.human." + skill.id() + ".desc"));
                return;
            }
        }
        if (text.equals("PREVIOUS SKILLS")) {
            returnable.setReturnValue(class_1074.method_4662(
                    "screen.calnonor.human_skills.previous"));
        } else if (text.equals("NEXT SKILLS")) {
            returnable.setReturnValue(class_1074.method_4662(
                    "screen.calnonor.human_skills.next"));
        }
    }
}
