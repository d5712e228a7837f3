/*
 * Renders the founding titan through GeckoLib with FoundingTitanModel and sets the renderer's
 * shadow radius to 8.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import calnonor.aot.CalnoNorFoundingTitanEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public class FoundingTitanRenderer extends GeoEntityRenderer<CalnoNorFoundingTitanEntity> {

    public FoundingTitanRenderer(class_5617.class_5618 ctx) {
        super(ctx, new FoundingTitanModel());
        this.field_4673 = 8.0F;
    }
}
