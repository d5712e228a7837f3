/*
 * Points the armored titan model's geometry and texture lookups at hero-variant assets. Both hooks
 * take an id from CalnoNorHeroProgress and replace it with kilowog_energy_fist while that ability
 * is active. An empty id lets the original method run. Geometry resolves to a path under
 * geo/hero_variants. Textures come from CalnoNorHeroHardeningTextures, with mode 1 when climbing
 * is enabled and 0 otherwise.
 */
package calnonor.aot.client.mixin;

import daot.ArmoredTitanEntity;
import daot.ArmoredTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.variant.CalnoNorHeroHardeningTextures;
import calnonor.aot.skill.KilowogEnergyFistAbility;
import calnonor.aot.variant.CalnoNorHeroProgress;

@Environment(EnvType.CLIENT)
@Mixin(value = ArmoredTitanModel.class, priority = 2000)
public abstract class CalnoNorHeroArmoredModelMixin {
    @Inject(method = "getModelResource(Ldaot/ArmoredTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroGeometry(ArmoredTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        // The active ability wins over any stored variant, even when entityId returned an empty
        // id.
        if (KilowogEnergyFistAbility.isActive(entity)) id = "kilowog_energy_fist";
        // For example, the id foo resolves to re-legal-aot:geo/hero_variants/foo.geo.json.
        if (!id.isEmpty()) cir.setReturnValue(class_2960.method_60655("re-legal-aot", "geo/hero_variants/" + id + ".geo.json"));
    }

    @Inject(method = "getTextureResource(Ldaot/ArmoredTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroAtlas(ArmoredTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        if (KilowogEnergyFistAbility.isActive(entity)) id = "kilowog_energy_fist";
        // isClimbEnabled supplies the hardening mode index that the texture helper expects.
        if (!id.isEmpty()) cir.setReturnValue(CalnoNorHeroHardeningTextures.texture(id, entity.isClimbEnabled() ? 1 : 0));
    }
}
