/*
 * Points the female titan model's geometry and texture lookups at hero-variant assets whenever
 * CalnoNorHeroProgress yields a non-empty id. Otherwise the original methods run. Textures come
 * from CalnoNorHeroHardeningTextures and follow the entity's displayed hardening mode.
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

import calnonor.aot.client.variant.CalnoNorHeroHardeningTextures;
import calnonor.aot.variant.CalnoNorHeroProgress;

@Environment(EnvType.CLIENT)
@Mixin(value = FemaleTitanModel.class, priority = 2000)
public abstract class CalnoNorHeroFemaleModelMixin {
    @Inject(method = "getModelResource(Ldaot/FemaleTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroGeometry(FemaleTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        // An empty id skips the override. An id such as foo yields
        // re-legal-aot:geo/hero_variants/foo.geo.json.
        if (!id.isEmpty()) cir.setReturnValue(class_2960.method_60655("re-legal-aot", "geo/hero_variants/" + id + ".geo.json"));
    }

    @Inject(method = "getTextureResource(Ldaot/FemaleTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroAtlas(FemaleTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        // The displayed hardening mode is passed through unchanged as the texture mode index.
        if (!id.isEmpty()) cir.setReturnValue(CalnoNorHeroHardeningTextures.texture(id, entity.getDisplayedHardeningMode()));
    }
}
