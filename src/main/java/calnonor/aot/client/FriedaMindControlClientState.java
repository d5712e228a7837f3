/*
 * Client-side state for a mind-control effect that moves the camera to a watched titan and blocks
 * the player's input while it lasts. sync turns the effect on or off for an entity id, saving the
 * camera perspective on first activation so restore can put it back. reset clears the effect
 * whatever its state. lock does nothing unless the effect is active and a player exists. Otherwise
 * each call releases key bindings, closes any open screen, forces first person, stops sneaking and
 * points the camera at the titan. The static fields are shared by all callers.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_5498;

@Environment(EnvType.CLIENT)
public final class FriedaMindControlClientState {
    /**
     * -1 means inactive; active() treats any id of 0 or more as active.
     */
    private static int watchedTitanId = -1;
    /**
     * Perspective saved when control begins; null means there is nothing to restore.
     */
    private static class_5498 previousCameraType;

    private FriedaMindControlClientState() {
    }

    public static boolean active() {
        return watchedTitanId >= 0;
    }

    public static void sync(class_310 client, int entityId, boolean active) {
        // The perspective is captured only on the change from inactive, so a repeated sync while
        // already active, even with another titan id, keeps the view from before control began.
        if (active && watchedTitanId == -1) {
            previousCameraType = client.field_1690.method_31044();
            client.method_1507(null);
        }
        watchedTitanId = active ? entityId : -1;
        if (!active) {
            // Deactivating through sync goes through the same restore path as reset.
            restore(client);
        }
    }

    public static void reset(class_310 client) {
        watchedTitanId = -1;
        restore(client);
    }

    private static void restore(class_310 client) {
        // Only a saved perspective is written back. The field is then cleared, so a second restore
        // finds nothing saved and only sets the camera back to the player.
        if (previousCameraType != null) {
            client.field_1690.method_31043(previousCameraType);
        }
        previousCameraType = null;
        if (client.field_1724 != null) {
            client.method_1504(client.field_1724);
        }
    }

    public static void lock(class_310 client) {
        if (!active() || client.field_1724 == null) {
            return;
        }
        // Each listed binding and every hotbar key is forced to not pressed on every call, so a
        // key held when control began cannot keep acting.
        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1881.method_23481(false);
        client.field_1690.field_1913.method_23481(false);
        client.field_1690.field_1849.method_23481(false);
        client.field_1690.field_1903.method_23481(false);
        client.field_1690.field_1832.method_23481(false);
        client.field_1690.field_1867.method_23481(false);
        client.field_1690.field_1886.method_23481(false);
        client.field_1690.field_1904.method_23481(false);
        client.field_1690.field_1871.method_23481(false);
        client.field_1690.field_1822.method_23481(false);
        client.field_1690.field_1869.method_23481(false);
        client.field_1690.field_1831.method_23481(false);
        for (class_304 key : client.field_1690.field_1852) {
            key.method_23481(false);
        }
        if (client.field_1755 != null) {
            client.method_1507(null);
        }
        // First person is forced again on every call, which undoes any perspective toggle made
        // while controlled.
        client.field_1690.method_31043(class_5498.field_26664);
        client.field_1724.method_5660(false);
        if (client.field_1687 != null) {
            class_1297 titan = client.field_1687.method_8469(watchedTitanId);
            // The camera moves only to a titan that exists in the client world, is not removed and
            // is not already the camera entity. If the titan is missing, the camera stays where it
            // is.
            if (titan != null && !titan.method_31481() && client.method_1560() != titan) {
                client.method_1504(titan);
            }
        }
    }
}
