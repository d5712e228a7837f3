/*
 * Intercepts the static FemaleTitanModel.textureFor(mode) call inside the renderer's
 * actuallyRender, so the hardening pass draws hero textures. The redirect gets the call's mode
 * argument first, then all of actuallyRender's parameters, which is how it reaches the entity.
 * Titans with no hero texture keep the base texture for that mode.
 */
package calnonor.aot.client.mixin;

import daot.FemaleTitanEntity;
import daot.FemaleTitanModel;
import daot.FemaleTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.client.variant.CalnoNorHeroHardeningTextures;
import calnonor.aot.variant.CalnoNorHeroProgress;

import software.bernie.geckolib.cache.object.BakedGeoModel;

@Environment(EnvType.CLIENT)
@Mixin(FemaleTitanRenderer.class)
public abstract class CalnoNorHeroFemaleRendererMixin {
    @Redirect(method = "actuallyRender(Lnet/minecraft/class_4587;Ldaot/FemaleTitanEntity;Lsoftware/bernie/geckolib/cache/object/BakedGeoModel;Lnet/minecraft/class_1921;Lnet/minecraft/class_4597;Lnet/minecraft/class_4588;ZFIII)V",
            at = @At(value = "INVOKE", target = "Ldaot/FemaleTitanModel;textureFor(I)Lnet/minecraft/class_2960;"), remap = false)
    private class_2960 calnonor$heroHardeningPass(int mode, class_4587 poses, FemaleTitanEntity entity, BakedGeoModel model,
                                                 class_1921 type, class_4597 buffers, class_4588 vertices,
                                                 boolean rerender, float partialTick, int light, int overlay, int color) {
        // The helper is called even when entityId is empty. Its null result, not the id, decides
        // the fallback.
        class_2960 hero = CalnoNorHeroHardeningTextures.texture(CalnoNorHeroProgress.entityId(entity), mode);
        // A null result falls back to the original textureFor call with the same mode, so non-hero
        // titans render unchanged.
        return hero == null ? FemaleTitanModel.textureFor(mode) : hero;
    }
}
