// Stand-in for Minecraft's biped entity model (class_572): head, hat, body, arms and legs as model
// parts, arm poses and sneaking; setAngles places head and limbs, nothing is drawn.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3398;
    public final class_630 field_3394;
    public final class_630 field_3391;
    public final class_630 field_3401;
    public final class_630 field_27433;
    public final class_630 field_3392;
    public final class_630 field_3397;
    public class_573 field_3399 = class_573.field_3409;
    public class_573 field_3395 = class_573.field_3409;
    public boolean field_3400;

    public class_572(class_630 root) {
        field_3398 = root.method_32086("head");
        field_3394 = root.method_32086("hat");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
    }

    @Override
    public final void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
    }

    /**
     * Unlike the game's biped model, this posing ignores the arm poses, the sneaking flag and
     * animation progress, and never sets roll or pivots; only head yaw and pitch and a simple limb
     * swing are set.
     */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        field_3398.field_3675 = headYaw * (float) (Math.PI / 180.0);
        field_3398.field_3654 = headPitch * (float) (Math.PI / 180.0);
        float swing = (float) Math.cos(limbAngle * 0.6662F) * limbDistance;
        field_3401.field_3654 = swing * 0.5F;
        field_27433.field_3654 = -swing * 0.5F;
        field_3392.field_3654 = -swing * 0.7F;
        field_3397.field_3654 = swing * 0.7F;
        field_3394.method_17138(field_3398);
    }

    // Stand-in for the biped arm pose (class_572.class_573).
    public enum class_573 {
        field_3409, field_3410, field_3406, field_3407, field_3408, field_3403, field_3405
    }
}
