/*
 * Points the colossal titan model's geometry, texture and animation lookups at hero-variant
 * assets. Geometry and texture switch whenever CalnoNorHeroProgress yields a non-empty id. The
 * animation file switches only for the beast_colossal variant; every other variant keeps the base
 * animations. When no override applies, the original method's result is used.
 */
package calnonor.aot.client.mixin;

import daot.ColossalTitanEntity;
import daot.ColossalTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.variant.CalnoNorHeroProgress;

@Environment(EnvType.CLIENT)
@Mixin(value = ColossalTitanModel.class, priority = 2000)
public abstract class CalnoNorHeroColossalModelMixin {
    @Inject(method = "getModelResource(Ldaot/ColossalTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroGeometry(ColossalTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        // For example, the id foo gives re-legal-aot:geo/hero_variants/foo.geo.json.
        if (!id.isEmpty()) cir.setReturnValue(class_2960.method_60655("re-legal-aot", "geo/hero_variants/" + id + ".geo.json"));
    }

    @Inject(method = "getTextureResource(Ldaot/ColossalTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroAtlas(ColossalTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        if (!id.isEmpty()) {
            // The id foo gives re-legal-aot:textures/entity/hero_variants/foo.png, one fixed
            // texture with no hardening mode.
            cir.setReturnValue(class_2960.method_60655("re-legal-aot", "textures/entity/hero_variants/" + id + ".png"));
        }
    }

    /**
     * Only this variant needs its own animation file. Other hero ids fall through to the original
     * animations.
     */
    @Inject(method = "getAnimationResource(Ldaot/ColossalTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$beastRigAnimations(ColossalTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        // equals is called on the literal, so a null id from entityId would simply not match.
        if ("beast_colossal".equals(CalnoNorHeroProgress.entityId(entity))) {
            cir.setReturnValue(class_2960.method_60655("re-legal-aot", "animations/hero_variants/beast_colossal.animation.json"));
        }
    }
}
