/*
 * GeckoLib model, constructed by CosmicSupernovaRenderer, that gives every supernova entity the
 * same geo, texture and animation files and ignores the entity passed in.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicSupernovaEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicSupernovaModel extends GeoModel<CosmicSupernovaEntity> {
    /**
     * Built once as constants, so each lookup returns the same value rather than a new one per
     * frame.
     */
    private static final class_2960 MODEL =
            class_2960.method_60655("re-legal-aot", "geo/skill/cosmic_supernova.geo.json");
    private static final class_2960 TEXTURE =
            class_2960.method_60655("re-legal-aot", "textures/skill/cosmic_supernova.png");
    private static final class_2960 ANIMATION =
            class_2960.method_60655("re-legal-aot", "animations/skill/cosmic_supernova.animation.json");

    @Override
    public class_2960 getModelResource(CosmicSupernovaEntity entity) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(CosmicSupernovaEntity entity) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(CosmicSupernovaEntity entity) {
        return ANIMATION;
    }
}
