// Stand-in for Minecraft's entity model (class_583): posed by setAngles, draws nothing.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
    public abstract void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch);
}
