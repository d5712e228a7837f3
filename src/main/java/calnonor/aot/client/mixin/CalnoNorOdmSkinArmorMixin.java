/*
 * Replaces the texture argument that GeckoLib's GeoArmorRenderer.getRenderType receives with the
 * one OdmSkinRendering.texture returns. The choice is based on the stack the renderer is currently
 * drawing, with the incoming texture passed along.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.client.odm.OdmSkinRendering;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = GeoArmorRenderer.class, remap = false)
public abstract class CalnoNorOdmSkinArmorMixin {
    @ModifyVariable(method = "getRenderType(Lnet/minecraft/class_1792;Lnet/minecraft/class_2960;Lnet/minecraft/class_4597;F)Lnet/minecraft/class_1921;",
            at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_2960 calnonor$armorTexture(class_2960 original) {
        // The double cast is needed because the mixin class is not declared as a GeoArmorRenderer,
        // although at runtime this is the target renderer.
        GeoArmorRenderer<?> renderer = (GeoArmorRenderer<?>) (Object) this;
        return OdmSkinRendering.texture(renderer.getCurrentStack(), original);
    }
}
