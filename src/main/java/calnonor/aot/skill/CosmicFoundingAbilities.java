/*
 * Runs the Founding titan's cosmic skills on the server: activate checks a request and either
 * starts Eclipse March, commands an existing legion, or opens a Star Rage selection screen; choose
 * then turns that screen's answer into a summoned legion. Two static maps keyed by player UUID
 * carry state between calls: PENDING holds Star Rage requests waiting for an answer, and ACTIONS
 * holds the pose the titan is currently locked in. tick must run every server tick so expired or
 * invalid entries get dropped and the legion and march systems advance. disconnect and shutdown
 * clear one player's entries or all of them.
 */
package calnonor.aot.skill;

import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.cosmic.CosmicSummonSelection;
import calnonor.aot.network.CalnoNorSkillPayloads;

public final class CosmicFoundingAbilities {
	/**
	 * A Star Rage request waiting for the player's selection; until is the world time after which
	 * it is dropped.
	 */
	private record Pending(class_3222 owner, CalnoNorFoundingTitanEntity body, class_3218 world, int slot, long until) {}

	/**
	 * A running skill pose: the phase sent to the titan, the world time it began, and the player's
	 * yaw at that moment.
	 */
	private record Action(class_3222 owner, CalnoNorFoundingTitanEntity body, class_3218 world,
			int slot, String skill, int phase, long since, float yaw) {}

	private static final Map<UUID, Pending> PENDING = new HashMap<>();
	private static final Map<UUID, Action> ACTIONS = new HashMap<>();

	private CosmicFoundingAbilities() {
	}

	/**
	 * Requires the player and titan to both be alive and not removed, the player to ride and
	 * control this exact titan as its shifter in the same world, the titan to be mobile and not
	 * muted, and the player to be eligible, to own cosmic_founding and to have it selected. Every
	 * entry point and every tick check repeats this test, so losing any of these conditions
	 * cancels pending work.
	 */
	public static boolean valid(class_3222 player, CalnoNorFoundingTitanEntity entity) {
		return player != null && entity != null && player.method_5805() && !player.method_31481()
			&& entity.method_5805() && !entity.method_31481() && player.method_5854() == entity
			&& entity.method_5642() == player && player.method_5667().equals(entity.getShifterUUID())
			&& player.method_51469() == entity.method_37908() && entity instanceof CosmicFoundingState
			&& CosmicFoundingState.mobile(entity) && CalnoNorTitanEligibility.canHoldTitan(player)
			&& CosmicProgress.ownsId(player, "cosmic_founding")
			&& "cosmic_founding".equals(CalnoNorTitanSelection.getSelected(player))
			&& !CosmicAbilitySystem.muted(entity);
	}

	/**
	 * True only when the titan is not attacking, venting, kicking, arm dragging or locked by a
	 * borrowed ability.
	 */
	private static boolean ready(CalnoNorFoundingTitanEntity entity) {
		return !entity.isTitanAttacking() && !entity.isVentingAny() && !entity.isKicking()
			&& !entity.isArmDragging() && !entity.isBorrowedAbilityLocked();
	}

	/**
	 * The reason is appended to a fixed translation key. For example, "stamina" becomes
	 * message.calnonor.cosmic.founding_stamina.
	 */
	public static void message(class_3222 player, String reason) {
		player.method_7353(class_2561.method_43471("message.calnonor.cosmic.founding_" + reason), true);
	}

	/**
	 * The slot must lie between 0 and 8, the loadout must hold this exact skill in that slot, and
	 * the skill must be unlocked.
	 */
	private static boolean assigned(class_3222 player, String skill, int slot) {
		return slot >= 0 && slot < 9 && skill.equals(CalnoNorTitanLoadout.getSlot(player, "cosmic_founding", slot))
			&& CalnoNorSkillUnlocks.isUnlocked(player, "cosmic_founding", skill);
	}

	/**
	 * Cost is a fraction of max stamina, with max stamina raised to at least 1: a max of 200 at
	 * ratio 0.35 costs 70, while a max of 0 still costs 0.35.
	 */
	private static float cost(class_3222 player, float ratio) {
		return Math.max(1F, ModNetworking.getMaxStaminaForPlayer(player)) * ratio;
	}

	/**
	 * A non-finite cost such as NaN is refused instead of being compared.
	 */
	private static boolean canPay(class_3222 player, float amount) {
		return Float.isFinite(amount) && ModNetworking.getStamina(player.method_5667()) >= amount;
	}

	/**
	 * Records the action under the player's UUID, sends the phase, start time and yaw to the
	 * titan, and stops it by zeroing the horizontal velocity while keeping the vertical part, so a
	 * fall still continues.
	 */
	private static void pose(class_3222 player, CalnoNorFoundingTitanEntity entity,
			String skill, int slot, int phase) {
		Action action = new Action(player, entity, player.method_51469(), slot, skill, phase,
			player.method_51469().method_8510(), player.method_36454());
		ACTIONS.put(player.method_5667(), action);
		((CosmicFoundingState) entity).calnonor$setFounding(phase, action.since, action.yaw);
		entity.setMoving(false);
		entity.method_18799(new class_243(0D, entity.method_18798().field_1351, 0D));
	}

	/**
	 * Plays phase 2 without any cost or cooldown check, and only when the player has no running
	 * pose and the titan is ready.
	 */
	public static void commandPose(class_3222 player, CalnoNorFoundingTitanEntity entity, int slot) {
		if (!ACTIONS.containsKey(player.method_5667()) && ready(entity)) {
			pose(player, entity, "cosmic_founding.star_rage", slot, 2);
		}
	}

	public static boolean activate(class_3222 player, ShifterTitan titan,
			String skill, int slot) {
		if (!(titan instanceof CalnoNorFoundingTitanEntity entity)
			|| !CosmicFoundingSkills.skill(skill) || !valid(player, entity) || !assigned(player, skill, slot)) {
			return false;
		}
		// If a legion already exists, Star Rage orders it instead of summoning a new one, and this
		// path ignores cooldown and stamina.
		if ("cosmic_founding.star_rage".equals(skill) && CosmicFoundingLegion.exists(player)) {
			CosmicFoundingLegion.command(player, entity);
			return false;
		}
		if (CosmicAbilitySystem.remaining(player, skill) > 0) {
			message(player, "cooldown");
			return false;
		}
		if (ACTIONS.containsKey(player.method_5667()) || !ready(entity)) {
			message(player, "busy");
			return false;
		}
		if (!entity.method_24828()) {
			message(player, "ground");
			return false;
		}
		// Star Rage checks stamina here but does not drain it; the charge happens in choose once
		// the player has picked, so this branch always returns false.
		if ("cosmic_founding.star_rage".equals(skill)) {
			if (!canPay(player, cost(player, 0.35F))) {
				message(player, "stamina");
				return false;
			}
			// The table holds at most 16 players, but a player who is already waiting may send a
			// new request, which replaces the old one.
			if (PENDING.size() >= 16
				&& !PENDING.containsKey(player.method_5667())) {
				message(player, "limit");
				return false;
			}
			// The selection screen has 200 ticks to answer before the request expires
			PENDING.put(player.method_5667(), new Pending(player, entity, player.method_51469(),
				slot, player.method_51469().method_8510() + 200L));
			if (player.field_13987 != null) {
				ServerPlayNetworking.send(player,
					new CalnoNorSkillPayloads.OpenStarRage());
			}
			return false;
		}
		// Eclipse March must start before the pose is set and stamina is taken, so a march that
		// fails for lack of space costs nothing.
		float cost = cost(player, 0.4F);
		if (!canPay(player, cost)) {
			message(player, "stamina");
			return false;
		}
		if (!CosmicEclipseMarch.start(player, entity, slot)) {
			message(player, "space");
			return false;
		}
		pose(player, entity, skill, slot, 3);
		ModNetworking.drainStamina(player.method_5667(), cost);
		CosmicFoundingLegion.boost(player, entity);
		message(player, "march");
		return true;
	}

	/**
	 * Handles the answer to the Star Rage screen.
	 */
	public static boolean choose(class_3222 player, String input) {
		if (player == null) {
			return false;
		}
		// The request is removed before any check, so it is used once: every rejection below
		// throws it away and the player must activate again.
		Pending pending = PENDING.remove(player.method_5667());
		// Checks everything again, since the world, titan, loadout or cooldown may have changed
		// while the screen was open.
		if (pending == null || pending.owner != player || pending.world != player.method_51469()
			|| pending.until <= pending.world.method_8510() || !valid(player, pending.body)
			|| !assigned(player, "cosmic_founding.star_rage", pending.slot)
			|| CosmicAbilitySystem.remaining(player, "cosmic_founding.star_rage") > 0
			|| ACTIONS.containsKey(player.method_5667()) || !ready(pending.body)
			|| !pending.body.method_24828()) {
			return false;
		}
		List ids = CosmicSummonSelection.parse(input, CosmicProgress.REQUIRED);
		// An answer with no usable ids is rejected without a message.
		if (ids.isEmpty()) {
			return false;
		}
		float cost = cost(player, 0.35F);
		if (!canPay(player, cost)) {
			message(player, "stamina");
			return false;
		}
		if (!CosmicFoundingLegion.available(ids.size())) {
			message(player, "limit");
			return false;
		}
		if (!CosmicFoundingLegion.create(player, pending.body, pending.slot, ids)) {
			message(player, "space");
			return false;
		}
		pose(player, pending.body, "cosmic_founding.star_rage", pending.slot, 1);
		ModNetworking.drainStamina(player.method_5667(), cost);
		message(player, "legion");
		return true;
	}

	/**
	 * Phase 0 with zero time and yaw clears the pose on the titan.
	 */
	private static void end(Action action) {
		((CosmicFoundingState) action.body).calnonor$setFounding(0, 0L, 0F);
		action.body.setMoving(false);
	}

	public static void tick(MinecraftServer server) {
		// Drops requests whose owner belongs to another server, that have expired, whose titan is
		// no longer valid, or whose Star Rage slot no longer matches.
		PENDING.values().removeIf(p -> p.owner.method_5682() != server
			|| p.until <= p.world.method_8510() || !valid(p.owner, p.body)
			|| !assigned(p.owner, "cosmic_founding.star_rage", p.slot));
		Iterator<Action> iterator = ACTIONS.values().iterator();
		while (iterator.hasNext()) {
			Action a = iterator.next();
			long elapsed = a.world.method_8510() - a.since;
			// A negative elapsed time means the world clock went backwards since the pose began,
			// so the pose ends instead of running until the clock catches up.
			if (a.owner.method_5682() != server || elapsed < 0L || !valid(a.owner, a.body)
				|| !assigned(a.owner, a.skill, a.slot)
				|| elapsed >= CosmicFoundingSkills.poseTicks(a.phase)) {
				end(a);
				iterator.remove();
			}
		}
		CosmicFoundingLegion.tick(server);
		CosmicEclipseMarch.tick(server);
	}

	public static void disconnect(class_3222 player) {
		if (player == null) {
			return;
		}
		PENDING.remove(player.method_5667());
		Action action = ACTIONS.remove(player.method_5667());
		if (action != null) {
			end(action);
		}
		CosmicFoundingLegion.disconnect(player);
		CosmicEclipseMarch.disconnect(player);
	}

	/**
	 * Every running pose is reset on its titan before the maps are emptied, so no titan stays
	 * frozen in a skill phase.
	 */
	public static void shutdown() {
		PENDING.clear();
		ACTIONS.values().forEach(CosmicFoundingAbilities::end);
		ACTIONS.clear();
		CosmicFoundingLegion.shutdown();
		CosmicEclipseMarch.shutdown();
	}
}
