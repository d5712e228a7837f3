/*
 * Rescales the blade wear that BladeItem.adjustWearForOgre returns, for server players on whom
 * method_7325 is false. The multiplier is the product of the training multiplier (from level,
 * division, skills and legendary status), the family multiplier, and 0.80 for players with
 * passive_resistant_blade. Fractional wear is rounded randomly.
 */
package calnonor.aot.mixin;

import daot.BladeItem;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorHumanEquipmentTraining;
import calnonor.aot.progression.CalnoNorPlayerProgression;

@Mixin(value = BladeItem.class, remap = false, priority = 1900)
public abstract class CalnoNorBladeCareerWearMixin {
    @Inject(method = "adjustWearForOgre", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerBladeWear(class_1309 user, int requested, CallbackInfoReturnable<Integer> cir) {
        if (!(user instanceof class_3222 player) || player.method_7325()) return;
        // A negative returned wear is treated as 0, and zero wear is left unchanged without
        // drawing a random number.
        int dannyWear = Math.max(0, cir.getReturnValue());
        if (dannyWear == 0) return;
        double multiplier = CalnoNorHumanEquipmentTraining.bladeWearMultiplier(
                CalnoNorPlayerProgression.getLevel(player),
                CalnoNorPlayerProgression.division(player),
                id -> CalnoNorPlayerProgression.hasSkill(player, id),
                CalnoNorPlayerProgression.legendary(player)
        );
        multiplier *= CalnoNorFamilySystem.bladeWearMultiplier(CalnoNorFamilySystem.family(player));
        if (CalnoNorPlayerProgression.hasSkill(player, "passive_resistant_blade")) multiplier *= 0.80;

        double exact = (double) dannyWear * multiplier;
        int whole = (int) Math.floor(exact);
        double fraction = exact - (double) whole;
        // Rounds up with a chance equal to the fraction. For example, 3 wear × 0.9 = 2.7 gives 2,
        // or 3 with a 70% chance.
        if (fraction > 0.0 && player.method_59922().method_43058() < fraction) whole++;
        cir.setReturnValue(Math.max(0, whole));
    }
}
