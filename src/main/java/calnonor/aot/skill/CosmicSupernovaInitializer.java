/*
 * Wires the skills into Fabric: registers the entities, runs the ability tick at each server
 * tick's end and the explosion effect tick at each world tick's end, cancels a player's casts when
 * they disconnect, and on server stop shuts down the abilities and clears queued explosion waves.
 */
package calnonor.aot.skill;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

/** Registers the supernova entities and hooks its server tick, disconnect and shutdown handling. */
public final class CosmicSupernovaInitializer implements ModInitializer{
	@Override public void onInitialize(){
		CosmicSupernovaEntities.register();
		ServerTickEvents.END_SERVER_TICK.register(CosmicSupernovaAbility::tick);
		ServerTickEvents.END_WORLD_TICK.register(CosmicSupernovaExplosionEffects::tick);
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
				CosmicSupernovaAbility.disconnect(handler.field_14140));
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			CosmicSupernovaAbility.shutdown();
			CosmicSupernovaExplosionEffects.clear();
		});
	}
}
