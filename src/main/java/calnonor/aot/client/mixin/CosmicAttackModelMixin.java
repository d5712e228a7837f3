/*
 * Reroutes the Attack Titan model's model, texture and animation lookups to CosmicAttackAppearance
 * whenever CosmicAttackAppearance.cosmic accepts the entity, leaving the originals for all others.
 * The static textureFor, which gets only an index, is overridden whenever
 * CosmicAttackAppearance.currentTexture returns non-null; that depends on the entity pushed by
 * CosmicAttackRendererMixin around each render. setCustomAnimations first runs the model's own
 * animation logic and then lets CosmicAttackAppearance.update adjust the result.
 */
package calnonor.aot.client.mixin;

import daot.AttackTitanEntity;
import daot.AttackTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.CosmicAttackAppearance;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
@Mixin(value = AttackTitanModel.class, remap = false, priority = 900)
public abstract class CosmicAttackModelMixin extends GeoModel<AttackTitanEntity> {
    @Inject(method = "getModelResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$stellarModel(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        // MODEL is a fixed resource shared by all cosmic Attack Titans, while the texture is
        // chosen per entity.
        if (CosmicAttackAppearance.cosmic(entity)) returnable.setReturnValue(CosmicAttackAppearance.MODEL);
    }

    @Inject(method = "getTextureResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$stellarTexture(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        if (CosmicAttackAppearance.cosmic(entity)) returnable.setReturnValue(CosmicAttackAppearance.texture(entity));
    }

    @Inject(method = "getAnimationResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$stellarAnimations(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> returnable) {
        if (CosmicAttackAppearance.cosmic(entity)) returnable.setReturnValue(CosmicAttackAppearance.ANIMATIONS);
    }

    @Inject(method = "textureFor", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$stellarTransition(int index, CallbackInfoReturnable<class_2960> returnable) {
        // A null texture means no cosmic entity is being rendered for this index, so the original
        // textureFor result is kept.
        class_2960 texture = CosmicAttackAppearance.currentTexture(index);
        if (texture != null) returnable.setReturnValue(texture);
    }

    /**
     * Extending GeoModel lets this override be merged into AttackTitanModel, so it replaces the
     * class's own setCustomAnimations.
     */
    @Override
    public void setCustomAnimations(AttackTitanEntity entity, long instanceId,
                                    AnimationState<AttackTitanEntity> state) {
        super.setCustomAnimations(entity, instanceId, state);
        // Called after super so its changes are applied on top of the base animation pose rather
        // than being overwritten by it.
        CosmicAttackAppearance.update(this, entity);
    }
}
