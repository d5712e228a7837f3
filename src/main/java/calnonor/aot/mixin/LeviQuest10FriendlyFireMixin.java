/*
 * Hooks method_5643 on every class_1309. When LeviQuest10Manager.shouldBlockFriendlyFire accepts
 * the entity and source, it returns false and skips the original body, so no damage is applied.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.LeviQuest10Manager;

/** Cancels damage that the Quest 10 manager treats as friendly fire. */
@Mixin(class_1309.class)
public abstract class LeviQuest10FriendlyFireMixin {
    /**
     * With require = 0, a failed injection is tolerated instead of stopping the game.
     */
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$blockQuest10BossFriendlyFire(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309)(Object)this;
        if (LeviQuest10Manager.shouldBlockFriendlyFire(self, source)) cir.setReturnValue(false);
    }
}
