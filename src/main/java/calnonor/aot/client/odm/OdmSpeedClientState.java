/*
 * Keeps one client-wide speed percentage, 100 at start and after reset, which sync replaces with
 * the parsed encoded value; multiplier returns percent / 100, so 75 gives 0.75.
 */
package calnonor.aot.client.odm;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.odm.OdmSpeedSetting;

@Environment(EnvType.CLIENT)
public final class OdmSpeedClientState {
    private static int percent = 100;

    private OdmSpeedClientState() {}

    public static int percent() { return percent; }
    public static double multiplier() { return percent / 100.0; }
    public static void sync(String encoded) { percent = OdmSpeedSetting.parse(encoded); }
    public static void reset() { percent = 100; }
}
