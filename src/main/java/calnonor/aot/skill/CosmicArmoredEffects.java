/*
 * Spawns server-side particle effects for the cosmic armored titan. ring places energy particles
 * at evenly spaced points on a horizontal circle. aura draws a rotating spiral on even ticks and
 * adds extra effects by pose phase, using CosmicArmoredSkills for the heading and energy scaling.
 * explosion stacks three bursts with a fixed-size ring.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_5743;

import org.joml.Vector3f;

public final class CosmicArmoredEffects {
	/**
	 * Shared particle options built from two RGB vectors and a size of 2.4, reused by every effect
	 * so all energy particles look alike.
	 */
	private static final class_5743 ENERGY = new class_5743(new Vector3f(0.15F, 0.9F, 1), new Vector3f(0.6F, 0.12F, 1), 2.4F);

	private CosmicArmoredEffects() {
	}

	public static void ring(class_3218 world, class_243 center, double radius, int points, boolean entering) {
		for (int i = 0; i < points; i++) {
			// Angles are evenly spaced, so 16 points step by π/8, and zero points draws nothing.
			double angle = Math.PI * 2 * i / points;
			double x = Math.cos(angle), z = Math.sin(angle);
			world.method_14199(ENERGY, center.field_1352 + x * radius, center.field_1351 + 0.25, center.field_1350 + z * radius, 1,
				0.04, 0.06, 0.04, 0);
			if (entering) {
				// With a count of 0 the offsets act as a velocity along (-x, -z), pointing each
				// particle back toward the center.
				world.method_14199(class_2398.field_23190, center.field_1352 + x * radius, center.field_1351 + 0.7,
					center.field_1350 + z * radius, 0, -x * 0.45, -0.04, -z * 0.45, 1);
			}
		}
	}

	public static void aura(class_3218 world, ArmoredTitanEntity entity, int phase, float energy, long tick) {
		// Odd ticks return early, which halves the particle rate.
		if (tick % 2 != 0) {
			return;
		}
		class_243 center = entity.method_19538();
		double height = entity.method_5829().field_1325 - center.field_1351;
		// The radius is 0.65 times the box's width along x, and the height runs from the feet to
		// the top of the box.
		double radius = (entity.method_5829().field_1320 - entity.method_5829().field_1323) * 0.65;
		for (int i = 0; i < 10; i++) {
			// Consecutive particles sit 0.6π apart and the whole spiral turns 0.16 rad per tick;
			// heights run from 5% of the body (i = 0) to 95% (i = 9).
			double angle = tick * 0.16 + i * Math.PI * 0.6;
			world.method_14199(ENERGY, center.field_1352 + Math.cos(angle) * radius, center.field_1351 + height * (i + 0.5) / 10,
				center.field_1350 + Math.sin(angle) * radius, 1, 0.08, 0.08, 0.08, 0.015);
		}
		if (phase == CosmicArmoredSkills.GUARD) {
			// The ring grows from radius 3 with no energy to 5 at an energy of 600 or more.
			ring(world, center, 3 + CosmicArmoredSkills.fraction(energy) * 2, 16, false);
			world.method_14199(class_2398.field_29644, center.field_1352, center.field_1351 + height * 0.65, center.field_1350,
				2 + Math.round(energy / 150), radius * 0.8, height * 0.1, radius * 0.8, 0.025);
			class_243 decoy = center
				.method_1019(CosmicArmoredSkills.heading(entity.method_36454()).method_1021(1.3))
				.method_1031(0, height * 0.84, 0);
			for (int i = 0; i < 6; i++) {
				// progress runs from 0 to at most 20/22, so each streak cycles every 16 ticks
				// without reaching the decoy point.
				double progress = ((tick % 16) + i) / 22D;
				// Six rim points lie 60° apart at 55% of the body height.
				class_243 rim = center.method_1031(Math.cos(i * Math.PI / 3) * radius, height * 0.55, Math.sin(i * Math.PI / 3) * radius);
				class_243 point = rim.method_1019(decoy.method_1020(rim).method_1021(Math.min(1, progress)));
				world.method_14199(ENERGY, point.field_1352, point.field_1351, point.field_1350, 1, 0.03, 0.03, 0.03, 0.01);
			}
		} else if (phase == CosmicArmoredSkills.CHARGE) {
			class_243 front = center.method_1019(CosmicArmoredSkills.heading(entity.method_36454()).method_1021(-2));
			class_2338 below = class_2338.method_49638(front.method_1031(0, -0.2, 0));
			// Debris uses the state of the block just under the point and only appears when that
			// position is loaded.
			if (world.method_22340(below)) {
				world.method_14199(new class_2388(class_2398.field_11217, world.method_8320(below)), front.field_1352,
					front.field_1351 + 0.4, front.field_1350, 14, 1, 0.4, 1, 0.1);
			}
			world.method_14199(class_2398.field_11207, front.field_1352, front.field_1351 + 1, front.field_1350, 8, 1,
				0.5, 1, 0.03);
		}
	}

	public static void explosion(class_3218 world, class_243 center, float radius) {
		world.method_14199(class_2398.field_17909, center.field_1352, center.field_1351 + 1, center.field_1350, 2, 1, 1, 1, 0);
		world.method_14199(class_2398.field_11240, center.field_1352, center.field_1351 + 1, center.field_1350, 30, 2, 1.5, 2,
			0.16);
		// Only this burst's horizontal spread scales with radius; the ring below stays at radius
		// 2.
		world.method_14199(class_2398.field_29644, center.field_1352, center.field_1351 + 1, center.field_1350, 50, radius * 0.3,
			2, radius * 0.3, 0.12);
		ring(world, center, 2, 48, false);
	}
}
