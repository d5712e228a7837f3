/*
 * Makes any living entity's method_5643 return false at its start, skipping the rest of the
 * method, whenever RaidManager.shouldBlockRumblingDamage rules out that damage source for that
 * entity.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.RaidManager;

@Mixin(class_1309.class)
abstract class RumblingFriendlyFireMixin {
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, require = 0) private void calnonor$noRumblingFriendlyDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) { if (RaidManager.shouldBlockRumblingDamage((class_1309)(Object)this, source)) cir.setReturnValue(false); }
}
