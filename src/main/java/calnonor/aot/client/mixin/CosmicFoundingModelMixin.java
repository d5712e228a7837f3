/*
 * Reroutes the founding titan model's model, texture and animation lookups to
 * CosmicFoundingAppearance whenever CosmicFoundingAppearance.cosmic accepts the entity; others
 * keep the original resources. The setCustomAnimations override lets the model animate normally
 * and then calls CosmicFoundingAppearance.update with the model and entity. Every injection uses
 * require = 1, so loading fails if a target method signature no longer matches.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.client.CosmicFoundingAppearance;
import calnonor.aot.client.FoundingTitanModel;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
@Mixin(value = FoundingTitanModel.class, remap = false)
public abstract class CosmicFoundingModelMixin extends GeoModel<CalnoNorFoundingTitanEntity> {
    @Inject(method = "getModelResource(Lcalnonor/aot/CalnoNorFoundingTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$pathsModel(CalnoNorFoundingTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        // The cancellable HEAD injection returns MODEL directly, so the original getModelResource
        // body does not run for cosmic entities.
        if (CosmicFoundingAppearance.cosmic(entity)) returnable.setReturnValue(CosmicFoundingAppearance.MODEL);
    }

    @Inject(method = "getTextureResource(Lcalnonor/aot/CalnoNorFoundingTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$pathsTexture(CalnoNorFoundingTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        // The texture depends on the entity, unlike the fixed MODEL and ANIMATIONS resources.
        if (CosmicFoundingAppearance.cosmic(entity)) returnable.setReturnValue(CosmicFoundingAppearance.texture(entity));
    }

    @Inject(method = "getAnimationResource(Lcalnonor/aot/CalnoNorFoundingTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$pathsAnimation(CalnoNorFoundingTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        if (CosmicFoundingAppearance.cosmic(entity)) returnable.setReturnValue(CosmicFoundingAppearance.ANIMATIONS);
    }

    @Override
    public void setCustomAnimations(CalnoNorFoundingTitanEntity entity, long instanceId,
                                    AnimationState<CalnoNorFoundingTitanEntity> state) {
        super.setCustomAnimations(entity, instanceId, state);
        // Must follow super so the cosmic changes are not overwritten by the base animation logic.
        CosmicFoundingAppearance.update(this, entity);
    }
}
