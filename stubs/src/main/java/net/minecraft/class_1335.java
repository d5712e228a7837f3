// Stand-in for Minecraft's move control (class_1335): walks straight toward a spot at the mob's speed, not the real game.
package net.minecraft;

public class class_1335 {
    protected final class_1308 field_6371;
    protected double field_6370, field_6369, field_6367, field_6372;
    private boolean moving;

    public class_1335(class_1308 mob) { field_6371 = mob; }

    public void method_6239(double x, double y, double z, double speed) {
        field_6370 = x; field_6369 = y; field_6367 = z; field_6372 = speed;
        moving = speed > 0;
    }

    public void method_6240() {
        if (!moving) return;
        double dx = field_6370 - field_6371.method_23317(), dz = field_6367 - field_6371.method_23321();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double step = field_6372 * field_6371.method_45325(class_5134.field_23719);
        if (dist < 1.0E-4) { moving = false; return; }
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90F;
        field_6371.method_36456(yaw);
        field_6371.method_5636(yaw);
        double v = Math.min(step, dist);
        // Sets the velocity directly; Minecraft's move control instead sets the mob's forward
        // speed and may make it jump.
        field_6371.method_18800(dx / dist * v, field_6371.method_18798().field_1351, dz / dist * v);
        if (v >= dist) moving = false;
    }
}
