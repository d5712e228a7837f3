/*
 * After method_18866 returns on the server, a BRAUS player gains extra saturation equal to 20% of
 * the eaten food's comp_2492 value.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_4174;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(class_1657.class)
public abstract class FamilyFoodMixin {
	@Inject(method = "method_18866", at = @At("RETURN"), require = 1)
	private void calnonor$brausMeal(class_1937 world, class_1799 stack, class_4174 food, CallbackInfoReturnable<class_1799> returnable) {
		class_1657 player = (class_1657) (Object) this;
		if (world.method_8608() || CalnoNorFamilySystem.family(player) != CalnoNorFamilySystem.Family.BRAUS) return;
		// The new saturation is capped at the current food level. For example, 4.0 plus 20% of 6.0
		// gives 5.2, but with a food level of 5 the result is 5.
		player.method_7344().method_7581(Math.min(player.method_7344().method_7586(), player.method_7344().method_7589() + food.comp_2492() * 0.2F));
	}
}
