/*
 * Mod entry point: it registers the crystal entity type, then hooks CosmicFemaleAbilities to the
 * end of every server tick, player disconnects and server shutdown.
 */
package calnonor.aot.skill;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class CosmicFemaleInitializer implements ModInitializer {
	@Override public void onInitialize() {
		// Forces entity registration during initialization, before any tick handler can spawn
		// crystals.
		CosmicFemaleCrystals.register();
		ServerTickEvents.END_SERVER_TICK.register(CosmicFemaleAbilities::tick);
		ServerPlayConnectionEvents.DISCONNECT.register((handler,server)->CosmicFemaleAbilities.disconnect(handler.field_14140));
		ServerLifecycleEvents.SERVER_STOPPED.register(server->CosmicFemaleAbilities.shutdown());
	}
}
