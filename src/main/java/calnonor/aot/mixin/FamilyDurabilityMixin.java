/*
 * Cuts item wear for EISEN players by scaling the damage argument of method_7956 to 80%. BladeItem
 * stacks, non-positive amounts and a null player are left unchanged.
 */
package calnonor.aot.mixin;

import daot.BladeItem;

import java.util.function.Consumer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(class_1799.class)
public abstract class FamilyDurabilityMixin {
	@ModifyVariable(method = "method_7956", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1)
	private int calnonor$eisenWear(int damage, int extra, class_3218 level, class_3222 player, Consumer<class_1792> breakCallback) {
		if (damage <= 0 || player == null || CalnoNorFamilySystem.family(player) != CalnoNorFamilySystem.Family.EISEN || ((class_1799) (Object) this).method_7909() instanceof BladeItem) return damage;
		double scaled = damage * 0.8D;
		// Example: damage 3 scales to 2.4, so whole is 2, and one more point is added when the
		// random double in [0, 1) is below 0.4, which averages 2.4. Damage 1 becomes 1 with chance
		// 0.8 and 0 otherwise.
		int whole = (int) scaled;
		// Rounds the fractional part up at random.
		return whole + (player.method_59922().method_43058() < scaled - whole ? 1 : 0);
	}
}
