/*
 * Static table of hero variants, each linked to a base titan, an acquisition kind, the base powers
 * it requires and, for ITEM variants, the id of the item that unlocks it. Lookups by id or by item
 * scan the list in order and return the first match, and canUnlock combines the acquisition kind
 * with the held powers and the item used.
 */
package calnonor.aot.variant;

import java.util.List;
import java.util.Set;

public final class CalnoNorHeroCatalog {
    public enum Acquisition { AUTOMATIC, ITEM, UNDEFINED }
    public record Variant(String id, String base, Acquisition acquisition, List<String> requiredPowers, String item) {}
    /**
     * The field is not final because the static block below replaces this list with whatever
     * CartSkinCatalog.variants returns.
     */
    public static List<Variant> VARIANTS = List.of(
            new Variant("beast_colossal", "colossal", Acquisition.AUTOMATIC, List.of("beast", "colossal"), ""),
            new Variant("star_sapphire", "female", Acquisition.UNDEFINED, List.of(), ""),
            new Variant("atrocitus", "attack", Acquisition.ITEM, List.of("attack"), "red_lantern_ring"),
            new Variant("batman", "attack", Acquisition.ITEM, List.of("attack"), "batarang"),
            new Variant("sinestro", "colossal", Acquisition.ITEM, List.of("colossal"), "yellow_lantern_ring"),
            new Variant("spider_man", "armored", Acquisition.ITEM, List.of("armored"), "web_shooter"),
            new Variant("kilowog", "armored", Acquisition.ITEM, List.of("armored"), "green_lantern_ring"),
            new Variant("superman", "armored", Acquisition.ITEM, List.of("armored"), "heat_crystal"),
            new Variant("larfleeze", "jaw", Acquisition.ITEM, List.of("jaw"), "orange_lantern_ring")
    );

    static {
        VARIANTS = CartSkinCatalog.variants(VARIANTS);
    }
    /**
     * Static initializers run in textual order, so IDS and SKIN_IDS are built from the list after
     * the static block has replaced it. SKIN_IDS leaves out beast_colossal only.
     */
    public static final List<String> IDS = VARIANTS.stream().map(Variant::id).toList();
    public static final List<String> SKIN_IDS = IDS.stream()
            .filter(id -> !"beast_colossal".equals(id))
            .toList();

    private CalnoNorHeroCatalog() {}

    /**
     * Returns null for an unknown id.
     */
    public static Variant find(String id) {
        return VARIANTS.stream().filter(v -> v.id().equals(id)).findFirst().orElse(null);
    }

    public static boolean valid(String id) { return IDS.contains(id); }

    /** Returns the base titan of a variant, or the id itself when it is not a known variant. */
    public static String base(String id) {
        Variant variant = find(id);
        return variant == null ? id : variant.base();
    }

    /**
     * Only ITEM variants can match, so an AUTOMATIC or UNDEFINED entry is never returned even if
     * its item string matches.
     */
    public static Variant forItem(String item) {
        return VARIANTS.stream()
                .filter(v -> v.acquisition() == Acquisition.ITEM && v.item().equals(item))
                .findFirst()
                .orElse(null);
    }

    /**
     * UNDEFINED variants never unlock. AUTOMATIC ones need every required power and an empty
     * usedItem: beast_colossal needs both beast and colossal. ITEM ones need the exact item id.
     * usedItem must not be null.
     */
    public static boolean canUnlock(String id, Set<String> heldPowers, String usedItem) {
        Variant variant = find(id);
        if (variant == null || variant.acquisition() == Acquisition.UNDEFINED) {
            return false;
        }
        if (!heldPowers.containsAll(variant.requiredPowers())) {
            return false;
        }
        return variant.acquisition() == Acquisition.AUTOMATIC
                ? usedItem.isEmpty()
                : variant.item().equals(usedItem);
    }
}
