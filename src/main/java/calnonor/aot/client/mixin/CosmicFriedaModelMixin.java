/*
 * Swaps the original titan's GeckoLib model, texture and animation files for the cosmic Frieda set
 * whenever CosmicFriedaAppearance.cosmic reports the entity as cosmic. Otherwise the model's own
 * getters run. Each injection runs at the head of its getter, and setting a return value there
 * skips the original body. With require = 1, mixin application fails if a target signature is not
 * found. After the inherited custom animations run, CosmicFriedaAppearance.update receives this
 * model and the entity.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.client.CosmicFriedaAppearance;
import calnonor.aot.client.OriginalTitanModel;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * The class extends GeoModel so that the setCustomAnimations override below compiles and its super
 * call reaches the target model's parent implementation once merged.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = OriginalTitanModel.class, remap = false)
public abstract class CosmicFriedaModelMixin extends GeoModel<OriginalTitanEntity> {
    @Inject(method = "getModelResource(Lcalnonor/aot/OriginalTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$friedaModel(OriginalTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        if (CosmicFriedaAppearance.cosmic(entity)) cir.setReturnValue(CosmicFriedaAppearance.MODEL);
    }

    @Inject(method = "getTextureResource(Lcalnonor/aot/OriginalTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$friedaTexture(OriginalTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        if (CosmicFriedaAppearance.cosmic(entity)) cir.setReturnValue(CosmicFriedaAppearance.TEXTURE);
    }

    @Inject(method = "getAnimationResource(Lcalnonor/aot/OriginalTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$friedaAnimation(OriginalTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        if (CosmicFriedaAppearance.cosmic(entity)) cir.setReturnValue(CosmicFriedaAppearance.ANIMATIONS);
    }

    @Override
    public void setCustomAnimations(OriginalTitanEntity animatable, long instanceId, AnimationState<OriginalTitanEntity> state) {
        super.setCustomAnimations(animatable, instanceId, state);
        // Runs after super, so whatever update changes is applied on top of the base custom
        // animations for the same call.
        CosmicFriedaAppearance.update(this, animatable);
    }
}
