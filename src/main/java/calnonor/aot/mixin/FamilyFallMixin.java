/*
 * For players of family DORN, the second float argument of method_5747 (ordinal 1) is scaled to
 * 80% before the method runs, so 2.5 becomes 2.0; all other cases pass through.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(class_1309.class)
public abstract class FamilyFallMixin {
	@ModifyVariable(method = "method_5747", at = @At("HEAD"), argsOnly = true, ordinal = 1, require = 1)
	private float calnonor$dornLanding(float distance) {
		return (Object) this instanceof class_1657 player && CalnoNorFamilySystem.family(player) == CalnoNorFamilySystem.Family.DORN ? distance * 0.8F : distance;
	}
}
