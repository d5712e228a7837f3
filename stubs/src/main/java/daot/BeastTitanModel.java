// Stand-in for the base mod's beast titan model (package daot): the GeckoLib geometry, texture and animation ids of the
// beast titan; nothing is drawn.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class BeastTitanModel extends GeoModel<BeastTitanEntity> {
    @Override
    public class_2960 getModelResource(BeastTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/beast_titan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(BeastTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/beast_titan.png");
    }

    @Override
    public class_2960 getAnimationResource(BeastTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/beast_titan.animation.json");
    }
}
