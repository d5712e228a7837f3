/*
 * Spawns the server-side particles for the titan's abilities. An idle aura and a charging glow are
 * throttled by world time, smash gets a widening wave along a heading, and blast gets a ring of
 * rays. Each call passes a count, a spread on each axis and a speed. ENERGY is the shared
 * two-colour dust, also used for the fist's trail.
 */
package calnonor.aot.skill;

import daot.AttackTitanEntity;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_5743;

import org.joml.Vector3f;

public final class CosmicAttackEffects
{
	public static final class_5743 ENERGY = new class_5743(
			new Vector3f(0.12F, 0.8F, 1.0F), new Vector3f(0.7F, 0.08F, 1.0F), 1.7F);

	private CosmicAttackEffects()
	{
	}

	/**
	 * Runs on every third world tick only. The particles are centred at 55% of the body's box
	 * height, and the count grows by one per 10 levels: level 25 gives 5 + 2 = 7.
	 */
	public static void aura(class_3218 world, AttackTitanEntity body, int level)
	{
		if (world.method_8510() % 3L != 0L)
			return;
		double height = body.method_5829().field_1325 - body.method_23318();
		world.method_14199(ENERGY, body.method_23317(), body.method_23318() + height * 0.55,
				body.method_23321(), 5 + level / 10, 1.3, height * 0.35, 1.3, 0.025);
	}

	/**
	 * Runs on every second tick, at the muzzle point. Count and spread both scale with charge: at
	 * 0.5 that is 10 particles with a spread of 0.6 on each axis.
	 */
	public static void charge(class_3218 world, AttackTitanEntity body, float delta, float charge)
	{
		if (world.method_8510() % 2L != 0L)
			return;
		class_243 origin = CosmicAttackAim.muzzle(body, delta);
		world.method_14199(ENERGY, origin.field_1352, origin.field_1351, origin.field_1350,
				4 + (int) (charge * 12.0F), 0.3 + charge * 0.6,
				0.3 + charge * 0.6, 0.3 + charge * 0.6, 0.015);
	}

	public static void release(class_3218 world, class_243 origin)
	{
		world.method_14199(class_2398.field_11240, origin.field_1352, origin.field_1351,
				origin.field_1350, 15, 0.7, 0.7, 0.7, 0.1);
	}

	public static void wave(class_3218 world, class_243 origin, class_243 heading)
	{
		// Twelve puffs one block apart along heading, 0.3 above the ground. Their horizontal
		// spread is 0.15 + 0.11 × step, reaching 1.47 at step 12, so the wave fans out as it
		// travels.
		for (int step = 1; step <= 12; step++)
		{
			class_243 point = origin.method_1019(heading.method_1021(step)).method_1031(0.0, 0.3, 0.0);
			world.method_14199(ENERGY, point.field_1352, point.field_1351, point.field_1350, 4,
					0.15 + step * 0.11, 0.4, 0.15 + step * 0.11, 0.05);
		}
		release(world, origin.method_1019(heading.method_1021(3.0)).method_1031(0.0, 3.0, 0.0));
	}

	public static void burst(class_3218 world, class_243 center, float radius)
	{
		world.method_14199(class_2398.field_17909, center.field_1352, center.field_1351,
				center.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
		world.method_14199(class_2398.field_29644, center.field_1352, center.field_1351,
				center.field_1350, 30, radius * 0.3, 0.8, radius * 0.3, 0.1);
		// Eight rays 45 degrees apart, each with eight points spaced radius / 8, so the outermost
		// point lies on the blast radius.
		for (int ray = 0; ray < 8; ray++)
		{
			double angle = ray * Math.PI / 4.0;
			for (int step = 1; step <= 8; step++)
			{
				double distance = step * radius / 8.0F;
				world.method_14199(ENERGY, center.field_1352 + Math.cos(angle) * distance,
						center.field_1351 + 0.15, center.field_1350 + Math.sin(angle) * distance,
						1, 0.06, 0.06, 0.06, 0.02);
			}
		}
	}
}
