/*
 * Reports each damage call on Attack and Armored titans to
 * LeviQuestSystem.noteMissionTargetDamage. This is the same mission tracking the pure-titan hook
 * uses, run at the head of method_5643 without cancelling it.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.LeviQuestSystem;

@Mixin(value = {AttackTitanEntity.class, ArmoredTitanEntity.class}, priority = 2400)
public abstract class LeviShifterQuestTargetMixin {
    // With require = 0, loading continues if either target lacks its own method_5643.
    @Inject(method = "method_5643", at = @At("HEAD"), require = 0)
    private void calnonor$trackLeviBossQuestParticipants(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        LeviQuestSystem.noteMissionTargetDamage((class_1309)(Object)this, source);
    }
}
