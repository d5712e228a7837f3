/*
 * Adjusts living-entity damage for family bonuses and reports hits on players to FamilyAbilities.
 * The incoming amount is rescaled at the head of method_5643. The RETURN hook then calls
 * FamilyAbilities.hurt when method_5643 returned true.
 */
package calnonor.aot.mixin;

import daot.ShifterTitan;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1667;
import net.minecraft.class_1668;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.family.FamilyAbilities;
import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(value = class_1309.class, priority = 1800)
public abstract class FamilyDamageMixin {
	@ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1)
	private float calnonor$familyDefense(float damage, class_1282 source, float extra) {
		class_1309 self = (class_1309) (Object) this;
		// Zero, negative and NaN amounts fail the > 0 test and pass through unchanged.
		if (!(damage > 0.0F)) return damage;
		float scaled = damage;
		// Every entity except a ShifterTitan is scaled by FamilyAbilities.commandDefense; with a
		// factor of 0.9, an amount of 10 becomes 9.
		if (!(self instanceof ShifterTitan)) scaled *= FamilyAbilities.commandDefense(self);
		// A 10% bonus applies when the attacker (method_5529) is a BRAUS server player, the direct
		// entity (method_5526) is a class_1667 or class_1668, and the target is a class_1429.
		// Continuing the example, 9 becomes 9.9.
		if (source != null && source.method_5529() instanceof class_3222 player && CalnoNorFamilySystem.family(player) == CalnoNorFamilySystem.Family.BRAUS && (source.method_5526() instanceof class_1667 || source.method_5526() instanceof class_1668) && self instanceof class_1429) scaled *= 1.10F;
		return scaled;
	}

	@Inject(method = "method_5643", at = @At("RETURN"), require = 1)
	private void calnonor$treatmentDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> returnable) {
		// FamilyAbilities.hurt runs only when the result is true, the amount is positive and the
		// entity is a server player.
		if (Boolean.TRUE.equals(returnable.getReturnValue()) && amount > 0.0F && (Object) this instanceof class_3222 player) FamilyAbilities.hurt(player);
	}
}
