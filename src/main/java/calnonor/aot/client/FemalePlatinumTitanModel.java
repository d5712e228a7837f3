/*
 * GeckoLib model for the female platinum titan, laid out like the armored variant but with
 * platinum geometry and textures. Displayed hardening modes 1, 2 and 3 pick the hardened nape,
 * feet and arms textures. Any other mode, including 0, gives the plain platinum texture. The
 * female_variants animation file is shared with the armored model.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.FemalePlatinumTitanEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class FemalePlatinumTitanModel extends GeoModel<FemalePlatinumTitanEntity> {

    @Override
    public class_2960 getModelResource(FemalePlatinumTitanEntity titan) {
        return class_2960.method_60655("re-legal-aot", "geo/female_platinum.geo.json");
    }

    @Override
    public class_2960 getTextureResource(FemalePlatinumTitanEntity titan) {
        return switch (titan.getDisplayedHardeningMode()) {
            case 1 -> tex("female_platinum_hardened_nape.png");
            case 2 -> tex("female_platinum_hardened_feet.png");
            case 3 -> tex("female_platinum_hardened_arms.png");
            default -> tex("female_platinum.png");
        };
    }

    @Override
    public class_2960 getAnimationResource(FemalePlatinumTitanEntity titan) {
        return class_2960.method_60655("re-legal-aot", "animations/female_variants.animation.json");
    }

    private static class_2960 tex(String file) {
        return class_2960.method_60655("re-legal-aot", "textures/entity/" + file);
    }
}
