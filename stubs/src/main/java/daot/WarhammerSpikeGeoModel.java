// Stand-in for the base mod's War Hammer spike model (package daot): the geometry, texture and animation ids of a
// spike; nothing is drawn.
package daot;

import net.minecraft.class_2960;

public class WarhammerSpikeGeoModel {
    public class_2960 getModelResource(WarhammerSpikeEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/warhammer_spike.geo.json");
    }

    public class_2960 getTextureResource(WarhammerSpikeEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/warhammer_spike.png");
    }

    public class_2960 getAnimationResource(WarhammerSpikeEntity entity) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/warhammer_spike.animation.json");
    }
}
