/*
 * Lets a player dodge incoming damage by cancelling the damage call at its start whenever
 * CalnoNorProgressionCombat rolls a dodge for that source and amount.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.progression.CalnoNorProgressionCombat;

@Mixin(class_1309.class)
public abstract class CalnoNorGarrisonLegendaryDodgeMixin {
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$garrisonLegendaryDodge(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // The roll is made only for players. Other living entities take damage normally.
        if ((Object) this instanceof class_3222 player && CalnoNorProgressionCombat.rollGarrisonLegendaryDodge(player, source, amount)) {
            // Returning false ends the damage call before any of its body runs, so the hit is
            // fully ignored, not reduced.
            cir.setReturnValue(false);
        }
    }
}
