/*
 * Renders OriginalTitanEntity through GeckoLib and leaves every resource choice to the
 * OriginalTitanModel this renderer creates.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import calnonor.aot.OriginalTitanEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class OriginalTitanRenderer extends GeoEntityRenderer<OriginalTitanEntity> {

	public OriginalTitanRenderer(class_5617.class_5618 context) {
		super(context, new OriginalTitanModel());
	}
}
