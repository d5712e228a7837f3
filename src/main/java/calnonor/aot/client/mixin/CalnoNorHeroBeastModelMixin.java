/*
 * Points the beast titan model's geometry and texture lookups at hero-variant assets whenever
 * CalnoNorHeroProgress yields a non-empty id; otherwise the original methods run. Unlike the
 * hardening-capable titans, the texture here is a single fixed PNG per variant, with no mode
 * index.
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

import calnonor.aot.variant.CalnoNorHeroProgress;

@Environment(EnvType.CLIENT)
@Mixin(value = BeastTitanModel.class, priority = 2000)
public abstract class CalnoNorHeroBeastModelMixin {
    @Inject(method = "getModelResource(Ldaot/BeastTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroGeometry(BeastTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        // For example, the id foo gives re-legal-aot:geo/hero_variants/foo.geo.json.
        if (!id.isEmpty()) cir.setReturnValue(class_2960.method_60655("re-legal-aot", "geo/hero_variants/" + id + ".geo.json"));
    }

    @Inject(method = "getTextureResource(Ldaot/BeastTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroAtlas(BeastTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        if (!id.isEmpty()) {
            // The texture path mirrors the geometry path: foo gives
            // re-legal-aot:textures/entity/hero_variants/foo.png.
            cir.setReturnValue(class_2960.method_60655("re-legal-aot", "textures/entity/hero_variants/" + id + ".png"));
        }
    }
}
