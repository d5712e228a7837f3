/*
 * Points the test shifter titan model's geometry and texture lookups at hero-variant assets
 * whenever CalnoNorHeroProgress yields a non-empty id. Otherwise the original methods run. The
 * texture mode is derived from whether the nape is hardened.
 */
package calnonor.aot.client.mixin;

import daot.TestShifterTitanEntity;
import daot.TestShifterTitanModel;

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
@Mixin(value = TestShifterTitanModel.class, priority = 2000)
public abstract class CalnoNorHeroTestShifterModelMixin {
    @Inject(method = "getModelResource(Ldaot/TestShifterTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroGeometry(TestShifterTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        // For example, the id foo gives re-legal-aot:geo/hero_variants/foo.geo.json.
        if (!id.isEmpty()) cir.setReturnValue(class_2960.method_60655("re-legal-aot", "geo/hero_variants/" + id + ".geo.json"));
    }

    @Inject(method = "getTextureResource(Ldaot/TestShifterTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$heroAtlas(TestShifterTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        String id = CalnoNorHeroProgress.entityId(entity);
        // A hardened nape selects texture mode 1 and an unhardened one mode 0, the same two-value
        // scheme the armored model uses for climbing.
        if (!id.isEmpty()) cir.setReturnValue(CalnoNorHeroHardeningTextures.texture(id, entity.isNapeHardened() ? 1 : 0));
    }
}
