/*
 * Registers a CosmicFriedaGlowLayer on each OriginalTitanRenderer by injecting at the tail of its
 * constructor, once the renderer's own setup is done, so each renderer instance gets one layer.
 * The cast through Object is needed because the mixin class is not statically a renderer.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.CosmicFriedaGlowLayer;
import calnonor.aot.client.OriginalTitanRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = OriginalTitanRenderer.class, remap = false)
public abstract class CosmicFriedaRendererMixin {
    @Inject(method = "<init>", at = @At("TAIL"), require = 1)
    private void calnonor$friedaGlow(class_5617.class_5618 context, CallbackInfo ci) {
        ((OriginalTitanRenderer) (Object) this).addRenderLayer(
                new CosmicFriedaGlowLayer((OriginalTitanRenderer) (Object) this));
    }
}
