/*
 * Adjusts the incoming amount at the head of method_5643 on class_1309, before the rest of that
 * method sees it.
 */
package calnonor.aot.mixin;

import daot.ShifterTitan;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.progression.CalnoNorProgressionCombat;

@Mixin(value = class_1309.class, priority = 1800)
public abstract class CalnoNorTitanDamageBalanceMixin {
    /**
     * require = 0 lets loading continue without this change if the target is not found.
     */
    @ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private float calnonor$rebalanceTitanDamage(float amount, class_1282 source) {
        class_1309 self = (class_1309) (Object) this;
        // Shifter titans keep the raw amount. Any other entity has the progression modifier
        // applied first, and that result is passed to the damage balancer.
        if (self instanceof ShifterTitan) {
            return amount;
        }
        float progressed = CalnoNorProgressionCombat.modifyHumanEnvironmental(self, source, amount);
        return CalnoNorTitanDamageBalancer.modify(self, source, progressed);
    }
}
