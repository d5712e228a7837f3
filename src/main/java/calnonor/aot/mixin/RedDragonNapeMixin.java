/*
 * Sends nape parts whose parent titan is a RedDragonEntity to the dragon. After each method_5773
 * the dragon places the part, and method_5643 calls are answered by the dragon's receiveNapeHit
 * instead of the original. Napes of other parent titans are left untouched.
 */
package calnonor.aot.mixin;

import daot.AttackTitanNapeEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.dragon.RedDragonEntity;

@Mixin(value = AttackTitanNapeEntity.class, remap = false)
public abstract class RedDragonNapeMixin {
    @Inject(method = "method_5773", at = @At("TAIL"), require = 1)
    private void dragonPosition(CallbackInfo ci) {
        AttackTitanNapeEntity self = (AttackTitanNapeEntity)(Object)this;
        if (self.getParentTitan() instanceof RedDragonEntity dragon) {
            // This runs at the tail, so the dragon's placement takes effect after anything the
            // original method_5773 did to the part.
            dragon.positionPart(self, false);
        }
    }

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, require = 1)
    private void dragonNape(net.minecraft.class_1282 source, float amount,
            CallbackInfoReturnable<Boolean> cir) {
        AttackTitanNapeEntity self = (AttackTitanNapeEntity)(Object)this;
        // Setting the return value cancels the original method_5643, so the nape's own handling
        // never runs for dragon napes.
        if (self.getParentTitan() instanceof RedDragonEntity dragon) cir.setReturnValue(dragon.receiveNapeHit(source, amount));
    }
}
