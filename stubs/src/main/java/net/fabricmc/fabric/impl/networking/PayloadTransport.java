// Stand-in for the connection between the integrated server and its client in one JVM: each
// payload is encoded with its registered codec into a byte buffer, decoded again, printed, and the
// decoded copy reaches the other side's receiver on the next tick; what a joined player's client sends
// (the console's `as NAME send`) reaches the server's receiver with that player as sender. Not a network.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public final class PayloadTransport {
    public static final Map<class_2960, ServerPlayNetworking.PlayPayloadHandler<?>> SERVER_RECEIVERS = new HashMap<>();
    public static final Map<class_2960, ClientPlayNetworking.PlayPayloadHandler<?>> CLIENT_RECEIVERS = new HashMap<>();
    private static final Queue<Sent> TO_SERVER = new ArrayDeque<>();
    private static final Queue<class_8710> TO_CLIENT = new ArrayDeque<>();
    private static MinecraftServer server;
    private static class_3222 player;

    private PayloadTransport() {}

    /** A payload on its way to the server, from the sender's client (the connected player's when null). */
    private record Sent(class_3222 sender, class_8710 payload) {}

    public static void connect(MinecraftServer connectedServer, class_3222 connectedPlayer) {
        server = connectedServer;
        player = connectedPlayer;
    }

    public static void disconnect() {
        server = null;
        player = null;
        TO_SERVER.clear();
        TO_CLIENT.clear();
    }

    public static boolean connected() {
        return player != null;
    }

    public static void sendToClient(class_3222 target, class_8710 payload) {
        class_8710 copy = transfer(PayloadTypeRegistry.playS2C(), payload, "s2c");
        if (target == player) TO_CLIENT.add(copy);
    }

    public static void sendToServer(class_8710 payload) {
        sendToServer(null, payload);
    }

    /** A payload that a player's client sends: another player's, or the connected player's when sender is null. */
    public static void sendToServer(class_3222 sender, class_8710 payload) {
        if (player == null) throw new IllegalStateException("Cannot send packets when not in game!");
        TO_SERVER.add(new Sent(sender, transfer(PayloadTypeRegistry.playC2S(), payload, "c2s")));
    }

    @SuppressWarnings("unchecked")
    public static void deliverToServer() {
        for (Sent sent; (sent = TO_SERVER.poll()) != null; ) {
            var handler = (ServerPlayNetworking.PlayPayloadHandler<class_8710>) SERVER_RECEIVERS.get(sent.payload().method_56479().comp_2242());
            if (handler != null && player != null) handler.receive(sent.payload(),
                    new ServerPlayNetworking.Context(server, sent.sender() != null ? sent.sender() : player));
        }
    }

    @SuppressWarnings("unchecked")
    public static void deliverToClient() {
        for (class_8710 payload; (payload = TO_CLIENT.poll()) != null; ) {
            var handler = (ClientPlayNetworking.PlayPayloadHandler<class_8710>) CLIENT_RECEIVERS.get(payload.method_56479().comp_2242());
            if (handler != null) handler.receive(payload, new ClientPlayNetworking.Context(class_310.method_1551()));
        }
    }

    @SuppressWarnings("unchecked")
    private static class_8710 transfer(PayloadTypeRegistry<class_9129> registry, class_8710 payload, String direction) {
        class_2960 id = payload.method_56479().comp_2242();
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) registry.codec(id);
        class_9129 buf = new class_9129(Unpooled.buffer(), server.method_30611());
        codec.encode(buf, payload);
        class_8710 copy = codec.decode(buf);
        System.out.println("[payload " + direction + "] " + id + " " + copy);
        return copy;
    }
}
