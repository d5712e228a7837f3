/*
 * Gives GeckoLib a fixed geometry and animation for PlatinumArmoredTitanEntity and picks one of
 * eight textures from three entity flags. The climb flag chooses the climb family or the plain
 * family. Within a family, the leg and nape shatter flags choose default, leg, nape or both.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.PlatinumArmoredTitanEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class PlatinumArmoredTitanModel extends GeoModel<PlatinumArmoredTitanEntity> {

	/**
	 * The eight textures form a 2×2×2 grid over climb, legs shattered and nape shattered. Each is
	 * resolved once under textures/entity/.
	 */
	private static final class_2960 TEXTURE_DEFAULT =
			texture("armoredtitan.png");

	private static final class_2960 TEXTURE_LEG_SHATTER =
			texture("armoredtitan_legshatter.png");

	private static final class_2960 TEXTURE_NAPE_SHATTER =
			texture("armoredtitan_napeshatter.png");

	private static final class_2960 TEXTURE_BOTH_SHATTER =
			texture("armoredtitan_bothshatter.png");

	private static final class_2960 TEXTURE_CLIMB =
			texture("armoredtitan_climb.png");

	private static final class_2960 TEXTURE_CLIMB_LEG_SHATTER =
			texture("armoredtitan_climb_legshatter.png");

	private static final class_2960 TEXTURE_CLIMB_NAPE_SHATTER =
			texture("armoredtitan_climb_napeshatter.png");

	private static final class_2960 TEXTURE_CLIMB_BOTH_SHATTER =
			texture("armoredtitan_climb_bothshatter.png");

	private static class_2960 texture(String file) {
		return class_2960.method_60655(
				"re-legal-aot",
				"textures/entity/" + file
		);
	}

	@Override
	public class_2960 getModelResource(PlatinumArmoredTitanEntity entity) {
		return class_2960.method_60655(
				"re-legal-aot",
				"geo/platinum_armored.geo.json"
		);
	}

	@Override
	public class_2960 getTextureResource(PlatinumArmoredTitanEntity entity) {
		// The flags are read once into locals, so every branch tests the same values.
		boolean legsShattered = entity.isLegsShattered();
		boolean napeShattered = entity.isNapeShattered();
		boolean climbEnabled = entity.isClimbEnabled();

		// Climb is checked first, so it takes priority. For example, climbing with legs shattered
		// and nape intact returns TEXTURE_CLIMB_LEG_SHATTER, while the same damage without
		// climbing returns TEXTURE_LEG_SHATTER.
		if (climbEnabled) {
			// The combined case must come before the single-flag checks, or a titan with both
			// parts shattered would stop at the legs branch.
			if (legsShattered && napeShattered) {
				return TEXTURE_CLIMB_BOTH_SHATTER;
			}

			if (legsShattered) {
				return TEXTURE_CLIMB_LEG_SHATTER;
			}

			if (napeShattered) {
				return TEXTURE_CLIMB_NAPE_SHATTER;
			}

			return TEXTURE_CLIMB;
		}

		if (legsShattered && napeShattered) {
			return TEXTURE_BOTH_SHATTER;
		}

		if (legsShattered) {
			return TEXTURE_LEG_SHATTER;
		}

		if (napeShattered) {
			return TEXTURE_NAPE_SHATTER;
		}

		return TEXTURE_DEFAULT;
	}

	@Override
	public class_2960 getAnimationResource(PlatinumArmoredTitanEntity entity) {
		return class_2960.method_60655(
				"re-legal-aot",
				"animations/platinum_armored.animation.json"
		);
	}
}
