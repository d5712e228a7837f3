/*
 * Sends skill slots that hold family skills to FamilyAbilities and keeps FamilyAbilities in step
 * with CalnoNorHumanSkillSystem. useSlot is intercepted first. Suppression or a busy family
 * ability blocks every slot, while a slot holding a skill that FamilyCatalog owns is handled
 * entirely by FamilyAbilities.use. The tick, forget and shutdown hooks each call the matching
 * FamilyAbilities method after the original has run.
 */
package calnonor.aot.mixin;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.family.FamilyAbilities;
import calnonor.aot.family.FamilyCatalog;
import calnonor.aot.family.Suppression;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;

@Mixin(value = CalnoNorHumanSkillSystem.class, remap = false, priority = 6000)
public abstract class FamilyDispatchMixin {
	/**
	 * These four maps are read only to test whether a player has an entry, so their value type is
	 * left as a wildcard.
	 */
	@Shadow @Final private static Map<UUID, ?> NAPE_DASHES;
	@Shadow @Final private static Map<UUID, ?> TENDON_DASHES;
	@Shadow @Final private static Map<UUID, ?> SPINS;
	@Shadow @Final private static Map<UUID, ?> ACKERMAN_SPINS;

	@Inject(method = "useSlot", at = @At("HEAD"), cancellable = true, require = 1)
	private static void calnonor$familySlot(class_3222 player, int slot, CallbackInfoReturnable<Boolean> returnable) {
		// A null player, or a slot outside 0 to 8, is left to the original method untouched.
		if (player == null || slot < 0 || slot > 8) return;
		// This check runs for every slot, not only family ones, so a suppressed or busy player
		// cannot use any skill; the false result cancels the original.
		if (Suppression.active(player) || FamilyAbilities.busy(player.method_5667())) {
			returnable.setReturnValue(false);
			return;
		}
		// Slots holding a skill that FamilyCatalog does not own fall through to the original
		// handler.
		if (!FamilyCatalog.owns(CalnoNorHumanSkillState.getSlot(player, slot))) return;
		// Because && short-circuits, FamilyAbilities.use is called only when none of the four maps
		// holds this UUID; otherwise the result is false and nothing starts.
		UUID uuid = player.method_5667();
		// Family skills cannot start while another movement skill is running.
		returnable.setReturnValue(!NAPE_DASHES.containsKey(uuid) && !TENDON_DASHES.containsKey(uuid) && !SPINS.containsKey(uuid) && !ACKERMAN_SPINS.containsKey(uuid) && FamilyAbilities.use(player, slot));
	}

	@Inject(method = "tick", at = @At("TAIL"), require = 1)
	private static void calnonor$familyTick(MinecraftServer server, CallbackInfo info) {
		FamilyAbilities.tick(server);
	}

	@Inject(method = "forget", at = @At("TAIL"), require = 1)
	private static void calnonor$familyForget(UUID uuid, CallbackInfo info) {
		FamilyAbilities.forget(uuid);
	}

	@Inject(method = "shutdown", at = @At("TAIL"), require = 1)
	private static void calnonor$familyStop(CallbackInfo info) {
		FamilyAbilities.shutdown();
	}
}
