/*
 * Sets up the mod entry point: it triggers the fist registration, runs CosmicAttackAbilities.tick
 * at the end of each server tick, hands a disconnecting player to disconnect, and calls shutdown
 * after the server stops.
 */
package calnonor.aot.skill;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class CosmicAttackInitializer implements ModInitializer
{
	public void onInitialize()
	{
		CosmicAttackFists.register();
		ServerTickEvents.END_SERVER_TICK.register(CosmicAttackAbilities::tick);
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
				CosmicAttackAbilities.disconnect(handler.field_14140));
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> CosmicAttackAbilities.shutdown());
	}
}
