/*
 * Scales the stamina each player loses by a per-player multiplier from CalnoNorFamilySkillSystem,
 * applied to the amount argument at the start of drainStamina.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.family.CalnoNorFamilySkillSystem;

@Mixin(value = ModNetworking.class, remap = false, priority = 2550)
public abstract class CalnoNorFamilyStaminaDrainMixin {
    @ModifyVariable(method = "drainStamina", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false, require = 0)
    private static float calnonor$absoluteOrderEfficiency(float amount, UUID playerId) {
        // A null player id or an amount of 0 or less skips the lookup. For example, 10 with a
        // multiplier of 0.8 becomes 8.
        return amount <= 0 || playerId == null ? amount : amount * CalnoNorFamilySkillSystem.staminaDrainMultiplier(playerId);
    }
}
