/*
 * Adjusts how BladeItemRenderer picks textures through OdmSkinRendering. The renderHeld wrapper
 * makes the rendered stack the current item context for the duration of the original call.
 * renderSprite then reads that context to choose its icon. getTextureLocation instead uses the
 * stack GeoItemRenderer reports as current. The context is shared state, so renderSprite's result
 * depends on which item context is current when it runs.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.BladeItem;
import daot.BladeItemRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.odm.OdmSkinRendering;

import software.bernie.geckolib.renderer.GeoItemRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = BladeItemRenderer.class, remap = false)
public abstract class CalnoNorOdmSkinBladeMixin {
    @WrapMethod(method = "renderHeld")
    private void calnonor$gripSkinScope(class_1799 stack, class_811 context, class_4587 poses,
                                       class_4597 buffers, int light, int overlay, BladeItem.BladeState state,
                                       Operation<Void> original) {
        // The previous context is kept so that nested or re-entrant renderHeld calls restore their
        // caller's stack rather than clearing it.
        class_1799 previous = OdmSkinRendering.pushItemContext(stack);
        try {
            original.call(stack, context, poses, buffers, light, overlay, state);
        } finally {
            // Running in finally restores the context even if the original render throws, so a
            // failed render does not leave its stack applied to later draws.
            OdmSkinRendering.restoreItemContext(previous);
        }
    }

    @Inject(method = "getTextureLocation(Ldaot/BladeItem;)Lnet/minecraft/class_2960;",
            at = @At("RETURN"), cancellable = true)
    private void calnonor$bladeTexture(CallbackInfoReturnable<class_2960> cir) {
        // The cast through Object reaches GeoItemRenderer's getCurrentItemStack, which
        // BladeItemRenderer is treated as at runtime.
        GeoItemRenderer<?> renderer = (GeoItemRenderer<?>) (Object) this;
        cir.setReturnValue(OdmSkinRendering.texture(renderer.getCurrentItemStack(), cir.getReturnValue()));
    }

    @ModifyVariable(method = "renderSprite", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_2960 calnonor$bladeIcon(class_2960 original) {
        // The icon follows the item context rather than a stack argument, so outside a wrapped
        // renderHeld call it uses whatever context was last pushed.
        return OdmSkinRendering.texture(OdmSkinRendering.itemContext(), original);
    }
}
