/*
 * Queues one transformation request per player, then spawns a Ymir body and mounts the player once
 * 40 game ticks of the requesting world pass. handle validates and enqueues, and tick, run every
 * server tick, drops requests that no longer qualify and spawns due ones. forget and clear remove
 * entries from the shared map. summon is a separate command path that spawns a body with no rider.
 */
package calnonor.aot.ymir;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import daot.ModSounds;
import daot.ShifterTitan;
import daot.network.ModNetworking;
import daot.network.TitanSpawnPayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.skill.AttackCrystalCocoonAbility;
import calnonor.aot.skill.CalnoNorTitanLoadout;

/// Queues Ymir transformations and spawns the Ymir body for the player once the delay has elapsed.
public final class YmirTransformation {
	/**
	 * Keyed by player UUID, so a player has at most one pending transformation.
	 */
	private static final Map<UUID, Pending> PENDING = new HashMap<>();

	private YmirTransformation() {
	}

	/**
	 * Returns false only when the player already rides a ShifterTitan; every other path returns
	 * true, whether the request was queued or refused.
	 */
	public static boolean handle(class_3222 player, class_3218 world, Runnable currentCleanup) {
		if (player.method_5854() instanceof ShifterTitan) return false;
		if (!CalnoNorTitanEligibility.requireEligible(player)
				|| AttackCrystalCocoonAbility.blockTransformationIfNeeded(player)) return true;
		if (!YmirProgress.owns(player) || !player.method_5805() || player.method_7325()
				|| player.method_5854() != null) return true;
		// The message shows a required level of 40 and the player's current level.
		if (!CalnoNorTitanProgression.meetsLevel(player, "ymir_fritz")) {
			player.method_7353(class_2561.method_43469("message.calnonor.titan.level_locked",
					40, CalnoNorPlayerProgression.getLevel(player)), true);
			return true;
		}
		// A repeat request while one is pending is absorbed without resetting its timer.
		if (PENDING.containsKey(player.method_5667())) return true;
		CalnoNorTitanLoadout.ensureInitialized(player, "ymir_fritz");
		CalnoNorTitanMenuServer.syncLoadout(player, "ymir_fritz");
		// The caller's cleanup runs only once the request is accepted, just before queuing.
		currentCleanup.run();
		// Timed in this world's game time: a request queued at 1000 spawns on the first tick where
		// time reaches 1040.
		PENDING.put(player.method_5667(), new Pending(world, world.method_8510() + 40L));
		return true;
	}

	public static void tick(MinecraftServer server) {
		Iterator<Map.Entry<UUID, Pending>> iterator = PENDING.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, Pending> entry = iterator.next();
			class_3222 player = server.method_3760().method_14602(entry.getKey());
			Pending pending = entry.getValue();
			// Rechecked every tick because the wait leaves time to die, change world, mount
			// something, lose ownership or eligibility, or select another titan; any of these
			// cancels silently.
			if (player == null || player.method_51469() != pending.world || !player.method_5805()
					|| player.method_7325() || player.method_5854() != null || !YmirProgress.owns(player)
					|| !CalnoNorTitanEligibility.canHoldTitan(player)
					|| !YmirCatalog.ymir(CalnoNorTitanSelection.getSelected(player))) {
				iterator.remove();
				continue;
			}
			if (pending.world.method_8510() < pending.completeAt) continue;
			// Removed before spawning, so each entry gets exactly one attempt even if spawning
			// fails.
			iterator.remove();
			spawn(player, pending.world);
		}
	}

	private static void spawn(class_3222 player, class_3218 world) {
		YmirEntity ymir = YmirEntities.YMIR.method_5883(world);
		if (ymir == null) return;
		ymir.method_5808(player.method_23317(), player.method_23318(), player.method_23321(),
				player.method_36454(), 0F);
		ymir.method_5847(player.method_36454());
		ymir.setTransformationTicks(80);
		ymir.setShifterUUID(player.method_5667());
		ymir.method_5971();
		if (!world.method_8649(ymir)) return;
		ModNetworking.spawnShiftLightning(world, player.method_23317(), player.method_23318(), player.method_23321());
		ymir.method_6033(ymir.method_6063());
		ymir.spawnHitboxes();
		ymir.onPlayerShift(player);
		// If the player is not already riding the new body and mounting fails, the body is removed
		// and no roar, payload or login sync follows.
		if (player.method_5854() != ymir && !player.method_5873(ymir, true)) {
			ymir.method_31472();
			return;
		}
		world.method_43128(null, ymir.method_23317(), ymir.method_23318(), ymir.method_23321(),
				ModSounds.ATTACK_TITAN_ROAR, class_3419.field_15251, 3F, 0.65F);
		// Players tracking the spawn position plus the shifter; the set ensures the shifter is
		// sent only one payload.
		Set<class_3222> recipients = new HashSet<>(PlayerLookup.tracking(world, ymir.method_24515()));
		recipients.add(player);
		TitanSpawnPayload payload = new TitanSpawnPayload(ymir.method_23317(), ymir.method_23318(),
				ymir.method_23321(), ymir.method_5628(), 2);
		recipients.forEach(tracked -> ServerPlayNetworking.send(tracked, payload));
		CalnoNorTitanMenuServer.syncLoginState(player);
	}

	/// Spawns an unridden Ymir body at the command source's player position.
	public static int summon(class_2168 source) throws CommandSyntaxException {
		// Throws if the command source is not a player. Returns 1 on success and 0 if creation or
		// adding fails; no shifter, timer, mount or payload is set.
		class_3222 player = source.method_9207();
		class_3218 world = source.method_9225();
		YmirEntity ymir = YmirEntities.YMIR.method_5883(world);
		if (ymir == null) return 0;
		ymir.method_5808(player.method_23317(), player.method_23318(), player.method_23321(),
				player.method_36454(), 0F);
		ymir.method_5971();
		if (!world.method_8649(ymir)) return 0;
		ymir.method_6033(ymir.method_6063());
		ymir.spawnHitboxes();
		source.method_9226(() -> class_2561.method_43471("message.calnonor.ymir_fritz.summoned"), true);
		return 1;
	}

	public static void forget(UUID playerId) {
		PENDING.remove(playerId);
	}

	public static void clear() {
		PENDING.clear();
	}

	/**
	 * Holds the requesting world so tick can detect a world change and read that world's time.
	 */
	private record Pending(class_3218 world, long completeAt) {
	}
}
