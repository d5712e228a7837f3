/*
 * After method_19192 runs on a class_1646 for a player of the REEVES family, every offer from
 * method_8264 gets method_8245 with a negative amount; other families and a null player change
 * nothing.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1914;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(class_1646.class)
public abstract class FamilyTradeMixin {
    @Inject(method = "method_19192", at = @At("TAIL"), require = 1)
    private void calnonor$reevesTrade(class_1657 player, CallbackInfo ci) {
        if (player == null || CalnoNorFamilySystem.family(player) != CalnoNorFamilySystem.Family.REEVES) return;
        for (class_1914 offer : ((class_1646) (Object) this).method_8264()) {
            // The amount is 10% of method_8246().method_7947(), rounded down but at least 1: 25
            // gives -2, 5 gives -1.
            offer.method_8245(-Math.max(1, (int) Math.floor(offer.method_8246().method_7947() * 0.10D)));
        }
    }
}
