/*
 * After CalnoNorTitanEligibility.reconcile finishes for a non-null player, this also revokes Ymir
 * through YmirProgress whenever canHoldTitan rejects that player. A player found ineligible
 * therefore loses Ymir as well.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.ymir.YmirProgress;

@Mixin(value = CalnoNorTitanEligibility.class, remap = false)
public abstract class YmirEligibilityMixin {
    @Inject(method = "reconcile", at = @At("TAIL"), require = 1)
    private static void ymirForbidden(class_3222 player, CallbackInfo callback) {
        if (player != null && !CalnoNorTitanEligibility.canHoldTitan(player)) YmirProgress.revoke(player);
    }
}
