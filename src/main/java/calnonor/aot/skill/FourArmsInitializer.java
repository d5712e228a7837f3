/*
 * Hooks the four-arms ability system into the server lifecycle. It runs `FourArmsAbilities.tick`
 * at the end of every server tick, hands the leaving player to `disconnect` when a connection
 * drops, and calls `shutdown` once the server stops.
 */
package calnonor.aot.skill;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class FourArmsInitializer implements ModInitializer {
    @Override
    public void onInitialize() {
        ServerTickEvents.END_SERVER_TICK.register(FourArmsAbilities::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> FourArmsAbilities.disconnect(handler.field_14140));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> FourArmsAbilities.shutdown());
    }
}
