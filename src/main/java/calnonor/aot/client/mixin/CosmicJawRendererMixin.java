/*
 * Adds a CosmicJawGlowLayer to every TestShifterTitanRenderer at the tail of its constructor. The
 * renderer is passed through a raw GeoRenderer cast, because the mixin class itself is not
 * statically a renderer type.
 */
package calnonor.aot.client.mixin;

import daot.TestShifterTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.CosmicJawGlowLayer;

import software.bernie.geckolib.renderer.GeoRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = TestShifterTitanRenderer.class, remap = false)
public abstract class CosmicJawRendererMixin {
    @Inject(method = "<init>", at = @At("TAIL"), require = 1)
    private void calnonor$astralGlow(class_5617.class_5618 context, CallbackInfo ci) {
        ((TestShifterTitanRenderer) (Object) this).addRenderLayer(
                new CosmicJawGlowLayer((GeoRenderer) (TestShifterTitanRenderer) (Object) this));
    }
}
