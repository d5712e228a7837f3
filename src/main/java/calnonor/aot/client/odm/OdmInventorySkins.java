/*
 * Builds and looks up inventory model identifiers for themed items: for each theme, one for the
 * single dannys-aot spear and one for each los_gear item id. A static block precomputes these into
 * an immutable per-theme map. modelId builds an id on demand when the theme or item is not cached,
 * while selectedModelId returns only cached ids and only for one display mode. registeredModels
 * lists the ids to request when models load.
 */
package calnonor.aot.client.odm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_811;

import calnonor.aot.odm.LosKayOdmSkins;
import calnonor.aot.odm.OdmSkinCatalog;

@Environment(EnvType.CLIENT)
public final class OdmInventorySkins {
    private static final class_2960 SINGLE_SPEAR = class_2960.method_60655("dannys-aot", "thunder_spear");
    /**
     * Theme id to a map of item id to inventory model id; both levels are immutable copies.
     */
    private static final Map<String, Map<class_2960, class_2960>> MODEL_IDS;
    private OdmInventorySkins() {
    }

    static {
        Map<String, Map<class_2960, class_2960>> themes = new HashMap<>();
        for (OdmSkinCatalog.Theme theme : OdmSkinCatalog.THEMES) {
            Map<class_2960, class_2960> models = new HashMap<>();
            models.put(SINGLE_SPEAR, createModelId(theme.id(), SINGLE_SPEAR));
            for (String path : LosKayOdmSkins.ITEM_IDS) {
                class_2960 item = class_2960.method_60655("los_gear", path);
                models.put(item, createModelId(theme.id(), item));
            }
            themes.put(theme.id(), Map.copyOf(models));
        }
        MODEL_IDS = Map.copyOf(themes);
    }

    public static boolean supports(class_2960 item) { return LosKayOdmSkins.supports(item) || SINGLE_SPEAR.equals(item); }
    public static class_2960 modelId(String theme, class_2960 item) {
        Map<class_2960, class_2960> models = theme == null ? null : MODEL_IDS.get(theme);
        class_2960 model = models == null || item == null ? null : models.get(item);
        // On a cache miss the id is built directly, e.g. theme "x" with dannys-aot:thunder_spear
        // gives re-legal-aot:item/odm_skins/inventory/x/dannys-aot/thunder_spear.
        return model == null ? createModelId(theme, item) : model;
    }
    private static class_2960 createModelId(String theme, class_2960 item) {
        return class_2960.method_60655("re-legal-aot", "item/odm_skins/inventory/" + theme + "/"
                + item.method_12836() + "/" + item.method_12832());
    }

    public static class_2960 selectedModelId(String theme, class_2960 item, class_811 mode) {
        // Returns null, meaning no override, unless mode is field_4317 and both theme and item are
        // present in the cache.
        if (mode != class_811.field_4317 || theme == null || item == null) return null;
        Map<class_2960, class_2960> models = MODEL_IDS.get(theme);
        return models == null ? null : models.get(item);
    }

    public static List<class_2960> registeredModels(boolean loSGearLoaded) {
        List<class_2960> models = new ArrayList<>(loSGearLoaded ? 105 : 15);
        for (OdmSkinCatalog.Theme theme : OdmSkinCatalog.THEMES) {
            // Goes through modelId so the listed ids match the ones the static block cached.
            models.add(modelId(theme.id(), SINGLE_SPEAR));
            if (loSGearLoaded) {
                for (String path : LosKayOdmSkins.ITEM_IDS) {
                    models.add(modelId(theme.id(), class_2960.method_60655("los_gear", path)));
                }
            }
        }
        return models;
    }
}
