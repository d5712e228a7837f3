// Stand-in for Minecraft's look control (class_1333): turns the head toward an entity or spot, not the real game.
package net.minecraft;

public class class_1333 {
    protected final class_1308 field_6361;
    private class_243 target;

    public class_1333(class_1308 mob) { field_6361 = mob; }

    public void method_6226(class_1297 entity, float maxYaw, float maxPitch) { target = entity.method_33571(); }

    public void method_6231() {
        if (target == null) return;
        field_6361.method_5702(class_2183.class_2184.field_9851, target);
        target = null;
    }
}
