/*
 * Renders the female armored titan through GeckoLib by handing a new FemaleArmoredTitanModel to
 * GeoEntityRenderer and keeping the base renderer's behaviour.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import calnonor.aot.FemaleArmoredTitanEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class FemaleArmoredTitanRenderer extends GeoEntityRenderer<FemaleArmoredTitanEntity> {
    public FemaleArmoredTitanRenderer(class_5617.class_5618 ctx) {
        super(ctx, new FemaleArmoredTitanModel());
    }
}
