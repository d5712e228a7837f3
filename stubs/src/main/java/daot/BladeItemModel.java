// Stand-in for the base mod's blade item model (package daot): the GeckoLib ids of the ODM blade; nothing is drawn.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class BladeItemModel extends GeoModel<BladeItem> {
    @Override
    public class_2960 getModelResource(BladeItem blade) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/blade.geo.json");
    }

    @Override
    public class_2960 getTextureResource(BladeItem blade) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/item/odm_blade_and_handle.png");
    }

    @Override
    public class_2960 getAnimationResource(BladeItem blade) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/blade.animation.json");
    }
}
