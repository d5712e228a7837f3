/*
 * GeckoLib model for the cosmic warhammer effect entity that picks the geometry from the entity's
 * kind and keeps the texture and animation fixed. Kind 0 gives the spike geometry and kind 2 the
 * mark. Every other value, including 1 and negatives, falls through to the crescent.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicWarhammerEffectEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicWarhammerEffectModel extends GeoModel<CosmicWarhammerEffectEntity> {

    @Override
    public class_2960 getModelResource(CosmicWarhammerEffectEntity entity) {
        // Example: kind 2 fails the first test, passes the second and resolves to
        // geo/skill/cosmic_warhammer_mark.geo.json.
        String type = entity.kind() == 0 ? "spike" : entity.kind() == 2 ? "mark" : "crescent";
        return class_2960.method_60655("re-legal-aot", "geo/skill/cosmic_warhammer_" + type + ".geo.json");
    }

    @Override
    public class_2960 getTextureResource(CosmicWarhammerEffectEntity entity) {
        return class_2960.method_60655("re-legal-aot", "textures/skill/cosmic_warhammer_energy.png");
    }

    @Override
    public class_2960 getAnimationResource(CosmicWarhammerEffectEntity entity) {
        return class_2960.method_60655("re-legal-aot", "animations/skill/cosmic_warhammer_effect.animation.json");
    }
}
