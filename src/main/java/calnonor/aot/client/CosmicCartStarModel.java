/*
 * Points GeckoLib at fixed geometry, texture and animation files in the re-legal-aot namespace for
 * CosmicCartStarEntity. None of the three methods reads its entity argument, so every star
 * instance uses the same three files.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicCartStarEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicCartStarModel extends GeoModel<CosmicCartStarEntity> {
    @Override public class_2960 getModelResource(CosmicCartStarEntity entity) { return class_2960.method_60655("re-legal-aot", "geo/skill/cosmic_cart_star.geo.json"); }
    @Override public class_2960 getTextureResource(CosmicCartStarEntity entity) { return class_2960.method_60655("re-legal-aot", "textures/skill/cosmic_cart_star.png"); }
    @Override public class_2960 getAnimationResource(CosmicCartStarEntity entity) { return class_2960.method_60655("re-legal-aot", "animations/skill/cosmic_cart_star.animation.json"); }
}
