// Stand-in for Minecraft's projectile (class_1676): an entity with an owner, shot with a velocity, not the real game.
package net.minecraft;

public abstract class class_1676 extends class_1297 {
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) { super(type, world); }

    public void method_7432(class_1297 owner) { this.owner = owner; }
    public class_1297 method_24921() { return owner != null && !owner.method_31481() ? owner : null; }
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        // divergence is ignored, so the shot follows the vector exactly; Minecraft adds random
        // spread scaled by it.
        class_243 v = new class_243(x, y, z).method_1029().method_1021(speed);
        method_18799(v);
        method_36456((float) Math.toDegrees(Math.atan2(v.field_1352, v.field_1350)));
        method_36457((float) Math.toDegrees(Math.atan2(v.field_1351, v.method_37267())));
    }

    protected boolean method_26958(class_1297 target) { return target.method_5863() && target != owner; }
    protected void method_7454(class_3966 hit) {}

    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}
}
