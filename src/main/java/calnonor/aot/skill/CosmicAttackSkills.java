/*
 * Holds the tuning constants and the stateless helper math shared by the ability classes: skill
 * ids and durations, the curves from charge to radius and damage, conversion from yaw to heading,
 * and the closest point in a box.
 */
package calnonor.aot.skill;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_238;
import net.minecraft.class_243;

public final class CosmicAttackSkills
{
	public static final String TITAN = "cosmic_attack";
	public static final String FURY = TITAN + ".cosmic_fury";
	public static final String STARBREAKER = TITAN + ".starbreaker_punch";
	public static final int FURY_TICKS = 240;
	public static final int CHARGE_TICKS = 40;
	public static final int RECOVERY_TICKS = 14;
	public static final int CHARGING = 1;
	public static final int RELEASING = 2;
	public static final int MAX_ACTIVE = 16;
	public static final int MAX_PROJECTILES = 16;
	public static final int MAX_TARGETS = 128;
	public static final int MAX_TERRAIN = 1600;
	public static final float DAMAGE_FACTOR = 1.35F;
	public static final float SPEED_FACTOR = 1.2F;
	public static final float SMASH_DAMAGE = 360.0F;
	public static final double RANGE = 30.0;
	public static final double FIST_SPEED = 2.5;
	public static final double FIST_RADIUS = 1.25;
	public static final double SMASH_RANGE = 12.0;

	private CosmicAttackSkills()
	{
	}

	public static boolean skill(String id)
	{
		return FURY.equals(id) || STARBREAKER.equals(id);
	}

	public static int cooldown(String id)
	{
		// Any id other than FURY gets 800, including ids that are not skills.
		return FURY.equals(id) ? 1_000 : 800;
	}

	/**
	 * Copies source and forces the two skill entries, overwriting existing values; the result is
	 * unmodifiable, and Map.copyOf rejects null keys or values.
	 */
	public static Map<String, Integer> durations(Map<String, Integer> source)
	{
		LinkedHashMap<String, Integer> result = new LinkedHashMap<>(source);
		result.put(FURY, 1_000);
		result.put(STARBREAKER, 800);
		return Map.copyOf(result);
	}

	public static boolean basic(int type)
	{
		return type == 1 || type == 2 || type == 10 || type == 11;
	}

	public static float charge(long chargeTick)
	{
		// Ticks are divided by 40 and clamped: 20 ticks give 0.5, 60 give 1, and negative values
		// give 0.
		return Math.max(0.0F, Math.min(1.0F, chargeTick / (float) CHARGE_TICKS));
	}

	public static float radius(float charge, boolean empowered)
	{
		// Empowered always gives 12 regardless of charge; otherwise the result runs from 5 to 10,
		// for example 7.5 at charge 0.5.
		return empowered ? 12.0F : 5.0F + 5.0F * Math.max(0.0F, Math.min(1.0F, charge));
	}

	public static float damage(float charge, boolean empowered)
	{
		// Runs from 150 to 360 with charge, multiplied by 1.4 when empowered, so a full empowered
		// charge does 504.
		float base = 150.0F + 210.0F * Math.max(0.0F, Math.min(1.0F, charge));
		return base * (empowered ? 1.4F : 1.0F);
	}

	public static class_243 heading(float yaw)
	{
		// Yaw 0 gives (0, 0, 1) and yaw 90 gives (−1, 0, 0); the result is horizontal with unit
		// length.
		double rad = Math.toRadians(yaw);
		return new class_243(-Math.sin(rad), 0.0, Math.cos(rad));
	}

	public static class_243 nearest(class_238 box, class_243 point)
	{
		// Clamps each coordinate into the box, giving the closest point of the box, or the point
		// itself when it lies inside.
		return new class_243(Math.max(box.field_1323, Math.min(box.field_1320, point.field_1352)),
				Math.max(box.field_1322, Math.min(box.field_1325, point.field_1351)),
				Math.max(box.field_1321, Math.min(box.field_1324, point.field_1350)));
	}
}
