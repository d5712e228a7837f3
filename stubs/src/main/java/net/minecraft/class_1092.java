// Stand-in for Minecraft's baked model manager (class_1092): the extra models that ModelLoadingPlugins
// name, loaded on first use (as empty models, nothing is read from resources); the missing model for
// every other id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;

public class class_1092 implements FabricBakedModelManager {
    private final class_1087 missing = new class_1087() {};
    private Map<class_2960, class_1087> models;

    public class_1087 method_4744() {
        return missing;
    }

    @Override
    public class_1087 getModel(class_2960 id) {
        if (models == null) {
            models = new HashMap<>();
            for (ModelLoadingPlugin plugin : ModelLoadingPlugin.PLUGINS) {
                plugin.onInitializeModelLoader(ids -> ids.forEach(added -> models.put(added, new class_1087() {})));
            }
        }
        return models.getOrDefault(id, missing);
    }
}
