/*
 * Cancels class_1308.method_5980 at its head when HumanSkillExtensions.blinded is true for this
 * class_1308, so the original body does not run.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.humanskills.HumanSkillExtensions;

@Mixin(value = class_1308.class, remap = false)
public abstract class HumanBlindTargetMixin {
    @Inject(method = "method_5980", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$blindTarget(class_1309 target, CallbackInfo ci) {
        // A null target is never cancelled, so a call with null still reaches the original even
        // while blinded.
        if (target != null && HumanSkillExtensions.blinded((class_1308) (Object) this)) ci.cancel();
    }
}
