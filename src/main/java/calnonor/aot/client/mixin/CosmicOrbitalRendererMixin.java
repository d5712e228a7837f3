/*
 * Gives the colossal titan renderer an extra CosmicOrbitalLayer and stops it being culled while
 * CosmicOrbitalAbility.isOrbiting is true. The layer is added once per renderer at the end of its
 * constructor. The culling check is answered with true at its head during orbit, so the original
 * frustum test is skipped. Outside orbit, the normal culling decision stands.
 */
package calnonor.aot.client.mixin;

import daot.ColossalTitanEntity;
import daot.ColossalTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4604;
import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.CosmicOrbitalLayer;
import calnonor.aot.skill.CosmicOrbitalAbility;

import software.bernie.geckolib.renderer.GeoRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = ColossalTitanRenderer.class, remap = false)
public abstract class CosmicOrbitalRendererMixin {

    @Inject(method = "<init>", at = @At("TAIL"))
    private void calnonor$addOrbitalLayer(class_5617.class_5618 ctx, CallbackInfo ci) {
        // The generic cast to GeoRenderer<ColossalTitanEntity> is unchecked, hence the
        // suppression.
        @SuppressWarnings("unchecked")
        ColossalTitanRenderer r = (ColossalTitanRenderer) (Object) this;
        r.addRenderLayer(new CosmicOrbitalLayer((GeoRenderer<ColossalTitanEntity>) r));
    }

    /**
     * Both the readable and the intermediary method name are listed, so the hook finds the culling
     * method under whichever name it carries at runtime. Neither entry sets require, so a missing
     * name does not fail loading.
     */
    @Inject(method = {"shouldRender(Ldaot/ColossalTitanEntity;Lnet/minecraft/class_4604;DDD)Z",
                      "method_3933(Ldaot/ColossalTitanEntity;Lnet/minecraft/class_4604;DDD)Z"},
            at = @At("HEAD"), cancellable = true)
    private void calnonor$keepOrbitalVisible(ColossalTitanEntity entity, class_4604 frustum,
                                            double camX, double camY, double camZ,
                                            CallbackInfoReturnable<Boolean> cir) {
        // While orbiting, never frustum-cull the titan.
        if (CosmicOrbitalAbility.isOrbiting(entity)) cir.setReturnValue(true);
    }
}
