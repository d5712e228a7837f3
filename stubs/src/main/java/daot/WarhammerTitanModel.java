// Stand-in for the base mod's warhammer titan model (package daot): the GeckoLib geometry, texture and animation ids of the
// warhammer titan; nothing is drawn.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class WarhammerTitanModel extends GeoModel<WarhammerTitanEntity> {
    @Override
    public class_2960 getModelResource(WarhammerTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/warhammer_titan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(WarhammerTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/warhammer_titan.png");
    }

    @Override
    public class_2960 getAnimationResource(WarhammerTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/warhammer_titan.animation.json");
    }
}
