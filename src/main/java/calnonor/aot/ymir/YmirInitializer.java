/*
 * Wires the Ymir feature into server events at startup. It registers entity types, carries
 * ownership and cooldown tags across player copies, advances queued transformations every server
 * tick, drops a disconnecting player's queued request, and resets shared state when the server
 * stops.
 */
package calnonor.aot.ymir;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class YmirInitializer implements ModInitializer {
	@Override
	public void onInitialize() {
		YmirEntities.init();
		ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) ->
				YmirProgress.copy(oldPlayer, newPlayer));
		ServerTickEvents.END_SERVER_TICK.register(YmirTransformation::tick);
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
				YmirTransformation.forget(handler.field_14140.method_5667()));
		// PENDING holds world references, so emptying it here keeps a queued entry from pointing
		// at a stopped server's world if another server starts in the same process.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			YmirTransformation.clear();
			YmirFields.clear();
		});
	}
}
