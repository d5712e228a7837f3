/*
 * Client-side appearance data for CalnoNorFoundingTitanEntity: resource identifiers, a texture
 * picked by hasHardenedHands, and a per-frame update that shows the paths crown and eye bones.
 * cosmic combines CosmicProgress.clientIsCosmic with CosmicFoundingState.crowned. update shows a
 * bone only when the entity is crowned and none of that bone's ancestors is hidden.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.skill.CosmicFoundingState;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicFoundingAppearance {
	public static final class_2960 MODEL = class_2960.method_60655(
			"re-legal-aot", "geo/cosmic/founding_skills.geo.json");
	public static final class_2960 ANIMATIONS = class_2960.method_60655(
			"re-legal-aot", "animations/cosmic/founding_skills.animation.json");

	/**
	 * Bone names toggled by update. Any name missing from the loaded model is skipped.
	 */
	public static final String[] BONES = { "paths_crown", "paths_eye_l",
			"paths_eye_r" };

	private CosmicFoundingAppearance() {}

	/**
	 * True when either check passes, so a crowned entity counts as cosmic even when clientIsCosmic
	 * is false.
	 */
	public static boolean cosmic(CalnoNorFoundingTitanEntity entity) {
		return CosmicProgress.clientIsCosmic(entity)
				|| CosmicFoundingState.crowned(entity);
	}

	public static class_2960 texture(CalnoNorFoundingTitanEntity entity) {
		return class_2960.method_60655("re-legal-aot",
				entity.hasHardenedHands()
						? "textures/entity/cosmic/founding/skills/founding_titan_hardened_hands.png"
						: "textures/entity/cosmic/founding/skills/founding_titan.png");
	}

	/**
	 * Walks getParent up to the root and returns true at the first hidden ancestor. It returns
	 * false for a root bone or a fully visible chain.
	 */
	private static boolean parentHidden(GeoBone bone) {
		for (GeoBone parent = bone.getParent();
			 parent != null; parent = parent.getParent()) {
			if (parent.isHidden()) {
				return true;
			}
		}
		return false;
	}

	public static void update(GeoModel<CalnoNorFoundingTitanEntity> model,
			CalnoNorFoundingTitanEntity entity) {
		// Because cosmic is true whenever crowned is, this value equals
		// CosmicFoundingState.crowned(entity).
		boolean crowned = cosmic(entity)
				&& CosmicFoundingState.crowned(entity);
		for (String name : BONES) {
			GeoBone bone = model.getAnimationProcessor().getBone(name);
			if (bone != null) {
				// Ancestor flags are read as they stand when this call runs, so any hiding of
				// parent bones must already be applied for this frame to take effect. Each call
				// sets the flag both ways.
				bone.setHidden(!crowned || parentHidden(bone));
			}
		}
	}
}
