/*
 * After each eye entity tick, if the eye's parent is a red dragon, the dragon repositions the eye.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEyeEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.dragon.RedDragonEntity;

@Mixin(value = AttackTitanEyeEntity.class, remap = false)
public abstract class RedDragonEyeMixin {

    @Inject(method = "method_5773", at = @At("TAIL"), require = 1)
    private void dragonPosition(CallbackInfo ci) {
        AttackTitanEyeEntity eye = (AttackTitanEyeEntity) (Object) this;
        // Because this runs at the tail of the eye's tick, the dragon's placement replaces any
        // position the eye set during that tick.
        if (eye.getParentTitan() instanceof RedDragonEntity dragon) dragon.positionPart(eye, true);
    }

}
