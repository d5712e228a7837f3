/*
 * Defines the two Cart titan skins, "cart_zombie" and "cart_metal", and merges them into the hero
 * variant list, id lists and icon maps built elsewhere. Each merge copies its base input and
 * returns an immutable result. mayUnlock is the shared gate: at least 20 Cart kills, holding the
 * Cart titan, able to hold a titan, and not possessed.
 */
package calnonor.aot.variant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

public final class CartSkinCatalog {

    public static final String ZOMBIE = "cart_zombie";
    public static final String METAL = "cart_metal";
    public static final int KILLS = 20;

    /**
     * Order here sets the order in which the skins are appended by variants and append.
     */
    public static final List<String> IDS = List.of(ZOMBIE, METAL);

    private CartSkinCatalog() {
    }

    public static boolean valid(String id) {
        return id != null && IDS.contains(id);
    }

    /**
     * Fails fast with IllegalStateException if the base list already has a variant with either id,
     * instead of silently creating duplicates.
     */
    public static List<CalnoNorHeroCatalog.Variant> variants(List<CalnoNorHeroCatalog.Variant> base) {
        ArrayList<CalnoNorHeroCatalog.Variant> out = new ArrayList<>(base);

        for (String id : IDS) {
            if (out.stream().anyMatch(v -> v.id().equals(id))) {
                throw new IllegalStateException("Duplicate Cart skin: " + id);
            }

            out.add(new CalnoNorHeroCatalog.Variant(
                    id,
                    "cart",
                    CalnoNorHeroCatalog.Acquisition.UNDEFINED,
                    List.of("cart"),
                    ""
            ));
        }

        // Returns an immutable copy, so callers cannot add to the merged list.
        return List.copyOf(out);
    }

    /**
     * Unlike variants, ids already present are skipped rather than treated as an error, so calling
     * this twice gives the same list.
     */
    public static List<String> append(List<String> base) {
        ArrayList<String> out = new ArrayList<>(base);

        for (String id : IDS) {
            if (!out.contains(id)) {
                out.add(id);
            }
        }

        return List.copyOf(out);
    }

    /**
     * Icon paths are derived from the id, for example "cart_metal" maps to
     * textures/gui/titan_wheel/cart_metal.png in the "re-legal-aot" namespace, overwriting any
     * base entry with the same key.
     */
    public static Map<String, class_2960> icons(
            Map<String, class_2960> base) {
        HashMap<String, class_2960> out = new HashMap<>(base);

        for (String id : IDS) {
            out.put(id, class_2960.method_60655(
                    "re-legal-aot",
                    "textures/gui/titan_wheel/" + id + ".png"
            ));
        }

        return Map.copyOf(out);
    }

    /**
     * Example: 20 kills with the Cart titan, holding allowed and not possessed gives true; 19
     * kills or possessed gives false.
     */
    public static boolean mayUnlock(
            int kills,
            boolean hasCart,
            boolean canHold,
            boolean possessed) {
        return kills >= KILLS && hasCart && canHold && !possessed;
    }
}
