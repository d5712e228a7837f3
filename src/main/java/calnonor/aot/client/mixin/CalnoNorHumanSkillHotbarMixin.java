/*
 * Cancels two render methods of class_329 at their head. Each handler fetches the client through
 * class_310.method_1551 and asks CalnoNorHumanSkillMode.usable for a decision. The handlers share
 * no state, and both apply the same test in the same order.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.humanskills.CalnoNorHumanSkillMode;

/**
 * Hides the vanilla hotbar and held-item tooltip while CalnoNorHumanSkillMode.usable is true.
 * Whenever field_1755 is set, both methods run unchanged.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class CalnoNorHumanSkillHotbarMixin {
    /**
     * Cancelling at HEAD skips the whole original body. require = 1 makes Mixin fail at load if
     * method_1759 cannot be matched, so a renamed target surfaces immediately rather than silently
     * showing both HUDs.
     */
    @Inject(method = "method_1759", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$hideVanillaHotbar(class_332 graphics, class_9779 tickDelta, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        if (CalnoNorHumanSkillMode.usable(mc)) {
            // usable is still evaluated on every call before this check, and returning without
            // cancelling lets the original method run.
            if (mc.field_1755 != null) return;
            ci.cancel();
        }
    }

    /**
     * Same two-step test as the handler above, applied to method_1749, which takes only the
     * graphics argument.
     */
    @Inject(method = "method_1749", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$hideVanillaHeldItemTooltip(class_332 graphics, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        if (CalnoNorHumanSkillMode.usable(mc)) {
            if (mc.field_1755 != null) return;
            ci.cancel();
        }
    }
}
