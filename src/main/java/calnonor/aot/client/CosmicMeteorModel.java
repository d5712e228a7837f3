/*
 * GeckoLib model, constructed by CosmicMeteorRenderer, that gives every meteor the same geo,
 * texture and animation files and ignores the entity passed in.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicMeteorEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicMeteorModel extends GeoModel<CosmicMeteorEntity> {
    /**
     * Built once as constants, so each lookup returns the same value rather than allocating a new
     * one per frame.
     */
    private static final class_2960 MODEL =
            class_2960.method_60655("re-legal-aot", "geo/skill/cosmic_meteor.geo.json");
    private static final class_2960 TEXTURE =
            class_2960.method_60655("re-legal-aot", "textures/skill/cosmic_meteor.png");
    private static final class_2960 ANIMATION =
            class_2960.method_60655("re-legal-aot", "animations/skill/cosmic_meteor.animation.json");

    @Override
    public class_2960 getModelResource(CosmicMeteorEntity entity) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(CosmicMeteorEntity entity) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(CosmicMeteorEntity entity) {
        return ANIMATION;
    }
}
