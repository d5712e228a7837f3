/*
 * Stops CartSkinProgress.reconcile before it does anything for a player whom
 * SkinRemoval.suppressMetal reports. For all other players reconcile runs unchanged.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.variant.CartSkinProgress;
import calnonor.aot.variant.SkinRemoval;

@Mixin(value = CartSkinProgress.class, remap = false)
public abstract class RemovedCartSkinMixin {
    @Inject(method = "reconcile", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$keepMetalRemoved(net.minecraft.class_3222 player, CallbackInfo ci) {
        // Cancelling at HEAD means none of the original reconcile logic runs for a suppressed
        // player.
        if (SkinRemoval.suppressMetal(player)) ci.cancel();
    }
}
