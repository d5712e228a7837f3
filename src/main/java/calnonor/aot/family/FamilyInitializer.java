/*
 * Mod entry point that sets up suppression and family items and hooks player state cleanup into
 * the server lifecycle.
 */
package calnonor.aot.family;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class FamilyInitializer implements ModInitializer {
    @Override
    public void onInitialize() {
        Suppression.init();
        FamilyItems.init();
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                FamilyAbilities.forget(handler.method_32311().method_5667()));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> FamilyAbilities.shutdown());
    }
}
