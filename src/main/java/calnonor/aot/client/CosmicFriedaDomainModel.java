/*
 * GeckoLib model for the domain entity that returns fixed geo, texture and animation files and,
 * after the normal animation pass, rescales two bones on every call. The dome bone shrinks through
 * closingScale() once the domain has a closing time, and the constellations bone swells briefly
 * after the domain's pulse time.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicFriedaDomainEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicFriedaDomainModel extends GeoModel<CosmicFriedaDomainEntity> {
    @Override
    public class_2960 getModelResource(CosmicFriedaDomainEntity domain) {
        return class_2960.method_60655("re-legal-aot", "geo/skill/cosmic_frieda_domain.geo.json");
    }

    @Override
    public class_2960 getTextureResource(CosmicFriedaDomainEntity domain) {
        return class_2960.method_60655("re-legal-aot", "textures/skill/cosmic_frieda_domain.png");
    }

    @Override
    public class_2960 getAnimationResource(CosmicFriedaDomainEntity domain) {
        return class_2960.method_60655("re-legal-aot", "animations/skill/cosmic_frieda_domain.animation.json");
    }

    /**
     * Smoothstep over 12 ticks with a floor of 0.025. Elapsed 0 gives 1. Elapsed 3 gives progress
     * 0.25, smooth 0.15625 and scale 0.84375. Elapsed 6 gives 0.5. Elapsed 12 or more gives 0.025
     * instead of 0, and negative elapsed clamps to 1.
     */
    public static float closingScale(long elapsedTicks) {
        double progress = Math.max(0, Math.min(1, elapsedTicks / 12.0));
        double smooth = progress * progress * (3 - 2 * progress);
        return (float) Math.max(0.025, 1 - smooth);
    }

    @Override
    public void setCustomAnimations(CosmicFriedaDomainEntity domain, long instanceId,
                                    AnimationState<CosmicFriedaDomainEntity> state) {
        super.setCustomAnimations(domain, instanceId, state);
        GeoBone dome = getAnimationProcessor().getBone("domain");
        if (dome != null) {
            // A negative closing() means the domain is not closing, so the dome stays at full
            // size.
            float scale = domain.closing() < 0
                    ? 1f
                    : closingScale(domain.method_37908().method_8510() - domain.closing());
            dome.updateScale(scale, scale, scale);
        }
        GeoBone constellations = getAnimationProcessor().getBone("constellations");
        if (constellations != null) {
            long elapsed = domain.method_37908().method_8510() - domain.pulseAt();
            // An eight-tick half sine that peaks at elapsed 4 with 1.035; outside that window the
            // scale is set back to 1 on every call.
            float pulse = elapsed >= 0 && elapsed < 8
                    ? 1f + (float) Math.sin(elapsed * Math.PI / 8.0) * 0.035f
                    : 1f;
            constellations.updateScale(pulse, pulse, pulse);
        }
    }
}
