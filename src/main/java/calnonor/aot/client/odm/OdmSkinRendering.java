/*
 * Client-side helpers that pick themed models and textures for equipment, keyed by the theme
 * string OdmSkinEquipment reads from a stack. registerModels asks Fabric to load every flat,
 * los_gear and inventory themed model. flatModel and inventoryModel then fetch those from the
 * baked model manager and return the given fallback when none was loaded. Texture swaps go through
 * OdmSkinCatalog.resolveTexture, for an explicit stack, for the thread-local item context that
 * mixins push and restore around renders, or for the first themed stack an entity carries.
 */
package calnonor.aot.client.odm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_811;

import calnonor.aot.odm.LosKayOdmSkins;
import calnonor.aot.odm.OdmSkinCatalog;
import calnonor.aot.odm.OdmSkinEquipment;

@Environment(EnvType.CLIENT)
public final class OdmSkinRendering {
    /**
     * Per-thread stack being rendered; readers get the empty stack until something is pushed.
     */
    private static final ThreadLocal<class_1799> ITEM_CONTEXT =
            ThreadLocal.withInitial(() -> class_1799.field_8037);

    private static final Map<String, Map<String, class_2960>> MODEL_IDS;

    static {
        Map<String, Map<String, class_2960>> themes = new HashMap<>();
        for (OdmSkinCatalog.Theme theme : OdmSkinCatalog.THEMES) {
            Map<String, class_2960> items = new HashMap<>();
            for (String path : OdmSkinCatalog.FLAT_ITEM_IDS) {
                items.put(path, class_2960.method_60655("re-legal-aot", "item/odm_skins/" + theme.id() + "/" + path));
            }
            themes.put(theme.id(), Map.copyOf(items));
        }
        MODEL_IDS = Map.copyOf(themes);
    }

    private OdmSkinRendering() {
    }

    public static void registerModels() {
        ModelLoadingPlugin.register(pluginContext -> {
            // Checked inside the callback, when models load, so los_gear models are requested only
            // if that mod is present.
            boolean loSGearLoaded = FabricLoader.getInstance().isModLoaded("los_gear");
            ArrayList<class_2960> models = new ArrayList<>(loSGearLoaded ? 255 : 75);
            for (OdmSkinCatalog.Theme theme : OdmSkinCatalog.THEMES) {
                for (String path : OdmSkinCatalog.FLAT_ITEM_IDS) models.add(modelId(theme.id(), path));
                if (loSGearLoaded) for (String path : LosKayOdmSkins.ITEM_IDS) {
                    models.add(LosKayOdmSkins.modelId(theme.id(), path));
                }
            }
            models.addAll(OdmInventorySkins.registeredModels(loSGearLoaded));
            pluginContext.addModels(models);
        });
    }

    public static class_2960 modelId(String theme, String item) {
        Map<String, class_2960> items = theme == null ? null : MODEL_IDS.get(theme);
        class_2960 identifier = items == null || item == null ? null : items.get(item);
        if (identifier != null) {
            return identifier;
        }
        // Cache miss: builds the same shaped id directly, so an unknown theme still yields
        // re-legal-aot:item/odm_skins/<theme>/<item>, with "null" in the path when either argument
        // is null.
        return class_2960.method_60655("re-legal-aot", "item/odm_skins/" + theme + "/" + item);
    }

    public static class_1087 flatModel(class_1799 stack, class_1087 fallback) {
        String theme = OdmSkinEquipment.theme(stack);
        class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
        // Only a themed stack qualifies, and its item must be either a dannys-aot item listed in
        // FLAT_ITEM_IDS or an item LosKayOdmSkins supports; the outer parentheses make the theme
        // test cover both cases.
        if (!theme.isEmpty() && ("dannys-aot".equals(itemId.method_12836()) && OdmSkinCatalog.FLAT_ITEM_IDS.contains(itemId.method_12832())
                || LosKayOdmSkins.supports(itemId))) {
            class_1092 models = class_310.method_1551().method_1554();
            class_1087 model = ((FabricBakedModelManager) models).getModel(
                    LosKayOdmSkins.supports(itemId)
                            ? LosKayOdmSkins.modelId(theme, itemId.method_12832())
                            : modelId(theme, itemId.method_12832()));
            // A result equal to method_4744() counts as not found and is replaced by the fallback.
            return model == models.method_4744() ? fallback : model;
        }
        return fallback;
    }

    public static class_1087 inventoryModel(class_1799 stack, class_811 mode, class_1087 fallback) {
        // Only non-empty stacks drawn in mode field_4317 can get an inventory model; any other
        // case keeps the fallback.
        if (stack == null || stack.method_7960() || mode != class_811.field_4317) return fallback;
        class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
        class_2960 modelId = OdmInventorySkins.selectedModelId(
                OdmSkinEquipment.theme(stack), itemId, mode);
        if (modelId == null) return fallback;
        class_1092 models = class_310.method_1551().method_1554();
        class_1087 model = ((FabricBakedModelManager) models).getModel(modelId);
        return model == null || model == models.method_4744() ? fallback : model;
    }

    public static class_2960 texture(class_1799 stack, class_2960 base) {
        String theme = OdmSkinEquipment.theme(stack);
        return OdmSkinCatalog.resolveTexture(theme, base);
    }

    public static class_1799 itemContext() {
        return ITEM_CONTEXT.get();
    }

    /**
     * Returns the old context, which the caller must pass back to restoreItemContext, in a finally
     * block, so nested scopes unwind in order.
     */
    public static class_1799 pushItemContext(class_1799 stack) {
        class_1799 previous = ITEM_CONTEXT.get();
        ITEM_CONTEXT.set(stack);
        return previous;
    }

    public static void restoreItemContext(class_1799 previous) {
        // An empty previous stack means there is no outer scope, so the value is removed rather
        // than set; the next get falls back to the initial empty stack.
        if (previous.method_7960()) {
            ITEM_CONTEXT.remove();
        } else {
            ITEM_CONTEXT.set(previous);
        }
    }

    public static class_2960 ownerTexture(class_1297 entity, class_2960 base) {
        if (!(entity instanceof class_1309 living)) {
            return base;
        }
        // Tries method_6118(field_6174), then method_6047(), then method_6079(); the first stack
        // with a non-empty theme decides the texture, and if none has one the base is kept.
        for (class_1799 stack : new class_1799[] {
                living.method_6118(class_1304.field_6174),
                living.method_6047(),
                living.method_6079()
        }) {
            String theme = OdmSkinEquipment.theme(stack);
            if (!theme.isEmpty()) {
                return OdmSkinCatalog.resolveTexture(theme, base);
            }
        }
        return base;
    }
}
