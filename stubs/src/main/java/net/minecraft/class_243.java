// Stand-in for Minecraft's 3D vector (class_243): an immutable double triple, not the real game.
package net.minecraft;

public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) { field_1352 = x; field_1351 = y; field_1350 = z; }

    public static class_243 method_24953(class_2338 pos) { return new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5); }
    public static class_243 method_24955(class_2338 pos) { return new class_243(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5); }

    /** Unit vector looking at the given pitch and yaw (degrees). */
    public static class_243 method_1030(float pitch, float yaw) {
        // This works in doubles with Math trigonometry, while the game computes it in floats
        // through its sine table, so the two can differ in the last digits.
        double p = Math.toRadians(pitch), y = Math.toRadians(-yaw) - Math.PI;
        double c = -Math.cos(p);
        return new class_243(Math.sin(y) * c, -Math.sin(p), Math.cos(y) * c);
    }

    public class_243 method_1019(class_243 o) { return method_1031(o.field_1352, o.field_1351, o.field_1350); }
    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    public class_243 method_1020(class_243 o) { return method_1031(-o.field_1352, -o.field_1351, -o.field_1350); }
    public class_243 method_1021(double f) { return method_18805(f, f, f); }
    public class_243 method_18805(double x, double y, double z) { return new class_243(field_1352 * x, field_1351 * y, field_1350 * z); }
    public class_243 method_1029() {
        double l = method_1033();
        return l < 1.0E-5 ? field_1353 : new class_243(field_1352 / l, field_1351 / l, field_1350 / l);
    }
    public double method_1026(class_243 o) { return field_1352 * o.field_1352 + field_1351 * o.field_1351 + field_1350 * o.field_1350; }
    public class_243 method_1036(class_243 o) {
        return new class_243(field_1351 * o.field_1350 - field_1350 * o.field_1351, field_1350 * o.field_1352 - field_1352 * o.field_1350, field_1352 * o.field_1351 - field_1351 * o.field_1352);
    }
    public double method_1027() { return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350; }
    public double method_1033() { return Math.sqrt(method_1027()); }
    public double method_37268() { return field_1352 * field_1352 + field_1350 * field_1350; }
    public double method_37267() { return Math.sqrt(method_37268()); }
    public double method_1025(class_243 o) { double a = field_1352 - o.field_1352, b = field_1351 - o.field_1351, c = field_1350 - o.field_1350; return a * a + b * b + c * c; }
    public double method_1022(class_243 o) { return Math.sqrt(method_1025(o)); }
    public class_243 method_35590(class_243 to, double t) { return new class_243(field_1352 + (to.field_1352 - field_1352) * t, field_1351 + (to.field_1351 - field_1351) * t, field_1350 + (to.field_1350 - field_1350) * t); }
    /** Rotation about the Y axis by the given radians. */
    /** Rotation about the X axis by the given radians. */

    @Override public boolean equals(Object o) { return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350; }
    @Override public int hashCode() { return java.util.Objects.hash(field_1352, field_1351, field_1350); }
    @Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
