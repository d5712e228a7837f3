/*
 * Holds the fixed data for the red dragon: its stat constants, the six skill IDs in slot order,
 * the skill entries built from them, and per-skill tables. cooldown and cost look up a skill's
 * position in IDS, so reordering IDS changes every value they return, while duration takes that
 * position directly as an int.
 */
package calnonor.aot.dragon;

import java.util.ArrayList;
import java.util.List;

import calnonor.aot.skill.CalnoNorSkillCatalog;

public final class RedDragonCatalog {
	public static final String ID = "red_dragon";
	public static final String FLIGHT = ID + ".flight";
	public static final String BREATH = ID + ".incandescent_breath";
	public static final String DIVE = ID + ".crimson_dive";
	public static final String TAIL = ID + ".scarlet_tail";
	public static final String GUST = ID + ".wing_gale";
	public static final String FURNACE = ID + ".furnace_heart";
	public static final int LEVEL = 12;
	public static final int FURNACE_MAX_HEAT = 3;
	public static final int FURNACE_TICKS = 600;
	public static final double HEALTH = 850.0D;
	public static final double DAMAGE = 30.0D;
	public static final double ARMOR = 40.0D;
	public static final double STAMINA = 4000.0D;

	/**
	 * Heat is clamped to 0..FURNACE_MAX_HEAT and adds 0.25 per step, so heat 3 or more gives 1.75
	 * and negative heat gives 1.0.
	 */
	public static float furnaceDamage(int heat) {
		return 1.0F + Math.max(0, Math.min(FURNACE_MAX_HEAT, heat)) * 0.25F;
	}

	/**
	 * Uses the same clamp but adds one sixth per step, so heat 3 gives 1.5.
	 */
	public static float furnaceRange(int heat) {
		return 1.0F + Math.max(0, Math.min(FURNACE_MAX_HEAT, heat)) / 6.0F;
	}

	public static final List<String> IDS = List.of(
			FLIGHT,
			BREATH,
			DIVE,
			TAIL,
			GUST,
			FURNACE
	);

	public static final CalnoNorSkillCatalog.Skill FLIGHT_SKILL = entry(FLIGHT, "Dragon Flight", 1,
			"red_dragon_flight");

	public static final List<CalnoNorSkillCatalog.Skill> SKILLS = List.of(
			FLIGHT_SKILL,
			entry(BREATH, "Incandescent Breath", 2, "red_dragon_breath"),
			entry(DIVE, "Crimson Dive", 3, "red_dragon_dive"),
			entry(TAIL, "Scarlet Tail", 4, "red_dragon_tail"),
			entry(GUST, "Wing Gale", 5, "red_dragon_gale"),
			entry(FURNACE, "Furnace Heart", 6, "red_dragon_furnace")
	);

	private RedDragonCatalog() {
	}

	private static CalnoNorSkillCatalog.Skill entry(String id, String label, int order, String icon) {
		return new CalnoNorSkillCatalog.Skill(id, ID, label, order,
				"calnonor:titan_skills/" + icon + ".png");
	}

	public static boolean dragon(String id) {
		return ID.equals(id);
	}

	public static boolean skill(String id) {
		return IDS.contains(id);
	}

	public static int index(String id) {
		return IDS.indexOf(id);
	}

	/**
	 * An unknown ID gives index -1 and falls to 0; for example, BREATH is index 1 and returns 240.
	 */
	public static int cooldown(String id) {
		return switch (index(id)) {
			case 0 -> 20;
			case 1 -> 240;
			case 2 -> 360;
			case 3 -> 160;
			case 4 -> 240;
			case 5 -> 400;
			default -> 0;
		};
	}

	/**
	 * Index 0, the flight slot, has no entry and returns 0, like any value outside 1..5.
	 */
	public static int duration(int id) {
		return switch (id) {
			case 1 -> 60;
			case 2 -> 52;
			case 3 -> 30;
			case 4 -> 32;
			case 5 -> 40;
			default -> 0;
		};
	}

	public static float cost(String id) {
		return switch (index(id)) {
			case 0 -> 0.03F;
			case 1 -> 0.08F;
			case 2 -> 0.12F;
			case 3 -> 0.05F;
			case 4 -> 0.06F;
			case 5 -> 0.05F;
			default -> 0.0F;
		};
	}

	/**
	 * A list that already holds ID is returned as given; otherwise a new unmodifiable copy with ID
	 * at the end is returned, and the argument is left unchanged.
	 */
	public static List<String> append(List<String> current) {
		if (current.contains(ID)) {
			return current;
		}

		var values = new ArrayList<>(current);
		values.add(ID);
		return List.copyOf(values);
	}
}
