package calnonor.aot.cosmic;

import daot.ColossalTitanEntity;
import daot.ShifterTitan;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.progression.CalnoNorTitanProgression;

/** Damage and defence multipliers for the cosmic titan variants. */
public final class CosmicBalanceCurve {
	private CosmicBalanceCurve() {}

	/**
	 * Returns 0.0 for anything that is not a cosmic variant, null included. Cart sits at 1.25,
	 * between attack and jaw.
	 */
	public static double tier(String selected) {
		if ("cosmic_cart".equals(selected)) return 1.25;
		// A switch on a null String throws, so null is mapped to an empty key first.
		return switch (selected == null ? "" : selected) {
			case "cosmic_female" -> 1.10;
			case "cosmic_attack" -> 1.20;
			case "cosmic_jaw" -> 1.30;
			case "cosmic_beast" -> 1.40;
			case "cosmic_armored" -> 1.50;
			case "cosmic_warhammer" -> 1.60;
			case "cosmic_freida" -> 1.70;
			case "cosmic_colossal" -> 1.80;
			case "cosmic_founding" -> 1.90;
			default -> 0.0;
		};
	}

	/** Resolves the titan key in use, preferring the cosmic variant when it applies. */
	public static String activeKey(class_3222 rider, class_1297 visualEntity) {
		String nativeId = CalnoNorTitanProgression.titanKeyFromEntity(visualEntity);
		// Only riderless entities read tags, and the first tag naming a known variant wins.
		if (rider == null && visualEntity != null) {
			// Without a rider, the entity's cosmic type tag decides the variant.
			for (String tag : visualEntity.method_5752()) {
				if (tag.startsWith("calnonor_cosmic_type:")) {
					String variant = "cosmic_" + tag.substring("calnonor_cosmic_type:".length());
					if (tier(variant) > 0.0) return variant;
				}
			}
		}
		if (rider != null && CosmicProgress.isSelected(rider, nativeId))
			return "cosmic_" + ("original".equals(nativeId) ? "freida" : nativeId);
		return nativeId;
	}

	/** Native founding values raised by 35%. */
	public static double vulcanHealth() { return CalnoNorTitanBalance.get().founding.health * 1.35; }
	public static double vulcanDamage() { return CalnoNorTitanBalance.get().founding.baseDamage * 1.35; }

	/** Scales a physical hit by the active cosmic tier, starting from at least
	 *  the native baseline for the target. Light Colossal hits stay unchanged. */
	public static float physicalDamage(float originalDamage, class_1309 target,
			String active, float livePlayerDamage, class_1297 attacker) {
		double tier = tier(active);
		// Non-cosmic keys leave the hit unchanged.
		if (tier == 0.0) return originalDamage;
		if (attacker instanceof ColossalTitanEntity && livePlayerDamage <= 2.0F) return originalDamage;
		// Against a ShifterTitan the baseline is 1.35 times the founding punch damage. Example:
		// original 10, baseline 20, tier 1.5 give 30, capped at 1e8.
		double nativeDamage = target instanceof ShifterTitan
			? CalnoNorTitanBalance.get().founding.shifterPunchDamage * 1.35 : vulcanDamage();
		// Keep the larger of the original hit and the baseline, then scale it
		// by the cosmic tier.
		return (float) Math.min(1.0E8, Math.max(originalDamage, nativeDamage) * tier);
	}

	/** Incoming hits are multiplied by 0.7 / selected tier. */
	public static float incomingMultiplier(String active) {
		double tier = tier(active);
		// Example: tier 1.4 gives 0.5. Non-cosmic keys give 1.0.
		return tier <= 0.0 ? 1.0F : (float) (0.7 / tier);
	}
}
