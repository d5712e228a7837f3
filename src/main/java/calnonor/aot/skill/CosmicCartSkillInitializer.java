/*
 * Registers the star entity type at mod start and hooks CosmicCartAbilities into the server: tick
 * at the end of each server tick, disconnect for each leaving player, and shutdown once the server
 * stops.
 */
package calnonor.aot.skill;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class CosmicCartSkillInitializer implements ModInitializer {
    @Override
    public void onInitialize() {
        CosmicCartStars.register();
        ServerTickEvents.END_SERVER_TICK.register(CosmicCartAbilities::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> CosmicCartAbilities.disconnect(handler.field_14140));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> CosmicCartAbilities.shutdown());
    }
}
