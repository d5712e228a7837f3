/*
 * Forces CosmicAbilitySystem.muted to return true for any entity that Suppression.active reports,
 * skipping the original check. Every other entity gets the original answer.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.family.Suppression;
import calnonor.aot.skill.CosmicAbilitySystem;

@Mixin(value = CosmicAbilitySystem.class, remap = false, priority = 6000)
public abstract class RoyalSuppressionMixin {
    @Inject(method = "muted", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$royalMute(net.minecraft.class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (Suppression.active(entity)) cir.setReturnValue(true);
    }
}
