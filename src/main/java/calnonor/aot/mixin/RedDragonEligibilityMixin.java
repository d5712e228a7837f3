/*
 * After eligibility reconciliation finishes for a player who can no longer hold a titan, the red
 * dragon is revoked from them as well.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.dragon.RedDragonProgress;

@Mixin(value = CalnoNorTitanEligibility.class, remap = false)
public abstract class RedDragonEligibilityMixin {
    @Inject(method = "reconcile", at = @At("TAIL"), require = 1)
    private static void dragonForbidden(class_3222 player, CallbackInfo ci) {
        if (player != null && !CalnoNorTitanEligibility.canHoldTitan(player)) {
            RedDragonProgress.revoke(player);
        }
    }
}
