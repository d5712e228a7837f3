/*
 * Supplies GeckoLib with the geometry, animation and texture paths for the Vulcan titan. The
 * geometry and animation paths are fixed. The texture path is rebuilt on each call from the
 * entity's climb and shatter flags, so the skin follows the current state.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.VulcanTitanEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class VulcanTitanModel extends GeoModel<VulcanTitanEntity> {

    private static class_2960 texture(String file) {
        // No separator is inserted, so every suffix must start with "_" or be empty. An empty
        // suffix yields textures/entity/vulcan.png.
        return class_2960.method_60655("re-legal-aot", "textures/entity/vulcan" + file + ".png");
    }

    @Override
    public class_2960 getModelResource(VulcanTitanEntity animatable) {
        return class_2960.method_60655("re-legal-aot", "geo/vulcan_usuario_1_20_53.geo.json");
    }

    @Override
    public class_2960 getAnimationResource(VulcanTitanEntity animatable) {
        return class_2960.method_60655("re-legal-aot", "animations/vulcan.animation.json");
    }

    @Override
    public class_2960 getTextureResource(VulcanTitanEntity animatable) {
        // A climb part comes first and at most one shatter part follows, giving 8 possible names.
        // Climbing with both flags set yields vulcan_climb_bothshatter.png, and only the nape flag
        // yields vulcan_napeshatter.png.
        StringBuilder suffix = new StringBuilder();
        if (animatable.isClimbEnabled()) {
            suffix.append("_climb");
        }
        if (animatable.isLegsShattered() && animatable.isNapeShattered()) {
            suffix.append("_bothshatter");
        } else if (animatable.isLegsShattered()) {
            suffix.append("_legshatter");
        } else if (animatable.isNapeShattered()) {
            suffix.append("_napeshatter");
        }
        return texture(suffix.toString());
    }
}
