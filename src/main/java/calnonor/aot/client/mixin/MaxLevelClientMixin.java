/*
 * Keeps MaxLevelRule's client copy in step with CalnoNorClientProgression. After each sync it
 * hands disabledBranchPayload to MaxLevelRule.syncClient; after reset it calls resetClient. Both
 * hooks run at TAIL, so progression updates before the rule does, and the other five sync values
 * are ignored.
 */
package calnonor.aot.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.levels.MaxLevelRule;

@Mixin(value = CalnoNorClientProgression.class, remap = false)
public abstract class MaxLevelClientMixin {
    @Inject(method = "sync", at = @At("TAIL"), require = 1)
    private static void calnonor$receiveLevelLimit(
            int level,
            int experience,
            int experienceNeeded,
            int bloodPoints,
            int branchWins,
            String disabledBranchPayload,
            CallbackInfo info
    ) {
        MaxLevelRule.syncClient(disabledBranchPayload);
    }

    @Inject(method = "reset", at = @At("TAIL"), require = 1)
    private static void calnonor$resetLevelLimit(CallbackInfo info) {
        MaxLevelRule.resetClient();
    }
}
