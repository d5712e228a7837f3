/*
 * Draws the Vulcan titan through GeckoLib's GeoEntityRenderer, with a new VulcanTitanModel
 * supplying its paths. After the superclass constructor runs, it sets the inherited field_4673 to
 * 2.0F.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import calnonor.aot.VulcanTitanEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class VulcanTitanRenderer extends GeoEntityRenderer<VulcanTitanEntity> {
    public VulcanTitanRenderer(class_5617.class_5618 context) {
        super(context, new VulcanTitanModel());
        this.field_4673 = 2.0F;
    }
}
