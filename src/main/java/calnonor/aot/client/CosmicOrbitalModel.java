/*
 * GeckoLib model for the orbital black hole disc that returns the same geo, texture and animation
 * files for every titan.
 */
package calnonor.aot.client;

import daot.ColossalTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicOrbitalModel extends GeoModel<ColossalTitanEntity> {
    /**
     * Public because CosmicOrbitalLayer bakes the model from GEO and builds its render type from
     * TEXTURE directly; ANIMATION is reached only through getAnimationResource.
     */
    public static final class_2960 GEO = class_2960.method_60655(
            "re-legal-aot", "geo/skill/cosmic_orbital_black_hole.geo.json");
    public static final class_2960 TEXTURE = class_2960.method_60655(
            "re-legal-aot", "textures/skill/cosmic_orbital_black_hole.png");
    private static final class_2960 ANIMATION = class_2960.method_60655(
            "re-legal-aot", "animations/skill/cosmic_orbital_black_hole.animation.json");

    @Override
    public class_2960 getModelResource(ColossalTitanEntity titan) {
        return GEO;
    }

    @Override
    public class_2960 getTextureResource(ColossalTitanEntity titan) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(ColossalTitanEntity titan) {
        return ANIMATION;
    }
}
