/*
 * Appends a CosmicFemaleGlowLayer to every FemaleTitanRenderer once its constructor finishes,
 * after any layers registered there. require = 1 makes a missing constructor a load failure.
 */
package calnonor.aot.client.mixin;

import daot.FemaleTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.CosmicFemaleGlowLayer;

import software.bernie.geckolib.renderer.GeoRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = FemaleTitanRenderer.class, remap = false)
public abstract class CosmicFemaleRendererMixin {
    @Inject(method = "<init>", at = @At("TAIL"), require = 1)
    private void calnonor$astralGlow(class_5617.class_5618 context, CallbackInfo info) {
        ((FemaleTitanRenderer) (Object) this).addRenderLayer(
                new CosmicFemaleGlowLayer((GeoRenderer) (Object) this));
    }
}
