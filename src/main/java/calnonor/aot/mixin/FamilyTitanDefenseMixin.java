/*
 * Multiplies the value returned by CalnoNorTitanDamageBalancer.applyIncoming by
 * FamilyAbilities.commandDefense for the titan, only when the titan is a ShifterTitan; other
 * entities keep the original result.
 */
package calnonor.aot.mixin;

import daot.ShifterTitan;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.family.FamilyAbilities;

@Mixin(value = CalnoNorTitanDamageBalancer.class, remap = false)
public abstract class FamilyTitanDefenseMixin {
    @Inject(method = "applyIncoming", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$warTitanDefense(class_1309 titan, float original, CallbackInfoReturnable<Float> cir) {
        // Applied at RETURN, so it stacks on the balancer's result: 20 with a factor of 0.8
        // becomes 16.
        if (titan instanceof ShifterTitan) cir.setReturnValue(cir.getReturnValue() * FamilyAbilities.commandDefense(titan));
    }
}
