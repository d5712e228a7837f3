/*
 * After each method_5773 call on a nape entity, a nape whose parent titan is a YmirEntity is
 * placed by that titan through positionPart with false. Other napes keep the placement the
 * original code gave them.
 */
package calnonor.aot.mixin;

import daot.AttackTitanNapeEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.ymir.YmirEntity;

@Mixin(value = AttackTitanNapeEntity.class, remap = false)
public abstract class YmirNapeMixin {
    @Inject(method = "method_5773", at = @At("TAIL"), require = 1)
    private void ymirPosition(CallbackInfo callbackInfo) {
        AttackTitanNapeEntity nape = (AttackTitanNapeEntity) (Object) this;
        if (nape.getParentTitan() instanceof YmirEntity ymir) ymir.positionPart(nape, false);
    }
}
