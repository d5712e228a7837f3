// Stand-in for the base mod's colossal titan model (package daot): the GeckoLib geometry, texture and animation ids of the
// colossal titan; nothing is drawn.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class ColossalTitanModel extends GeoModel<ColossalTitanEntity> {
    @Override
    public class_2960 getModelResource(ColossalTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/colossal_titan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ColossalTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/colossal_titan.png");
    }

    @Override
    public class_2960 getAnimationResource(ColossalTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/colossal_titan.animation.json");
    }
}
