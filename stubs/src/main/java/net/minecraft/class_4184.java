// Stand-in for Minecraft's camera (class_4184): position and rotation placed at the focused entity's
// eyes (third person: pulled back), as the client's tick updates it.
package net.minecraft;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float pitch;
    private float yaw;

    /**
     * Uses the entity's current position and ignores tickDelta, while Minecraft interpolates
     * between ticks.
     */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
        method_19327(focusedEntity.method_23317(), focusedEntity.method_23320(), focusedEntity.method_23321());
        if (thirdPerson) {
            if (inverseView) method_19325(yaw + 180.0F, -pitch);
            method_19324(-method_19318(4.0F), 0.0F, 0.0F);
        }
    }

    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    protected void method_19327(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    /**
     * Returns the wanted distance unchanged, where Minecraft shortens it when blocks stand between
     * the eyes and the camera.
     */
    protected float method_19318(float desiredCameraDistance) {
        return desiredCameraDistance;
    }

    protected void method_19324(float forward, float up, float right) {
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        double fx = -Math.sin(yawRad) * Math.cos(pitchRad);
        double fy = -Math.sin(pitchRad);
        double fz = Math.cos(yawRad) * Math.cos(pitchRad);
        method_19327(pos.field_1352 + fx * forward, pos.field_1351 + fy * forward + up, pos.field_1350 + fz * forward);
    }

    public class_243 method_19326() {
        return pos;
    }
}
