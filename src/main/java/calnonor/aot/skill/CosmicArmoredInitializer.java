/*
 * Hooks CosmicArmoredAbilities into the server: it runs tick at the end of every server tick,
 * passes the player field of each disconnecting handler to disconnect, and calls shutdown once the
 * server has stopped.
 */
package calnonor.aot.skill;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class CosmicArmoredInitializer implements ModInitializer {
	@Override
	public void onInitialize() {
		ServerTickEvents.END_SERVER_TICK.register(CosmicArmoredAbilities::tick);
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> CosmicArmoredAbilities.disconnect(handler.field_14140));
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> CosmicArmoredAbilities.shutdown());
	}
}
