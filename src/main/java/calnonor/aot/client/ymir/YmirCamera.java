/*
 * Turns a factor into a camera distance of 200 × value clamped to 40–200, non-finite giving 200;
 * 0.1 gives 40.
 */
package calnonor.aot.client.ymir;

public final class YmirCamera {
    private YmirCamera() {
    }

    public static float distance(float value) {
        return Float.isFinite(value)
                ? Math.max(40f, Math.min(200f, 200f * value))
                : 200f;
    }
}
