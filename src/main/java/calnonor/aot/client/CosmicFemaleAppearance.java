/*
 * Client-side appearance data for FemaleTitanEntity: resource identifiers, a texture chosen from
 * the displayed hardening mode, and a per-frame update that toggles the crystal plate bones.
 * update reads CosmicFemaleState.crystals, the same check CosmicFemaleGlowLayer uses, so the
 * plates and the glow appear together.
 */
package calnonor.aot.client;

import daot.FemaleTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicFemaleState;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicFemaleAppearance {
	public static final class_2960 MODEL = class_2960.method_60655(
			"re-legal-aot", "geo/cosmic/female_skills.geo.json");
	public static final class_2960 ANIMATIONS = class_2960.method_60655(
			"re-legal-aot", "animations/cosmic/female_skills.animation.json");

	/**
	 * Bone names looked up by update. Any name absent from the loaded model is skipped.
	 */
	public static final String[] PLATES = {
			"astral_shoulder_r", "astral_shoulder_l", "astral_forearm_r",
			"astral_forearm_l", "astral_shin_r", "astral_shin_l"
	};

	private CosmicFemaleAppearance() {}

	public static class_2960 texture(FemaleTitanEntity entity) {
		// Modes 1, 2 and 3 pick a hardened variant; 0 and any other value fall back to the plain
		// texture. For example, mode 2 yields
		// textures/entity/cosmic/female/skills/femaletitan_hardened_feet.png.
		String variant = switch (entity.getDisplayedHardeningMode()) {
			case 1 -> "femaletitan_hardened_nape";
			case 2 -> "femaletitan_hardened_feet";
			case 3 -> "femaletitan_hardened_arms";
			default -> "femaletitan";
		};
		return class_2960.method_60655("re-legal-aot",
				"textures/entity/cosmic/female/skills/" + variant + ".png");
	}

	public static void update(GeoModel<FemaleTitanEntity> model,
			FemaleTitanEntity entity) {
		boolean shown = CosmicFemaleState.crystals(entity);
		for (String name : PLATES) {
			GeoBone bone = model.getAnimationProcessor().getBone(name);
			if (bone != null) {
				// Set in both directions on every call, so the plates hide again as soon as
				// crystals turns false.
				bone.setHidden(!shown);
			}
		}
	}
}
