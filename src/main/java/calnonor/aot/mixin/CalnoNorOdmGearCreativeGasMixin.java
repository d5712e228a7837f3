/*
 * Replaces consumeGas and hasGas on ODMGearItem when the player has method_31549().field_7477 set
 * and method_7325() is false. Otherwise, including a null player, the original methods run. For
 * these players the stack's gas, accessed via getGas and setGas, is spent and counted normally.
 */
package calnonor.aot.mixin;

import daot.ODMGearItem;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The item's method names are used literally (remap = false). priority 1950 orders this mixin
 * against others on the class relative to the default of 1000.
 */
@Mixin(value = daot.ODMGearItem.class, remap = false, priority = 1950)
public abstract class CalnoNorOdmGearCreativeGasMixin {
    @Inject(method = "consumeGas", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$consumeCreativeGas(class_1799 stack, int amount, class_1657 player, CallbackInfoReturnable<Boolean> cir) {
        if (player == null || !player.method_31549().field_7477 || player.method_7325()) return;
        int gas = ODMGearItem.getGas(stack);
        // At zero or below the call returns false at once, leaving the stack untouched.
        if (gas <= 0) {
            cir.setReturnValue(false);
            return;
        }
        // Clamped twice: a negative amount spends nothing, and overspending stops at 0. For
        // example, gas 4 with amount 9 leaves 0.
        ODMGearItem.setGas(stack, Math.max(0, gas - Math.max(0, amount)));
        cir.setReturnValue(true);
    }

    @Inject(method = "hasGas", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$creativeHasFiniteGas(class_1799 stack, class_1657 player, CallbackInfoReturnable<Boolean> cir) {
        if (player == null || !player.method_31549().field_7477 || player.method_7325()) return;
        // True only while some gas remains on the stack.
        cir.setReturnValue(ODMGearItem.getGas(stack) > 0);
    }
}
