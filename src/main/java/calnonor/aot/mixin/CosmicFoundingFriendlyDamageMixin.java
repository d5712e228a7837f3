/*
 * Blocks friendly fire for the founding legion. Before the damage method runs on living entities,
 * the titan base class and each listed titan subclass, CosmicFoundingFriendlyFire.blocks is asked
 * about the target and the source. A true answer makes the call return false without running the
 * original.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.TestShifterTitanEntity;
import daot.TitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.skill.CosmicFoundingFriendlyFire;

/**
 * Listing subclasses matters because an override that skips the super call would otherwise bypass
 * the hook on class_1309.
 */
@Mixin(value = {
	class_1309.class,
	TitanEntity.class,
	AttackTitanEntity.class,
	ArmoredTitanEntity.class,
	FemaleTitanEntity.class,
	ColossalTitanEntity.class,
	BeastTitanEntity.class,
	WarhammerTitanEntity.class,
	TestShifterTitanEntity.class,
	CalnoNorFoundingTitanEntity.class
}, remap = false, priority = 1100)
public abstract class CosmicFoundingFriendlyDamageMixin {
	// With require = 0, listed classes that declare no method of this name are skipped without an
	// error.
	@Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, require = 0)
	private void calnonor$legionNoFriendlyDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> returnable) {
		if (CosmicFoundingFriendlyFire.blocks((class_1297) (Object) this, source)) {
			returnable.setReturnValue(false);
		}
	}
}
