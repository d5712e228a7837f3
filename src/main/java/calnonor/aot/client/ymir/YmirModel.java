/*
 * Points GeckoLib at the Ymir geometry, texture and animation files under the re-legal-aot
 * namespace, giving the same files for every entity instance.
 */
package calnonor.aot.client.ymir;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.ymir.YmirEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class YmirModel extends GeoModel<YmirEntity> {
    /**
     * All three resource paths go through here, so the namespace is set in one place.
     */
    private static class_2960 resource(String path) {
        return class_2960.method_60655("re-legal-aot", path);
    }

    @Override
    public class_2960 getModelResource(YmirEntity animatable) {
        return resource("geo/ymir_fritz.geo.json");
    }

    @Override
    public class_2960 getTextureResource(YmirEntity animatable) {
        return resource("textures/entity/ymir_fritz.png");
    }

    @Override
    public class_2960 getAnimationResource(YmirEntity animatable) {
        return resource("animations/ymir_fritz.animation.json");
    }
}
