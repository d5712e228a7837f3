/*
 * Render layer that, while CosmicJawState.active holds, re-renders the Jaw titan's baked model
 * with the astral_glow texture at full-bright light, using a colour that changes over time. When
 * the state is inactive it draws nothing.
 */
package calnonor.aot.client;

import daot.TestShifterTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import calnonor.aot.skill.CosmicJawState;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Environment(EnvType.CLIENT)
public final class CosmicJawGlowLayer extends GeoRenderLayer<TestShifterTitanEntity> {
    private static final class_2960 GLOW = class_2960.method_60655(
            "re-legal-aot",
            "textures/entity/cosmic/jaw/skills/astral_glow.png"
    );

    public CosmicJawGlowLayer(GeoRenderer<TestShifterTitanEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(class_4587 poseStack, TestShifterTitanEntity titan, BakedGeoModel bakedModel,
                       class_1921 renderType, class_4597 bufferSource,
                       class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
        if (!CosmicJawState.active(titan)) return;
        class_1921 glowType = class_1921.method_23578(GLOW);
        // Pulsing green channel over a fixed purple tint.
        int green = (int) (0xAA + 0x32 * Math.sin((titan.method_37908().method_8510() + partialTick) * 0.2));
        // 0xAA is 170 and 0x32 is 50, so green swings between 120 and 220 and fits in one byte. At
        // 0.2 per tick a full cycle takes about 31.4 ticks, and adding partialTick smooths it
        // between ticks. Shifted left by 8, green fills bits 8 to 15, which are zero in
        // 0xFF7000FF, so the OR sets only that byte.
        getRenderer().reRender(
                bakedModel,
                poseStack,
                bufferSource,
                titan,
                glowType,
                bufferSource.getBuffer(glowType),
                partialTick,
                0xF000F0,
                packedOverlay,
                0xFF7000FF | green << 8
        );
    }
}
