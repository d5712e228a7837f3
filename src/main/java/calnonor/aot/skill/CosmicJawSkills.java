/*
 * Holds the jaw titan's fixed numbers and pure helpers: skill ids, phase codes with their pose
 * lengths, damage and range values, and the maths for headings, clamping to a box, the pounce arc
 * and dive speed. It also stores an origin and goal pair in an NBT compound and reads it back.
 */
package calnonor.aot.skill;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;

public final class CosmicJawSkills {
	public static final String TITAN = "cosmic_jaw";
	public static final String FANG = TITAN + ".cosmic_hunger";
	public static final String POUNCE = TITAN + ".comet_pounce";

	/**
	 * Phase codes 1 to 7 are the keys for poseTicks; any other value, such as 0, maps to 0 ticks.
	 */
	public static final int FANG_PREP = 1;
	public static final int RUSH = 2;
	public static final int BITE = 3;
	public static final int POUNCE_PREP = 4;
	public static final int AIR = 5;
	public static final int DIVE = 6;
	public static final int IMPACT = 7;

	public static final int FANG_PREP_TICKS = 6;
	public static final int RUSH_TICKS = 10;
	public static final int BITE_TICKS = 18;
	public static final int BITE_HIT = 6;
	public static final int POUNCE_PREP_TICKS = 8;
	public static final int AIR_TICKS = 28;
	public static final int FLIGHT_TICKS = 24;
	public static final int DIVE_TICKS = 48;
	public static final int IMPACT_TICKS = 16;
	public static final int FRACTURE_TICKS = 100;
	public static final int MAX_CASTS = 12;
	public static final int MAX_MARKS = 128;
	public static final int MAX_TARGETS = 128;
	public static final int MAX_BLOCKS = 768;
	public static final double FANG_RANGE = 15.0;
	public static final double RUSH_SPEED = 2.5;
	public static final double POUNCE_RANGE = 30.0;
	public static final double ARC_HEIGHT = 8.0;
	public static final float FANG_DAMAGE = 320.0f;
	public static final float SHARD_DAMAGE = 100.0f;
	public static final float POUNCE_DAMAGE = 280.0f;
	public static final float CENTER_DAMAGE = 120.0f;
	public static final float FRACTURE_FACTOR = 1.25f;

	private CosmicJawSkills() {
	}

	public static boolean skill(String id) {
		return FANG.equals(id) || POUNCE.equals(id);
	}

	/**
	 * Every id other than FANG gets 800, including ids that fail skill, so this does not validate
	 * its input.
	 */
	public static int cooldown(String id) {
		return FANG.equals(id) ? 600 : 800;
	}

	/**
	 * The copy keeps base's entries and then sets the two skill cooldowns. Map.copyOf returns an
	 * immutable map and rejects null keys or values.
	 */
	public static Map<String, Integer> durations(Map<String, Integer> base) {
		Map<String, Integer> values = new LinkedHashMap<>(base);
		values.put(FANG, 600);
		values.put(POUNCE, 800);
		return Map.copyOf(values);
	}

	public static int poseTicks(int phase) {
		return switch (phase) {
			case FANG_PREP -> FANG_PREP_TICKS;
			case RUSH -> RUSH_TICKS;
			case BITE -> BITE_TICKS;
			case POUNCE_PREP -> POUNCE_PREP_TICKS;
			case AIR -> AIR_TICKS;
			case DIVE -> DIVE_TICKS;
			case IMPACT -> IMPACT_TICKS;
			default -> 0;
		};
	}

	/**
	 * Gives a unit horizontal vector. Yaw 0 gives (0, 0, 1) and yaw 90 gives (−1, 0, 0).
	 */
	public static class_243 heading(float yaw) {
		double radian = Math.toRadians(yaw);
		return new class_243(-Math.sin(radian), 0.0, Math.cos(radian));
	}

	/**
	 * Clamps each axis into the box, so a point inside the box returns itself.
	 */
	public static class_243 nearest(class_238 box, class_243 point) {
		return new class_243(Math.max(box.field_1323, Math.min(box.field_1320, point.field_1352)),
			Math.max(box.field_1322, Math.min(box.field_1325, point.field_1351)),
			Math.max(box.field_1321, Math.min(box.field_1324, point.field_1350)));
	}

	public static class_243 airPoint(class_243 origin, class_243 target, double tick) {
		// Progress is clamped to 0..1, so ticks past FLIGHT_TICKS stay on the target.
		double progress = Math.max(0.0, Math.min(1.0, tick / FLIGHT_TICKS));
		// Linear travel plus a parabolic lift of 4 × 8 × p × (1 − p), which peaks at 8 blocks when
		// p = 0.5, that is tick 12.
		return origin.method_1019(target.method_1020(origin).method_1021(progress))
			.method_1031(0.0, ARC_HEIGHT * 4.0 * progress * (1.0 - progress), 0.0);
	}

	public static double diveSpeed(long tick) {
		// Starts at 1.4 and gains 0.16 per tick, reaching the 3.4 cap after 12.5 ticks. Negative
		// ticks count as 0.
		return Math.min(3.4, 1.4 + Math.max(0L, tick) * 0.16);
	}

	public static class_2487 motion(class_243 origin, class_243 target) {
		// The keys must match those read back in origin and goal.
		class_2487 data = new class_2487();
		data.method_10549("ox", origin.field_1352);
		data.method_10549("oy", origin.field_1351);
		data.method_10549("oz", origin.field_1350);
		data.method_10549("gx", target.field_1352);
		data.method_10549("gy", target.field_1351);
		data.method_10549("gz", target.field_1350);
		return data;
	}

	public static class_243 origin(class_2487 data) {
		return new class_243(data.method_10574("ox"), data.method_10574("oy"), data.method_10574("oz"));
	}

	public static class_243 goal(class_2487 data) {
		return new class_243(data.method_10574("gx"), data.method_10574("gy"), data.method_10574("gz"));
	}
}
