/*
 * Holds skill identifiers, phase numbers and balance constants, along with pure helpers. fraction
 * clamps energy against ENERGY_CAP, and radius and damage scale from that fraction. poseTicks
 * gives each phase's length, which CosmicArmoredState.active uses to decide whether a pose is
 * still running.
 */
package calnonor.aot.skill;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_243;

/** Identifiers and balance constants. */
public final class CosmicArmoredSkills {
	public static final String TITAN = "cosmic_armored", JUGGERNAUT = TITAN + ".center_of_gravity",
		RETRIBUTION = TITAN + ".cosmic_retribution";
	public static final int PREPARE = 1, CHARGE = 2, GUARD = 3, RETALIATE = 4, IMPACT = 5, PREPARE_TICKS = 30,
		CHARGE_TICKS = 20, GUARD_TICKS = 80, RETALIATE_TICKS = 24, IMPACT_TICKS = 24, PUNCH_TICK = 8,
		IMPLOSION_TICKS = 10, MAX_CASTS = 12, MAX_TARGETS = 128, MAX_BLOCKS = 4_096;
	public static final double RANGE = 30, SPEED = 2, PULL_RADIUS = 12;
	public static final float TRAMPLE_DAMAGE = 180, ENERGY_CAP = 600, INCOMING = 0.25F;

	private CosmicArmoredSkills() {}

	public static boolean skill(String identifier) {
		return JUGGERNAUT.equals(identifier) || RETRIBUTION.equals(identifier);
	}

	public static int cooldown(String identifier) {
		// Any identifier other than JUGGERNAUT, including unknown ones, gets 800.
		return JUGGERNAUT.equals(identifier) ? 900 : 800;
	}

	public static int poseTicks(int pose) {
		return switch (pose) {
			case PREPARE -> PREPARE_TICKS;
			case CHARGE -> CHARGE_TICKS;
			case GUARD -> GUARD_TICKS;
			case RETALIATE -> RETALIATE_TICKS;
			case IMPACT -> IMPACT_TICKS;
			// Unknown phases last 0 ticks, so active treats them as never running.
			default -> 0;
		};
	}

	public static Map<String, Integer> durations(Map<String, Integer> configured) {
		// The configured entries are copied and the two skill durations are forced over them;
		// Map.copyOf returns an unmodifiable map whose iteration order is unspecified.
		LinkedHashMap<String, Integer> result = new LinkedHashMap<>(configured);
		result.put(JUGGERNAUT, 900);
		result.put(RETRIBUTION, 800);
		return Map.copyOf(result);
	}

	public static class_243 heading(float yaw) {
		// A yaw of 0 gives (0, 0, 1) and a yaw of 90 gives (-1, 0, 0).
		double radians = Math.toRadians(yaw);
		return new class_243(-Math.sin(radians), 0, Math.cos(radians));
	}

	public static float fraction(float energy) {
		// An energy of 300 gives 0.5, which means a radius of 16 and a damage of 375; negative
		// energy gives 0.
		return Math.max(0, Math.min(1, energy / ENERGY_CAP));
	}

	public static float radius(float energy) {
		return 12 + 8 * fraction(energy);
	}

	public static float damage(float energy) {
		return 150 + 450 * fraction(energy);
	}
}
