/*
 * Cuts stamina drain by 5% for TYBUR players riding a ShifterTitan. drainStamina receives only a
 * UUID, so the server passed to tickShifterStamina is kept in a static field for the length of
 * that call and used to look the player up.
 */
package calnonor.aot.mixin;

import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(value = ModNetworking.class, remap = false, priority = 2600)
public abstract class FamilyDrainMixin {
	// Server of the stamina tick in progress, used to resolve players in drainStamina.
	@Unique private static MinecraftServer calnonor$familyServer;

	@Inject(method = "tickShifterStamina", at = @At("HEAD"), require = 1)
	private static void calnonor$familyServer(MinecraftServer server, CallbackInfo info) {
		calnonor$familyServer = server;
	}

	@Inject(method = "tickShifterStamina", at = @At("RETURN"), require = 1)
	private static void calnonor$familyServerEnd(MinecraftServer server, CallbackInfo info) {
		// The field is cleared on return, so a drainStamina call made outside tickShifterStamina
		// finds no server and keeps its amount.
		calnonor$familyServer = null;
	}

	@ModifyVariable(method = "drainStamina", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1)
	private static float calnonor$tyburStamina(float amount, UUID uuid) {
		// A non-positive amount, a null UUID or no captured server leaves the amount as it is.
		if (amount <= 0.0F || uuid == null || calnonor$familyServer == null) return amount;
		class_3222 player = calnonor$familyServer.method_3760().method_14602(uuid);
		// The player must be online, riding (method_5854) a ShifterTitan, and of family TYBUR.
		if (player == null || !(player.method_5854() instanceof ShifterTitan) || CalnoNorFamilySystem.family(player) != CalnoNorFamilySystem.Family.TYBUR) return amount;
		// For example, a drain of 2.0 becomes 1.9.
		return amount * 0.95F;
	}
}
