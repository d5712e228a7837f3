/*
 * Hooks the skill system into Fabric's lifecycle. At mod start it forces effect registration, then
 * runs CosmicWarhammerAbilities.tick after every server tick, hands it the player whose connection
 * drops, and calls its shutdown once the server has stopped.
 */
package calnonor.aot.skill;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class CosmicWarhammerInitializer implements ModInitializer {
    @Override
    public void onInitialize() {
        CosmicWarhammerEffects.register();
        ServerTickEvents.END_SERVER_TICK.register(CosmicWarhammerAbilities::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler,server)->
            CosmicWarhammerAbilities.disconnect(handler.field_14140));
        ServerLifecycleEvents.SERVER_STOPPED.register(server->CosmicWarhammerAbilities.shutdown());
    }
}
