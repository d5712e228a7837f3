/*
 * Adds a CosmicArmoredGlowLayer to every ArmoredTitanRenderer once its constructor finishes,
 * placing it after any layers the constructor itself registered. The layer receives the renderer
 * as its GeoRenderer and is present for all armored titans, cosmic or not.
 */
package calnonor.aot.client.mixin;

import daot.ArmoredTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.CosmicArmoredGlowLayer;

import software.bernie.geckolib.renderer.GeoRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = ArmoredTitanRenderer.class, remap = false)
public abstract class CosmicArmoredRendererMixin {
    @Inject(method = "<init>", at = @At("TAIL"), require = 1)
    private void calnonor$gravityLayer(class_5617.class_5618 context, CallbackInfo info) {
        ((ArmoredTitanRenderer) (Object) this).addRenderLayer(
                new CosmicArmoredGlowLayer((GeoRenderer) (Object) this));
    }
}
