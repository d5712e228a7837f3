/*
 * Resolves what the jaw titan's two skills do to other entities and to terrain. enemy is the
 * shared target filter, and hit applies damage plus a new velocity, then reports whether health
 * really dropped. fragments handles the forward bite: shard hits on nearby enemies, a small block
 * sweep, then the bite particles. impact handles the landing: falloff damage and knockback within
 * 8 blocks, then a terrain explosion and the burst particles.
 */
package calnonor.aot.skill;

import daot.TestShifterTitanEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5362;

public final class CosmicJawCombat extends class_5362 {
	/**
	 * Single shared instance with no state, passed as the explosion behavior in impact; its
	 * overrides return false or 0.0 for every explosion and entity.
	 */
	private static final CosmicJawCombat TERRAIN = new CosmicJawCombat();

	private CosmicJawCombat() {
	}

	/**
	 * Needs a non-null target, which is dereferenced before the ability-system check. Targets for
	 * which method_7325 is true are excluded.
	 */
	public static boolean enemy(class_3222 player, TestShifterTitanEntity titan, class_1309 target) {
		return player != null && titan != null && !target.method_7325()
			&& CosmicAbilitySystem.enemy(player, titan, target);
	}

	public boolean method_55504(class_1927 explosion, class_1297 entity) {
		return false;
	}

	@Override
	public float method_57007(class_1297 entity) {
		return 0.0f;
	}

	@Override
	public float method_55115(class_1927 explosion, class_1297 entity) {
		return 0.0f;
	}

	public static boolean hit(class_3222 player, TestShifterTitanEntity titan, class_1309 target,
		float damage, class_243 momentum) {
		if (!enemy(player, titan, target)) {
			return false;
		}
		// Health is read before damage so the result reflects what the damage call actually did.
		// The momentum is applied even when the damage changes nothing, and the result is then
		// false.
		float before = target.method_6032();
		CosmicAbilitySystem.damage(player, titan, target, damage);
		target.method_18799(momentum);
		target.field_6007 = true;
		// The 0.001 margin ignores float noise, so only a real loss of health counts as a hit.
		return before - target.method_6032() > 0.001;
	}

	// True when the target lies roughly ahead along the horizontal heading, or almost on the origin.
	private static boolean forward(class_243 origin, class_243 target, class_243 heading) {
		class_243 delta = target.method_1020(origin);
		double dist = Math.hypot(delta.field_1352, delta.field_1350);
		// The dot product divided by the distance is the cosine of the angle to the heading, if
		// the heading has unit length. At 0.35 this accepts about 70 degrees either side. Example:
		// delta (1, 0, 1), heading (0, 0, 1) gives 1 / 1.414 = 0.71, which is accepted.
		return dist < 0.15
			|| (delta.field_1352 * heading.field_1352 + delta.field_1350 * heading.field_1350)
				/ dist >= 0.35;
	}

	public static void fragments(class_3218 sw, class_3222 player, TestShifterTitanEntity titan,
		class_243 center, class_243 heading, UUID primary) {
		int targets = 0;
		for (class_1309 target : sw.method_8390(class_1309.class,
			new class_238(center, center).method_1014(4.0),
			entity -> enemy(player, titan, entity))) {
			// The counter also counts the primary target, which is skipped below. The cap
			// therefore limits every enemy the query returns.
			if (targets++ >= CosmicJawSkills.MAX_TARGETS) {
				break;
			}
			if (target.method_5667().equals(primary)) {
				continue;
			}
			class_243 point = CosmicJawSkills.nearest(target.method_5829(), center);
			// 16.0 is a squared distance, so any part of the bounding box must lie within 4
			// blocks. Knockback is 0.9 along the heading plus 0.25 upward.
			if (!(center.method_1025(point) > 16.0)
				&& forward(center, point, heading) && CosmicJawAim.visible(sw, titan, target)) {
				hit(player, titan, target, CosmicJawSkills.SHARD_DAMAGE,
					heading.method_1021(0.9).method_1031(0.0, 0.25, 0.0));
			}
		}
		int checked = 0;
		class_2338 base = class_2338.method_49638(center);
		for (int x = -3; x <= 3; x++) {
			for (int y = -2; y <= 2; y++) {
				for (int z = -3; z <= 3; z++) {
					// The sweep covers 7 × 5 × 7 = 245 positions, fewer than MAX_BLOCKS. An early
					// return here would also skip the bite particles.
					if (checked++ >= CosmicJawSkills.MAX_BLOCKS) {
						return;
					}
					class_2338 position = base.method_10069(x, y, z);
					class_243 point = new class_243(position.method_10263() + 0.5,
						position.method_10264() + 0.5, position.method_10260() + 0.5);
					// The squared limit of 12.0 keeps block centres within about 3.46 blocks. The
					// method_22340 check runs before any block state is read.
					if (center.method_1025(point) > 12.0 || !forward(center, point, heading)
						|| !sw.method_22340(position)) {
						continue;
					}
					class_2680 state = sw.method_8320(position);
					float hardness = state.method_26214(sw, position);
					// A negative hardness is excluded, as is anything above 5.0, so only air and
					// those blocks are skipped.
					if (!state.method_26215() && hardness >= 0.0f && hardness <= 5.0f) {
						sw.method_8651(position, false, titan);
					}
				}
			}
		}
		CosmicJawEffects.bite(sw, center, heading);
	}

	public static void impact(class_3218 sw, class_3222 player, TestShifterTitanEntity titan, class_243 center) {
		int targets = 0;
		for (class_1309 target : sw.method_8390(class_1309.class,
			new class_238(center, center).method_1014(8.0), entity -> enemy(player, titan, entity))) {
			if (targets++ >= CosmicJawSkills.MAX_TARGETS) {
				break;
			}
			// Distance runs to the nearest point of the target's box, so a target standing on the
			// centre measures 0.
			double distance = center.method_1022(CosmicJawSkills.nearest(target.method_5829(), center));
			if (distance > 8.0) {
				continue;
			}
			// Falloff drops linearly from 1.0 at the centre to 0.35 at 8 blocks. At distance 4: 1
			// − 0.65 × 0.5 = 0.675, giving 280 × 0.675 = 189 damage. At distance 0: 280 + 120 =
			// 400.
			float falloff = (float) (1.0 - 0.65 * distance / 8.0);
			class_243 delta = target.method_19538().method_1020(center);
			class_243 push = new class_243(delta.field_1352, 0.0, delta.field_1350);
			// A target almost exactly above or below the centre has no horizontal direction, so it
			// is pushed along the titan's yaw instead.
			if (push.method_1027() < 0.001) {
				push = CosmicJawSkills.heading(titan.method_36454());
			}
			hit(player, titan, target,
				CosmicJawSkills.POUNCE_DAMAGE * falloff
					+ (distance <= 2.0 ? CosmicJawSkills.CENTER_DAMAGE : 0.0f),
				push.method_1029().method_1021(3.0f * falloff).method_1031(0.0, 1.1 * falloff, 0.0));
		}
		// Power 4.0, with false passed for the flag after the power. Entity harm comes from the
		// hit calls above, and the TERRAIN behavior answers false or zero for entities.
		sw.method_55117(titan, null, TERRAIN, center.field_1352, center.field_1351, center.field_1350, 4.0f,
			false, class_1937.class_7867.field_40891);
		CosmicJawEffects.burst(sw, center);
	}
}
