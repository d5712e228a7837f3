/*
 * Wires the client-to-server ODM speed payload to a server-side setter, and carries the setting
 * over when a player entity is replaced through COPY_FROM.
 */
package calnonor.aot.odm;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

import calnonor.aot.network.CalnoNorProgressionNetworking;

public final class OdmSpeedInitializer implements ModInitializer {
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playC2S().register(OdmSpeedPayload.TYPE, OdmSpeedPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(
                OdmSpeedPayload.TYPE,
                (payload, context) -> context.server().execute(
                        () -> update(context.player(), payload.percent())
                )
        );
        ServerPlayerEvents.COPY_FROM.register(
                (oldPlayer, newPlayer, alive) -> OdmSpeedSetting.copy(oldPlayer, newPlayer)
        );
    }

    public static boolean update(class_3222 player, int percent) {
        if (!OdmSpeedSetting.valid(percent) || player == null) {
            return false;
        }
        // An unchanged value counts as success, with no write and no sync.
        if (percent == OdmSpeedSetting.read(player)) {
            return true;
        }
        // A failed write returns false and skips the sync.
        if (!OdmSpeedSetting.write(player, percent)) {
            return false;
        }

        // Send the stored value back to the client.
        CalnoNorProgressionNetworking.sync(player, false);
        return true;
    }
}
