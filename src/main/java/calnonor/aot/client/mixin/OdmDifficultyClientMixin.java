/*
 * Copies each progression sync's disabledBranchPayload into OdmDifficultyClientState and resets
 * that state with progression. MaxLevelClientMixin and OdmSpeedClientMixin hook the same two
 * methods with the same string, so one payload feeds all three states. Each hook runs at TAIL,
 * after the original method has finished.
 */
package calnonor.aot.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.odm.OdmDifficultyClientState;

@Mixin(value = CalnoNorClientProgression.class, remap = false)
public abstract class OdmDifficultyClientMixin {
    @Inject(method = "sync", at = @At("TAIL"), require = 1)
    private static void calnonor$odmRuleSync(
            int level,
            int experience,
            int experienceNeeded,
            int bloodPoints,
            int branchWins,
            String disabledBranchPayload,
            CallbackInfo info
    ) {
        OdmDifficultyClientState.sync(disabledBranchPayload);
    }

    @Inject(method = "reset", at = @At("TAIL"), require = 1)
    private static void calnonor$odmRuleReset(CallbackInfo info) {
        OdmDifficultyClientState.reset();
    }
}
