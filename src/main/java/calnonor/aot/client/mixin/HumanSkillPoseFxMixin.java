/*
 * After CalnoNorHumanSkillDannyFx.play finishes, starts the body pose through HumanSkillPoses for
 * the entity id in the Fx. This runs only when play reaches its end, so a HEAD cancellation in
 * HumanSkillFxMixin skips it.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.humanskills.HumanSkillPoses;
import calnonor.aot.client.humanskills.CalnoNorHumanSkillDannyFx;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;

@Mixin(value = CalnoNorHumanSkillDannyFx.class, remap = false)
public abstract class HumanSkillPoseFxMixin {
    @Inject(method = "play", at = @At("TAIL"), require = 1)
    private static void calnonor$humanBodyClip(
            class_310 client,
            CalnoNorHumanSkillPayloads.Fx fx,
            CallbackInfo info
    ) {
        // A null client, field_1687 or fx skips the pose. The method_8469 result is passed on
        // without a check.
        if (client == null || client.field_1687 == null || fx == null) {
            return;
        }
        HumanSkillPoses.play(
                client.field_1687.method_8469(fx.playerEntityId()),
                fx.skillId(),
                fx.animAction()
        );
    }
}
