/*
 * Renders CosmicFoundingPortalEntity with CosmicFoundingPortalModel, tinted with the entity's own
 * color() at full opacity and drawn with the render type from method_23580 on the portal texture.
 * field_4673 is zeroed, light is fixed at 15728880 and method_3921 returns false.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import calnonor.aot.skill.CosmicFoundingPortalEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

@Environment(EnvType.CLIENT)
public final class CosmicFoundingPortalRenderer
		extends GeoEntityRenderer<CosmicFoundingPortalEntity> {
	public CosmicFoundingPortalRenderer(class_5617.class_5618 context) {
		super(context, new CosmicFoundingPortalModel());
		field_4673 = 0;
	}

	@Override
	public class_1921 getRenderType(CosmicFoundingPortalEntity entity,
			class_2960 texture, class_4597 bufferSource, float partialTick) {
		return class_1921.method_23580(texture);
	}

	@Override
	public Color getRenderColor(CosmicFoundingPortalEntity entity,
			float partialTick, int packedLight) {
		// ofOpaque forces full alpha, so only the RGB part of color() matters. The portal's
		// opening and closing come from the model's scale, not from transparency.
		return Color.ofOpaque(entity.color());
	}

	@Override
	public void method_3936(CosmicFoundingPortalEntity entity, float yaw,
			float tickDelta, class_4587 matrices,
			class_4597 vertexConsumers, int light) {
		super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers,
				15728880);
	}

	@Override
	public boolean method_3921(CosmicFoundingPortalEntity entity) {
		return false;
	}
}
