/*
 * Redirects localize for family text: a known skill description becomes a
 * skill.calnonor.human.<id>.desc key and a later family name becomes a family.calnonor.<id>.name
 * key, each resolved through class_1074.method_4662. Null and unmatched strings go to the original
 * method.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_1074;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.family.FamilyCatalog;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;

@Mixin(value = CalnoNorClientI18n.class, remap = false)
public abstract class FamilyTextMixin {
    @Inject(method = "localize", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$familyText(String english, CallbackInfoReturnable<String> cir) {
        if (english == null) return;
        // Skills are checked first, so text that matches both a skill description and a family
        // name takes the skill key.
        for (CalnoNorHumanSkillCatalog.Skill skill : FamilyCatalog.SKILLS) {
            if (english.equals(skill.description())) {
                cir.setReturnValue(class_1074.method_4662("skill.calnonor.human." + skill.id() + ".desc"));
                return;
            }
        }
        for (CalnoNorFamilySystem.Family family : CalnoNorFamilySystem.Family.values()) {
            // Only families at ordinal 9 or above are handled. Reordering the enum changes which
            // names this covers.
            if (family.ordinal() >= 9 && english.equals(family.displayName())) {
                cir.setReturnValue(class_1074.method_4662("family.calnonor." + family.id() + ".name"));
                return;
            }
        }
    }
}
