// Stand-in for GeckoLib's GeoEntityRenderer: an entity renderer over a GeoModel with render layers;
// rendering runs the entity's animation controllers and walks the bones, drawing nothing.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import org.joml.Matrix4f;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtil;

public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;
    protected Matrix4f entityRenderTranslations = new Matrix4f();
    protected Matrix4f modelRenderTranslations = new Matrix4f();

    public GeoEntityRenderer(class_5617.class_5618 renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    public GeoEntityRenderer<T> withScale(float scale) {
        scaleWidth = scale;
        scaleHeight = scale;
        return this;
    }

    @Override
    public class_2960 method_3931(T animatable) {
        return getTextureLocation(animatable);
    }

    public boolean method_3921(T animatable) {
        return animatable.method_16914();
    }

    @Override
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        class_1921 renderType = getRenderType(entity, getTextureLocation(entity), bufferSource, partialTick);
        class_4588 buffer = bufferSource.getBuffer(renderType);
        int colour = getRenderColor(entity, partialTick, packedLight).argbInt();
        poseStack.method_22903();
        entityRenderTranslations = new Matrix4f(poseStack.method_23760().method_23761());
        preRender(poseStack, entity, baked, bufferSource, buffer, false, partialTick, packedLight, class_4608.field_21444, colour);
        actuallyRender(poseStack, entity, baked, renderType, bufferSource, buffer, false, partialTick, packedLight, class_4608.field_21444, colour);
        for (GeoRenderLayer<T> layer : renderLayers) {
            layer.render(poseStack, entity, baked, renderType, bufferSource, buffer, partialTick, packedLight, class_4608.field_21444);
        }
        poseStack.method_22909();
    }

    @Override
    public void actuallyRender(class_4587 poseStack, T animatable, BakedGeoModel baked, class_1921 renderType, class_4597 bufferSource,
            class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        poseStack.method_22903();
        if (!isReRender) {
            applyRotations(animatable, poseStack, animatable.field_6012 + partialTick, animatable.method_36454(), partialTick, 1);
            // Limb swing and its amount are passed as zero, where GeckoLib derives them from the
            // entity's walk animation.
            model.handleAnimations(animatable, animatable.method_5628(),
                    new AnimationState<>(animatable, 0, 0, partialTick, animatable.method_18798().method_37268() > 1.0E-6), partialTick);
        }
        poseStack.method_22905(scaleWidth, scaleHeight, scaleWidth);
        modelRenderTranslations = new Matrix4f(poseStack.method_23760().method_23761());
        GeoRenderer.super.actuallyRender(poseStack, animatable, baked, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
        poseStack.method_22909();
    }

    @Override
    public void renderRecursively(class_4587 poseStack, T animatable, GeoBone bone, class_1921 renderType, class_4597 bufferSource,
            class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        GeoRenderer.super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
    }

    protected void applyRotations(T animatable, class_4587 poseStack, float ageInTicks, float rotationYaw, float partialTick, float nativeScale) {
        // This only turns by 180 minus yaw, where GeckoLib's version also handles dying, sleeping
        // and spin-attack poses.
        poseStack.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(180f - rotationYaw));
    }
}
