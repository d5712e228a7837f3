/*
 * Spawns the server-side particle effects for the Founding skills, mostly with one shared dust
 * particle that shifts from violet to cyan at size 2. Each method draws one fixed shape: an arched
 * line, a ring, a burst, a widening spiral or a star of spokes.
 */
package calnonor.aot.skill;

import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_5743;

import org.joml.Vector3f;

import calnonor.aot.CalnoNorFoundingTitanEntity;

public final class CosmicFoundingEffects {
	private static final class_5743 ENERGY = new class_5743(
		new Vector3f(.8F, .25F, 1F), new Vector3f(.3F, .82F, 1F), 2F);

	private CosmicFoundingEffects() {
	}

	public static void link(class_3218 world, CalnoNorFoundingTitanEntity source,
			class_1309 target, boolean impact) {
		class_243 from = source.method_5829().method_1005();
		class_243 to = target.method_5829().method_1005();
		// Arched particle line from the titan to the target
		for (int i = 0; i <= 20; i++) {
			double p = i / 20D;
			class_243 point = from.method_1019(to.method_1020(from).method_1021(p))
				.method_1031(0D, Math.sin(p * Math.PI) * 3D, 0D);
			world.method_14199(ENERGY, point.field_1352, point.field_1351, point.field_1350, 1,
				.05D, .05D, .05D, 0D);
		}
		if (impact) {
			world.method_14199(ENERGY, to.field_1352, to.field_1351, to.field_1350, 3, 1D, 1D, 1D, .04D);
		}
	}

	public static void order(class_3218 world, class_1309 target) {
		class_238 box = target.method_5829();
		// Ring radius is 0.6 of the target's width, held between 1 and 4: a width of 10 gives 6,
		// which is capped to 4.
		double radius = Math.max(1D, Math.min(4D, target.method_17681() * .6D));
		for (int i = 0; i < 24; i++) {
			// 24 points 15 degrees apart make a full circle.
			double angle = i * Math.PI / 12D;
			world.method_14199(ENERGY, target.method_23317() + Math.cos(angle) * radius,
				box.field_1325 + .5D,
				target.method_23321() + Math.sin(angle) * radius, 2, .04D, .08D, .04D, .01D);
		}
	}

	public static void boost(class_3218 world, CalnoNorFoundingTitanEntity source) {
		class_243 center = source.method_5829().method_1005();
		world.method_14199(ENERGY, center.field_1352, center.field_1351, center.field_1350,
			50, 4D, 8D, 4D, .08D);
	}

	public static void charge(class_3218 world, CalnoNorFoundingTitanEntity source, long time) {
		// Only every fourth tick draws, which cuts the particle count by four.
		if (time % 4L != 0L) {
			return;
		}
		// The ring widens with time; at time 40 the radius is 5 + 10 = 15, and the angle offset of
		// 0.08 per tick makes it turn.
		double radius = 5D + time * .25D;
		class_243 center = source.method_19538().method_1031(0D, .25D, 0D);
		for (int i = 0; i < 20; i++) {
			double angle = i * Math.PI / 10D + time * .08D;
			world.method_14199(ENERGY, center.field_1352 + Math.cos(angle) * radius,
				center.field_1351, center.field_1350 + Math.sin(angle) * radius,
				1, .05D, .1D, .05D, .01D);
		}
	}

	public static void footfall(class_3218 world, class_243 point) {
		world.method_14199(class_2398.field_17909, point.field_1352, point.field_1351 + .3D, point.field_1350,
			1, 0D, 0D, 0D, 0D);
		world.method_14199(class_2398.field_29644, point.field_1352, point.field_1351 + .5D, point.field_1350,
			20, 6D, .8D, 6D, .12D);
		// 8 spokes 45 degrees apart, each with 6 dots spaced 2.8, reaching 16.8 from the footfall.
		for (int spoke = 0; spoke < 8; spoke++) {
			double angle = spoke * Math.PI / 4D;
			for (int segment = 1; segment <= 6; segment++) {
				world.method_14199(ENERGY, point.field_1352 + Math.cos(angle) * segment * 2.8D,
					point.field_1351 + .1D,
					point.field_1350 + Math.sin(angle) * segment * 2.8D,
					1, .04D, .02D, .04D, .015D);
			}
		}
	}
}
