/*
 * Draws CosmicCartStarEntity through GeckoLib with a new CosmicCartStarModel. field_4673 is set to
 * zero at construction, the light argument is replaced by a constant, and method_3921 is turned
 * off.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import calnonor.aot.skill.CosmicCartStarEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class CosmicCartStarRenderer extends GeoEntityRenderer<CosmicCartStarEntity> {
	public CosmicCartStarRenderer(class_5617.class_5618 context) {
		super(context, new CosmicCartStarModel());
		field_4673 = 0.0F;
	}

	@Override
	public void method_3936(CosmicCartStarEntity entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		// The incoming light is dropped and 15728880 is passed on instead, so the result does not
		// vary with the light argument.
		super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, 15728880);
	}

	@Override
	public boolean method_3921(CosmicCartStarEntity entity) {
		// False for every entity, whatever its state.
		return false;
	}
}
