/*
 * Supplies the model, texture and animation files for CosmicEclipseProjectionEntity and drives its
 * pose each frame. After GeckoLib's own animation runs, the root bone is shrunk and
 * CosmicEclipseGait walks the limbs by the entity's age. The static alpha curve is shared with
 * CosmicEclipseProjectionRenderer, which uses it for the fade.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicEclipseProjectionEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicEclipseProjectionModel
		extends GeoModel<CosmicEclipseProjectionEntity> {
	@Override
	public class_2960 getModelResource(CosmicEclipseProjectionEntity entity) {
		return class_2960.method_60655("re-legal-aot",
				"geo/skill/cosmic_eclipse_projection.geo.json");
	}

	@Override
	public class_2960 getTextureResource(CosmicEclipseProjectionEntity entity) {
		return class_2960.method_60655("re-legal-aot",
				"textures/entity/cosmic/colossal/colossal.png");
	}

	@Override
	public class_2960 getAnimationResource(
			CosmicEclipseProjectionEntity entity) {
		return class_2960.method_60655("re-legal-aot",
				"animations/skill/cosmic_eclipse_projection.animation.json");
	}

	/**
	 * Zero before age 0 and from age 128 on. In between, alpha ramps up over the first 6 units and
	 * down over the last 8, peaking at 0.6. For example, age 3 gives 0.6*0.5 = 0.3, age 60 gives
	 * 0.6 and age 124 gives 0.3.
	 */
	public static float alpha(double age) {
		return age < 0.0 || age >= 128.0 ? 0.0F
				: (float) (0.6 * Math.min(1.0, age / 6.0)
						* Math.min(1.0, (128.0 - age) / 8.0));
	}

	@Override
	public void setCustomAnimations(CosmicEclipseProjectionEntity entity,
			long instanceId, AnimationState<CosmicEclipseProjectionEntity> state) {
		// The superclass call runs first so that the scale and rotations set below are the last
		// values written for this frame.
		super.setCustomAnimations(entity, instanceId, state);
		GeoBone eclipse = getAnimationProcessor().getBone("eclipse_root");
		if (eclipse != null) {
			eclipse.updateScale(.65F, .65F, .65F);
		}
		// Age is method_8510() of the entity's method_37908() minus start(), plus the partial
		// tick, so the gait moves between whole values rather than jumping.
		CosmicEclipseGait.apply(this, entity.method_37908().method_8510()
				- entity.start() + state.getPartialTick());
	}
}
