/*
 * Wraps the render method of three external item renderers so that, for the whole call, the stack
 * being drawn is the thread's current item context, which the texture hooks in the Mauser and quad
 * spear mixins read. The previous context is saved first and restored in a finally block, so
 * nested renders unwind in order even if the wrapped render throws.
 */
package calnonor.aot.client.mixin.loskay;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

import calnonor.aot.client.odm.OdmSkinRendering;

@Pseudo
@Mixin(targets = {"cn.blockforge.royalattire.client.render.MauserPistolDispatcher",
        "cn.blockforge.royalattire.client.render.MauserRifleItemRenderer",
        "cn.blockforge.royalattire.client.render.QuadThunderSpearItemRenderer"}, remap = false)
public abstract class LosKayItemSkinScopeMixin {
    @WrapMethod(method = "render")
    private void calnonor$loskayItemScope(class_1799 stack, class_811 mode, class_4587 matrixStack,
                                         class_4597 provider, int light, int overlay,
                                         Operation<Void> original) {
        class_1799 previous = OdmSkinRendering.pushItemContext(stack);
        try {
            original.call(stack, mode, matrixStack, provider, light, overlay);
        } finally {
            OdmSkinRendering.restoreItemContext(previous);
        }
    }
}
