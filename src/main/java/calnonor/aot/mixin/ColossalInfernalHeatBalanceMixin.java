/*
 * Rewrites the stamina amount in every drainStamina call inside ColossalTitanEntity's method_5773.
 * Only an amount of exactly 1.0F is replaced, by colossal.infernalHeatStaminaPerTick read from
 * CalnoNorTitanBalance on each call. Any other amount passes through unchanged.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import calnonor.aot.balance.CalnoNorTitanBalance;

@Mixin(value = ColossalTitanEntity.class, priority = 2100)
public abstract class ColossalInfernalHeatBalanceMixin {
    @ModifyArg(method = "method_5773", at = @At(value = "INVOKE", target = "Ldaot/network/ModNetworking;drainStamina(Ljava/util/UUID;F)V"), index = 1)
    private float calnonor$increaseInfernalHeatDrain(float original) {
        return original == 1.0F
                ? (float) CalnoNorTitanBalance.get().colossal.infernalHeatStaminaPerTick
                : original;
    }
}
