// Stand-in for Minecraft's entity renderer (class_897): shadow radius, texture lookup, culling and a
// name-label hook; renders nothing.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected float field_4673;
    protected class_897(class_5617.class_5618 ctx) {
    }

    public abstract class_2960 method_3931(T entity);

    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
        return frustum.method_23093(entity.method_5829().method_1014(0.5));
    }

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }

    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, float tickDelta) {
    }
}
