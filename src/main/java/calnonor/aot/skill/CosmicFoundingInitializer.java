/*
 * Wires the Cosmic Founding feature into the server when the mod starts. It registers its
 * entities, then hooks ability ticking at the end of each server tick, per-player cleanup when a
 * connection closes, and a full ability shutdown once the server stops.
 */
package calnonor.aot.skill;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class CosmicFoundingInitializer implements ModInitializer {
    @Override
    public void onInitialize() {
        CosmicFoundingEntities.register();
        ServerTickEvents.END_SERVER_TICK.register(CosmicFoundingAbilities::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> CosmicFoundingAbilities.disconnect(handler.field_14140));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> CosmicFoundingAbilities.shutdown());
    }
}
