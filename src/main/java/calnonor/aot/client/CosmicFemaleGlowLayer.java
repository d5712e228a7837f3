/*
 * Adds a second pass over the female titan's baked model with the astral glow texture, but only
 * while CosmicFemaleState.crystals holds for the entity. The pass reuses the parent renderer's
 * reRender with the render type from method_23578, the constant light 15728880 and a colour that
 * changes over time.
 */
package calnonor.aot.client;

import daot.FemaleTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import calnonor.aot.skill.CosmicFemaleState;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Environment(EnvType.CLIENT)
public final class CosmicFemaleGlowLayer
		extends GeoRenderLayer<FemaleTitanEntity> {
	private static final class_2960 GLOW = class_2960.method_60655(
			"re-legal-aot", "textures/entity/cosmic/female/skills/astral_glow.png");

	public CosmicFemaleGlowLayer(GeoRenderer<FemaleTitanEntity> renderer) {
		super(renderer);
	}

	@Override
	public void render(class_4587 poseStack, FemaleTitanEntity entity,
			BakedGeoModel model, class_1921 renderType,
			class_4597 bufferSource, class_4588 buffer, float partialTick,
			int packedLight, int packedOverlay) {
		// Returning here skips the pass entirely, so nothing glows while crystals is false.
		if (!CosmicFemaleState.crystals(entity)) {
			return;
		}
		class_1921 glow = class_1921.method_23578(GLOW);
		// Pulse the green channel over time.
		int color = 0xff7000ff | (int) (170.0 + 50.0
				* Math.sin((entity.method_37908().method_8510()
						+ partialTick) * 0.2)) << 8;
		// The value shifted into the colour above is 170 + 50*sin(0.2*(method_8510() +
		// partialTick)), which spans 120 to 220 with a period of about 31.4 units. It is OR-ed
		// into bits 8 to 15 of 0xff7000ff, which are zero there.
		getRenderer().reRender(model, poseStack, bufferSource, entity, glow,
				bufferSource.getBuffer(glow), partialTick, 15728880,
				packedOverlay, color);
	}
}
