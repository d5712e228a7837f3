/*
 * Scales five equipment-training results by OdmSpeedClientState.multiplier() after they are
 * computed. Each of the five methods gets the RETURN hook, and require = 5 fails loading unless
 * all five attach. A multiplier of exactly 1.0 leaves the result untouched; 0.5 turns a 2.0 result
 * into 1.0.
 */
package calnonor.aot.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.odm.OdmSpeedClientState;
import calnonor.aot.progression.CalnoNorHumanEquipmentTraining;

@Mixin(value = CalnoNorHumanEquipmentTraining.class, remap = false)
public abstract class OdmSpeedTrainingMixin {
    @Inject(method = {
            "pullSpeedMultiplier", "orbitControlMultiplier", "upwardLiftMultiplier",
            "maxHorizontalDmtSpeed", "maxVerticalDmtSpeed"
    }, at = @At("RETURN"), cancellable = true, require = 5)
    private static void calnonor$odmSpeedFraction(CallbackInfoReturnable<Double> returnable) {
        double multiplier = OdmSpeedClientState.multiplier();
        if (multiplier != 1.0d) {
            returnable.setReturnValue(returnable.getReturnValue() * multiplier);
        }
    }
}
