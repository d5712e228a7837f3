/*
 * GeckoLib model for the female armored titan, with fixed geometry and a texture chosen from the
 * titan's displayed hardening mode. Modes 1, 2 and 3 select the hardened nape, feet and arms
 * textures. Any other value, including 0, falls back to the plain texture. tex builds paths under
 * textures/entity in the re-legal-aot namespace.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.FemaleArmoredTitanEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class FemaleArmoredTitanModel extends GeoModel<FemaleArmoredTitanEntity> {

    @Override
    public class_2960 getModelResource(FemaleArmoredTitanEntity titan) {
        return class_2960.method_60655("re-legal-aot", "geo/female_armored.geo.json");
    }

    @Override
    public class_2960 getTextureResource(FemaleArmoredTitanEntity titan) {
        return switch (titan.getDisplayedHardeningMode()) {
            case 1 -> tex("female_armored_hardened_nape.png");
            case 2 -> tex("female_armored_hardened_feet.png");
            case 3 -> tex("female_armored_hardened_arms.png");
            default -> tex("female_armored.png");
        };
    }

    @Override
    public class_2960 getAnimationResource(FemaleArmoredTitanEntity titan) {
        // The same animation file serves FemalePlatinumTitanModel, so any change to it affects
        // both variants.
        return class_2960.method_60655("re-legal-aot", "animations/female_variants.animation.json");
    }

    private static class_2960 tex(String file) {
        return class_2960.method_60655("re-legal-aot", "textures/entity/" + file);
    }
}
