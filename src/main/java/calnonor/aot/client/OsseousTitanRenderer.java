/*
 * Renders OsseousTitanEntity through GeckoLib. OsseousTitanModel picks the geometry and texture
 * for each titan from its health and hardening state.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import calnonor.aot.OsseousTitanEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class OsseousTitanRenderer extends GeoEntityRenderer<OsseousTitanEntity> {

	public OsseousTitanRenderer(class_5617.class_5618 context) {
		super(context, new OsseousTitanModel());
	}
}
