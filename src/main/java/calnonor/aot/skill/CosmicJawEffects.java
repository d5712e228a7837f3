/*
 * Spawns the jaw titan's particle visuals on the server world. ENERGY is a two-colour particle of
 * scale 1.5, used by every routine here. trail and mark are throttled by an age counter, while
 * bite and burst draw shapes around a point.
 */
package calnonor.aot.skill;

import daot.TestShifterTitanEntity;

import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_5743;

import org.joml.Vector3f;

public final class CosmicJawEffects {
	public static final class_5743 ENERGY = new class_5743(new Vector3f(0.2f, 0.9f, 1.0f),
		new Vector3f(0.75f, 0.15f, 1.0f), 1.5f);

	private CosmicJawEffects() {
	}

	public static void trail(class_3218 sw, TestShifterTitanEntity titan, long age) {
		// Emits only on even ages, which halves the particle rate.
		if (age % 2 != 0) {
			return;
		}
		// The emission point sits at 45% of the bounding-box height, with a vertical spread of 20%
		// of that height.
		double height = titan.method_5829().field_1325 - titan.method_23318();
		sw.method_14199(ENERGY, titan.method_23317(), titan.method_23318() + height * 0.45,
			titan.method_23321(), 10, 0.5, height * 0.2, 0.5, 0.02);
	}

	public static void mark(class_3218 sw, class_1309 target, long age) {
		if (age % 5 != 0) {
			return;
		}
		class_243 center = target.method_5829().method_1005();
		sw.method_14199(ENERGY, center.field_1352, center.field_1351, center.field_1350, 4,
			0.5, 0.7, 0.5, 0.015);
	}

	public static void bite(class_3218 sw, class_243 center, class_243 heading) {
		sw.method_14199(class_2398.field_11240, center.field_1352, center.field_1351, center.field_1350,
			16, 0.5, 0.6, 0.5, 0.08);
		// side is the heading turned 90 degrees in the horizontal plane. Offsets (i − 3) × 0.18
		// run from −0.54 to 0.54, fanning seven rays. Each ray carries five points spaced 0.7
		// apart, reaching 3.5.
		class_243 side = new class_243(heading.field_1350, 0.0, -heading.field_1352);
		for (int i = 0; i < 7; i++) {
			class_243 tooth = heading.method_1019(side.method_1021((i - 3) * 0.18)).method_1029();
			for (int step = 1; step <= 5; step++) {
				class_243 point = center.method_1019(tooth.method_1021(step * 0.7));
				sw.method_14199(ENERGY, point.field_1352, point.field_1351, point.field_1350, 1,
					0.04, 0.08, 0.04, 0.02);
			}
		}
	}

	public static void burst(class_3218 sw, class_243 center) {
		sw.method_14199(class_2398.field_17909, center.field_1352, center.field_1351, center.field_1350,
			1, 0.0, 0.0, 0.0, 0.0);
		sw.method_14199(class_2398.field_29644, center.field_1352, center.field_1351 + 0.3,
			center.field_1350, 30, 2.0, 0.6, 2.0, 0.08);
		for (int i = 0; i < 40; i++) {
			double angle = Math.PI * 2.0 * i / 40.0;
			// Alternating groups of four points at radius 6.6 and 3.8 make a jagged ring with five
			// outer lobes across the 40 points.
			double radius = i % 8 < 4 ? 6.6 : 3.8;
			sw.method_14199(ENERGY, center.field_1352 + Math.cos(angle) * radius,
				center.field_1351 + 0.2, center.field_1350 + Math.sin(angle) * radius,
				1, 0.06, 0.06, 0.06, 0.025);
		}
		for (int i = 0; i < 5; i++) {
			double angle = Math.PI * 2.0 * i / 5.0;
			for (int step = 1; step <= 5; step++) {
				sw.method_14199(ENERGY, center.field_1352 + Math.cos(angle) * step,
					center.field_1351 + 0.4, center.field_1350 + Math.sin(angle) * step,
					1, 0.08, 0.08, 0.08, 0.02);
			}
		}
	}
}
