/*
 * Gives HumanSkillVisuals first claim on each Fx passed to CalnoNorHumanSkillDannyFx.play. A true
 * return from HumanSkillVisuals.play cancels the original body, so only one set of effects is
 * drawn. A false return falls through to the original, and require = 1 fails loading if the hook
 * cannot attach.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.humanskills.HumanSkillVisuals;
import calnonor.aot.client.humanskills.CalnoNorHumanSkillDannyFx;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;

@Mixin(value = CalnoNorHumanSkillDannyFx.class, remap = false)
public abstract class HumanSkillFxMixin {
    @Inject(method = "play", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$newHumanFx(class_310 client, CalnoNorHumanSkillPayloads.Fx fx, CallbackInfo info) {
        if (HumanSkillVisuals.play(client, fx)) {
            info.cancel();
        }
    }
}
