/*
 * Runs after each method_5773 call of an AttackTitanEyeEntity whose parent titan is a YmirEntity.
 * It hands the eye to that Ymir's positionPart with true, so the Ymir's placement is applied after
 * the eye's own update.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEyeEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.ymir.YmirEntity;

@Mixin(value = AttackTitanEyeEntity.class, remap = false)
public abstract class YmirEyeMixin {
    @Inject(method = "method_5773", at = @At("TAIL"), require = 1)
    private void ymirPosition(CallbackInfo callback) {
        AttackTitanEyeEntity eye = (AttackTitanEyeEntity) (Object) this;
        if (eye.getParentTitan() instanceof YmirEntity ymir) ymir.positionPart(eye, true);
    }
}
