/*
 * Hands posing of the four-armed titan to FourArmsSkillPose while FourArmsState.active holds for
 * the entity. The model's own setCustomAnimations is then cancelled at its head, so none of its
 * body runs for that call. When the state is inactive, the original method runs unchanged.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.client.FourArmsSkillPose;
import calnonor.aot.client.FourArmsTitanModel;
import calnonor.aot.skill.FourArmsState;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
@Mixin(value = FourArmsTitanModel.class, remap = false)
public abstract class FourArmsModelMixin {
    @Inject(method = "setCustomAnimations(Lcalnonor/aot/FourArmsTitanEntity;JLsoftware/bernie/geckolib/animation/AnimationState;)V",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$independentFour(FourArmsTitanEntity entity, long instanceId,
                                         AnimationState<FourArmsTitanEntity> state, CallbackInfo ci) {
        if (FourArmsState.active(entity)) {
            // The partial tick from the animation state is passed on, so the pose can interpolate
            // between ticks.
            FourArmsSkillPose.apply(
                    (GeoModel<FourArmsTitanEntity>) (Object) this, entity, state.getPartialTick());
            ci.cancel();
        }
    }
}
