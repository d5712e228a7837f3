/*
 * Intercepts the FX player for human skills: a field_aid_stop message ends the field_aid pose, and
 * any skill FamilyCatalog owns plays its pose with the payload's animation action. Both branches
 * cancel the original play. Every other skill id reaches the original method untouched.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.humanskills.HumanSkillPoses;
import calnonor.aot.client.humanskills.CalnoNorHumanSkillDannyFx;
import calnonor.aot.family.FamilyCatalog;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;

@Mixin(value = CalnoNorHumanSkillDannyFx.class, remap = false, priority = 6000)
public abstract class FamilyFxMixin {
    @Inject(method = "play", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$familyPose(class_310 client, CalnoNorHumanSkillPayloads.Fx fx, CallbackInfo ci) {
        // With no client, no loaded world or no payload, the original play runs unchanged.
        if (client == null || client.field_1687 == null || fx == null) return;
        // The actor can be null if the entity id is not loaded. The branches below still cancel in
        // that case, so nothing is played.
        class_1297 actor = client.field_1687.method_8469(fx.playerEntityId());
        if ("field_aid_stop".equals(fx.skillId())) {
            if (actor != null) HumanSkillPoses.stop(actor, "field_aid");
            ci.cancel();
        } else if (FamilyCatalog.owns(fx.skillId())) {
            if (actor != null) HumanSkillPoses.play(actor, fx.skillId(), fx.animAction());
            ci.cancel();
        }
    }
}
