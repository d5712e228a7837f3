/*
 * Rewrites the first int argument of DannysAot.consumeGasFromGear before the method body runs,
 * scaling the requested gas amount. The scale is the product of the training multiplier, the
 * family multiplier, the stance multiplier and a 0.85 factor for passive_gas_efficiency. The
 * scaled amount is turned back into an int by a randomized round-up. Priority 2050 orders this
 * hook relative to other mixins on the same target.
 */
package calnonor.aot.client.mixin;

import daot.DannysAot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorHumanEquipmentTraining;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

@Environment(EnvType.CLIENT)
@Mixin(value = DannysAot.class, remap = false, priority = 2050)
public abstract class CalnoNorOdmGasAmountMixin {
    @ModifyVariable(method = "consumeGasFromGear", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1)
    private static int calnonor$careerGasAmount(int amount) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1724.method_7325()) return amount;
        // Non-positive amounts and unsynced progression pass through untouched, so the multiplier
        // is never built from progression data that has not been synced.
        if (amount <= 0 || !CalnoNorClientProgression.isSynced()) return amount;

        CalnoNorProgressionCatalog.Division division =
                CalnoNorProgressionCatalog.Division.fromId(CalnoNorClientProgression.division());
        double multiplier = CalnoNorHumanEquipmentTraining.gasAmountMultiplier(
                CalnoNorClientProgression.level(), division,
                CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary());
        multiplier *= CalnoNorFamilySystem.gasConsumptionMultiplier(
                CalnoNorFamilySystem.Family.fromId(CalnoNorClientProgression.family()));
        multiplier *= CalnoNorClientCombatStance.odmGasConsumptionMultiplier();
        // For example, multipliers of 1.0, 1.0 and 0.8 with this passive give 0.8 × 0.85 = 0.68.
        if (CalnoNorClientProgression.hasSkill("passive_gas_efficiency")) multiplier *= 0.85;

        // Round the fractional remainder up at random so the average cost matches the exact value
        double exact = amount * multiplier;
        int whole = (int) Math.floor(exact);
        double fraction = exact - whole;
        // For example, amount 4 at multiplier 0.85 gives exact 3.4, so the result is 3, or 4 when
        // the player's method_59922 source yields a method_43058 value below 0.4.
        if (fraction > 0 && mc.field_1724.method_59922().method_43058() < fraction) ++whole;
        // Any positive request costs at least 1. For example, amount 1 at multiplier 0.5 returns 1
        // whether or not the round-up fires.
        return Math.max(1, whole);
    }
}
