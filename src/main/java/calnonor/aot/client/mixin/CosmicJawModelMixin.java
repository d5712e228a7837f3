/*
 * Replaces the shifter titan's model, texture and animation files with the cosmic Jaw set when
 * CosmicProgress.clientIsCosmic is true for the entity, and leaves the original getters in charge
 * otherwise. Each head injection cancels the original by setting a return value. After the
 * inherited custom animations, CosmicJawAppearance.update receives the model and entity on every
 * setCustomAnimations call. Priority 900 is below the mixin default of 1000, which changes the
 * order this mixin is applied relative to others on the same class.
 */
package calnonor.aot.client.mixin;

import daot.TestShifterTitanEntity;
import daot.TestShifterTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.CosmicJawAppearance;
import calnonor.aot.cosmic.CosmicProgress;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
@Mixin(value = TestShifterTitanModel.class, remap = false, priority = 900)
public abstract class CosmicJawModelMixin extends GeoModel<TestShifterTitanEntity> {
    @Inject(method = "getModelResource(Ldaot/TestShifterTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$astralModel(TestShifterTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        if (CosmicProgress.clientIsCosmic(entity)) cir.setReturnValue(CosmicJawAppearance.MODEL);
    }

    @Inject(method = "getTextureResource(Ldaot/TestShifterTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$astralTexture(TestShifterTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        // Unlike the fixed model and animation files, the texture comes from
        // CosmicJawAppearance.texture(entity), so it may differ between cosmic entities.
        if (CosmicProgress.clientIsCosmic(entity)) cir.setReturnValue(CosmicJawAppearance.texture(entity));
    }

    @Inject(method = "getAnimationResource(Ldaot/TestShifterTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$astralAnimations(TestShifterTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        if (CosmicProgress.clientIsCosmic(entity)) cir.setReturnValue(CosmicJawAppearance.ANIMATIONS);
    }

    @Override
    public void setCustomAnimations(TestShifterTitanEntity animatable, long instanceId, AnimationState<TestShifterTitanEntity> state) {
        super.setCustomAnimations(animatable, instanceId, state);
        // Called after super so its changes sit on top of the base custom animations.
        CosmicJawAppearance.update(this, animatable);
    }
}
