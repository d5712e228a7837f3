/*
 * Wires CosmicJawAbilities into the server lifecycle: a tick at the end of every server tick,
 * per-player cleanup on disconnect, and shutdown once the server has stopped.
 */
package calnonor.aot.skill;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class CosmicJawInitializer implements ModInitializer {
	@Override
	public void onInitialize() {
		ServerTickEvents.END_SERVER_TICK.register(CosmicJawAbilities::tick);
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> CosmicJawAbilities.disconnect(handler.field_14140));
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> CosmicJawAbilities.shutdown());
	}
}
