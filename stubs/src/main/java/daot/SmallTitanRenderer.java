// Stand-in for the base mod's small titan renderer (package daot): a GeckoLib entity renderer; nothing is drawn.
package daot;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SmallTitanRenderer extends GeoEntityRenderer<SmallTitanEntity> {
    public SmallTitanRenderer(class_5617.class_5618 context) {
        super(context, new GeoModel<>() {
            @Override
            public class_2960 getModelResource(SmallTitanEntity entity) {
                return class_2960.method_60655(DannysAot.MOD_ID, "geo/small_titan.geo.json");
            }

            @Override
            public class_2960 getTextureResource(SmallTitanEntity entity) {
                return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/small_titan.png");
            }

            @Override
            public class_2960 getAnimationResource(SmallTitanEntity entity) {
                return class_2960.method_60655(DannysAot.MOD_ID, "animations/small_titan.animation.json");
            }
        });
    }
}
