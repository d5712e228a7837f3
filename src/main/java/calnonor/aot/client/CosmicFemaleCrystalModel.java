/*
 * Gives GeckoLib fixed geometry, texture and animation paths in the re-legal-aot namespace for
 * CosmicFemaleCrystalEntity. The entity argument is never read, so every crystal uses the same
 * files; CosmicFemaleCrystalRenderer creates this model.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicFemaleCrystalEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicFemaleCrystalModel
		extends GeoModel<CosmicFemaleCrystalEntity> {
	@Override
	public class_2960 getModelResource(CosmicFemaleCrystalEntity entity) {
		return class_2960.method_60655("re-legal-aot",
				"geo/skill/cosmic_female_crystal.geo.json");
	}

	@Override
	public class_2960 getTextureResource(CosmicFemaleCrystalEntity entity) {
		return class_2960.method_60655("re-legal-aot",
				"textures/skill/cosmic_female_crystal.png");
	}

	@Override
	public class_2960 getAnimationResource(
			CosmicFemaleCrystalEntity entity) {
		return class_2960.method_60655("re-legal-aot",
				"animations/skill/cosmic_female_crystal.animation.json");
	}
}
