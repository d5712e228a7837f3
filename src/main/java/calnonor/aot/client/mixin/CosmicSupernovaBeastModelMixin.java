/*
 * Swaps the beast titan's geometry and texture for the supernova-held versions while
 * CosmicSupernovaHeldModel.active is true. Animations are left to the original model. Both head
 * injections cancel the original getter only in that case. After the inherited handleAnimations
 * runs, CosmicSupernovaHeldModel.visibility is applied to this model and entity. Priority 900
 * places this mixin before default-priority mixins on the same class.
 */
package calnonor.aot.client.mixin;

import daot.BeastTitanEntity;
import daot.BeastTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.CosmicSupernovaHeldModel;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
@Mixin(value = BeastTitanModel.class, remap = false, priority = 900)
public abstract class CosmicSupernovaBeastModelMixin extends GeoModel<BeastTitanEntity> {
    @Inject(method = "getModelResource(Ldaot/BeastTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$supernovaGeometry(BeastTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        if (CosmicSupernovaHeldModel.active(entity)) cir.setReturnValue(CosmicSupernovaHeldModel.MODEL);
    }

    @Inject(method = "getTextureResource(Ldaot/BeastTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$supernovaTexture(BeastTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        if (CosmicSupernovaHeldModel.active(entity)) cir.setReturnValue(CosmicSupernovaHeldModel.TEXTURE);
    }

    @Override
    public void handleAnimations(BeastTitanEntity animatable, long instanceId,
                                 AnimationState<BeastTitanEntity> state, float partialTick) {
        super.handleAnimations(animatable, instanceId, state, partialTick);
        // Placed after super, so visibility changes land on the bones after the base animation
        // handling for this call.
        CosmicSupernovaHeldModel.visibility(this, animatable);
    }
}
