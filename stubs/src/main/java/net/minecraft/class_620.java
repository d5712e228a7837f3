// Stand-in for Minecraft's villager model (class_620): head and body parts; nothing is drawn.
package net.minecraft;

public class class_620<T extends class_1297> extends class_583<T> {
    private final class_630 head;

    public class_620(class_630 root) {
        this.head = root.method_32086("head");
    }

    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        head.field_3675 = headYaw * (float) (Math.PI / 180.0);
        head.field_3654 = headPitch * (float) (Math.PI / 180.0);
    }
}
