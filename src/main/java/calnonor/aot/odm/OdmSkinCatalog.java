/*
 * Defines the purchasable ODM skin themes. At class load it indexes them by id and by shop id, and
 * for every theme it precomputes a themed texture id for each TEXTURES path of the "dannys-aot"
 * items. resolveTexture is the entry point for swapping a texture: it first asks LosKayOdmSkins,
 * then falls back to these tables. All three indexes are immutable copies, so lookups never change
 * after initialization.
 */
package calnonor.aot.odm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;

/**
 * ODM skin theme registry with per-theme texture lookup for the supported
 * ODM items.
 */
public final class OdmSkinCatalog {
    /**
     * The theme id feeds shop ids, translation keys and texture paths; for "lava" these give
     * "odm_skin_lava" and "odm_skin.calnonor.lava".
     */
    public record Theme(String id, int price) {
        public String shopId() {
            return "odm_skin_" + id;
        }

        public String translationKey() {
            return "odm_skin.calnonor." + id;
        }

        /**
         * The icon path is one of the TEXTURES entries, so it resolves from the precomputed table.
         */
        public class_2960 shopIcon() {
            return texture("textures/item/odmitem.png");
        }

        public class_2960 texture(String path) {
            // TEXTURE_IDS is read when this method is called, not at construction, because THEMES
            // is created before the static block fills the table.
            Map<String, class_2960> textures = id == null ? null : TEXTURE_IDS.get(id);
            class_2960 texture = textures == null || path == null ? null : textures.get(path);
            // A path outside TEXTURES gets the same themed form built on the spot, so
            // "textures/item/x.png" for "lava" becomes "textures/odm_skins/lava/item/x.png".
            return texture != null ? texture : class_2960.method_60655(
                    "re-legal-aot", "textures/odm_skins/" + id + "/"
                            + path.substring("textures/".length()));
        }
    }

    /**
     * List order matters: OdmSkinProgress.ownedMask uses each theme's index here as its bit, so
     * reordering or inserting themes shifts the bits of other themes.
     */
    public static final List<Theme> THEMES = List.of(
            new Theme("platinum", 100),
            new Theme("black_fire", 100),
            new Theme("hardening", 100),
            new Theme("lava", 100),
            new Theme("thunder", 100),
            new Theme("galaxy", 100),
            new Theme("blood", 100),
            new Theme("emerald", 100),
            new Theme("royal_gold", 100),
            new Theme("sakura", 100),
            new Theme("poison", 100),
            new Theme("industrial", 100),
            new Theme("bone", 100),
            new Theme("military_camo", 100),
            new Theme("antique_copper", 100)
    );

    /**
     * Item paths in the "dannys-aot" namespace that OdmSkinEquipment treats as skinnable.
     */
    public static final Set<String> ITEM_IDS = Set.of(
            "blade",
            "odm_gear",
            "odm_apg",
            "odm_harness",
            "odm_boots",
            "apg_suit",
            "gas_canister",
            "apg_cartridge",
            "apg_gun",
            "thunder_spear"
    );

    public static final Set<String> FLAT_ITEM_IDS = Set.of("odm_gear", "odm_apg", "odm_harness", "odm_boots");

    public static final Set<String> TEXTURES = Set.of(
            "textures/armor/apg_suit.png",
            "textures/armor/hyperodm.png",
            "textures/armor/odm_apg.png",
            "textures/armor/odm_boots.png",
            "textures/armor/odm_boots_titan.png",
            "textures/armor/odm_harness.png",
            "textures/armor/odmgear.png",
            "textures/item/apg.png",
            "textures/item/gas_canister_item.png",
            "textures/item/odm_blade_and_handle.png",
            "textures/item/odm_blade_and_handle_broken.png",
            "textures/item/odm_blade_and_handle_damaged.png",
            "textures/item/odm_boots_item.png",
            "textures/item/odm_grip.png",
            "textures/item/odm_harness.png",
            "textures/item/odmitem.png",
            "textures/item/thunder_spear_sprite.png",
            "textures/item/apg_cartridge.png",
            "textures/item/apg_gun.png",
            "textures/item/blade.png",
            "textures/item/bladechipped1.png",
            "textures/item/bladechipped2.png",
            "textures/item/bladechipped3.png",
            "textures/item/emptyblade.png",
            "textures/item/gas_canister.png",
            "textures/item/hyperblade.png",
            "textures/item/hyperblade_empty.png",
            "textures/item/hyperbladedamaged1.png",
            "textures/item/hyperbladedamaged2.png",
            "textures/item/hyperbladedamaged3.png",
            "textures/item/thunder_spear.png"
    );

    private static final Map<String, Theme> BY_ID;
    private static final Map<String, Theme> BY_SHOP_ID;
    private static final Map<String, Map<String, class_2960>> TEXTURE_IDS;

    static {
        Map<String, Theme> byId = new HashMap<>();
        Map<String, Theme> byShopId = new HashMap<>();
        Map<String, Map<String, class_2960>> textureIds = new HashMap<>();
        // If two themes shared an id or a shop id, the later one would replace the earlier one in
        // these maps.
        for (Theme theme : THEMES) {
            byId.put(theme.id(), theme);
            byShopId.put(theme.shopId(), theme);
            Map<String, class_2960> textures = new HashMap<>();
            for (String texture : TEXTURES) {
                textures.put(
                        texture,
                        class_2960.method_60655(
                                "re-legal-aot",
                                "textures/odm_skins/" + theme.id() + "/"
                                        + texture.substring("textures/".length())
                        )
                );
            }
            textureIds.put(theme.id(), Map.copyOf(textures));
        }
        BY_ID = Map.copyOf(byId);
        BY_SHOP_ID = Map.copyOf(byShopId);
        TEXTURE_IDS = Map.copyOf(textureIds);
    }

    private OdmSkinCatalog() {
    }

    public static Theme byId(String id) {
        return id == null ? null : BY_ID.get(id);
    }

    public static Theme byShopId(String shopId) {
        return shopId == null ? null : BY_SHOP_ID.get(shopId);
    }

    public static class_2960 resolveTexture(String theme, class_2960 original) {
        class_2960 texture = LosKayOdmSkins.texture(theme, original);
        // LosKayOdmSkins returns the identical object when it does not handle the id, so an
        // identity check, not equals, tells the two cases apart.
        if (texture != original) {
            return texture;
        }
        Theme data = byId(theme);
        // Theme "lava" with the "dannys-aot" path "textures/item/blade.png" becomes the
        // "re-legal-aot" path "textures/odm_skins/lava/item/blade.png". An unknown or empty theme,
        // another namespace or an unlisted path returns original unchanged.
        return data != null
                && original != null
                && "dannys-aot".equals(original.method_12836())
                && TEXTURES.contains(original.method_12832())
                ? data.texture(original.method_12832())
                : original;
    }
}
