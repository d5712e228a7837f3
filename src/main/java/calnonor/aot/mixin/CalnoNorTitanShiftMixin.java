/*
 * Gates titan shifting in ModNetworking. An ineligible player has requireEligible applied and the
 * shift cancelled. An eligible player is handed to CalnoNorTitanTransformation, where a true
 * result cancels the original shift and false lets it run. A second injection drops only the
 * transformation explosion, when the explosion control asks for it based on the source player,
 * radius and maximum damage.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanExplosionControl;
import calnonor.aot.CalnoNorTitanTransformation;

@Mixin(value = ModNetworking.class, remap = false)
public abstract class CalnoNorTitanShiftMixin {

    @Inject(method = "handleTitanShift", at = @At("HEAD"), cancellable = true)
    private static void calnonor$selectedTitanShift(class_3222 player, class_3218 level, CallbackInfo ci) {
        if (!CalnoNorTitanEligibility.canHoldTitan(player)) {
            CalnoNorTitanEligibility.requireEligible(player);
            ci.cancel();
            return;
        }
        if (CalnoNorTitanTransformation.handle(player, level)) ci.cancel();
    }

    // Cancela somente a explosao de transformacao quando o controle de explosao pede.
    @Inject(method = "triggerTransformationExplosion", at = @At("HEAD"), cancellable = true, require = 0)
    private static void calnonor$gateColossalTransformationExplosion(class_3218 level, double x, double y, double z,
                                                                    class_3222 source, double radius, float maxDamage,
                                                                    double knockback, CallbackInfo ci) {
        if (CalnoNorTitanExplosionControl.shouldSuppressDannyExplosion(source, radius, maxDamage)) {
            ci.cancel();
        }
    }
}
