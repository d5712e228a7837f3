// Stand-in for the base mod's armored titan model (package daot): the GeckoLib geometry, texture and animation ids of the
// armored titan; nothing is drawn.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class ArmoredTitanModel extends GeoModel<ArmoredTitanEntity> {
    @Override
    public class_2960 getModelResource(ArmoredTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/armored_titan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ArmoredTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/armored_titan.png");
    }

    @Override
    public class_2960 getAnimationResource(ArmoredTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/armored_titan.animation.json");
    }
}
