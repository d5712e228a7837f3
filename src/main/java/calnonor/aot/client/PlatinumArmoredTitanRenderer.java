/*
 * Renders PlatinumArmoredTitanEntity through GeckoLib and hands geometry, animation and the
 * shatter and climb texture choice to PlatinumArmoredTitanModel.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import calnonor.aot.PlatinumArmoredTitanEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public class PlatinumArmoredTitanRenderer extends GeoEntityRenderer<PlatinumArmoredTitanEntity> {

	public PlatinumArmoredTitanRenderer(class_5617.class_5618 context) {
		super(context, new PlatinumArmoredTitanModel());
	}
}
