/*
 * Builds, once at class load, immutable lookup tables that send "los_gear" items to themed
 * textures and item models under "re-legal-aot", one table pair for every theme in
 * OdmSkinCatalog.THEMES. supports filters item ids, texture swaps an id for its themed version or
 * hands back the same object, and modelId returns a themed model id. OdmSkinCatalog.resolveTexture
 * relies on that same-object return to tell whether this class handled an id.
 */
package calnonor.aot.odm;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;

public final class LosKayOdmSkins {

    /**
     * Item paths accepted by supports and used as keys of each theme's model table; the namespace
     * must also be "los_gear".
     */
    public static final Set<String> ITEM_IDS = Set.of(
            "new_odm_gear",
            "new_odm_boots",
            "new_odm_uniform",
            "rusty_odm_gear",
            "mauser_rifle",
            "quad_thunder_spear"
    );

    /**
     * Keys of each theme's texture table; every entry starts with "textures/" because that prefix
     * is cut off when the themed path is built.
     */
    public static final Set<String> TEXTURES = Set.of(
            "textures/armor/odm_gear.png",
            "textures/armor/odm_boots.png",
            "textures/armor/new_odm_uniform.png",
            "textures/armor/rusty_odm_gear.png",
            "textures/armor/rusty_odm_gear_mid.png",
            "textures/armor/rusty_odm_gear_severe.png",
            "textures/item/new_odm_gear.png",
            "textures/item/new_odm_boots.png",
            "textures/item/new_odm_uniform.png",
            "textures/item/rusty_odm_gear.png",
            "textures/item/mauser_rifle.png",
            "textures/item/mauser_rifle_icon.png",
            "textures/item/quad_thunder_spear.png",
            "textures/item/quad_thunder_spear_icon.png"
    );

    /**
     * The outer key is the theme id and the inner key a TEXTURES or ITEM_IDS entry; neither level
     * changes once the static block ends.
     */
    private static final Map<String, Map<String, class_2960>> TEXTURE_IDS;
    private static final Map<String, Map<String, class_2960>> MODEL_IDS;

    static {
        Map<String, Map<String, class_2960>> textureIds = new HashMap<>();
        Map<String, Map<String, class_2960>> modelIds = new HashMap<>();
        for (OdmSkinCatalog.Theme theme : OdmSkinCatalog.THEMES) {
            Map<String, class_2960> textures = new HashMap<>();
            for (String texture : TEXTURES) {
                // For theme "lava", "textures/armor/odm_gear.png" becomes the path
                // "textures/odm_skins/loskay/lava/armor/odm_gear.png" in "re-legal-aot".
                textures.put(
                        texture,
                        class_2960.method_60655(
                                "re-legal-aot",
                                "textures/odm_skins/loskay/" + theme.id() + "/"
                                        + texture.substring("textures/".length())
                        )
                );
            }
            textureIds.put(theme.id(), Map.copyOf(textures));
            Map<String, class_2960> models = new HashMap<>();
            for (String item : ITEM_IDS) {
                models.put(
                        item,
                        class_2960.method_60655("re-legal-aot", "item/odm_skins/loskay/" + theme.id() + "/" + item)
                );
            }
            modelIds.put(theme.id(), Map.copyOf(models));
        }
        TEXTURE_IDS = Map.copyOf(textureIds);
        MODEL_IDS = Map.copyOf(modelIds);
    }

    private LosKayOdmSkins() {
    }

    public static boolean supports(class_2960 itemId) {
        return itemId != null
                && "los_gear".equals(itemId.method_12836())
                && ITEM_IDS.contains(itemId.method_12832());
    }

    public static class_2960 texture(String themeId, class_2960 itemId) {
        // Ids outside "los_gear", or a null argument, come back as the very same object, which
        // callers compare by identity.
        if (itemId == null || themeId == null || !"los_gear".equals(itemId.method_12836())) {
            return itemId;
        }

        Map<String, class_2960> textures = TEXTURE_IDS.get(themeId);
        class_2960 texture = textures == null ? null : textures.get(itemId.method_12832());
        return texture == null ? itemId : texture;
    }

    public static class_2960 modelId(String themeId, String itemId) {
        Map<String, class_2960> models = themeId == null ? null : MODEL_IDS.get(themeId);
        class_2960 model = models == null || itemId == null ? null : models.get(itemId);
        if (model != null) {
            return model;
        }
        // An item the table does not hold still gets an id of the same shape, built on the spot
        // instead of read from the table.
        return class_2960.method_60655("re-legal-aot", "item/odm_skins/loskay/" + themeId + "/" + itemId);
    }
}
