/*
 * Scales healing for players by the multiplier that CalnoNorFamilySystem gives for that player,
 * and changes the amount before the heal method uses it. Non-players and zero or negative amounts
 * pass through unchanged.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(value = class_1309.class, priority = 1750)
public abstract class CalnoNorFamilyHealingMixin {
    @ModifyVariable(method = "method_6025", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private float calnonor$familyHealing(float amount) {
        class_1309 self = (class_1309) (Object) this;
        // Amounts of 0 or less are returned as they are, so the multiplier never turns a
        // non-positive value into another one.
        if (!(self instanceof class_3222 player) || amount <= 0.0F) return amount;
        return amount * CalnoNorFamilySystem.healingMultiplier(player);
    }
}
