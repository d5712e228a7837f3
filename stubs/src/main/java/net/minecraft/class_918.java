// Stand-in for Minecraft's item renderer (class_918): resolves an item stack's model through the model
// manager and "renders" it into the given consumers, which discard it.
package net.minecraft;

public class class_918 {
    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        class_1092 models = class_310.method_1551().method_1554();
        return models.getModel(class_7923.field_41178.method_10221(stack.method_7909()));
    }

    public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay, class_1087 model) {
        if (stack.method_7960()) return;
        matrices.method_22903();
        vertexConsumers.getBuffer(class_1921.method_23580(class_7923.field_41178.method_10221(stack.method_7909())));
        matrices.method_22909();
    }
}
