/*
 * Resolves the titan body's area attacks: smash hits enemies in a forward cone and breaks soft
 * blocks in that cone, and blast damages everything around an impact point and then sets off an
 * explosion there. Both passes filter targets through enemy() and send each one through hit().
 * hit() applies damage through CosmicAbilitySystem and pushes knockback only when health actually
 * dropped. forward() supplies the cone test shared by the entity and terrain passes. The shared
 * TERRAIN instance is the behaviour handed to the explosion, and the particle effects from
 * CosmicAttackEffects are played at the end.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.TitanEntity;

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

public final class CosmicAttackCombat extends class_5362
{
	/**
	 * Single stateless instance, used only as the explosion behaviour in blast; the private
	 * constructor prevents other instances outside this class.
	 */
	private static final CosmicAttackCombat TERRAIN = new CosmicAttackCombat();

	private CosmicAttackCombat()
	{
	}

	/**
	 * The null checks on owner and body run first, so CosmicAbilitySystem.enemy is only reached
	 * with both present and only for candidates whose method_7325 is false.
	 */
	public static boolean enemy(class_3222 owner, AttackTitanEntity body, class_1309 candidate)
	{
		return owner != null && body != null && !candidate.method_7325()
				&& CosmicAbilitySystem.enemy(owner, body, candidate);
	}

	/**
	 * Answers false for every explosion and entity; with the two overrides below returning zero,
	 * the TERRAIN behaviour gives only false or zero for per-entity questions.
	 */
	public boolean method_55504(class_1927 explosion, class_1297 entity)
	{
		return false;
	}

	@Override
	public float method_57007(class_1297 entity)
	{
		return 0.0F;
	}

	@Override
	public float method_55115(class_1927 explosion, class_1297 entity)
	{
		return 0.0F;
	}

	/**
	 * Returns true only when the candidate is an enemy and its health fell by more than 0.001
	 * after CosmicAbilitySystem.damage; a hit that changes no health returns false and applies no
	 * knockback. The four titan types with their own hooks receive the vector through them, and
	 * the velocity is also set directly on every successful hit.
	 */
	public static boolean hit(class_3222 owner, AttackTitanEntity body, class_1309 candidate, float damage, class_243 knockback)
	{
		if (!enemy(owner, body, candidate))
			return false;
		// Health is sampled before damage so the comparison below can tell whether the hit landed.
		float before = candidate.method_6032();
		CosmicAbilitySystem.damage(owner, body, candidate, damage);
		if (before - candidate.method_6032() <= 0.001)
			return false;
		if (candidate instanceof AttackTitanEntity attack)
			attack.setPendingKnockback(knockback);
		else if (candidate instanceof FemaleTitanEntity female)
			female.setPendingKnockback(knockback);
		else if (candidate instanceof ArmoredTitanEntity armored)
			armored.setPendingKnockback(knockback);
		else if (candidate instanceof ColossalTitanEntity colossal)
			colossal.setPendingKnockback(knockback);
		else if (candidate instanceof TitanEntity generic)
			generic.applyKnockback(knockback);
		// The knockback replaces the candidate's current velocity rather than adding to it, and
		// the two flags are raised after that change.
		candidate.method_18799(knockback);
		candidate.field_6037 = true;
		candidate.field_6007 = true;
		return true;
	}

	/**
	 * Horizontal cone test: the cosine between the point's offset and heading must be at least
	 * 0.65, about 49 degrees either side, given the unit heading that heading() produces. Points
	 * within 0.1 blocks horizontally pass outright, which avoids dividing by near zero. With
	 * heading (0, 0, 1), an offset of (3, _, 4) gives 4 / 5 = 0.8 and passes, while (4, _, 3)
	 * gives 0.6 and fails.
	 */
	private static boolean forward(class_243 origin, class_243 point, class_243 heading)
	{
		class_243 delta = point.method_1020(origin);
		double horizontal = Math.hypot(delta.field_1352, delta.field_1350);
		return horizontal < 0.1 || (delta.field_1352 * heading.field_1352
				+ delta.field_1350 * heading.field_1350) / horizontal >= 0.65;
	}

	/**
	 * Runs the entity pass over a box reaching 12 blocks horizontally and 16 vertically, then the
	 * terrain pass, then the wave effect.
	 */
	public static void smash(class_3218 world, class_3222 owner, AttackTitanEntity body)
	{
		class_243 origin = body.method_19538();
		class_243 heading = CosmicAttackSkills.heading(body.method_36454());
		int value = 0;
		for (class_1309 candidate : world.method_8390(class_1309.class,
				new class_238(origin, origin).method_1009(CosmicAttackSkills.SMASH_RANGE, 16.0, CosmicAttackSkills.SMASH_RANGE),
				entity -> enemy(owner, body, entity)))
		{
			// The counter advances for every enemy returned, hit or not, so at most 128 are
			// examined and the 129th ends the loop.
			if (value++ >= CosmicAttackSkills.MAX_TARGETS)
				break;
			class_243 nearest = CosmicAttackSkills.nearest(candidate.method_5829(),
					origin.method_1031(0.0, 3.0, 0.0));
			// Distance is horizontal, from the origin to the closest point of the target's box, so
			// large bodies are reached by their near edge.
			double distance = Math.hypot(nearest.field_1352 - origin.field_1352,
					nearest.field_1350 - origin.field_1350);
			if (distance <= CosmicAttackSkills.SMASH_RANGE && forward(origin, nearest, heading)
					&& CosmicAttackAim.visible(world, body, candidate))
			{
				// Falloff drops linearly from 1 at the origin to 0.55 at 12 blocks. At 6 blocks it
				// is 0.775, giving 360 × 0.775 = 279 damage and knockback of 3.1 along heading
				// plus 0.93 upward.
				float falloff = (float) (1.0 - 0.45 * distance / CosmicAttackSkills.SMASH_RANGE);
				hit(owner, body, candidate, CosmicAttackSkills.SMASH_DAMAGE * falloff,
						heading.method_1021(4.0F * falloff).method_1031(0.0, 1.2 * falloff, 0.0));
			}
		}
		// Rings are walked outward from radius 1 to 12, so when the 1600-block cap is reached the
		// nearer blocks are already broken. The test radius − 1 < distance ≤ radius puts each
		// column in exactly one ring, and the centre column at distance 0 is in none.
		int blocks = 0;
		for (int radius = 1; radius <= 12; radius++)
			for (int x = -radius; x <= radius; x++)
				for (int z = -radius; z <= radius; z++)
				{
					double horizontal = Math.hypot(x, z);
					if (horizontal <= radius - 1 || horizontal > radius)
						continue;
					class_243 point = origin.method_1031(x + 0.5, 0.0, z + 0.5);
					if (!forward(origin, point, heading))
						continue;
					// Eight layers are tried per column, from 2 below to 5 above the origin
					// height, at the column centre offset by 0.5.
					for (int y = -2; y <= 5; y++)
					{
						class_2338 position = class_2338.method_49638(point.method_1031(0.0, y, 0.0));
						if (!world.method_22340(position))
							continue;
						class_2680 state = world.method_8320(position);
						float hardness = state.method_26214(world, position);
						// Air, blocks with negative hardness and blocks harder than 5 are left
						// standing; unloaded positions were already skipped before the state is
						// read.
						if (state.method_26215() || hardness < 0.0F || hardness > 5.0F)
							continue;
						// Passing the cap returns from smash at once, so the wave effect is not
						// played in that case.
						if (blocks++ >= CosmicAttackSkills.MAX_TERRAIN)
							return;
						world.method_8651(position, false, body);
					}
				}
		CosmicAttackEffects.wave(world, origin, heading);
	}

	/**
	 * Charge 0.5 without empowerment gives radius 7.5 and damage 255. A target 3 blocks away gets
	 * falloff 1 − 0.65 × 3 / 7.5 = 0.74, about 189 damage, and knockback of 2.52 horizontally plus
	 * 0.81 upward. The explosion then uses power radius / 2, here 3.75, with TERRAIN as its
	 * behaviour.
	 */
	public static void blast(class_3218 world, class_3222 owner, AttackTitanEntity body, class_243 center, float charge, boolean empowered)
	{
		float radius = CosmicAttackSkills.radius(charge, empowered);
		float damage = CosmicAttackSkills.damage(charge, empowered);
		int value = 0;
		for (class_1309 candidate : world.method_8390(class_1309.class,
				new class_238(center, center).method_1014(radius),
				entity -> enemy(owner, body, entity)))
		{
			if (value++ >= CosmicAttackSkills.MAX_TARGETS)
				break;
			// Measuring to the closest point of the box gives distance 0 when the box contains
			// center; the cubic query box is trimmed to a sphere by the radius check below.
			double distance = center.method_1022(CosmicAttackSkills.nearest(candidate.method_5829(), center));
			if (distance > radius)
				continue;
			float falloff = (float) (1.0 - 0.65 * distance / radius);
			class_243 direction = candidate.method_19538().method_1020(center);
			// Knockback points horizontally away from center. When the target stands almost
			// exactly on center (squared length below 0.001), the body's heading is used instead,
			// because that offset has no usable direction.
			direction = new class_243(direction.field_1352, 0.0, direction.field_1350);
			if (direction.method_1027() < 0.001)
				direction = CosmicAttackSkills.heading(body.method_36454());
			hit(owner, body, candidate, damage * falloff,
					direction.method_1029().method_1021(3.4 * falloff).method_1031(0.0, 1.1 * falloff, 0.0));
		}
		world.method_55117(body, null, TERRAIN, center.field_1352, center.field_1351,
				center.field_1350, radius / 2.0F, false, class_1937.class_7867.field_40891);
		CosmicAttackEffects.burst(world, center, radius);
	}
}
