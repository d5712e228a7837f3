/*
 * Lists everything the raid shop sells: fixed entries in five groups, then one SKINS entry per
 * OdmSkinCatalog theme, in one unmodifiable list in that order. Each Entry pairs a shop id with an
 * item registry id, a price, a per-purchase amount and a group. createStack turns an entry into an
 * item stack, setting blade state, gas, or the skin theme and name where needed. byId looks
 * entries up by shop id.
 */
package calnonor.aot;

import daot.BladeItem;
import daot.DannysAot;
import daot.GasCanisterItem;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

import calnonor.aot.odm.OdmSkinCatalog;
import calnonor.aot.odm.OdmSkinEquipment;

public final class RaidShopCatalog {
    public enum Group { SUPPLIES, AMMUNITION, WEAPONS, MATERIALS, SPECIAL, SKINS }
    /**
     * id is the key byId matches, itemId a "namespace:path" registry id, and amount the stack
     * count built per purchase.
     */
    public record Entry(String id, String itemId, int price, int amount, Group group) {
        /**
         * Resolves itemId: bread is returned directly and an id without a colon gives air.
         * Anything else is split at the first colon and looked up in the item registry, e.g.
         * "dannys-aot:blade" gives namespace dannys-aot and path blade.
         */
        public class_1792 item() {
            if ("minecraft:bread".equals(itemId)) return class_1802.field_8229;
            String[] split = itemId.split(":", 2);
            if (split.length != 2) return class_1802.field_8162;
            return class_7923.field_41178.method_10223(class_2960.method_60655(split[0], split[1]));
        }
        /**
         * Returns an empty stack when the item resolves to null or air, so a bad itemId yields
         * nothing instead of an error.
         */
        public class_1799 createStack() {
            class_1792 item = item();
            if (item == null || item == class_1802.field_8162) return class_1799.field_8037;
            // The stack count is amount, e.g. 16 for one purchase of pistol_ammo.
            class_1799 stack = new class_1799(item, amount);
            // Blades start in their empty state through BladeItem.initializeEmpty, and gas
            // canisters are filled to 500 through GasCanisterItem.setGas.
            if (item == DannysAot.BLADE) BladeItem.initializeEmpty(stack); else if (item == DannysAot.GAS_CANISTER) GasCanisterItem.setGas(stack, 500);
            // All skin entries share the same ODM gear item, so the theme found by shop id is
            // written onto the stack and its translated name set as the custom name. With no
            // matching theme, the plain item is returned.
            if (group == Group.SKINS) { OdmSkinCatalog.Theme theme = OdmSkinCatalog.byShopId(id); if (theme != null) { OdmSkinEquipment.setTheme(stack, theme.id()); stack.method_57379(class_9334.field_49631, class_2561.method_43471(theme.translationKey())); } }
            return stack;
        }
    }
    /**
     * Skin entries take their shop id and price from their theme and always have amount 1. byId
     * returns the first entry with a given id.
     */
    public static final List<Entry> ALL = Stream.concat(Stream.of(new Entry("blade_component", "dannys-aot:blade_component", 6, 2, Group.SUPPLIES), new Entry("odm_grip", "dannys-aot:blade", 4, 1, Group.SUPPLIES), new Entry("gas_full", "dannys-aot:gas_canister", 15, 1, Group.SUPPLIES), new Entry("bread", "minecraft:bread", 5, 8, Group.SUPPLIES),
            new Entry("pistol_ammo", "dannys-aot:pistol_ammo", 6, 16, Group.AMMUNITION), new Entry("rifle_round", "dannys-aot:rifle_round", 8, 16, Group.AMMUNITION), new Entry("paper_cartridge", "dannys-aot:paper_cartridge", 8, 12, Group.AMMUNITION), new Entry("apg_cartridge", "dannys-aot:apg_cartridge", 10, 8, Group.AMMUNITION), new Entry("anti_titan_round", "dannys-aot:anti_titan_round", 15, 8, Group.AMMUNITION), new Entry("anti_titan_heavy_ammo", "dannys-aot:anti_titan_heavy_ammo", 25, 4, Group.AMMUNITION), new Entry("red_flare", "dannys-aot:red_flare_cartridge", 4, 4, Group.AMMUNITION), new Entry("black_flare", "dannys-aot:black_flare_cartridge", 4, 4, Group.AMMUNITION), new Entry("purple_flare", "dannys-aot:purple_flare_cartridge", 4, 4, Group.AMMUNITION), new Entry("blue_flare", "dannys-aot:blue_flare_cartridge", 4, 4, Group.AMMUNITION), new Entry("green_flare", "dannys-aot:green_flare_cartridge", 4, 4, Group.AMMUNITION), new Entry("yellow_flare", "dannys-aot:yellow_flare_cartridge", 4, 4, Group.AMMUNITION),
            new Entry("thunder_spear", "dannys-aot:thunder_spear", 30, 1, Group.WEAPONS), new Entry("flinstock", "dannys-aot:flinstock", 20, 1, Group.WEAPONS), new Entry("musket", "dannys-aot:musket", 30, 1, Group.WEAPONS), new Entry("anti_titan_rifle", "dannys-aot:anti_titan_rifle", 45, 1, Group.WEAPONS), new Entry("marleyan_rifle", "dannys-aot:marleyan_rifle", 35, 1, Group.WEAPONS), new Entry("marleyan_mauser", "dannys-aot:marleyan_mauser", 40, 1, Group.WEAPONS), new Entry("stick_grenade", "dannys-aot:stick_grenade", 20, 2, Group.WEAPONS), new Entry("mobile_cannon", "dannys-aot:mobile_cannon", 60, 1, Group.WEAPONS), new Entry("stationary_cannon", "dannys-aot:stationary_cannon", 50, 1, Group.WEAPONS), new Entry("apg_gun", "dannys-aot:apg_gun", 35, 1, Group.WEAPONS),
            new Entry("diamond", "minecraft:diamond", 20, 1, Group.MATERIALS), new Entry("iron", "minecraft:iron_ingot", 8, 8, Group.MATERIALS), new Entry("gold", "minecraft:gold_ingot", 10, 8, Group.MATERIALS), new Entry("redstone", "minecraft:redstone", 8, 16, Group.MATERIALS),
            new Entry("family_reroll", "re-legal-aot:family_reroll_book", 100, 1, Group.SPECIAL)),
            OdmSkinCatalog.THEMES.stream().map(theme -> new Entry(theme.shopId(), "dannys-aot:odm_gear", theme.price(), 1, Group.SKINS))).toList();
    private RaidShopCatalog() {}
    /**
     * Linear scan over ALL; a null or unknown id gives null.
     */
    public static Entry byId(String id) {
        if (id == null) return null;
        for (Entry entry : ALL) if (entry.id().equals(id)) return entry;
        return null;
    }
}
