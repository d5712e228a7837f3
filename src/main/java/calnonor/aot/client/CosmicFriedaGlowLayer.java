/*
 * Render layer that draws an extra glow pass over a crowned titan. When CosmicFriedaState.crowned
 * is false it draws nothing. Otherwise it re-renders the same baked model with the stellar_glow
 * texture through class_1921.method_23578, at full-bright light and a fixed colour, into that
 * render type's own buffer.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.skill.CosmicFriedaState;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Environment(EnvType.CLIENT)
public final class CosmicFriedaGlowLayer extends GeoRenderLayer<OriginalTitanEntity> {
    private static final class_2960 GLOW = class_2960.method_60655(
            "re-legal-aot",
            "textures/entity/cosmic/original/skills/stellar_glow.png"
    );

    public CosmicFriedaGlowLayer(GeoRenderer<OriginalTitanEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(class_4587 poseStack, OriginalTitanEntity titan, BakedGeoModel bakedModel,
                       class_1921 renderType, class_4597 bufferSource,
                       class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
        if (!CosmicFriedaState.crowned(titan)) return;
        class_1921 glow = class_1921.method_23578(GLOW);
        // The incoming packedLight and buffer go unused: the glow pass takes light 0xF000F0 and
        // the buffer fetched for the glow render type.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, titan, glow,
                bufferSource.getBuffer(glow), partialTick, 0xF000F0, packedOverlay, 0xFFC080FF);
    }
}
