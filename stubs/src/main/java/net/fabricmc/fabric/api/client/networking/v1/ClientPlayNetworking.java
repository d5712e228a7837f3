// Stand-in for Fabric API's ClientPlayNetworking: client-side receivers of server payloads and
// sending to the server, through the in-process PayloadTransport (no network).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.impl.networking.PayloadTransport;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return PayloadTransport.CLIENT_RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    public static void send(class_8710 payload) {
        PayloadTransport.sendToServer(payload);
    }

    public static boolean canSend(class_8710.class_9154<?> type) {
        return PayloadTransport.connected() && PayloadTransport.SERVER_RECEIVERS.containsKey(type.comp_2242());
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Context carries only the client here, unlike Fabric API's, which also gives the player and a
     * response sender.
     */
    public record Context(class_310 client) {
    }
}
