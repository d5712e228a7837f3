// Stand-in for Minecraft's raycast context (class_3959): a segment through the block grid; trace walks
// it block by block (each block with a collision shape a full cube), not the real game.
package net.minecraft;

import java.util.function.Function;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;

    /**
     * The entity is dropped here and an empty shape context is used instead, whereas Minecraft
     * builds the shape context from the entity.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this(start, end, shapeType, fluidHandling, class_3726.method_16194());
    }

    /**
     * Shape type, fluid handling and context are ignored here, while Minecraft uses them to choose
     * which block shapes and which fluids stop the ray.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_3726 context) {
        this.start = start;
        this.end = end;
    }

    /** The first block on the segment that stops the ray, and where and on which side the ray enters it, as the world's raycast returns it. */
    public class_3965 trace(Function<class_2338, class_2680> states) {
        double dx = end.field_1352 - start.field_1352, dy = end.field_1351 - start.field_1351, dz = end.field_1350 - start.field_1350;
        class_2338 pos = class_2338.method_49638(start);
        class_2350 back = facing(-dx, -dy, -dz);
        if (stops(states, pos)) return new class_3965(start, back, pos, true);
        int x = pos.method_10263(), y = pos.method_10264(), z = pos.method_10260();
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx), tdy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy), tdz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - start.field_1352 : start.field_1352 - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - start.field_1351 : start.field_1351 - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - start.field_1350 : start.field_1350 - z);
        while (true) {
            double t;
            class_2350 side;
            if (tx <= ty && tx <= tz) { t = tx; x += sx; tx += tdx; side = sx > 0 ? class_2350.field_11039 : class_2350.field_11034; }
            else if (ty <= tz) { t = ty; y += sy; ty += tdy; side = sy > 0 ? class_2350.field_11033 : class_2350.field_11036; }
            else { t = tz; z += sz; tz += tdz; side = sz > 0 ? class_2350.field_11043 : class_2350.field_11035; }
            if (t > 1) return class_3965.method_17778(end, back, class_2338.method_49638(end));
            class_2338 next = new class_2338(x, y, z);
            if (stops(states, next)) return new class_3965(new class_243(start.field_1352 + dx * t, start.field_1351 + dy * t, start.field_1350 + dz * t), side, next, false);
        }
    }

    private static class_2350 facing(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x > 0 ? class_2350.field_11034 : class_2350.field_11039;
        if (ay >= az) return y > 0 ? class_2350.field_11036 : class_2350.field_11033;
        return z > 0 ? class_2350.field_11035 : class_2350.field_11043;
    }

    private static boolean stops(Function<class_2338, class_2680> states, class_2338 pos) {
        // Any block with a non-empty shape stops the ray at its grid cell's face here, whereas
        // Minecraft intersects the ray with the shape itself.
        return !states.apply(pos).method_26220(null, pos).method_1110();
    }

    public enum class_3960 { field_17558 }

    public enum class_242 { field_1348 }
}
