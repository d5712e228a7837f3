/*
 * Fixed table of nine raids, each tied to an owner string, a required level, a wave layout and an
 * optional boss. create derives both XP rewards from those values, while raidPoints and
 * maxConcurrentTitans come from tables keyed by id. all, byId and forOwner give access to the
 * table.
 */
package calnonor.aot;

import java.util.List;

/** Raid campaign entries with their waves, boss and rewards. */
public record RaidDefinition(int id,
							 String owner,
							 int requiredLevel,
							 int waves,
							 int titansPerWave,
							 RaidDefinition.Boss boss,
							 int soldierXp,
							 int minecraftXp) {

	public enum Boss {
		/**
		 * NONE has an empty display label and also adds no boss bonus in create.
		 */
		NONE(""),
		ATTACK("Titã de Ataque"),
		FEMALE("Titã Fêmea"),
		BEAST("Titã Bestial"),
		ARMORED("Titã Blindado"),
		COLOSSAL("Titã Colossal");

		private final String display;

		Boss(String display) {
			this.display = display;
		}

		public String display() {
			return display;
		}
	}

	private static final List<RaidDefinition> ALL = List.of(
			create(1, "armin", 1, 2, 5, Boss.NONE),
			create(2, "armin", 3, 2, 10, Boss.NONE),
			create(3, "armin", 6, 3, 15, Boss.NONE),
			create(4, "armin", 9, 5, 20, Boss.ATTACK),
			create(5, "mikasa", 12, 10, 25, Boss.FEMALE),
			create(6, "mikasa", 15, 11, 30, Boss.BEAST),
			create(7, "mikasa", 20, 12, 35, Boss.ARMORED),
			create(8, "mikasa", 25, 20, 40, Boss.COLOSSAL),
			create(9, "eren", 30, 1, 100, Boss.NONE));

	private static RaidDefinition create(int id, String owner, int required, int waves, int perWave, Boss boss) {
		int total = waves * perWave;
		// Raid 4 (5 waves × 20, with a boss) gives total 100, soldierXp 600 + 1000 + 1600 = 3200
		// and minecraftXp 40 + 50 + 100 = 190. Raid 1 gives 150 + 100 = 250 and 10 + 5 = 15.
		int soldierXp = id * 150 + total * 10 + (boss == Boss.NONE ? 0 : id * 400);
		// total / 2 uses integer division, so an odd total is rounded down.
		int minecraftXp = id * 10 + total / 2 + (boss == Boss.NONE ? 0 : id * 25);
		return new RaidDefinition(id, owner, required, waves, perWave, boss, soldierXp, minecraftXp);
	}

	public int totalPureTitans() {
		return waves * titansPerWave;
	}

	/**
	 * Raid point value of this raid; later raids are worth more.
	 */
	public int raidPoints() {
		return switch (id) {
			case 1 -> 5;
			case 2 -> 10;
			case 3 -> 16;
			case 4 -> 28;
			case 5 -> 40;
			case 6 -> 55;
			case 7 -> 70;
			case 8 -> 90;
			case 9 -> 110;
			// Ids outside 1–9 fall back to 5 points.
			default -> 5;
		};
	}

	/**
	 * Maximum number of Titans alive at the same time during this raid.
	 */
	public int maxConcurrentTitans() {
		return switch (id) {
			case 1 -> 5;
			case 2 -> 8;
			case 3 -> 10;
			case 4 -> 12;
			case 5, 6 -> 14;
			case 7, 8 -> 16;
			// Raid 9 allows only 6 titans at once, although its single wave holds 100.
			case 9 -> 6;
			default -> 8;
		};
	}

	public static List<RaidDefinition> all() {
		return ALL;
	}

	public static RaidDefinition byId(int id) {
		// Linear search over the nine entries; returns null for an unknown id.
		for (RaidDefinition raid : ALL) if (raid.id == id) return raid;
		return null;
	}

	public static List<RaidDefinition> forOwner(String owner) {
		// Exact, case-sensitive match on owner; returns an empty list if there is none.
		return ALL.stream().filter(r -> r.owner.equals(owner)).toList();
	}
}
