/*
 * Carries out the combat moves of a player-driven Ymir body: aiming at the ground, choosing
 * enemies, dealing damage with knockback, summoning echoes and spawning area constructs. Most
 * moves follow the same path. They collect candidates with enemies, or with a shared snapshot read
 * through nearby, then keep those within reach and in line of sight, call hurt and then push. A
 * UUID set makes sure each target is struck at most once per set. AIMS is the only shared state, a
 * per-body cache for directedTarget. Bone spikes need prepareBoneWave to append spike sites after
 * a construct's first MAX_BONE_SPIKES paths before boneImpact can find them.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.GrabbingTitan;
import daot.ModSounds;
import daot.TitanEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.ymir.YmirConstructEntity;
import calnonor.aot.ymir.YmirEchoEntity;
import calnonor.aot.ymir.YmirEntities;
import calnonor.aot.ymir.YmirEntity;
import calnonor.aot.ymir.YmirFields;
import calnonor.aot.ymir.YmirRig;
import calnonor.aot.ymir.YmirStatus;

public final class YmirCombat {
	/**
	 * Upper bound on distinct enemies that scan returns and that roots will root.
	 */
	public static final int MAX_TARGETS = 48;
	/**
	 * Upper bound on in-box candidates that one scan examines before it stops.
	 */
	public static final int MAX_SCANNED = 192;
	public static final int MAX_ECHOES = 6;
	public static final float ARENA_RADIUS = 144F;
	public static final float ROOT_RADIUS = 70F;
	public static final int ARENA_FEET = 24;
	/**
	 * A construct's first MAX_BONE_SPIKES paths are kept as they are, and bone spike sites are
	 * stored after them.
	 */
	public static final int MAX_BONE_SPIKES = 24;
	/**
	 * BONE_WARMUP and BONE_PERIOD turn a construct's age into the block number that rotates the
	 * spike spiral.
	 */
	public static final int BONE_WARMUP = 24;
	public static final int BONE_PERIOD = 40;
	public static final int BONE_IMPACT = 18;
	public static final float BONE_DAMAGE = 200F;
	public static final float BONE_HEIGHT = 26F;
	public static final float BONE_RADIUS = 5F;

	private YmirCombat() { }

	/**
	 * Gives a flat unit heading for a yaw in degrees: yaw 0 gives (0,0,1) and yaw 90 gives
	 * (-1,0,0).
	 */
	public static class_243 direction(float yaw) {
		double radians = Math.toRadians(yaw);
		return new class_243(-Math.sin(radians), 0D, Math.cos(radians));
	}

	/**
	 * Casts a ray from the head joint along the player's look, clipped by aimEnd to a horizontal
	 * circle of radius range around the body. A block hit returns the ground under it. Otherwise a
	 * vertical ray is cast down at the clipped end. Returns null when the area is unloaded, the
	 * end column is unloaded, or nothing is hit.
	 */
	public static class_243 aimedGround(class_3218 level, class_3222 player, YmirEntity ymir, double range) {
		class_243 from = YmirRig.joint(ymir, "head");
		class_243 direction = RedDragonCombat.direction(player.method_36454(), player.method_36455());
		class_243 limit = aimEnd(from, ymir.method_19538(), direction, range);
		if (limit == null || !CosmicFoundingTerrain.loaded(level, new class_238(from, limit).method_1014(.1D))) return null;
		class_3965 hit = level.method_17742(new class_3959(from, limit,
				class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_3726.method_16194()));
		if (hit.method_17783() == class_239.class_240.field_1332) return CosmicFoundingTerrain.ground(level, hit.method_17784());
		if (!level.method_22340(class_2338.method_49638(limit))) return null;
		// The vertical ray starts 8 above the higher endpoint, capped just below the build top. It
		// ends 64 below the body's feet or range below the end, whichever is lower, but no lower
		// than one above the world bottom.
		double top = Math.min(level.method_31600() - 1, Math.max(from.field_1351, limit.field_1351) + 8D);
		double bottom = Math.max(level.method_31607() + 1, Math.min(ymir.method_23318() - 64D, limit.field_1351 - range));
		if (top <= bottom) return null;
		hit = level.method_17742(new class_3959(new class_243(limit.field_1352, top, limit.field_1350),
				new class_243(limit.field_1352, bottom, limit.field_1350),
				class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_3726.method_16194()));
		return hit.method_17783() == class_239.class_240.field_1332 ? hit.method_17784() : null;
	}

	/**
	 * Solves |local + t·direction|² = range² in the horizontal plane and takes the larger root,
	 * capped at range. Example: start at the center, direction (1,0,0), range 150 gives a=1, b=0,
	 * c=-22500, discriminant 90000, t=300/2=150. Returns null when the line misses the circle or
	 * the root lies behind the start.
	 */
	public static class_243 aimEnd(class_243 from, class_243 center, class_243 direction, double range) {
		double maximum = range;
		double localX = from.field_1352 - center.field_1352, localZ = from.field_1350 - center.field_1350;
		double a = direction.field_1352 * direction.field_1352 + direction.field_1350 * direction.field_1350;
		double b = 2D * (localX * direction.field_1352 + localZ * direction.field_1350);
		double c = localX * localX + localZ * localZ - range * range;
		if (a > 1.0E-6D) {
			double discriminant = b * b - 4D * a * c;
			if (discriminant < 0D) return null;
			maximum = Math.min(maximum, (-b + Math.sqrt(discriminant)) / (2D * a));
		} else if (c > 0D) {
			return null;
		}
		return maximum > 0D ? from.method_1019(direction.method_1021(maximum)) : null;
	}

	/**
	 * Echoes and targets for which method_7325 is true are never enemies, whatever
	 * CosmicAbilitySystem decides.
	 */
	public static boolean enemy(class_3222 player, YmirEntity ymir, class_1309 target) {
		return target != null && !(target instanceof YmirEchoEntity)
				&& !target.method_7325() && CosmicAbilitySystem.enemy(player, ymir, target);
	}

	public static List<class_1309> enemies(class_3218 level, class_3222 player, YmirEntity ymir, class_238 box) {
		// Returns an empty list for an unloaded box rather than querying it.
		if (!CosmicFoundingTerrain.loaded(level, box)) return List.of();
		return scan(player, ymir, box, level.method_8390(class_1309.class, box,
				candidate -> candidate != ymir && candidate.method_5805()));
	}

	/**
	 * Keys results by the UUID of the canonical entity, so several parts of one body count once,
	 * and the LinkedHashMap keeps query order.
	 */
	private static List<class_1309> scan(class_3222 player, YmirEntity ymir, class_238 box, List<class_1309> entities) {
		LinkedHashMap<UUID, class_1309> targets = new LinkedHashMap<>();
		int scanned = 0;
		for (class_1309 candidate : entities) {
			// The box test is repeated because a snapshot list may have been gathered with a
			// larger union box.
			if (candidate == ymir || !candidate.method_5805() || !candidate.method_5829().method_994(box)) continue;
			// Only candidates inside the box increase the counter, and the 193rd such candidate
			// stops the loop.
			if (scanned++ >= MAX_SCANNED) break;
			class_1309 actual = FourArmsCombat.canonical(candidate);
			if (enemy(player, ymir, actual)) targets.putIfAbsent(actual.method_5667(), actual);
			if (targets.size() >= MAX_TARGETS) break;
		}
		return List.copyOf(targets.values());
	}

	/**
	 * Queries once for the union of every point's inflated box, so per-point checks can reuse the
	 * list. Gives an empty list for no points, but null when the union is unloaded.
	 */
	private static List<class_1309> snapshot(class_3218 level, YmirEntity ymir,
			List<class_243> points, double inflation) {
		if (points.isEmpty()) return List.of();
		class_238 box = around(points.get(0), inflation);
		for (int index = 1; index < points.size(); index++) box = box.method_991(
				around(points.get(index), inflation));
		return CosmicFoundingTerrain.loaded(level, box)
				? level.method_8390(class_1309.class, box,
				candidate -> candidate != ymir && candidate.method_5805()) : null;
	}

	private static List<class_1309> nearby(class_3218 level, class_3222 player, YmirEntity ymir,
			class_238 box, List<class_1309> snapshot) {
		// A null snapshot means the union could not be read, so each box is queried and
		// load-checked on its own.
		return snapshot == null ? enemies(level, player, ymir, box) : scan(player, ymir, box, snapshot);
	}

	/**
	 * Clears field_6008 before dealing exact damage. Returns true only if health fell by more than
	 * 0.001, so knockback and hit counters follow damage that actually landed.
	 */
	private static boolean hurt(YmirEntity ymir, class_1309 target, float amount) {
		float before = target.method_6032();
		target.field_6008 = 0;
		CalnoNorTitanDamageBalancer.hurtExact(target,
				ymir.method_48923().method_48812(ymir), amount);
		return before - target.method_6032() > .001F;
	}

	private static void push(class_1309 target, class_243 velocity) {
		// The four titan types and TitanEntity get the velocity through their own knockback hooks.
		// Every target also has its velocity set and both flags raised.
		if (target instanceof AttackTitanEntity titan) titan.setPendingKnockback(velocity);
		else if (target instanceof FemaleTitanEntity titan) titan.setPendingKnockback(velocity);
		else if (target instanceof ArmoredTitanEntity titan) titan.setPendingKnockback(velocity);
		else if (target instanceof ColossalTitanEntity titan) titan.setPendingKnockback(velocity);
		else if (target instanceof TitanEntity titan) titan.applyKnockback(velocity);
		target.method_18799(velocity);
		target.field_6007 = true;
		target.field_6037 = true;
	}

	private static class_243 away(class_1309 target, class_243 source, float lookYaw) {
		class_243 outward = target.method_19538().method_1020(source);
		class_243 horizontal = new class_243(outward.field_1352, 0D, outward.field_1350);
		// Falls back to the lookYaw heading when the target is almost straight above or below the
		// source (squared horizontal length under 0.001), where normalizing would be unstable.
		return horizontal.method_1027() < .001D ? direction(lookYaw) : horizontal.method_1029();
	}

	private static class_238 around(class_243 point, double inflation) {
		return new class_238(point, point).method_1014(inflation);
	}

	/**
	 * Measures reach from the closest point of the target's box, not from its position, so large
	 * bodies can be touched at their edge.
	 */
	private static boolean contact(class_1309 target, class_243 point, double reach) {
		class_243 nearest = CosmicFoundingSkills.nearest(target.method_5829(), point);
		return nearest.method_1025(point) <= reach * reach;
	}

	private static boolean visible(class_3218 level, class_243 start, class_243 end) {
		return RedDragonCombat.sight(level, start, end);
	}

	private static void groundHit(class_3218 level, class_3222 player, YmirEntity ymir,
			class_243 origin, double reach, float damage, double launch, Set<UUID> hit) {
		groundHit(level, player, ymir, origin, reach, damage, launch, hit, null);
	}

	/**
	 * The UUID is recorded before hurt, so a target whose damage failed is still not tried again.
	 * Knockback is the outward heading times launch, plus 0.45 upward.
	 */
	private static void groundHit(class_3218 level, class_3222 player, YmirEntity ymir,
			class_243 origin, double reach, float damage, double launch, Set<UUID> hit,
			List<class_1309> snapshot) {
		for (class_1309 target : nearby(level, player, ymir,
				around(origin, reach), snapshot)) {
			class_243 contact = CosmicFoundingSkills.nearest(target.method_5829(), origin);
			if (!contact(target, origin, reach) || hit.contains(target.method_5667()) || !visible(level,
					origin.method_1031(0D, 1D, 0D), contact)) continue;
			hit.add(target.method_5667());
			if (hurt(ymir, target, damage)) push(target, away(target, origin, ymir.method_36454())
					.method_1021(launch).method_1031(0D, .45D, 0D));
		}
	}
	/**
	 * Stomps with both hands and both lower legs. All four share one snapshot and the caller's hit
	 * set, so a target under two limbs takes the 90 damage once.
	 */
	public static void advance(class_3218 level, class_3222 player, YmirEntity ymir,
			Set<UUID> hit) {
		List<class_243> footprint = List.of(YmirRig.joint(ymir, "hand_l"),
				YmirRig.joint(ymir, "hand_r"), YmirRig.joint(ymir, "leg2_l"),
				YmirRig.joint(ymir, "leg2_r"));
		List<class_1309> snapshot = snapshot(level, ymir, footprint, 12D);
		for (class_243 base : footprint) {
			groundHit(level, player, ymir, base, 12D, 90F, 1.5D, hit, snapshot);
		}
	}

	/**
	 * Each grounded hand hits within 28 for 130 damage and spawns a type 3 construct of radius 30
	 * lasting 30. The local hit set stops a target from being hit by both hands.
	 */
	public static void slam(class_3218 level, class_3222 player, YmirEntity ymir) {
		Set<UUID> hit = new HashSet<>();
		for (String name : List.of("hand_l", "hand_r")) {
			class_243 impact = CosmicFoundingTerrain.ground(level, YmirRig.joint(ymir, name));
			if (impact == null) continue;
			groundHit(level, player, ymir, impact, 28D, 130F, 2.1D, hit);
			construct(level, player, ymir, 3, impact, 30F, 30, List.of());
		}
		sound(level, ymir, ModSounds.TITAN_STOMP, .55F);
	}

	/**
	 * Treats the arm as two thick segments, forearm to current and previous to current, each with
	 * radius 9. The gate box covers both. A target counts if either segment touches it and it is
	 * visible from current.
	 */
	public static void sweep(class_3218 level, class_3222 player, YmirEntity ymir, Set<UUID> hit,
			class_243 previous, class_243 current, float damage) {
		class_243 bone = YmirRig.joint(ymir, "forearm_r");
		class_238 gate = new class_238(bone, current).method_1014(9D);
		if (previous != null) gate = gate.method_991(new class_238(previous, current).method_1014(9D));
		for (class_1309 target : enemies(level, player, ymir, gate)) {
			if (hit.contains(target.method_5667())) continue;
			class_243 contact = RedDragonCombat.segmentContact(target.method_5829(), bone, current, 9D);
			if (contact == null && previous != null) {
				contact = RedDragonCombat.segmentContact(target.method_5829(), previous, current, 9D);
			}
			if (contact != null && visible(level, current, contact)) {
				hit.add(target.method_5667());
				// The fallback heading is turned 90 degrees from the body's yaw, so a target at
				// the body's center is thrown sideways along the swing.
				if (hurt(ymir, target, damage)) push(target, away(target, ymir.method_19538(), ymir.method_36454() + 90F)
						.method_1021(2.7D).method_1031(0D, .65D, 0D));
			}
		}
	}
	/**
	 * Grounds eight points, four rows on each side of the "costelas" joint. The lateral argument
	 * runs ±30 to ±39 and the last argument runs -58 to -28 in steps of 10. Each grounded point
	 * then strikes within 12 for 80 damage.
	 */
	public static void ribs(class_3218 level, class_3222 player, YmirEntity ymir, Set<UUID> hit) {
		ArrayList<class_243> points = new ArrayList<>(8);
		for (int side : new int[] { -1, 1 }) for (int row = 0; row < 4; row++) {
			class_243 local = YmirRig.point(ymir, "costelas", side * (30 + row * 3), 3D, -58 + row * 10);
			class_243 floor = CosmicFoundingTerrain.ground(level, local);
			if (floor != null) points.add(floor);
		}
		List<class_1309> snapshot = snapshot(level, ymir, points, 12D);
		for (class_243 point : points) groundHit(level, player, ymir, point, 12D, 80F, 1.6D, hit, snapshot);
	}
	/**
	 * Picks the enemy whose box comes closest to either the hand or the head, within 18 (324 =
	 * 18²). It skips targets for which method_5765 is true, targets taller than 65 and targets not
	 * visible from the hand. The strict comparison keeps the first of equal candidates.
	 */
	public static class_1309 grabTarget(class_3218 level, class_3222 player, YmirEntity ymir) {
		class_243 hand = YmirRig.joint(ymir, "hand_r"), head = YmirRig.joint(ymir, "head");
		class_1309 best = null;
		double bestDistance = Double.MAX_VALUE;
		for (class_1309 target : enemies(level, player, ymir, new class_238(hand, head).method_1014(18D))) {
			double distance = Math.min(CosmicFoundingSkills.nearest(target.method_5829(), hand).method_1025(hand),
					CosmicFoundingSkills.nearest(target.method_5829(), head).method_1025(head));
			if (distance > 324D || distance >= bestDistance || target.method_5765()
					|| target.method_17682() > 65F || !visible(level, hand,
					CosmicFoundingSkills.nearest(target.method_5829(), hand))) continue;
			best = target;
			bestDistance = distance;
		}
		return best;
	}

	/**
	 * Players are moved with method_14251, keeping their own rotation, and other entities with
	 * method_5814. Velocity and field_6017 are then zeroed.
	 */
	private static void carry(class_3218 level, class_1309 target, class_243 point) {
		if (target instanceof class_3222 victim) victim.method_14251(level, point.field_1352, point.field_1351, point.field_1350,
				victim.method_36454(), victim.method_36455());
		else target.method_5814(point.field_1352, point.field_1351, point.field_1350);
		target.method_18799(class_243.field_1353);
		target.field_6017 = 0F;
	}

	/**
	 * Runs one tick of the bite sequence and returns false to abort it. Ticks below 12 only check
	 * that the target is still an enemy. Ticks 12 to 42 draw it from the grab joint toward 8 below
	 * the mouth. Tick 46 bites, and tick 48 releases.
	 */
	public static boolean jaw(class_3218 level, class_3222 player, YmirEntity ymir, UUID id, int tick) {
		if (!(level.method_14190(id) instanceof class_1309 target) || !enemy(player, ymir, target)) return false;
		if (tick < 12) return true;
		class_243 start = YmirRig.joint(ymir, "grab_hitbox");
		class_243 mouth = YmirRig.joint(ymir, "mouth").method_1031(0D, -8D, 0D);
		if (tick <= 42) {
			// Linear progress over 30 ticks: tick 27 gives 0.5, halfway between grab joint and
			// mouth.
			double progress = Math.max(0D, Math.min(1D, (tick-12) / 30D));
			class_243 place = start.method_1021(1D-progress).method_1019(mouth.method_1021(progress));
			if (!CosmicFoundingTerrain.loaded(level, target.method_5829()
					.method_997(place.method_1020(target.method_19538()))) || !visible(level, target.method_19538().method_1031(0D, 1D, 0D),
					place.method_1031(0D, 1D, 0D))) return false;
			// The target is moved only on even ticks, but ROOTED is renewed for 4 ticks on every
			// tick, so it stays rooted between moves.
			if (tick % 2 == 0) carry(level, target, place);
			target.method_37222(new class_1293(YmirStatus.ROOTED, 4, 0, false, false, true), ymir);
		}
		if (tick == 46) {
			if (!contact(target, mouth, 16D) || !visible(level, mouth, CosmicFoundingSkills
					.nearest(target.method_5829(), mouth))) return false;
			// A bite that lands heals the lesser of 40 and 5% of method_6063. At 600 that is 30.
			if (hurt(ymir, target, 160F)) ymir.method_6025(Math.min(40F, ymir.method_6063()*.05F));
		}
		if (tick == 48) release(level, ymir, id);
		return true;
	}

	/**
	 * Removes ROOTED and nudges the target 0.8 outward and 0.2 upward.
	 */
	public static void release(class_3218 level, YmirEntity ymir, UUID id) {
		if (!(level.method_14190(id) instanceof class_1309 target)) return;
		target.method_6016(YmirStatus.ROOTED);
		push(target, away(target, ymir.method_19538(), ymir.method_36454()).method_1021(.8D).method_1031(0D,.2D,0D));
	}

	/**
	 * Lays out 10 rays by 5 rings around the aimed ground. Angles are jittered by up to 0.13 rad.
	 * Ring distances are 8, 23.6, 39.1, 54.7 and 70.2.
	 */
	public static void roots(class_3218 level, class_3222 player, YmirEntity ymir) {
		class_243 center = aimedGround(level, player, ymir, 150D);
		if (center == null) return;
		ArrayList<class_243> roots = new ArrayList<>(50);
		ArrayList<class_243> strikePoints = new ArrayList<>(50);
		Set<UUID> hit = new HashSet<>();
		for (int ray = 0; ray < 10; ray++) for (int ring = 0; ring < 5; ring++) {
			double angle = ray*Math.PI*2D/10D + Math.sin(ring*.8D+ray)*.13D;
			double reach = 8D + ring*ROOT_RADIUS/4.5D;
			class_243 root = CosmicFoundingTerrain.ground(level, center.method_1031(Math.cos(angle)*reach,0D,Math.sin(angle)*reach));
			// Ungrounded spots still add the center to the path list given to the construct, but
			// they never strike.
			roots.add(root == null ? center : root);
			if (root != null) strikePoints.add(root);
		}
		List<class_1309> snapshot = snapshot(level, ymir, strikePoints, 10D);
		for (class_243 root : strikePoints) {
			// Stops once MAX_TARGETS distinct targets are rooted. Each one is rooted for 60 ticks.
			if (hit.size() >= MAX_TARGETS) break;
			for (class_1309 target : nearby(level, player, ymir, around(root, 10D), snapshot)) {
				if (hit.size() >= MAX_TARGETS) break;
				if (contact(target, root, 10D) && !hit.contains(target.method_5667()) && visible(level,
						root.method_1031(0D, .5D, 0D),
						CosmicFoundingSkills.nearest(target.method_5829(), root))) {
					hit.add(target.method_5667());
					target.method_37222(new class_1293(YmirStatus.ROOTED, 60, 0, false, false, true), ymir);
				}
			}
		}
		construct(level, player, ymir, 1, center, 82F, 90, roots);
	}

	/**
	 * Queries a box of half-size 115 centered 35 ahead of the head along the look. It keeps only
	 * targets within 150 of the head (22500 = 150²) that are in sight.
	 */
	public static void roar(class_3218 level, class_3222 player, YmirEntity ymir) {
		class_243 mouth = YmirRig.joint(ymir, "head");
		for (class_1309 target : enemies(level, player, ymir, around(mouth.method_1019(
				RedDragonCombat.direction(player.method_36454(), player.method_36455()).method_1021(35D)), 115D))) {
			class_243 contact = CosmicFoundingSkills.nearest(target.method_5829(), mouth);
			if (contact.method_1025(mouth) <= 22500D && visible(level, mouth, contact)) {
				target.method_37222(new class_1293(class_1294.field_5909, 100, 2,
						false, true, true), ymir);
				// GrabbingTitan targets also stop eating, take the eye reaction and get DREAD for
				// 80 ticks. If they are class_1308 their method_5980 is cleared.
				if (target instanceof GrabbingTitan titan) {
					titan.cancelEating();
					titan.triggerEyeHurt();
					target.method_37222(new class_1293(YmirStatus.DREAD, 80, 0,
							false, false, true), ymir);
					if (target instanceof class_1308 mob) mob.method_5980(null);
				}
			}
		}
		construct(level, player, ymir, 4, mouth, 155F, 48, List.of());
		sound(level, ymir, ModSounds.ATTACK_TITAN_ROAR, .4F);
	}

	/**
	 * Counts living echoes owned by this player in a box of half-size 360 around the body. The
	 * limit keeps the count at MAX_ECHOES or less.
	 */
	public static int echoCount(class_3218 level, class_3222 player, YmirEntity ymir) {
		return (int) level.method_8390(YmirEchoEntity.class, around(ymir.method_19538(), 360D),
				echo -> player.method_5667().equals(echo.ownerId()) && echo.method_5805()).stream().limit(MAX_ECHOES).count();
	}

	/**
	 * Records the inputs and result of the last directedTarget call for one body.
	 */
	private record Aim(long tick, UUID owner, float yaw, float pitch, class_243 head, UUID target) {}
	/**
	 * Weak keys drop a body's entry once nothing else references it. The synchronized wrapper
	 * guards each single map call.
	 */
	private static final Map<YmirEntity, Aim> AIMS = Collections.synchronizedMap(new WeakHashMap<>());

	/**
	 * Reuses the cached answer only for the same game tick, owner, exact yaw and pitch, and head
	 * position. A cached null is returned at once, and a cached entity must still be alive and an
	 * enemy. Otherwise it picks the in-sight enemy whose cone contact (length 220, width argument
	 * 18) is nearest the head.
	 */
	public static class_1309 directedTarget(class_3218 level, class_3222 player, YmirEntity ymir) {
		class_243 head = YmirRig.joint(ymir, "head");
		float yaw = player.method_36454(), pitch = player.method_36455();
		Aim aim = AIMS.get(ymir);
		if (aim != null && aim.tick == level.method_8510() && aim.owner.equals(player.method_5667())
				&& aim.yaw == yaw && aim.pitch == pitch && aim.head.equals(head)) {
			if (aim.target == null) return null;
			if (level.method_14190(aim.target) instanceof class_1309 cached && cached.method_5805()
					&& enemy(player, ymir, cached)) return cached;
		}
		class_243 look = RedDragonCombat.direction(yaw, pitch);
		class_243 ignoredEnd = head.method_1019(look.method_1021(220D));
		class_1309 best = null;
		double bestDistance = Double.MAX_VALUE;
		for (class_1309 target : enemies(level, player, ymir, new class_238(head, ignoredEnd).method_1014(25D))) {
			class_243 contact = RedDragonCombat.coneContact(target.method_5829(), head, look, 220D, 18D);
			if (contact == null || !visible(level, head, contact)) continue;
			double distance = head.method_1025(contact);
			if (distance < bestDistance) { bestDistance = distance; best = target; }
		}
		AIMS.put(ymir, new Aim(level.method_8510(), player.method_5667(), yaw, pitch, head,
				best == null ? null : best.method_5667()));
		return best;
	}
	public static int create(class_3218 level, class_3222 player, YmirEntity ymir, int requested, int lifetime) {
		// Fills only free slots: with 4 echoes alive, a request for 5 gives 2.
		int count = Math.min(requested, MAX_ECHOES - echoCount(level, player, ymir));
		if (count <= 0 || lifetime <= 0) return 0;
		int created = 0;
		class_243 center = aimedGround(level, player, ymir, 120D);
		if (center == null) return 0;
		for (int index = 0; index < count; index++) {
			// Spreads echoes on a spiral whose angle also advances with game time: distance 32 for
			// the first and 10 more for each next one.
			double angle = level.method_8510()*.3D+index*2.4D, distance = 32D+index*10D;
			class_243 spot = CosmicFoundingTerrain.ground(level, center.method_1031(Math.cos(angle)*distance,0D,Math.sin(angle)*distance));
			if (spot == null) continue;
			YmirEchoEntity echo = YmirEntities.ECHO.method_5883(level);
			if (echo == null) continue;
			echo.method_5808(spot.field_1352, spot.field_1351+.1D, spot.field_1350, ymir.method_36454(), 0F);
			// Lifetime is capped at 600.
			echo.bind(player, ymir, Math.min(600, lifetime));
			// An echo is discarded and skipped when its box is unloaded, when method_8587 rejects
			// it, or when spawning fails. Only spawned echoes are counted.
			if (!CosmicFoundingTerrain.loaded(level, echo.method_5829())
					|| !level.method_8587(echo, echo.method_5829())) {
				echo.method_31472();
				continue;
			}
			if (!level.method_8649(echo)) {
				echo.method_31472();
				continue;
			}
			created++;
			// Later loop passes in the same tick hit the AIMS cache, so every echo gets the same
			// target.
			echo.method_5980(directedTarget(level, player, ymir));
			construct(level, player, ymir, 3, spot, 8F, 30, List.of());
		}
		return created;
	}

	/**
	 * Places 24 wall points on a circle of ARENA_RADIUS around the aimed ground. A point that
	 * fails to ground keeps its flat position at the center's height. Creates a type 2 construct
	 * lasting 240.
	 */
	public static void cradle(class_3218 level, class_3222 player, YmirEntity ymir) {
		class_243 center = aimedGround(level, player, ymir, 100D);
		if (center == null) return;
		ArrayList<class_243> paths = new ArrayList<>();
		for (int index=0;index<24;index++){
			double angle = index*Math.PI*2D/24D;
			class_243 base = CosmicFoundingTerrain.ground(level, center.method_1031(Math.cos(angle)*ARENA_RADIUS,0D,Math.sin(angle)*ARENA_RADIUS));
			paths.add(base == null ? center.method_1031(Math.cos(angle)*ARENA_RADIUS,0D,Math.sin(angle)*ARENA_RADIUS):base);
		}
		construct(level,player,ymir,2,center,ARENA_RADIUS,240,paths);
		sound(level,ymir,ModSounds.TITAN_STOMP,.35F);
	}

	/**
	 * Rebuilds a construct's path list as its first MAX_BONE_SPIKES paths followed by up to 24 new
	 * spike sites. Enemies standing at least 10 inside the radius come first, then a spiral fills
	 * the rest.
	 */
	public static void prepareBoneWave(class_3218 level, class_3222 player,
			YmirEntity ymir, YmirConstructEntity construct) {
		class_243 center = construct.method_19538();
		ArrayList<class_243> paths = new ArrayList<>(MAX_BONE_SPIKES);
		for (class_1309 target : enemies(level, player, ymir, construct.method_5829())) {
			if (paths.size() >= MAX_BONE_SPIKES) break;
			class_243 position = target.method_19538();
			double x = position.field_1352 - center.field_1352, z = position.field_1350 - center.field_1350;
			if (x*x+z*z > (construct.radius()-10F)*(construct.radius()-10F)) continue;
			addBoneSite(level, paths, position);
		}
		// For example, age 104 gives block (104-24)/40 = 2, so the spiral turns by 1.34 rad. Ages
		// before warmup give 0.
		int block = Math.max(0, (construct.age()-BONE_WARMUP)/BONE_PERIOD);
		for (int index=0; index<48 && paths.size()<MAX_BONE_SPIKES; index++) {
			// The step is the golden angle in radians, and the square-root distance spreads sites
			// evenly over the disc. With radius 144, index 0 lands at 12.6 and index 47 at about
			// 123.2.
			double angle = index*2.399963229728653D+block*.67D;
			double distance = construct.radius()*.86D*Math.sqrt((index+.5D)/48D);
			addBoneSite(level, paths, center.method_1031(Math.cos(angle)*distance, 0D, Math.sin(angle)*distance));
		}
		ArrayList<class_243> replacement = new ArrayList<>(MAX_BONE_SPIKES+paths.size());
		List<class_243> current = construct.paths();
		// Stored paths are offset from the construct's position, so the center is added before
		// they are passed back with the new sites.
		for (int index=0; index<Math.min(MAX_BONE_SPIKES, current.size()); index++) {
			replacement.add(center.method_1019(current.get(index)));
		}
		// Leaves the construct unchanged unless it already holds at least MAX_BONE_SPIKES paths to
		// keep.
		if (replacement.size() != MAX_BONE_SPIKES) return;
		replacement.addAll(paths);
		construct.replacePaths(replacement);
	}

	private static void addBoneSite(class_3218 level, List<class_243> sites, class_243 requested) {
		class_243 ground = CosmicFoundingTerrain.ground(level, requested);
		if (ground == null) return;
		// Rejects a site within 6 of an accepted one (36 = 6²).
		for (class_243 site : sites) if (site.method_1025(ground) < 36D) return;
		sites.add(ground);
	}

	/**
	 * Spikes are paths MAX_BONE_SPIKES through 47, offset from the construct's position. Each
	 * spike is a column BONE_HEIGHT tall with radius BONE_RADIUS. Returns how many targets
	 * actually lost health, or 0 when no spikes exist.
	 */
	public static int boneImpact(class_3218 level, class_3222 player, YmirEntity ymir,
			YmirConstructEntity construct) {
		List<class_243> paths = construct.paths();
		if (paths.size()<=MAX_BONE_SPIKES) return 0;
		int hits = 0;
		for (class_1309 target : enemies(level, player, ymir, construct.method_5829())) {
			class_238 box = target.method_5829();
			for (int index=MAX_BONE_SPIKES; index<paths.size() && index<48; index++) {
				class_243 path = construct.method_19538().method_1019(paths.get(index));
				// Skips spikes whose height range does not overlap the target's box.
				if (box.field_1325 < path.field_1351 || box.field_1322 > path.field_1351+BONE_HEIGHT) continue;
				class_243 contact = CosmicFoundingSkills.nearest(box, path.method_1031(0D,BONE_HEIGHT/2D,0D));
				double nearest = (contact.field_1352-path.field_1352)*(contact.field_1352-path.field_1352)
						+(contact.field_1350-path.field_1350)*(contact.field_1350-path.field_1350);
				if (nearest > BONE_RADIUS*BONE_RADIUS || !visible(level, path.method_1031(0D,2D,0D), contact)) continue;
				if (hurt(ymir, target, BONE_DAMAGE)) {
					push(target, new class_243(0D,.8D,0D));
					hits++;
				}
				// A target is handled by the first spike that touches it and is in sight, even
				// when the damage did not land.
				break;
			}
		}
		return hits;
	}
	/**
	 * Load-checks the area with the radius capped at 160, then configures and spawns the
	 * construct. When spawning fails it is removed from YmirFields and discarded, and null is
	 * returned.
	 */
	public static YmirConstructEntity construct(class_3218 level, class_3222 player, YmirEntity ymir, int type,
			class_243 center, float radius, int lifetime, List<class_243> paths) {
		if (!CosmicFoundingTerrain.loaded(level, around(center, Math.min(radius, 160F)))) return null;
		YmirConstructEntity area = YmirEntities.CONSTRUCT.method_5883(level);
		if (area == null) return null;
		area.configure(type, player, ymir, center, radius, lifetime, paths);
		if (!level.method_8649(area)) {
			YmirFields.remove(area);
			area.method_31472();
			return null;
		}
		return area;
	}
	private static void sound(class_3218 level, YmirEntity ymir, class_3414 sound, float pitch) {
		// Plays at the body's position for everyone nearby, at volume 4 in category field_15251.
		level.method_43128(null, ymir.method_23317(), ymir.method_23318(), ymir.method_23321(), sound, class_3419.field_15251, 4F, pitch);
	}
}
