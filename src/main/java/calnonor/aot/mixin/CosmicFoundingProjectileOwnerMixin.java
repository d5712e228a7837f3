/*
 * Hands projectiles fired by summoned beast and warhammer titans, or by a spike that is itself a
 * summon, to the summon. Every setOwnerUUID call in the listed classes is wrapped. For summons,
 * the projectile is first tagged through CosmicFoundingFriendlyFire; its owner then becomes the
 * summon's own UUID when the summon is a class_1308, and otherwise keeps the original UUID.
 * Non-summons pass through unchanged. The rock aim also uses the summon's pitch.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import daot.BeastTitanEntity;
import daot.RockProjectileEntity;
import daot.WarhammerSpikeEntity;
import daot.WarhammerTitanEntity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicFoundingFriendlyFire;

@Mixin(value = {
	BeastTitanEntity.class,
	WarhammerTitanEntity.class,
	WarhammerSpikeEntity.class
}, remap = false)
public abstract class CosmicFoundingProjectileOwnerMixin {
	// Tagging happens before the owner is chosen, so a summon that is not a class_1308 still tags
	// the projectile but passes on the original UUID.
	private UUID calnonor$projectileOwner(UUID uuid, class_1297 source) {
		class_1297 self = (class_1297) (Object) this;

		if (!CosmicAbilitySystem.isSummon(self)) {
			return uuid;
		}

		CosmicFoundingFriendlyFire.tagProjectile(self, source);
		return self instanceof class_1308 ? self.method_5667() : uuid;
	}

	// method = "*" with require = 0 wraps the setter call wherever it appears in the target
	// classes and skips classes that never make it.
	@WrapOperation(
		method = "*",
		at = @At(
			value = "INVOKE",
			target = "Ldaot/RockProjectileEntity;setOwnerUUID(Ljava/util/UUID;)V"
		),
		require = 0
	)
	private void calnonor$legionRockOwner(RockProjectileEntity entity, UUID uuid, Operation<Void> operation) {
		operation.call(entity, this.calnonor$projectileOwner(uuid, entity));
	}

	@WrapOperation(
		method = "*",
		at = @At(
			value = "INVOKE",
			target = "Ldaot/WarhammerSpikeEntity;setOwnerUUID(Ljava/util/UUID;)V"
		),
		require = 0
	)
	private void calnonor$legionSpikeOwner(WarhammerSpikeEntity entity, UUID uuid, Operation<Void> operation) {
		operation.call(entity, this.calnonor$projectileOwner(uuid, entity));
	}

	// Only the first double 0.0 in spawnRockProjectiles is swapped. It stays 0.0 for non-summons,
	// while a summon pitched at 30 degrees supplies about 0.52 radians instead.
	@ModifyConstant(
		method = "spawnRockProjectiles",
		constant = @Constant(doubleValue = 0.0, ordinal = 0),
		require = 0
	)
	private double calnonor$legionRockAim(double d) {
		class_1297 self = (class_1297) (Object) this;

		return CosmicAbilitySystem.isSummon(self)
			? Math.toRadians(self.method_36455())
			: d;
	}
}
