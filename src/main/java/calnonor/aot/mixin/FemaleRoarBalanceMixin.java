/*
 * Replaces the float constant 0.90F inside FemaleTitanEntity.triggerRoar with
 * femaleRoarStaminaFraction, read from CalnoNorTitanBalance.get() each time the constant is used.
 */
package calnonor.aot.mixin;

import daot.FemaleTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.balance.CalnoNorTitanBalance;

@Mixin(value = FemaleTitanEntity.class, remap = false, priority = 2100)
public abstract class FemaleRoarBalanceMixin {
    /**
     * With require = 0, a triggerRoar that has no 0.90F constant is left unchanged and the mixin
     * still applies.
     */
    @ModifyConstant(
            method = "triggerRoar",
            constant = @Constant(floatValue = 0.90F),
            remap = false,
            require = 0)
    private float calnonor$reduceRoarStaminaCost(float original) {
        // The config value is a double narrowed to float; the original constant is ignored.
        return (float) CalnoNorTitanBalance.get().femaleRoarStaminaFraction;
    }
}
