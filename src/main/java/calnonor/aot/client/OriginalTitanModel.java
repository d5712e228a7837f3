/*
 * Supplies GeckoLib with the model, texture and animation paths for OriginalTitanEntity, all under
 * re-legal-aot. Only the texture varies: CosmicProgress.clientIsCosmic selects the cosmic/original
 * variant for a given titan, and otherwise the plain original.png is used.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.cosmic.CosmicProgress;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class OriginalTitanModel extends GeoModel<OriginalTitanEntity> {

	private static class_2960 resource(String path) {
		return class_2960.method_60655("re-legal-aot", path);
	}

	@Override
	public class_2960 getModelResource(OriginalTitanEntity titan) {
		return resource("geo/original.geo.json");
	}

	@Override
	public class_2960 getTextureResource(OriginalTitanEntity titan) {
		// Evaluated on every texture request, so a change in cosmic state switches the texture
		// without rebuilding the model.
		return calnonor.aot.cosmic.CosmicProgress.clientIsCosmic(titan)
				? resource("textures/entity/cosmic/original/original.png")
				: resource("textures/entity/original.png");
	}

	@Override
	public class_2960 getAnimationResource(OriginalTitanEntity titan) {
		return resource("animations/original.animation.json");
	}
}
