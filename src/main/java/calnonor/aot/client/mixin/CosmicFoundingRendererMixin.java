/*
 * Appends a CosmicFoundingGlowLayer to every FoundingTitanRenderer when its constructor finishes,
 * passing the renderer itself as the layer's owner. The layer is present for all founding titans,
 * cosmic or not.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.CosmicFoundingGlowLayer;
import calnonor.aot.client.FoundingTitanRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = FoundingTitanRenderer.class, remap = false)
public abstract class CosmicFoundingRendererMixin {
    @Inject(method = "<init>", at = @At("TAIL"), require = 1)
    private void calnonor$pathsGlow(class_5617.class_5618 context, CallbackInfo info) {
        ((FoundingTitanRenderer) (Object) this).addRenderLayer(
                new CosmicFoundingGlowLayer((FoundingTitanRenderer) (Object) this));
    }
}
