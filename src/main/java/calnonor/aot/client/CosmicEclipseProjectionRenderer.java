/*
 * Renders CosmicEclipseProjectionEntity with CosmicEclipseProjectionModel, using the render type
 * from method_23580 on the model texture. The colour has green reduced to 0.85 and an alpha that
 * follows CosmicEclipseProjectionModel.alpha. Light is replaced by a constant and method_3921 is
 * turned off.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import calnonor.aot.skill.CosmicEclipseProjectionEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

@Environment(EnvType.CLIENT)
public final class CosmicEclipseProjectionRenderer
		extends GeoEntityRenderer<CosmicEclipseProjectionEntity> {
	public CosmicEclipseProjectionRenderer(class_5617.class_5618 context) {
		super(context, new CosmicEclipseProjectionModel());
		field_4673 = 0;
	}

	@Override
	public class_1921 getRenderType(CosmicEclipseProjectionEntity entity,
			class_2960 texture, class_4597 bufferSource, float partialTick) {
		return class_1921.method_23580(texture);
	}

	@Override
	public Color getRenderColor(CosmicEclipseProjectionEntity entity,
			float partialTick, int packedLight) {
		// Uses the same age formula as the model's gait, so the fade lines up with the walk. The
		// figure becomes fully transparent at age 128, after the gait has already come to rest at
		// 120.
		return Color.ofRGBA(1.0F, .85F, 1.0F, CosmicEclipseProjectionModel
				.alpha(entity.method_37908().method_8510() - entity.start()
						+ partialTick));
	}

	@Override
	public void method_3936(CosmicEclipseProjectionEntity entity, float yaw,
			float tickDelta, class_4587 matrices,
			class_4597 vertexConsumers, int light) {
		// 15728880 replaces the passed light, so the projection is drawn the same way wherever it
		// stands.
		super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers,
				15728880);
	}

	@Override
	public boolean method_3921(CosmicEclipseProjectionEntity entity) {
		return false;
	}
}
