/*
 * GeckoLib model for the founding titan, with one geometry and one animation file and a texture
 * chosen by two flags. CosmicProgress.clientIsCosmic is checked first and switches to the cosmic
 * texture set. Within either set, hasHardenedHands picks the hardened-hands variant. The two
 * non-cosmic identifiers are cached in static fields, while the cosmic ones are built on each
 * call.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.cosmic.CosmicProgress;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class FoundingTitanModel extends GeoModel<CalnoNorFoundingTitanEntity> {

    private static final class_2960 NORMAL = class_2960.method_60655("re-legal-aot", "textures/entity/founding_titan.png");
    private static final class_2960 HARDENED = class_2960.method_60655("re-legal-aot",
            "textures/entity/founding_titan_hardened_hands.png");

    @Override
    public class_2960 getModelResource(CalnoNorFoundingTitanEntity entity) {
        return class_2960.method_60655("re-legal-aot", "geo/founding_titan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(CalnoNorFoundingTitanEntity entity) {
        if (CosmicProgress.clientIsCosmic(entity)) {
            return class_2960.method_60655("re-legal-aot", entity.hasHardenedHands()
                    ? "textures/entity/cosmic/founding/founding_titan_hardened_hands.png"
                    : "textures/entity/cosmic/founding/founding_titan.png");
        }
        // Example: a non-cosmic titan with hardened hands returns HARDENED, which is
        // textures/entity/founding_titan_hardened_hands.png.
        return entity.hasHardenedHands() ? HARDENED : NORMAL;
    }

    @Override
    public class_2960 getAnimationResource(CalnoNorFoundingTitanEntity entity) {
        return class_2960.method_60655("re-legal-aot", "animations/founding_titan.animation.json");
    }
}
