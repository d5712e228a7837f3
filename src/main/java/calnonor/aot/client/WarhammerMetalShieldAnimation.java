/*
 * Eases a 0..1 value toward 1 while blocking and toward 0 otherwise, over 6 ticks, with one
 * instance keeping the state between calls. The caller must pass a time value that normally rises.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class WarhammerMetalShieldAnimation {
    public static final double DURATION_TICKS = 6.0D;

    private double started = Double.NaN;
    private double lastTime = Double.NaN;
    private float from;
    private float target;
    private float value;

    /**
     * The first call, detected by started still being NaN, fixes the target from blocking and
     * returns from, which is still 0.
     */
    public float update(boolean blocking, double ticks) {
        if (Double.isNaN(started)) {
            started = ticks;
            target = blocking ? 1.0F : 0.0F;
        } else if (ticks < lastTime) {
            from = value;
            started = ticks;
        }

        // Smoothstep easing between from and target
        float t = (float) Math.clamp((ticks - started) / DURATION_TICKS, 0.0D, 1.0D);
        // Starting 3 ticks after a switch from 0 to 1 gives t = 0.5 and a value of 0.5. At 1.5
        // ticks, t = 0.25 and the value is 0.156.
        value = from + (target - from) * t * t * (3.0F - 2.0F * t);

        float next = blocking ? 1.0F : 0.0F;
        // The value is computed before the target changes, so a switch takes effect on the next
        // call and starts from the value returned now.
        if (next != target) {
            from = value;
            target = next;
            started = ticks;
        }

        lastTime = ticks;
        return value;
    }
}
