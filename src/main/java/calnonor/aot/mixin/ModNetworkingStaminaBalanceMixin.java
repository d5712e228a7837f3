/*
 * Replaces the stamina cap that the networking code reports for a player with a per-titan value
 * from CalnoNorTitanBalance. That value is then scaled by the upgrade and family multipliers.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorTitanUpgrades;

@Mixin(value = ModNetworking.class, remap = false, priority = 2500)
public abstract class ModNetworkingStaminaBalanceMixin {
    @Inject(method = "getMaxStaminaForPlayer", at = @At("HEAD"), cancellable = true, remap = false)
    private static void calnonor$independentTitanStamina(class_3222 player, CallbackInfoReturnable<Float> cir) {
        String titan = CalnoNorTitanBalance.titanKeyForPlayer(player);
        double max = CalnoNorTitanBalance.maxStamina(titan);
        // A base of zero or less counts as no override, so the original method computes the cap
        // instead.
        if (max <= 0.0) {
            return;
        }
        // The multipliers compound. A base of 100 with an upgrade factor of 1.2 and a family
        // factor of 1.5 gives 100 × 1.2 × 1.5 = 180.
        max *= CalnoNorTitanUpgrades.staminaMultiplier(player, titan);
        max *= CalnoNorFamilySystem.titanStaminaMultiplier(player, titan);
        cir.setReturnValue((float) max);
    }
}
