// Stand-in for Minecraft's entity navigation (class_1408): straight-line moves to a spot or an entity, not the real game.
package net.minecraft;

public class class_1408 {
    protected final class_1308 field_6684;
    private class_243 target;
    private class_1297 targetEntity;
    private double speed;

    public class_1408(class_1308 mob) { field_6684 = mob; }

    /**
     * Always reports success without pathfinding; Minecraft's navigation returns false when no
     * path to the spot is found.
     */
    public boolean method_6337(double x, double y, double z, double speed) {
        target = new class_243(x, y, z); targetEntity = null; this.speed = speed;
        return true;
    }
    public boolean method_6335(class_1297 entity, double speed) {
        targetEntity = entity; target = entity.method_19538(); this.speed = speed;
        return true;
    }
    public void method_6340() { target = null; targetEntity = null; field_6684.method_5962().method_6239(field_6684.method_23317(), field_6684.method_23318(), field_6684.method_23321(), 0); }
    public boolean method_6357() { return target == null; }

    public void method_6360() {
        if (target == null) return;
        if (targetEntity != null) {
            if (targetEntity.method_31481()) { method_6340(); return; }
            target = targetEntity.method_19538();
        }
        double dx = target.field_1352 - field_6684.method_23317(), dz = target.field_1350 - field_6684.method_23321();
        double reach = Math.max(0.5, field_6684.method_17681() / 2);
        if (dx * dx + dz * dz <= reach * reach) { method_6340(); return; }
        field_6684.method_5962().method_6239(target.field_1352, target.field_1351, target.field_1350, speed);
    }
}
