/*
 * Lets the Cosmic Compression ability reuse the colossal titan's steam venting. While
 * CosmicCompressionAbility reports charging, isVentingAny returns true. CosmicCompressionVisuals
 * then decides four things: whether performSteamEffect stops early, whether steam and nuke
 * particle sends are replaced, and which players get the vent roar. Each hook passes only the
 * titan instance and the call's own arguments to static helpers, so any compression state lives in
 * those helpers.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import java.util.Collection;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.skill.CosmicCompressionAbility;
import calnonor.aot.skill.CosmicCompressionVisuals;

/**
 * Priority 1100 is above the default of 1000, so these injectors are applied after
 * default-priority mixins on the same class.
 */
@Mixin(value = ColossalTitanEntity.class, priority = 1100)
public abstract class CosmicCompressionEffectsMixin {
	/**
	 * This can only turn the result to true; when the titan is not charging, the original answer
	 * stands.
	 */
	@Inject(method = "isVentingAny", at = @At("RETURN"), cancellable = true)
	private void calnonor$compressionUsesSteamAnimation(CallbackInfoReturnable<Boolean> cir) {
		if (CosmicCompressionAbility.isCharging((ColossalTitanEntity) (Object) this)) {
			cir.setReturnValue(true);
		}
	}

	/**
	 * Cancelling at the first bounding-box expansion call reached means the part of
	 * performSteamEffect before it still runs and everything after it is skipped whenever
	 * steamVisualOnly holds.
	 */
	@Inject(
		method = "performSteamEffect(Z)V",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_238;method_1014(D)Lnet/minecraft/class_238;"
		),
		cancellable = true
	)
	private void calnonor$steamVisualsStopBeforeCombat(boolean infernal, CallbackInfo ci) {
		if (CosmicCompressionVisuals.steamVisualOnly((ColossalTitanEntity) (Object) this)) {
			ci.cancel();
		}
	}

	@Inject(method = "sendSteamParticle", at = @At("HEAD"), cancellable = true)
	private void calnonor$routeCompressionSteam(class_3218 world, class_2394 particle, double x, double y, double z, double vx, double vy, double vz, CallbackInfo ci) {
		// A true result from the helper replaces the normal send for this particle, and false
		// leaves it untouched; the nuke hook below follows the same rule.
		if (CosmicCompressionVisuals.steamPacket((ColossalTitanEntity) (Object) this, world, particle, x, y, z, vx, vy, vz)) {
			ci.cancel();
		}
	}

	@Inject(method = "sendNukeParticles", at = @At("HEAD"), cancellable = true)
	private void calnonor$routeCompressionNuke(class_3218 world, class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed, CallbackInfo ci) {
		if (CosmicCompressionVisuals.nukePacket((ColossalTitanEntity) (Object) this, world, particle, x, y, z, count, dx, dy, dz, speed)) {
			ci.cancel();
		}
	}

	@Redirect(method = "playVentRoar", at = @At(value = "INVOKE", target = "Lnet/fabricmc/fabric/api/networking/v1/PlayerLookup;tracking(Lnet/minecraft/class_3218;Lnet/minecraft/class_2338;)Ljava/util/Collection;"))
	private Collection<class_3222> calnonor$nearbyRoarViewers(class_3218 world, class_2338 position) {
		Collection<class_3222> viewers = CosmicCompressionVisuals.roarViewers((ColossalTitanEntity) (Object) this);

		// Null from roarViewers means no override, so the normal tracking lookup at the roar
		// position is used; an empty collection is not null and gives no recipients at all.
		return viewers != null ? viewers : PlayerLookup.tracking(world, position);
	}
}
