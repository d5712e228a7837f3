// Stand-in for the base mod's cart titan model (package daot): the GeckoLib geometry, texture and animation ids of the
// cart titan; nothing is drawn.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class CartShifterTitanModel extends GeoModel<CartShifterTitanEntity> {
    @Override
    public class_2960 getModelResource(CartShifterTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/cart_titan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(CartShifterTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/cart_titan.png");
    }

    @Override
    public class_2960 getAnimationResource(CartShifterTitanEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/cart_titan.animation.json");
    }
}
