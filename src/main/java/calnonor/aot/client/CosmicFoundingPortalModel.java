/*
 * Supplies fixed geo, texture and animation paths for CosmicFoundingPortalEntity. Each frame,
 * after GeckoLib's own animation runs, it scales the portal bone by the entity's width and height
 * times an open-and-close factor. scale computes that factor from the age since born().
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicFoundingPortalEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicFoundingPortalModel
		extends GeoModel<CosmicFoundingPortalEntity> {
	@Override
	public class_2960 getModelResource(CosmicFoundingPortalEntity entity) {
		return class_2960.method_60655("re-legal-aot",
				"geo/skill/cosmic_paths_portal.geo.json");
	}

	@Override
	public class_2960 getTextureResource(CosmicFoundingPortalEntity entity) {
		return class_2960.method_60655("re-legal-aot",
				"textures/skill/cosmic_paths_portal.png");
	}

	@Override
	public class_2960 getAnimationResource(
			CosmicFoundingPortalEntity entity) {
		return class_2960.method_60655("re-legal-aot",
				"animations/skill/cosmic_paths_portal.animation.json");
	}

	/**
	 * Takes the smaller of a fade-in over ages 0 to 5 and a fade-out over ages 20 to 28, each
	 * clamped to 0.02..1. Age 2.5 gives 0.5, age 10 gives 1, age 24 gives 0.5, and ages 0 and 30
	 * give 0.02, so the bone never reaches zero size.
	 */
	public static float scale(float age) {
		return Math.min(Math.max(.02F, Math.min(1.0F, age / 5.0F)),
				Math.max(.02F, Math.min(1.0F, (28.0F - age) / 8.0F)));
	}

	@Override
	public void setCustomAnimations(CosmicFoundingPortalEntity entity,
			long instanceId,
			AnimationState<CosmicFoundingPortalEntity> state) {
		super.setCustomAnimations(entity, instanceId, state);
		GeoBone portal = getAnimationProcessor().getBone("portal");
		if (portal != null) {
			// Unlike the eclipse projection, no partial tick is added to the age here.
			float scale = scale(entity.method_37908().method_8510() - entity.born());
			// Z stays at 1, so only the portal's face grows and shrinks.
			portal.updateScale(entity.width() * scale, entity.height() * scale, 1.0F);
		}
	}
}
