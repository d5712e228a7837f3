/*
 * Adds a GeckoLib render layer to the red dragon that draws a separate saddle model on top of the
 * dragon. Nothing is drawn until renderForBone reaches the bone named "corpo_alongado" on a dragon
 * that reports a saddle through DragonSaddleAccess. On that bone, every top-level bone of the
 * saddle model is rendered through the dragon's own renderer, using a render type built from the
 * saddle texture.
 */
package calnonor.aot.client.saddle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.saddle.DragonSaddleAccess;
import calnonor.aot.saddle.DragonSaddles;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Environment(EnvType.CLIENT)
public final class DragonSaddleLayer extends GeoRenderLayer<RedDragonEntity> {
	/**
	 * Kept apart from the dragon's own model so the saddle has its own geometry file. It shares
	 * its texture and animation with the saddle item. Every getter ignores the entity passed in.
	 */
	private final GeoModel<RedDragonEntity> saddleModel = new GeoModel<>() {
		@Override
		public class_2960 getModelResource(RedDragonEntity entity) {
			return DragonSaddles.id("geo/red_dragon_saddle.geo.json");
		}

		@Override
		public class_2960 getTextureResource(RedDragonEntity entity) {
			return DragonSaddles.id("textures/item/red_dragon_saddle.png");
		}

		@Override
		public class_2960 getAnimationResource(RedDragonEntity entity) {
			return DragonSaddles.id("animations/red_dragon_saddle.animation.json");
		}
	};

	public DragonSaddleLayer(GeoRenderer<RedDragonEntity> renderer) {
		super(renderer);
	}

	// Draws the saddle model when the body bone is rendered on a visible, saddled dragon.
	@Override
	public void renderForBone(
		class_4587 poseStack,
		RedDragonEntity entity,
		GeoBone bone,
		class_1921 renderType,
		class_4597 bufferSource,
		class_4588 vertexConsumer,
		float partialTick,
		int packedLight,
		int packedOverlay
	) {
		// Returns early unless every condition holds: the bone name matches exactly, the bone and
		// its children are not hidden, method_5767 is false for the entity, and the entity
		// implements DragonSaddleAccess and reports a saddle.
		if (!bone.getName().equals("corpo_alongado")
			|| bone.isHidden()
			|| bone.isHidingChildren()
			|| entity.method_5767()
			|| !(entity instanceof DragonSaddleAccess access)
			|| !access.calnonor$hasDragonSaddle()) {
			return;
		}

		// The baked model is looked up again from its resource on each qualifying call rather than
		// being stored in a field.
		BakedGeoModel bakedModel = saddleModel.getBakedModel(saddleModel.getModelResource(entity));
		// The saddle gets its own render type and buffer from its texture, so it does not draw
		// into the dragon's vertexConsumer that was passed in.
		class_1921 saddleRenderType = class_1921.method_23580(saddleModel.getTextureResource(entity));
		class_4588 buffer = bufferSource.getBuffer(saddleRenderType);
		for (GeoBone topLevelBone : bakedModel.topLevelBones()) {
			// Passes true for the re-render flag and -1 as the colour, which is an int with all
			// bits set, meaning opaque white with no tint.
			getRenderer().renderRecursively(
				poseStack,
				entity,
				topLevelBone,
				saddleRenderType,
				bufferSource,
				buffer,
				true,
				partialTick,
				packedLight,
				packedOverlay,
				-1
			);
		}
	}
}
