/*
 * Draws a second pass of the founding titan's baked model with the paths glow texture while
 * CosmicFoundingState.crowned holds. It reuses the parent renderer's reRender with the render type
 * from method_23578. Unlike the female glow, it uses the fixed colour 0xffc697ff along with the
 * constant light 15728880.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.skill.CosmicFoundingState;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Environment(EnvType.CLIENT)
public final class CosmicFoundingGlowLayer
		extends GeoRenderLayer<CalnoNorFoundingTitanEntity> {
	private static final class_2960 GLOW = class_2960.method_60655(
			"re-legal-aot", "textures/entity/cosmic/founding/skills/paths_glow.png");

	public CosmicFoundingGlowLayer(GeoRenderer<CalnoNorFoundingTitanEntity> renderer) {
		super(renderer);
	}

	@Override
	public void render(class_4587 poseStack, CalnoNorFoundingTitanEntity entity,
			BakedGeoModel model, class_1921 renderType,
			class_4597 bufferSource, class_4588 buffer, float partialTick,
			int packedLight, int packedOverlay) {
		// Same crowned condition that CosmicFoundingAppearance.update uses to reveal the crown
		// bones, but without that method's parent-hidden check.
		if (!CosmicFoundingState.crowned(entity)) {
			return;
		}
		class_1921 glow = class_1921.method_23578(GLOW);
		// The full model is drawn again, so the glow covers whatever parts the glow texture marks,
		// not only the crown bones.
		getRenderer().reRender(model, poseStack, bufferSource, entity, glow,
				bufferSource.getBuffer(glow), partialTick, 15728880,
				packedOverlay, 0xffc697ff);
	}
}
