// Stand-in for Minecraft's living entity renderer (class_922): a model and its feature layers; render
// poses the model with setAngles and runs the layers into the given consumers (which discard it all).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected M field_4737;
    protected final List<class_3887<T, M>> field_4738 = new ArrayList<>();

    public class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx);
        this.field_4737 = model;
        this.field_4673 = shadowRadius;
    }

    public final boolean method_4046(class_3887<T, M> feature) {
        return field_4738.add(feature);
    }

    @Override
    public M method_4038() {
        return field_4737;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        float age = entity.field_6012 + tickDelta;
        float headYaw = entity.method_5791() - entity.field_6283;
        // Limb angle and limb distance are always 0, and no body rotation, scaling or model
        // drawing happens, whereas the game derives limb swing from the entity's walk animation.
        field_4737.method_2819(entity, 0.0F, 0.0F, age, headYaw, entity.method_36455());
        vertexConsumers.getBuffer(class_1921.method_23578(method_3931(entity)));
        for (class_3887<T, M> feature : field_4738) {
            feature.method_4199(matrices, vertexConsumers, light, entity, 0.0F, 0.0F, tickDelta, age, headYaw, entity.method_36455());
        }
        matrices.method_22909();
    }
}
