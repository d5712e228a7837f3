/*
 * Draws CosmicFemaleCrystalEntity with CosmicFemaleCrystalModel. CosmicFemaleSkillsClient
 * registers this renderer for CosmicFemaleCrystals.CRYSTAL.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import calnonor.aot.skill.CosmicFemaleCrystalEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class CosmicFemaleCrystalRenderer
		extends GeoEntityRenderer<CosmicFemaleCrystalEntity> {
	public CosmicFemaleCrystalRenderer(class_5617.class_5618 context) {
		super(context, new CosmicFemaleCrystalModel());
		// field_4673 is zeroed once here and not touched again in this class.
		field_4673 = 0;
	}

	@Override
	public void method_3936(CosmicFemaleCrystalEntity entity, float yaw,
			float tickDelta, class_4587 matrices,
			class_4597 vertexConsumers, int light) {
		// Whatever light is passed, 15728880 is used instead.
		super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers,
				15728880);
	}

	@Override
	public boolean method_3921(CosmicFemaleCrystalEntity entity) {
		// False for every crystal.
		return false;
	}
}
