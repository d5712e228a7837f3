/*
 * Lets the ODM difficulty mode decide skill level requirements. Inside
 * CalnoNorPlayerProgression.unlock, each read of a skill's minLevel is replaced by
 * OdmDifficultyBalance.requiredLevel, called with that skill and the mode OdmDifficultyRule
 * reports for the unlocking player.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.odm.OdmDifficultyBalance;
import calnonor.aot.odm.OdmDifficultyRule;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

@Mixin(value = CalnoNorPlayerProgression.class, remap = false)
public abstract class OdmDifficultyProgressionMixin {
    @Redirect(method = "unlock", at = @At(value = "INVOKE",
            target = "Lcalnonor/aot/progression/CalnoNorProgressionCatalog$Skill;minLevel()I"))
    private static int calnonor$odmRequiredLevel(CalnoNorProgressionCatalog.Skill skill, class_3222 player, String titan) {
        return OdmDifficultyBalance.requiredLevel(skill, OdmDifficultyRule.mode(player));
    }
}
