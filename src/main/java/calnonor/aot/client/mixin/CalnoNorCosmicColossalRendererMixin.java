/*
 * Adds a CosmicBlackHoleLayer to each ColossalTitanRenderer as it is constructed.
 */
package calnonor.aot.client.mixin;

import daot.ColossalTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.CosmicBlackHoleLayer;

import software.bernie.geckolib.renderer.GeoRenderer;

@Environment(EnvType.CLIENT)
@Mixin(ColossalTitanRenderer.class)
public abstract class CalnoNorCosmicColossalRendererMixin {
    /**
     * Injecting at the constructor's TAIL adds exactly one layer per renderer instance, after the
     * renderer's own setup. The cast through Object is needed because the mixin class is not a
     * ColossalTitanRenderer at compile time.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void calnonor$blackHoleLayer(class_5617.class_5618 context, CallbackInfo callback) {
        ColossalTitanRenderer renderer = (ColossalTitanRenderer) (Object) this;
        renderer.addRenderLayer(new CosmicBlackHoleLayer((GeoRenderer) renderer));
    }
}
