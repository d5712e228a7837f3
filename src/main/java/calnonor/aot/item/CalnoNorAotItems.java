/*
 * Registers all of the mod's items under the re-legal-aot namespace as a side effect of class
 * initialisation, and builds the mod's own creative tab that lists most of them. Static
 * initialisers run in textual order, so the item fields and the Cosmic maps are filled before the
 * tab field is created. The tab's entry lambda reads those maps each time its contents are built.
 * Calling init forces the class to load, which performs every registration, and also adds three
 * collectibles to an existing vanilla tab.
 */
package calnonor.aot.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import calnonor.aot.CalnoNorAot;

public final class CalnoNorAotItems {
	private CalnoNorAotItems() {}

	/**
	 * Adds the item to the item registry under the id re-legal-aot:path and returns that same
	 * instance, so each field holds the registered object. Every path passed here must be unique.
	 */
	private static class_1792 register(String path, class_1792 item) {
		return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("re-legal-aot", path), item);
	}

	/** Grants Founding 2.0 ownership on use. */
	public static final class_1792 FOUNDING_2_SYRINGE = register("founding_2_syringe", new Founding2SyringeItem(new class_1792.class_1793().method_7889(1)));

	/** Rerolls the player's family; not spent in creative mode. */
	public static final class_1792 FAMILY_REROLL_BOOK = register("family_reroll_book", new FamilyRerollBookItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));

	/**
	 * This is a plain item with no use behaviour of its own. Like the other books it stacks to
	 * one.
	 */
	public static final class_1792 ANCIENT_LINEAGE_BOOK = register("ancient_lineage_book", new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));

	/**
	 * Its behaviour comes from the stance-manual subclass. It has the same stack limit and rarity
	 * as the lineage book.
	 */
	public static final class_1792 COMBAT_STANCE_MANUAL = register("combat_stance_manual", new CombatStanceManualItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));

	// Advancement reward tokens.
	public static final class_1792 ADVANCEMENT_TITAN_ARMORED = register("advancement_titan_armored", new class_1792(new class_1792.class_1793()));
	/**
	 * These tokens use default settings, so they stack normally. None of them is listed in either
	 * creative tab.
	 */
	public static final class_1792 ADVANCEMENT_TITAN_COLOSSAL = register("advancement_titan_colossal", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_FEMALE = register("advancement_titan_female", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_JAW = register("advancement_titan_jaw", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_BEAST = register("advancement_titan_beast", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_ATTACK = register("advancement_titan_attack", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_FOUR_ARMS = register("advancement_titan_four_arms", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_WARHAMMER = register("advancement_titan_warhammer", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_FOUNDING = register("advancement_titan_founding", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_PLATINUM_ARMORED = register("advancement_titan_platinum_armored", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_FEMALE_ARMORED = register("advancement_titan_female_armored", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_FEMALE_PLATINUM = register("advancement_titan_female_platinum", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_VULCAN = register("advancement_titan_vulcan", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_ORIGINAL = register("advancement_titan_original", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ADVANCEMENT_TITAN_WAR_TRIDENT = register("advancement_titan_war_trident", new class_1792(new class_1792.class_1793()));

	// Lantern rings and craftable collectibles.
	public static final class_1792 YELLOW_LANTERN_RING = register("yellow_lantern_ring", new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
	/**
	 * All four rings share one rarity and a stack size of one, and each is a plain item with no
	 * behaviour of its own.
	 */
	public static final class_1792 GREEN_LANTERN_RING = register("green_lantern_ring", new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
	public static final class_1792 ORANGE_LANTERN_RING = register("orange_lantern_ring", new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
	public static final class_1792 RED_LANTERN_RING = register("red_lantern_ring", new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
	/**
	 * These three collectibles are the only items that init also adds to a vanilla tab.
	 */
	public static final class_1792 WEB_SHOOTER = register("web_shooter", new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));
	public static final class_1792 BATARANG = register("batarang", new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));
	public static final class_1792 HEAT_CRYSTAL = register("heat_crystal", new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));

	// Cosmic cores and syringes, keyed by titan in registration order.
	public static final Map<String, class_1792> COSMIC_CORES = new LinkedHashMap<>();
	public static final Map<String, class_1792> COSMIC_SYRINGES = new LinkedHashMap<>();
	static {
		// Each titan gets a core and a syringe, registered as a pair. LinkedHashMap keeps the
		// insertion order jaw, colossal, armored, attack, female, beast, warhammer, freida, which
		// is the order the tab shows them in. Cores set no stack limit, so they stack. Syringes
		// stack to one and receive the same titan key as their map entry, which they use for the
		// ownership check and the grant.
		COSMIC_CORES.put("jaw", register("cosmic_core_jaw", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903))));
		COSMIC_SYRINGES.put("jaw", register("cosmic_syringe_jaw", new CosmicSyringeItem("jaw", new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904))));
		COSMIC_CORES.put("colossal", register("cosmic_core_colossal", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903))));
		COSMIC_SYRINGES.put("colossal", register("cosmic_syringe_colossal", new CosmicSyringeItem("colossal", new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904))));
		COSMIC_CORES.put("armored", register("cosmic_core_armored", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903))));
		COSMIC_SYRINGES.put("armored", register("cosmic_syringe_armored", new CosmicSyringeItem("armored", new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904))));
		COSMIC_CORES.put("attack", register("cosmic_core_attack", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903))));
		COSMIC_SYRINGES.put("attack", register("cosmic_syringe_attack", new CosmicSyringeItem("attack", new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904))));
		COSMIC_CORES.put("female", register("cosmic_core_female", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903))));
		COSMIC_SYRINGES.put("female", register("cosmic_syringe_female", new CosmicSyringeItem("female", new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904))));
		COSMIC_CORES.put("beast", register("cosmic_core_beast", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903))));
		COSMIC_SYRINGES.put("beast", register("cosmic_syringe_beast", new CosmicSyringeItem("beast", new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904))));
		COSMIC_CORES.put("warhammer", register("cosmic_core_warhammer", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903))));
		COSMIC_SYRINGES.put("warhammer", register("cosmic_syringe_warhammer", new CosmicSyringeItem("warhammer", new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904))));
		COSMIC_CORES.put("freida", register("cosmic_core_freida", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903))));
		COSMIC_SYRINGES.put("freida", register("cosmic_syringe_freida", new CosmicSyringeItem("freida", new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904))));
	}

	/**
	 * The tab is registered under re-legal-aot:main in the item-group registry. Its title comes
	 * from a translation key, and its icon is a fresh family reroll book stack created by the
	 * supplier whenever it is requested.
	 */
	public static final class_1761 CALNONOR_TAB = class_2378.method_10230(class_7923.field_44687,
		class_2960.method_60655("re-legal-aot", "main"),
		FabricItemGroup.builder()
			.method_47321(class_2561.method_43471("itemGroup.re-legal-aot.main"))
			.method_47320(() -> new class_1799(FAMILY_REROLL_BOOK))
			.method_47317((parameters, output) -> {
				// Entries are added in a fixed order each time the tab is built: books, the
				// Founding syringe, rings, collectibles, then the Cosmic items. The advancement
				// tokens are left out.
				output.method_45421(ANCIENT_LINEAGE_BOOK);
				output.method_45421(FAMILY_REROLL_BOOK);
				output.method_45421(COMBAT_STANCE_MANUAL);
				output.method_45421(FOUNDING_2_SYRINGE);
				output.method_45421(YELLOW_LANTERN_RING);
				output.method_45421(GREEN_LANTERN_RING);
				output.method_45421(ORANGE_LANTERN_RING);
				output.method_45421(RED_LANTERN_RING);
				output.method_45421(WEB_SHOOTER);
				output.method_45421(BATARANG);
				output.method_45421(HEAT_CRYSTAL);
				// All cores come first and then all syringes, each group in map insertion order,
				// rather than a core and a syringe per titan.
				for (class_1792 item : COSMIC_CORES.values()) output.method_45421(item);
				for (class_1792 item : COSMIC_SYRINGES.values()) output.method_45421(item);
			})
			.method_47324());

	public static void init() {
		// The listener adds the collectibles to a vanilla tab as well, so they appear in both
		// tabs. Each call to init registers one more listener, and each listener adds its entries
		// again.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
			entries.method_45421(WEB_SHOOTER);
			entries.method_45421(BATARANG);
			entries.method_45421(HEAT_CRYSTAL);
		});
		// Logging is the only other effect here; the items and the tab were already registered
		// when the class was initialised.
		CalnoNorAot.LOGGER.info("[re-legal-aot] Registered Re:Legal creative tab, lineage items, Lantern rings, craftable collectibles and Cosmic equipment.");
	}
}
