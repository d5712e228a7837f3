/*
 * Finds targets for the Founding titan's skills and deals damage and knockback from its stomps.
 * aim casts a ray along the player's look and returns the closest enemy hit before any block. step
 * gathers enemies near a list of footfall points, scales damage and knockback by horizontal
 * distance, and uses a shared hit map so a target is not hit again for 20 ticks. Each footfall
 * then sets off a terrain explosion using this class as its explosion behavior, and its hooks give
 * entities no damage and no knockback, so only step's own code affects them.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TitanEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5362;

import calnonor.aot.CalnoNorFoundingTitanEntity;

public final class CosmicFoundingCombat extends class_5362 {
	public static final float TERRAIN_POWER = 14F;
	public static final double TERRAIN_RADIUS = 28D;
	private static final CosmicFoundingCombat TERRAIN = new CosmicFoundingCombat();

	private CosmicFoundingCombat() {
	}

	/**
	 * The entity hooks report false and zero, so the explosion that uses TERRAIN does not hurt or
	 * push entities.
	 */
	public boolean method_55504(class_1927 explosion, class_1297 entity) {
		return false;
	}

	@Override
	public float method_57007(class_1297 entity) {
		return 0F;
	}

	@Override
	public float method_55115(class_1927 explosion, class_1297 entity) {
		return 0F;
	}

	// A player riding a shifter titan is resolved to the titan body
	public static class_1309 canonical(class_1309 entity) {
		return entity instanceof class_1657 && entity.method_5854() instanceof ShifterTitan
			&& entity.method_5854() instanceof class_1309 source ? source : entity;
	}

	public static boolean enemy(class_3222 player, CalnoNorFoundingTitanEntity source,
			class_1309 target) {
		return target != null && !target.method_7325() && CosmicAbilitySystem.enemy(player, source, target);
	}

	/**
	 * Walls block the aim: best starts as the squared distance to the block the ray hits, or to
	 * the ray's end. A block 10 away gives 100, so a target crossed at 12 (144) is rejected.
	 */
	public static class_1309 aim(class_3218 world, class_3222 player,
			CalnoNorFoundingTitanEntity source) {
		class_243 start = player.method_33571();
		class_243 end = start.method_1019(player.method_5828(1F).method_1021(CosmicFoundingSkills.COMMAND_RANGE));
		class_3965 block = world.method_17742(new class_3959(start, end,
			class_3959.class_3960.field_17558, class_3959.class_242.field_1348, source));
		double best = block.method_17783() == class_239.class_240.field_1332
			? start.method_1025(block.method_17784()) : start.method_1025(end);
		class_1309 result = null;
		int checked = 0;
		for (class_1309 candidate : world.method_8390(class_1309.class,
				new class_238(start, end).method_1014(2D), entity -> enemy(player, source, entity))) {
			// At most 192 candidates are examined, which bounds the cost of the scan in crowded
			// areas.
			if (checked++ >= 192) {
				break;
			}
			class_1309 target = canonical(candidate);
			if (!enemy(player, source, target)) {
				continue;
			}
			// Each box is grown by 0.5, so a ray that just misses a target still counts as a hit.
			Optional<class_243> hit = target.method_5829().method_1014(.5D).method_992(start, end);
			if (hit.isEmpty()) {
				continue;
			}
			double distance = start.method_1025(hit.get());
			if (distance < best) {
				best = distance;
				result = target;
			}
		}
		return result;
	}

	/**
	 * Reports a hit only when health actually drops by more than 0.001, so hits that were blocked,
	 * cancelled or did no damage are not counted.
	 */
	public static boolean accepted(class_3222 player, CalnoNorFoundingTitanEntity source,
			class_1309 target, float damage) {
		float health = target.method_6032();
		CosmicAbilitySystem.damage(player, source, target, damage);
		return health - target.method_6032() > .001F;
	}

	/**
	 * Known shifter titans take a queued knockback and plain titans take applyKnockback; every
	 * target then also gets the velocity set directly and is flagged so the change is sent to
	 * clients.
	 */
	private static void knock(class_1309 target, class_243 velocity) {
		if (target instanceof AttackTitanEntity attack) {
			attack.setPendingKnockback(velocity);
		} else if (target instanceof FemaleTitanEntity female) {
			female.setPendingKnockback(velocity);
		} else if (target instanceof ArmoredTitanEntity armored) {
			armored.setPendingKnockback(velocity);
		} else if (target instanceof ColossalTitanEntity colossal) {
			colossal.setPendingKnockback(velocity);
		} else if (target instanceof TitanEntity ordinary) {
			ordinary.applyKnockback(velocity);
		}
		target.method_18799(velocity);
		target.field_6037 = true;
		target.field_6007 = true;
	}

	public static void step(class_3218 world, class_3222 player,
			CalnoNorFoundingTitanEntity source, List<class_243> points, class_243 velocity,
			Map<UUID, Long> hit) {
		if (points.isEmpty()) {
			return;
		}
		// The search box covers all points, widened by STEP_RADIUS sideways and by 16 up and down.
		class_238 total = new class_238(points.getFirst(), points.getFirst());
		for (class_243 point : points) {
			total = total.method_991(new class_238(point, point));
		}
		// A linked map keyed by UUID stores each titan reached through several riders only once
		// and keeps the order found, up to MAX_TARGETS.
		Map<UUID, class_1309> maybe = new LinkedHashMap<>();
		int checked = 0;
		long time = world.method_8510();
		for (class_1309 candidate : world.method_8390(class_1309.class,
				total.method_1009(CosmicFoundingSkills.STEP_RADIUS, 16D, CosmicFoundingSkills.STEP_RADIUS), entity -> enemy(player, source, entity))) {
			if (checked++ >= 192) {
				break;
			}
			class_1309 target = canonical(candidate);
			if (enemy(player, source, target)) {
				maybe.putIfAbsent(target.method_5667(), target);
			}
			if (maybe.size() >= CosmicFoundingSkills.MAX_TARGETS) {
				break;
			}
		}
		for (class_1309 target : maybe.values()) {
			// Targets hit recently are skipped until their entry expires
			if (hit.getOrDefault(target.method_5667(), Long.MIN_VALUE) > time) {
				continue;
			}
			double distance = Double.MAX_VALUE;
			class_243 center = null;
			for (class_243 point : points) {
				class_243 nearest = CosmicFoundingSkills.nearest(target.method_5829(), point);
				// Points more than 16 away vertically are ignored, and distance is measured only
				// horizontally from the nearest point of the target's box.
				if (Math.abs(nearest.field_1351 - point.field_1351) > 16D) {
					continue;
				}
				double candidate = Math.hypot(nearest.field_1352 - point.field_1352,
					nearest.field_1350 - point.field_1350);
				if (candidate < distance) {
					distance = candidate;
					center = point;
				}
			}
			if (distance > CosmicFoundingSkills.STEP_RADIUS || center == null) {
				continue;
			}
			// Scale falls from 1 at the center to 0.55 at the edge; at half of STEP_RADIUS it is 1
			// - 0.225 = 0.775.
			float fraction = (float) (1D - distance * .45D / CosmicFoundingSkills.STEP_RADIUS);
			if (!accepted(player, source, target, CosmicFoundingSkills.STEP_DAMAGE * fraction)) {
				continue;
			}
			// The map holds at most 576 entries; once full, new targets are still hit but not
			// recorded, while targets already present keep being updated.
			if (hit.size() < 576
				|| hit.containsKey(target.method_5667())) {
				hit.put(target.method_5667(), time + 20L);
			}
			class_243 away = target.method_19538().method_1020(center);
			class_243 horizontal = new class_243(away.field_1352, 0D, away.field_1350);
			// A target standing almost on the center (horizontal length under 0.1) is pushed along
			// the stomp velocity instead of normalizing a near-zero vector.
			if (horizontal.method_1027() < .01D) {
				horizontal = velocity;
			}
			knock(target, velocity.method_1021(2.8D * fraction)
				.method_1019(horizontal.method_1029().method_1021(fraction)).method_1031(0D, 1.05D * fraction, 0D));
		}
		// Entries are removed 40 ticks after the hit, well after they stop blocking, so the map
		// does not grow without limit.
		hit.entrySet().removeIf(entry -> entry.getValue() <= time - 20L);
		for (class_243 point : points) {
			world.method_55117(source, null, TERRAIN, point.field_1352, point.field_1351 + .1D, point.field_1350,
				TERRAIN_POWER, false, class_1937.class_7867.field_40891);
			CosmicFoundingEffects.footfall(world, point);
		}
	}
}
