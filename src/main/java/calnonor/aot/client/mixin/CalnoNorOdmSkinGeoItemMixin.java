/*
 * After GeoItemRenderer.getTextureLocation returns, replaces its result with
 * OdmSkinRendering.texture applied to the renderer's current item stack. The library's original
 * texture is passed along as the second argument.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.odm.OdmSkinRendering;

import software.bernie.geckolib.renderer.GeoItemRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = GeoItemRenderer.class, remap = false)
public abstract class CalnoNorOdmSkinGeoItemMixin {
    @Inject(method = "getTextureLocation(Lnet/minecraft/class_1792;)Lnet/minecraft/class_2960;",
            at = @At("RETURN"), cancellable = true)
    private void calnonor$itemTexture(CallbackInfoReturnable<class_2960> cir) {
        // The cast through Object exposes getCurrentItemStack on the renderer instance being
        // injected into.
        GeoItemRenderer<?> renderer = (GeoItemRenderer<?>) (Object) this;
        cir.setReturnValue(OdmSkinRendering.texture(renderer.getCurrentItemStack(), cir.getReturnValue()));
    }
}
