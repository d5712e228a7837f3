/*
 * Replaces the fixed 150 and 200 constants in the hook's extension and retraction progress with
 * durations built from the local player's synced progression. Each duration starts from
 * CalnoNorHumanEquipmentTraining for the player's level, division, skills and legendary flag. It
 * is then divided by the family DMT speed multiplier and the combat stance ODM multiplier, and by
 * a further 1.1 with the reinforced cables skill. Larger multipliers therefore mean shorter
 * durations. With no player, a true method_7325, or unsynced progression, the original constant is
 * kept.
 */
package calnonor.aot.client.mixin;

import daot.HookPoint;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorHumanEquipmentTraining;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

@Environment(EnvType.CLIENT)
@Mixin(value = HookPoint.class, remap = false, priority = 2050)
public abstract class CalnoNorHookPointCareerMixin {
    /**
     * With require = 1, mixin application fails if the 150.0F constant cannot be found in
     * getExtensionProgress.
     */
    @ModifyConstant(method = "getExtensionProgress", constant = @Constant(floatValue = 150.0F), require = 1)
    private float calnonor$careerExtensionDuration(float original) {
        class_310 mc = class_310.method_1551();
        // The original constant is kept until client progression has synced, so the values below
        // are never read before the server sends them.
        if (mc.field_1724 == null || mc.field_1724.method_7325() || !CalnoNorClientProgression.isSynced()) return original;
        CalnoNorProgressionCatalog.Division division = CalnoNorProgressionCatalog.Division.fromId(CalnoNorClientProgression.division());
        // Example: a training duration of 150 with a family multiplier of 1.2 and a stance
        // multiplier of 1.0 gives 150 / 1.2 = 125.
        float duration = (float) (CalnoNorHumanEquipmentTraining.hookExtensionDurationMs(CalnoNorClientProgression.level(),
                division, CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary())
                / CalnoNorFamilySystem.dmtSpeedMultiplier(CalnoNorFamilySystem.Family.fromId(CalnoNorClientProgression.family()))
                / CalnoNorClientCombatStance.odmPerformanceMultiplier());
        // Continuing the example, the skill turns 125 into about 113.6.
        if (CalnoNorClientProgression.hasSkill("passive_reinforced_cables")) duration /= 1.1F;
        return duration;
    }

    /**
     * With require = 1, mixin application fails if the 200.0F constant cannot be found in
     * getRetractionProgress.
     */
    @ModifyConstant(method = "getRetractionProgress", constant = @Constant(floatValue = 200.0F), require = 1)
    private float calnonor$careerRetractionDuration(float original) {
        class_310 mc = class_310.method_1551();
        // The same guard as extension applies: the original constant is used until the player
        // exists and progression is synced.
        if (mc.field_1724 == null || mc.field_1724.method_7325() || !CalnoNorClientProgression.isSynced()) return original;
        CalnoNorProgressionCatalog.Division division = CalnoNorProgressionCatalog.Division.fromId(CalnoNorClientProgression.division());
        // This uses the same divisor chain as extension, starting from the training module's
        // retraction duration. For example, 200 with multipliers 1.25 and 1.0 gives 160.
        float duration = (float) (CalnoNorHumanEquipmentTraining.hookRetractionDurationMs(CalnoNorClientProgression.level(),
                division, CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary())
                / CalnoNorFamilySystem.dmtSpeedMultiplier(CalnoNorFamilySystem.Family.fromId(CalnoNorClientProgression.family()))
                / CalnoNorClientCombatStance.odmPerformanceMultiplier());
        // The reinforced cables skill also speeds up retraction, so 160 becomes about 145.5.
        if (CalnoNorClientProgression.hasSkill("passive_reinforced_cables")) duration /= 1.1F;
        return duration;
    }
}
