// Stand-in for Fabric Loader's launcher (Knot), for the stand-in single-player game: it calls every
// "main" then every "client" entrypoint of the fabric.mod.json files on the classpath (the mixins
// were applied by MixinAgent, which must be on the JVM as -javaagent), starts the integrated server
// with its worlds and one operator player who joins, and runs the console on standard input:
//   /command      runs a command as the player      tick N      runs N game ticks
//   key NAME      presses a key binding             screen      prints the open screen
//   click X Y     clicks a point or a label text    hud         prints what the HUD drew
//   drag X1 Y1 X2 Y2  drags the left button         type TEXT   types into the open screen
//   quit          stops the game (also at the end of input)
// Usage: java -javaagent:<stubs jar> -cp <mod jar + stubs jar + libraries> net.fabricmc.loader.impl.launch.Knot [run directory]
package net.fabricmc.loader.impl.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.impl.networking.PayloadTransport;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class Knot {
    public static final String PLAYER_NAME = "Player";

    private final MinecraftServer server;
    private class_3222 player;

    private Knot(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public static void main(String[] args) throws IOException {
        Knot game = start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!game.execute(line)) return;
        }
        game.stop();
    }

    /** Loads the mods, starts the server in runDir and lets the operator player join. */
    public static Knot start(Path runDir) {
        FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
        loader.setGameDir(runDir);
        for (String name : loader.entrypoints("main")) ((ModInitializer) instantiate(name)).onInitialize();
        for (String name : loader.entrypoints("client")) ((ClientModInitializer) instantiate(name)).onInitializeClient();

        MinecraftServer server = new MinecraftServer(runDir.resolve("saves").resolve("world"));
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(),
            class_7157.method_46722(server.method_30611()), class_2170.class_5364.field_25421);
        server.createWorld(class_1937.field_25179);
        server.createWorld(class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("dannys-aot", "paradis")));
        server.createWorld(class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("dannys-aot", "paths")));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);

        class_3222 player = new class_3222(server, server.method_30002(), PLAYER_NAME,
            UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8)));
        player.setPermissionLevel(4);
        server.method_3760().method_14570(player);
        PayloadTransport.connect(server, player);
        ClientHost.start(server, player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() {}, server);
        return new Knot(server, player);
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    /** Runs one console line; false once the game has stopped. */
    public boolean execute(String line) {
        line = line.strip();
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).strip() : "";
        if (line.isEmpty()) return true;
        if (line.startsWith("/")) {
            server.method_3734().method_44252(player.method_5671(), line);
            return true;
        }
        switch (line.split(" ")[0]) {
            case "tick" -> {
                int count = rest.isEmpty() ? 1 : Integer.parseInt(rest);
                for (int i = 0; i < count; i++) tick();
            }
            case "key" -> {
                if (!ClientHost.pressKey(rest)) System.out.println("[error] No key binding " + rest);
            }
            case "screen" -> System.out.println(ClientHost.describeScreen());
            case "click" -> {
                if (!ClientHost.click(rest)) System.out.println("[error] Nothing to click at " + rest);
            }
            case "drag" -> {
                String[] p = rest.split("\\s+");
                if (!ClientHost.drag(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]))) {
                    System.out.println("[error] No screen to drag on");
                }
            }
            case "type" -> {
                if (!ClientHost.type(rest)) System.out.println("[error] No screen to type into");
            }
            case "hud" -> System.out.println(ClientHost.describeHud());
            case "quit" -> {
                stop();
                return false;
            }
            default -> System.out.println("[error] Unknown console command: " + line);
        }
        return true;
    }

    /** One game tick: the server tick, then the client receives its payloads and ticks; a dead player respawns. */
    public void tick() {
        server.method_3748(() -> true);
        PayloadTransport.deliverToClient();
        ClientHost.tick();
        if (player.method_29504()) {
            player = server.method_3760().method_14556(player, false, class_1297.class_5529.field_26998);
            PayloadTransport.connect(server, player);
            class_310.method_1551().field_1687 = null;
            ClientHost.start(server, player);
        }
    }

    /** Leaves the game and stops the server, as quitting a single-player world does. */
    public void stop() {
        class_310 client = class_310.method_1551();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        server.method_3760().method_14611(player);
        PayloadTransport.disconnect();
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }
}
