/*
 * Reroutes FemaleTitanModel's model, texture and animation lookups to CosmicFemaleAppearance when
 * CosmicProgress.clientIsCosmic accepts the entity; otherwise the originals run. Each check is
 * made separately per lookup, so all three switch together only while the cosmic state stays the
 * same between calls. The setCustomAnimations override runs the model's own animation logic first
 * and then CosmicFemaleAppearance.update. Priority 900 applies these injections ahead of
 * default-priority mixins on the same class.
 */
package calnonor.aot.client.mixin;

import daot.FemaleTitanEntity;
import daot.FemaleTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.CosmicFemaleAppearance;
import calnonor.aot.cosmic.CosmicProgress;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
@Mixin(value = FemaleTitanModel.class, remap = false, priority = 900)
public abstract class CosmicFemaleModelMixin extends GeoModel<FemaleTitanEntity> {
    @Inject(method = "getModelResource(Ldaot/FemaleTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$astralModel(FemaleTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        if (CosmicProgress.clientIsCosmic(entity)) returnable.setReturnValue(CosmicFemaleAppearance.MODEL);
    }

    @Inject(method = "getTextureResource(Ldaot/FemaleTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$astralTexture(FemaleTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        // The texture is chosen per entity, while the model and animation resources are the same
        // for every cosmic Female Titan.
        if (CosmicProgress.clientIsCosmic(entity)) returnable.setReturnValue(CosmicFemaleAppearance.texture(entity));
    }

    @Inject(method = "getAnimationResource(Ldaot/FemaleTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$astralAnimations(FemaleTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        if (CosmicProgress.clientIsCosmic(entity)) returnable.setReturnValue(CosmicFemaleAppearance.ANIMATIONS);
    }

    @Override
    public void setCustomAnimations(FemaleTitanEntity entity, long instanceId,
                                    AnimationState<FemaleTitanEntity> state) {
        super.setCustomAnimations(entity, instanceId, state);
        // Runs after super so its adjustments sit on top of the base pose for this frame.
        CosmicFemaleAppearance.update(this, entity);
    }
}
