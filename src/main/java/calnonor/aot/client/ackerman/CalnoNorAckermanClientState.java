/*
 * Holds one client-wide static flag. sync sets it, awakened reads it and reset clears it back to
 * false, which is also its value before the first sync.
 */
package calnonor.aot.client.ackerman;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class CalnoNorAckermanClientState {
    private static boolean awakened;

    private CalnoNorAckermanClientState() {
    }

    public static void sync(boolean value) {
        awakened = value;
    }

    public static boolean awakened() {
        return awakened;
    }

    public static void reset() {
        awakened = false;
    }
}
