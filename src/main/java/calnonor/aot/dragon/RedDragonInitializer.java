/*
 * Wires the dragon into mod startup. It registers the entity, the input packet and its handler,
 * and hooks that carry dragon ownership across player copies and that drive or reset
 * RedDragonTransformation.
 */
package calnonor.aot.dragon;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class RedDragonInitializer implements ModInitializer {
	@Override
	public void onInitialize() {
		RedDragonEntities.init();
		PayloadTypeRegistry.playC2S().register(RedDragonInput.TYPE, RedDragonInput.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(RedDragonInput.TYPE, (payload, context) ->
				context.server().execute(() -> {
					if (!payload.valid()
							|| !(context.player().method_5854() instanceof RedDragonEntity dragon)
							|| dragon.method_5628() != payload.entityId()
							|| !dragon.pilot(context.player())) {
						return;
					}

					dragon.acceptInput(payload);
				}));

		ServerPlayerEvents.COPY_FROM.register((original, replacement, alive) ->
				RedDragonProgress.copy(original, replacement));
		ServerTickEvents.END_SERVER_TICK.register(RedDragonTransformation::tick);
		// Per-player transformation state is dropped on disconnect, and all of it is dropped when
		// the server stops.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
				RedDragonTransformation.forget(handler.field_14140.method_5667()));
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> RedDragonTransformation.clear());
	}
}
