/*
 * Holds a client-side copy of each titan's nine-slot skill loadout and resolves which titan key a
 * ridden vehicle stands for. sync replaces one titan's slots from a comma-separated string, reset
 * empties the whole cache, and get and copy read from it. The key from titanFromVehicle is used to
 * look up loadouts. It is built from a hero id if there is one, otherwise from the vehicle's
 * class, with a "cosmic_" prefix added when CosmicProgress says the vehicle is cosmic.
 */
package calnonor.aot.client.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;

import calnonor.aot.FemaleArmoredTitanEntity;
import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

@Environment(EnvType.CLIENT)
public final class CalnoNorClientLoadouts {
	/**
	 * Keys are the titan strings exactly as passed to sync. Nothing is normalized here, so readers
	 * must use the same spelling.
	 */
	private static final Map<String, String[]> LOADOUTS = new LinkedHashMap<>();

	private CalnoNorClientLoadouts() {
	}

	public static void reset() {
		LOADOUTS.clear();
	}

	public static void sync(String titan, String serialized) {
		// Always stores nine slots. The limit of -1 keeps trailing empty fields, so "a,,b," gives
		// a, "", b, "" and then five more blanks. Fields past the ninth are dropped, and a null
		// string gives nine blank slots.
		String[] slots = new String[9];
		String[] parts = serialized == null ? new String[0] : serialized.split(",", -1);
		for (int i = 0; i < slots.length; i++) {
			slots[i] = i < parts.length ? parts[i] : "";
		}
		LOADOUTS.put(titan, slots);
	}

	/**
	 * Never returns null: an unknown titan, an out-of-range slot or a null entry all give an empty
	 * string.
	 */
	public static String get(String titan, int slot) {
		String[] slots = LOADOUTS.get(titan);
		if (slots == null || slot < 0 || slot >= slots.length || slots[slot] == null) {
			return "";
		}
		return slots[slot];
	}

	/**
	 * Returns a new nine-element array built through get, so a caller holding it cannot change the
	 * cached slots.
	 */
	public static String[] copy(String titan) {
		String[] out = new String[9];
		for (int i = 0; i < out.length; i++) {
			out[i] = get(titan, i);
		}
		return out;
	}

	/**
	 * A non-empty hero id wins outright. Otherwise the base key is used. A cosmic vehicle becomes,
	 * for example, "cosmic_armored", and a cosmic OriginalTitanEntity becomes "cosmic_freida".
	 */
	public static String titanFromVehicle(class_1297 vehicle) {
		String hero = CalnoNorHeroProgress.entityId(vehicle);
		if (!hero.isEmpty()) return hero;
		String base = baseTitanFromVehicle(vehicle);
		if (base.isBlank()) return base;
		if (CosmicProgress.clientIsCosmic(vehicle)) {
			return "cosmic_" + ("original".equals(base) ? "freida" : base);
		}
		return base;
	}

	// Subclasses are checked before the base titan types they extend.
	private static String baseTitanFromVehicle(class_1297 vehicle) {
		if (vehicle instanceof OriginalTitanEntity) return "original";
		if (vehicle instanceof CalnoNorFoundingTitanEntity) return "founding";
		if (vehicle instanceof VulcanTitanEntity) return "vulcan";
		if (vehicle instanceof PlatinumArmoredTitanEntity) return "platinum_armored";
		if (vehicle instanceof FemalePlatinumTitanEntity) return "female_platinum";
		if (vehicle instanceof FemaleArmoredTitanEntity) return "female_armored";
		if (vehicle instanceof FourArmsTitanEntity) return "four_arms";
		if (vehicle instanceof OsseousTitanEntity) return "osseous";
		if (vehicle instanceof CartShifterTitanEntity) return "cart";
		if (vehicle instanceof ArmoredTitanEntity) return "armored";
		if (vehicle instanceof ColossalTitanEntity) return "colossal";
		if (vehicle instanceof FemaleTitanEntity) return "female";
		if (vehicle instanceof BeastTitanEntity) return "beast";
		if (vehicle instanceof TestShifterTitanEntity) return "jaw";
		if (vehicle instanceof AttackTitanEntity) return "attack";
		if (vehicle instanceof WarTridentTitanEntity) return "war_trident";
		// Only variant 2 maps to "warhammer_metal". Any other variant, or a warhammer that does
		// not implement the variant interface, maps to "warhammer".
		if (vehicle instanceof WarhammerTitanEntity warhammer) {
			return warhammer instanceof CalnoNorWarhammerVariantAccess variant && variant.calnonor$getWarhammerVariant() == 2
				? "warhammer_metal"
				: "warhammer";
		}
		// An unmatched vehicle gives a blank key. titanFromVehicle returns it unchanged, and the
		// HUD then draws nothing.
		return "";
	}
}
