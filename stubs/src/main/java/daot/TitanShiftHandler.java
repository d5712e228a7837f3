// Stand-in for the base mod's client shift handler (package daot): sends the shift to the server, and zooms the
// camera out while the player's titan forms.
package daot;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

import daot.network.ModNetworking;

public final class TitanShiftHandler {
    private static int zoomTicks;

    private TitanShiftHandler() {
    }

    public static void onTitanShiftKeyPressed() {
        ClientPlayNetworking.send(new ModNetworking.TitanShiftPayload(true));
    }

    public static boolean isShiftZoomActive() {
        return zoomTicks > 0;
    }

    static void onTitanSpawned(class_310 client, int entityId) {
        if (client.field_1724 != null && client.field_1724.method_5854() != null
                && client.field_1724.method_5854().method_5628() == entityId) {
            zoomTicks = 40;
        }
    }

    static void tick() {
        if (zoomTicks > 0) zoomTicks--;
    }
}
