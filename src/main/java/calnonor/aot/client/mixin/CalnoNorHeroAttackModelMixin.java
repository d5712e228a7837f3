/*
 * Points the attack titan model's geometry and texture lookups at hero-variant assets whenever
 * CalnoNorHeroProgress yields a non-empty id. Otherwise the original model methods run. Textures
 * follow the entity's displayed hardening mode, so a hero variant keeps its hardening look.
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

import calnonor.aot.client.variant.CalnoNorHeroHardeningTextures;
import calnonor.aot.variant.CalnoNorHeroProgress;

@Environment(EnvType.CLIENT)
@Mixin(value = AttackTitanModel.class, priority = 2000)
public abstract class CalnoNorHeroAttackModelMixin {
    @Inject(method = "getModelResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroGeometry(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        // An empty id skips the override. An id such as foo yields
        // re-legal-aot:geo/hero_variants/foo.geo.json.
        if (!id.isEmpty()) cir.setReturnValue(class_2960.method_60655("re-legal-aot", "geo/hero_variants/" + id + ".geo.json"));
    }

    @Inject(method = "getTextureResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroAtlas(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        // The displayed hardening mode goes straight through as the texture helper's mode
        // argument.
        if (!id.isEmpty()) cir.setReturnValue(CalnoNorHeroHardeningTextures.texture(id, entity.getDisplayedHardeningMode()));
    }
}
