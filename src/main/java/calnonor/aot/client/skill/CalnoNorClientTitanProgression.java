/*
 * Holds the client's synced kill count for each titan and the player's level. kills and meetsLevel
 * read these values, and sync or reset replace them as a whole.
 */
package calnonor.aot.client.skill;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.progression.CalnoNorTitanProgression;

@Environment(EnvType.CLIENT)
public final class CalnoNorClientTitanProgression {
	private static final Map<String, Integer> KILLS = new HashMap<>();
	/**
	 * Starts at 1, and sync never sets it below 1.
	 */
	private static int playerLevel = 1;

	private CalnoNorClientTitanProgression() {
	}

	public static void reset() {
		KILLS.clear();
		playerLevel = 1;
	}

	// Entries are "titan=kills" separated by ';'; duplicate keys keep the highest count.
	public static void sync(String serialized, int level) {
		KILLS.clear();
		playerLevel = Math.max(1, level);
		if (serialized == null || serialized.isBlank()) {
			return;
		}
		for (String part : serialized.split(";")) {
			int split = part.indexOf('=');
			// Skips parts with no '=' and parts with an empty titan name before '='.
			if (split <= 0) continue;
			String titan = CalnoNorTitanProgression.masteryKey(part.substring(0, split));
			try {
				// Negative counts are stored as 0, and a non-numeric count drops only that entry.
				// Keys go through masteryKey here and again in kills, so lookups match the stored
				// form.
				KILLS.merge(titan, Math.max(0, Integer.parseInt(part.substring(split + 1))), Math::max);
			} catch (NumberFormatException ignored) {
			}
		}
	}

	public static int kills(String titan) {
		return KILLS.getOrDefault(CalnoNorTitanProgression.masteryKey(titan), 0);
	}

	public static int playerLevel() {
		return playerLevel;
	}

	public static boolean meetsLevel(String titan) {
		return playerLevel >= CalnoNorTitanProgression.requiredLevel(titan);
	}
}
