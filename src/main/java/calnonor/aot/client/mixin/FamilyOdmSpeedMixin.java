/*
 * Scales the ODM base pull speed, base orbit speed and upward lift by 1.2 after each returns, but
 * only while refined_maneuver is active. With require = 3, all three targets must be found.
 */
package calnonor.aot.client.mixin;

import daot.ODMTickHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;

@Mixin(value = ODMTickHandler.class, remap = false, priority = 900)
public abstract class FamilyOdmSpeedMixin {
    @Inject(method = {"getBasePullSpeed", "getBaseOrbitSpeed", "getUpwardLift"},
            at = @At("RETURN"), cancellable = true, require = 3)
    private static void calnonor$refinedOdm(CallbackInfoReturnable<Double> cir) {
        if (CalnoNorClientHumanSkills.isEffectActive("refined_maneuver")) {
            // Example: a returned speed of 10.0 becomes 12.0.
            cir.setReturnValue(cir.getReturnValueD() * 1.20D);
        }
    }
}
