/*
 * Renders the female platinum titan through GeckoLib by giving GeoEntityRenderer a new
 * FemalePlatinumTitanModel and keeping the base renderer's behaviour.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import calnonor.aot.FemalePlatinumTitanEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class FemalePlatinumTitanRenderer extends GeoEntityRenderer<FemalePlatinumTitanEntity> {
    public FemalePlatinumTitanRenderer(class_5617.class_5618 ctx) {
        super(ctx, new FemalePlatinumTitanModel());
    }
}
