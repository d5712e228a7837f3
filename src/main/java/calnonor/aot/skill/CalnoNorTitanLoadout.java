/*
 * Keeps a per-player skill loadout of nine slots for each supported titan, stored entirely as
 * string tags on the player, so nothing is held in this class beyond the fixed titan list. Titan
 * names are trimmed and lower-cased before every lookup, and each slot is one tag of the form
 * prefix, titan, index, skill id. setSlot marks the titan as initialized before writing. sanitize
 * drops slots the skill catalog no longer allows for that titan. serialize sends unlocked slots to
 * the client as a comma-separated line.
 */
package calnonor.aot.skill;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_3222;

import calnonor.aot.cosmic.CosmicCartCatalog;
import calnonor.aot.variant.CartSkinCatalog;

public final class CalnoNorTitanLoadout {
    public static final int SLOT_COUNT = 9;
    private static final String INIT_PREFIX = "calnonor_loadout_init:";
    private static final String SLOT_PREFIX = "calnonor_loadout_slot:";
    /**
     * Not final because the static block replaces the list twice, appending "cosmic_cart" and then
     * the cart skin names, so supports sees all three sources.
     */
    private static List<String> SUPPORTED_TITANS = List.of(
        "armored",
        "osseous",
        "cart",
        "colossal",
        "female",
        "female_armored",
        "female_platinum",
        "jaw",
        "beast",
        "attack",
        "four_arms",
        "warhammer",
        "warhammer_metal",
        "founding",
        "platinum_armored",
        "vulcan",
        "original",
        "war_trident",
        "cosmic_jaw",
        "cosmic_colossal",
        "cosmic_armored",
        "cosmic_attack",
        "cosmic_female",
        "cosmic_beast",
        "cosmic_warhammer",
        "cosmic_freida",
        "cosmic_founding",
        "beast_colossal",
        "star_sapphire",
        "atrocitus",
        "batman",
        "sinestro",
        "spider_man",
        "kilowog",
        "superman",
        "larfleeze");

    static {
        SUPPORTED_TITANS = CosmicCartCatalog.append(SUPPORTED_TITANS, "cosmic_cart");
        SUPPORTED_TITANS = CartSkinCatalog.append(SUPPORTED_TITANS);
    }

    private CalnoNorTitanLoadout() {
    }

    /**
     * Input is normalized first, so " Jaw " matches "jaw"; null becomes "" and is unsupported.
     */
    public static boolean supports(String titan) {
        return SUPPORTED_TITANS.contains(normalize(titan));
    }

    /**
     * Marks a titan as having already received its one-time loadout setup by
     * adding an init tag to the player.
     */
    public static void ensureInitialized(class_3222 player, String titan) {
        String normalized = normalize(titan);
        // Unsupported titans never get an init tag, and a second call adds no duplicate tag.
        if (!supports(normalized)) return;
        String initTag = INIT_PREFIX + normalized;
        if (!player.method_5752().contains(initTag)) {
            player.method_5780(initTag);
        }
    }

    /**
     * Unlike ensureInitialized this does not check supports, so it simply reports whether the tag
     * exists.
     */
    public static boolean isInitialized(class_3222 player, String titan) {
        return player.method_5752().contains(INIT_PREFIX + normalize(titan));
    }

    public static String getSlot(class_3222 player, String titan, int slotIndex) {
        if (slotIndex < 0 || slotIndex >= SLOT_COUNT) return "";
        String normalized = normalize(titan);
        String prefix = slotPrefix(normalized, slotIndex);
        for (String tag : player.method_5752()) {
            if (tag.startsWith(prefix)) {
                String value = tag.substring(prefix.length());
                // Reads a stored "four_arms.breach" as "four_arms.fury_charge" without rewriting
                // the tag; callers, including findSkillSlot and sanitize, only ever see the new
                // id.
                if ("four_arms".equals(normalized) && "four_arms.breach".equals(value)) return "four_arms.fury_charge";
                return value;
            }
        }
        return "";
    }

    public static void setSlot(class_3222 player, String titan, int slotIndex, String skillId) {
        if (slotIndex < 0 || slotIndex >= SLOT_COUNT || !supports(titan)) return;
        ensureInitialized(player, titan);
        String prefix = slotPrefix(titan, slotIndex);
        // The matching tags are copied into a list before removal so the tag set is not changed
        // while the stream walks it; any older value for this slot is removed.
        player.method_5752().stream().filter(t -> t.startsWith(prefix)).toList().forEach(player::method_5738);
        // A null or blank id leaves the slot empty, which is how clearSlot works; the id itself is
        // stored as given, not normalized.
        if (skillId != null && !skillId.isBlank()) {
            player.method_5780(prefix + skillId);
        }
    }

    public static void clearSlot(class_3222 player, String titan, int slotIndex) {
        setSlot(player, titan, slotIndex, "");
    }

    public static int findSkillSlot(class_3222 player, String titan, String skillId) {
        // Returns the lowest matching index, or -1 for a blank id or no match.
        if (skillId == null || skillId.isBlank()) return -1;
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (skillId.equals(getSlot(player, titan, i))) return i;
        }
        return -1;
    }

    /**
     * Returns true if at least one slot was emptied; empty slots and unsupported titans or a null
     * player report false.
     */
    public static boolean sanitize(class_3222 player, String titan) {
        String normalized = normalize(titan);
        if (player == null || !supports(normalized)) return false;
        boolean changed = false;
        for (int i = 0; i < SLOT_COUNT; i++) {
            String current = getSlot(player, normalized, i);
            if (current == null || current.isBlank()) continue;
            String replacement = current;
            if (!CalnoNorSkillCatalog.allowedForTarget(normalized, replacement)) {
                String prefix = slotPrefix(normalized, i);
                player.method_5752().stream().filter(t -> t.startsWith(prefix)).toList().forEach(player::method_5738);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Sends only configured, unlocked slots so an unassigned button remains
     * unassigned on the client.
     */
    public static String serialize(class_3222 player, String titan) {
        // Always yields nine fields and eight commas; empty or locked slots give empty fields,
        // e.g. "a" in slot 0 and "b" in slot 2 gives "a,,b,,,,,,".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (i > 0) out.append(',');
            String id = getSlot(player, titan, i);
            if (id != null && !id.isBlank() && CalnoNorSkillUnlocks.isUnlocked(player, titan, id)) {
                out.append(id);
            }
        }
        return out.toString();
    }

    /**
     * The colon after the index keeps slot 1 from matching the prefix of a slot 10 or above.
     * Example: "calnonor_loadout_slot:jaw:3:".
     */
    private static String slotPrefix(String titan, int slotIndex) {
        return SLOT_PREFIX + normalize(titan) + ":" + slotIndex + ":";
    }

    private static String normalize(String titan) {
        return titan == null ? "" : titan.trim().toLowerCase(Locale.ROOT);
    }
}
