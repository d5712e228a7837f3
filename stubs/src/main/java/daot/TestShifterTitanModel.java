// Stand-in for the base mod's jaw titan model (package daot): the GeckoLib geometry, texture and animation ids of the
// jaw titan; nothing is drawn.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class TestShifterTitanModel extends GeoModel<TestShifterTitanEntity> {
    @Override
    public class_2960 getModelResource(TestShifterTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/jaw_titan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(TestShifterTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/jaw_titan.png");
    }

    @Override
    public class_2960 getAnimationResource(TestShifterTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/jaw_titan.animation.json");
    }
}
