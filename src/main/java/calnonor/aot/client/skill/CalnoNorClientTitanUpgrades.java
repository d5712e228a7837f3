/*
 * Holds the client's synced upgrade ranks for each titan. From those ranks and the synced kill
 * counts it derives an upgrade level and the points still unspent. sync replaces every entry, and
 * a titan with no entry reads as all-zero ranks.
 */
package calnonor.aot.client.skill;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.progression.CalnoNorTitanUpgrades;

@Environment(EnvType.CLIENT)
public final class CalnoNorClientTitanUpgrades {
	private static final Map<String, CalnoNorTitanUpgrades.Ranks> RANKS = new HashMap<>();

	private CalnoNorClientTitanUpgrades() {
	}

	public static void reset() {
		RANKS.clear();
	}

	// Entries are "titan=r0,r1,r2,r3" separated by ';'.
	public static void sync(String serialized) {
		RANKS.clear();
		if (serialized == null || serialized.isBlank()) {
			return;
		}
		for (String part : serialized.split(";")) {
			int equals = part.indexOf('=');
			if (equals <= 0) {
				continue;
			}
			String titan = CalnoNorTitanProgression.normalize(part.substring(0, equals));
			String[] values = part.substring(equals + 1).split(",");
			// Entries with more or fewer than four values are skipped, and one unparsable value
			// drops the whole entry.
			if (values.length != 4) {
				continue;
			}
			try {
				RANKS.put(titan, new CalnoNorTitanUpgrades.Ranks(
					clamp(Integer.parseInt(values[0])),
					clamp(Integer.parseInt(values[1])),
					clamp(Integer.parseInt(values[2])),
					clamp(Integer.parseInt(values[3]))
				));
			} catch (NumberFormatException ignored) {
			}
		}
	}

	/**
	 * Ranks are keyed through normalize, while kill counts use masteryKey.
	 */
	public static CalnoNorTitanUpgrades.Ranks ranks(String titan) {
		return RANKS.getOrDefault(CalnoNorTitanProgression.normalize(titan), new CalnoNorTitanUpgrades.Ranks(0, 0, 0, 0));
	}

	/**
	 * Rounds spent points up to whole groups of four, capped at 20. Spent 5 gives (5+3)/4 = 2, and
	 * spent 0 gives 0.
	 */
	public static int level(String titan) {
		return Math.min(20, (ranks(titan).spent() + 4 - 1) / 4);
	}

	/**
	 * One point is earned per five kills, up to 80. With 37 kills and 3 spent, earned is 7 and 4
	 * are available. The result never drops below 0.
	 */
	public static int availablePoints(String titan) {
		int earned = Math.min(80, CalnoNorClientTitanProgression.kills(titan) / 5);
		return Math.max(0, earned - ranks(titan).spent());
	}

	/**
	 * Each rank is held in the range 0 to 20.
	 */
	private static int clamp(int value) {
		return Math.max(0, Math.min(20, value));
	}
}
