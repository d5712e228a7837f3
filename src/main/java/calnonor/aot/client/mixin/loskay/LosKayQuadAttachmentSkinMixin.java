/*
 * Wraps the two drawing methods of an external spear attachment renderer so that each call runs
 * with the stack in the player's given hand as the thread's item context, and adds a texture hook
 * that reads that context. Both wrappers save the previous context, run the original draw and
 * restore the context in finally, so the pod texture hook sees the hand's stack only while a draw
 * is in progress.
 */
package calnonor.aot.client.mixin.loskay;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

import calnonor.aot.client.odm.OdmSkinRendering;

@Pseudo
@Mixin(targets = "cn.blockforge.royalattire.client.render.QuadSpearAttachmentRenderer", remap = false)
public abstract class LosKayQuadAttachmentSkinMixin {
    @WrapMethod(method = "draw")
    private static boolean calnonor$loskayBladePodScope(class_4587 matrixStack, class_4597 provider,
                                                       int light, int overlay, class_1657 player, class_1268 hand,
                                                       int tick, boolean handHasSpear, Operation<Boolean> original) {
        // The stack from method_5998(hand) becomes the context; the returned previous value must
        // be handed back to restoreItemContext.
        class_1799 previous = OdmSkinRendering.pushItemContext(player.method_5998(hand));
        try {
            return original.call(matrixStack, provider, light, overlay, player, hand, tick, handHasSpear);
        } finally {
            OdmSkinRendering.restoreItemContext(previous);
        }
    }

    private static class_2960 calnonor$loskayPodTexture(class_2960 base) {
        return OdmSkinRendering.texture(OdmSkinRendering.itemContext(), base);
    }

    /**
     * Same scoping as the draw wrapper, but the original returns nothing, so this wrapper returns
     * void.
     */
    @WrapMethod(method = "drawPod")
    private static void calnonor$loskayMauserPodScope(class_4587 matrixStack, class_4597 provider,
                                                     int light, int overlay, class_1657 player, class_1268 hand,
                                                     int tick, boolean handHasSpear, Operation<Void> original) {
        class_1799 previous = OdmSkinRendering.pushItemContext(player.method_5998(hand));
        try {
            original.call(matrixStack, provider, light, overlay, player, hand, tick, handHasSpear);
        } finally {
            OdmSkinRendering.restoreItemContext(previous);
        }
    }
}
