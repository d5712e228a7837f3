// Stand-in for the base mod's female titan model (package daot): the GeckoLib geometry, texture and animation ids of the
// female titan; nothing is drawn.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class FemaleTitanModel extends GeoModel<FemaleTitanEntity> {
    @Override
    public class_2960 getModelResource(FemaleTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/female_titan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(FemaleTitanEntity entity) {
        return textureFor(entity.getDisplayedHardeningMode());
    }

    @Override
    public class_2960 getAnimationResource(FemaleTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/female_titan.animation.json");
    }

    /** The texture of a hardening mode: 0 plain, 1 hardened arms, 2 fully hardened. */
    public static class_2960 textureFor(int hardeningMode) {
        return class_2960.method_60655(DannysAot.MOD_ID, hardeningMode <= 0 ? "textures/entity/female_titan.png"
                : hardeningMode == 1 ? "textures/entity/female_titan_hardened_arms.png" : "textures/entity/female_titan_hardened.png");
    }
}
