/*
 * Stops a mob under YmirStatus.DREAD from taking a target: when the mob's method_6059 reports that
 * status, a method_5980 call with a non-null target is cancelled at its head. Calls with a null
 * target are never cancelled.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.ymir.YmirStatus;

@Mixin(value = class_1308.class, remap = false)
public abstract class YmirDreadMixin {
    @Inject(method = "method_5980", at = @At("HEAD"), cancellable = true, require = 1)
    private void ymirDreadTarget(class_1309 target, CallbackInfo callback) {
        if (target != null && ((class_1308) (Object) this).method_6059(YmirStatus.DREAD)) callback.cancel();
    }
}
