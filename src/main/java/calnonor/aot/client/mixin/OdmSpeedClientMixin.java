/*
 * Passes disabledBranchPayload to OdmSpeedClientState after each CalnoNorClientProgression.sync
 * and resets it after reset. That state supplies the starting percent of the panel in
 * OdmSpeedScreenMixin and the multiplier applied in OdmSpeedTrainingMixin.
 */
package calnonor.aot.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.odm.OdmSpeedClientState;
import calnonor.aot.client.progression.CalnoNorClientProgression;

@Mixin(value = CalnoNorClientProgression.class, remap = false)
public abstract class OdmSpeedClientMixin {
    @Inject(method = "sync", at = @At("TAIL"), require = 1)
    private static void calnonor$odmSpeedSync(
            int level,
            int experience,
            int experienceNeeded,
            int bloodPoints,
            int branchWins,
            String disabledBranchPayload,
            CallbackInfo info
    ) {
        OdmSpeedClientState.sync(disabledBranchPayload);
    }

    @Inject(method = "reset", at = @At("TAIL"), require = 1)
    private static void calnonor$odmSpeedReset(CallbackInfo info) {
        OdmSpeedClientState.reset();
    }
}
