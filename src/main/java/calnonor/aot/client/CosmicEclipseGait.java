/*
 * Poses a biped GeckoLib model by hand as a walk cycle driven by an age value. Steps alternate
 * legs every 20 units and the arms swing over a 40-unit period. apply works out angles in degrees
 * from the clamped age and hands each one to rotation, which converts it to radians and skips any
 * bone the model lacks.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicEclipseGait {
	private CosmicEclipseGait() {
	}

	public static float lift(double age) {
		// Clamping to 0..120 ends the cycle. From age 120 on, the phase is 0, so lift returns 0
		// and the legs rest.
		double clamped = Math.max(0.0, Math.min(120.0, age));
		return (float) Math.max(0.0, Math.sin(clamped % 20.0 * Math.PI / 20.0));
	}

	public static void apply(GeoModel<?> model, double age) {
		double clamped = Math.max(0.0, Math.min(120.0, age));
		// Even 20-unit blocks (0-19, 40-59, 80-99, and 120 itself) step with the right leg and odd
		// blocks with the left. The idle leg is held at zero.
		boolean rightStep = ((int) (clamped / 20.0) & 1) == 0;
		float leftLift = lift(clamped);
		// A 40-unit sine scaled to ±5 degrees: age 10 gives 5 and age 30 gives -5. The two arms
		// take opposite signs.
		float swing = (float) Math.sin(clamped * Math.PI / 20.0) * 5.0F;

		// The hip, knee and foot angles of -14, +28 and -14 sum to zero, so the foot ends at the
		// hip's pitch. At age 10, lift is 1 and the stepping leg gets exactly -14, 28 and -14
		// degrees.
		rotation(model, "rightleg", rightStep ? -14.0F * leftLift : 0.0F, 0.0F, 0.0F);
		rotation(model, "lowerrightleg", rightStep ? 28.0F * leftLift : 0.0F, 0.0F, 0.0F);
		rotation(model, "rightfoot", rightStep ? -14.0F * leftLift : 0.0F, 0.0F, 0.0F);
		rotation(model, "leftleg", rightStep ? 0.0F : -14.0F * leftLift, 0.0F, 0.0F);
		rotation(model, "lowerleftleg", rightStep ? 0.0F : 28.0F * leftLift, 0.0F, 0.0F);
		rotation(model, "leftfoot", rightStep ? 0.0F : -14.0F * leftLift, 0.0F, 0.0F);
		rotation(model, "lefthand", swing, 0.0F, -2.0F);
		rotation(model, "righthand", -swing, 0.0F, 2.0F);
		rotation(model, "lowerlefthand", -5.0F, 0.0F, 0.0F);
		rotation(model, "lowerrighthand", -5.0F, 0.0F, 0.0F);
	}

	private static void rotation(GeoModel<?> model, String name, float x, float y, float z) {
		GeoBone bone = model.getAnimationProcessor().getBone(name);
		if (bone != null) {
			// X and Y are negated before conversion while Z is not, so a positive Z from a caller
			// turns the opposite way to a positive X or Y.
			bone.setRotX((float) -Math.toRadians(x));
			bone.setRotY((float) -Math.toRadians(y));
			bone.setRotZ((float) Math.toRadians(z));
		}
	}
}
