// Stand-in for GeckoLib's GeoItemRenderer: renders a GeoItem's stack with its GeoModel; draws nothing.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_756;
import net.minecraft.class_811;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends class_1792 & GeoAnimatable> extends class_756 implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected class_1799 currentItemStack;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public class_1799 getCurrentItemStack() {
        return currentItemStack;
    }

    @Override
    public class_2960 getTextureLocation(T animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void method_3166(class_1799 stack, class_811 mode, class_4587 poseStack, class_4597 bufferSource, int packedLight, int packedOverlay) {
        T animatable = (T) stack.method_7909();
        this.currentItemStack = stack;
        // This only bakes the model and fetches a buffer, where GeckoLib's renderer also runs
        // animations and draws the model.
        model.getBakedModel(model.getModelResource(animatable));
        bufferSource.getBuffer(getRenderType(animatable, getTextureLocation(animatable), bufferSource, 0));
    }
}
