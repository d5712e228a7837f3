/*
 * Draws a second GeckoLib model, the orbital black hole disc, next to a Colossal titan as an extra
 * render layer. While the titan's orbital ticks are positive, render() takes an offset and a
 * diameter from CosmicOrbitalMath and spins the disc bone by the render ticks. It then re-renders
 * the disc model through a private VisualRenderer whose preRender only records the current matrix.
 * The disc rotation, the pose stack and the active buffer are all put back in a finally block,
 * because one VisualRenderer and its model serve every call to this layer.
 */
package calnonor.aot.client;

import daot.ColossalTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

import calnonor.aot.skill.CosmicOrbitalMath;
import calnonor.aot.skill.CosmicOrbitalState;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoObjectRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Environment(EnvType.CLIENT)
public final class CosmicOrbitalLayer extends GeoRenderLayer<ColossalTitanEntity> {
    public CosmicOrbitalLayer(GeoRenderer<ColossalTitanEntity> renderer) {
        super(renderer);
    }

    @Environment(EnvType.CLIENT)
    private static final class VisualRenderer extends GeoObjectRenderer<ColossalTitanEntity> {
        VisualRenderer() {
            super(new CosmicOrbitalModel());
        }

        /**
         * Replaces the parent preRender with one step: it stores a copy of the pose stack's
         * current matrix in objectRenderTranslations, so later changes to the stack do not alter
         * it.
         */
        @Override
        public void preRender(class_4587 poseStack, ColossalTitanEntity entity, BakedGeoModel model,
                class_4597 bufferSource, class_4588 buffer, boolean isReRender, float partialTick,
                int packedLight, int packedOverlay, int colour) {
            objectRenderTranslations = new Matrix4f(poseStack.method_23760().method_23761());
        }
    }

    private final VisualRenderer visual = new VisualRenderer();

    @Override
    public void render(class_4587 poseStack, ColossalTitanEntity entity, BakedGeoModel bakedModel,
            class_1921 renderType, class_4597 bufferSource, class_4588 buffer, float partialTick,
            int packedLight, int packedOverlay) {
        // Entities that do not implement CosmicOrbitalState, or whose orbital ticks are zero or
        // below, draw nothing.
        if (!(entity instanceof CosmicOrbitalState state) || state.calnonor$getOrbitalTicks() <= 0) return;
        float ticks = state.calnonor$getOrbitalRenderTicks(partialTick);
        class_243 local = CosmicOrbitalMath.offset(entity.method_17682(), entity.method_17681(),
                ticks, entity.method_5667().hashCode());
        // The model is scaled by the ratio of CosmicOrbitalMath.diameter to MODEL_DIAMETER.
        float scale = (float) (CosmicOrbitalMath.diameter(entity.method_17682(), ticks)
                / CosmicOrbitalMath.MODEL_DIAMETER);
        BakedGeoModel discModel = visual.getGeoModel().getBakedModel(CosmicOrbitalModel.GEO);
        GeoBone disc = visual.getGeoModel().getAnimationProcessor().getBone("disco_de_acrecao");
        // The bone's current rotation is kept so the finally block can restore it. Spinning by
        // ticks * 0.07 from that value means 100 ticks adds 7.
        float restingYaw = disc == null ? 0f : disc.getRotY();
        if (disc != null) {
            disc.setRotY(restingYaw + ticks * 0.07f);
        }
        poseStack.method_22903();
        try {
            poseStack.method_22904(local.field_1352, local.field_1351, local.field_1350);
            poseStack.method_22905(scale, scale, scale);
            class_1921 visualType = class_1921.method_23578(CosmicOrbitalModel.TEXTURE);
            visual.reRender(discModel, poseStack, bufferSource, entity, visualType,
                    bufferSource.getBuffer(visualType), partialTick, 0xF000F0, packedOverlay, 0xFFFFFFFF);
        } finally {
            poseStack.method_22909();
            if (disc != null) {
                disc.setRotY(restingYaw);
            }
            // Restore the caller's active buffer.
            if (renderType != null) bufferSource.getBuffer(renderType);
        }
    }
}
