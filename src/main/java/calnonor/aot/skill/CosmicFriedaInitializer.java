/*
 * Mod entry point that registers the domain entity type, then forwards each end of server tick,
 * each player disconnect and each server stop to CosmicFriedaAbilities.
 */
package calnonor.aot.skill;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class CosmicFriedaInitializer implements ModInitializer {
    @Override
    public void onInitialize() {
        CosmicFriedaDomains.register();
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            CosmicFriedaAbilities.tick(server);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // field_14140 is the player of the disconnecting connection handler.
            CosmicFriedaAbilities.disconnect(handler.field_14140);
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> CosmicFriedaAbilities.shutdown());
    }
}
