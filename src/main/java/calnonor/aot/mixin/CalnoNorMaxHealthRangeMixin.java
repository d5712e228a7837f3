/*
 * Overrides method_6165 only on the attribute held at class_5134.field_23716, limiting finite
 * values to the range 1 to 1E08. Every other attribute, and any non-finite value, goes to the
 * original method.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1329;
import net.minecraft.class_5134;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1329.class)
public abstract class CalnoNorMaxHealthRangeMixin {
    @Inject(method = "method_6165", at = @At("HEAD"), cancellable = true)
    private void calnonor$unclampTitanHealth(double value, CallbackInfoReturnable<Double> cir) {
        // The comparison is by identity, so only that one attribute instance takes this path.
        if ((Object) this == class_5134.field_23716.comp_349() && Double.isFinite(value)) {
            // For example, 5E09 becomes 1E08 and 0.3 becomes 1.0. NaN and infinities skip this
            // branch entirely.
            cir.setReturnValue(Math.max(1.0D, Math.min(value, 1E08)));
        }
    }
}
