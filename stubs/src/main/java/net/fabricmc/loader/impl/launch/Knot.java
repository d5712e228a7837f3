// Stand-in for Fabric Loader's launcher (Knot), for the stand-in single-player game: it calls every
// "main" then every "client" entrypoint of the fabric.mod.json files on the classpath (the mixins
// were applied by MixinAgent, which must be on the JVM as -javaagent), starts the integrated server
// with its worlds and one operator player who joins, and runs the console on standard input:
//   /command      runs a command as the player      tick N      runs N game ticks
//   key NAME      presses a key binding for a tick  screen      prints the open screen
//   hold NAME     keeps a key binding down          release NAME  lets it go
//   suggest /command  prints the completions of the command's last word
//   click X Y     clicks a point or a label text    hud         prints what the HUD drew
//   drag X1 Y1 X2 Y2  drags the left button         type TEXT   types into the open screen
//   attack [TYPE] the player attacks the nearest entity (whose type id ends with TYPE)   use [TYPE]  uses the held item (on that entity)   use X Y Z  uses a block
//   give ITEM [N] puts N of an item in the player's main hand    tp X Y Z [WORLD]  teleports the player
//   join NAME     another player joins beside the player
//   setblock X Y Z BLOCK [LOOT_TABLE [SEED]]  places a block in the player's world (a chest or barrel with a loot table, as world generation leaves it)
//   bloodline NAME TYPE  sets a player's bloodline in the base mod's stand-in (ELDIAN until set)
//   as NAME LINE  NAME runs a /command, attack, use, give or tp line, or `send PAYLOAD_ID ARG...`: its client sends that c2s payload
//   quit          stops the game (also at the end of input)
// Usage: java -javaagent:<stubs jar> -cp <mod jar + stubs jar + libraries> net.fabricmc.loader.impl.launch.Knot [run directory]
package net.fabricmc.loader.impl.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.RecordComponent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;
import daot.BloodlineData;
import daot.BloodlineType;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.impl.networking.PayloadTransport;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2621;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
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
        String typed = line.stripLeading();
        line = line.strip();
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).strip() : "";
        if (line.isEmpty()) return true;
        if (line.startsWith("/")) {
            act(player, line);
            return true;
        }
        switch (line.split(" ")[0]) {
            case "tick" -> {
                int count = rest.isEmpty() ? 1 : Integer.parseInt(rest);
                for (int i = 0; i < count; i++) tick();
            }
            case "key" -> {
                if (!ClientHost.pressKey(rest)) System.out.println("[error] No key binding " + rest);
                else tick();
            }
            case "hold" -> {
                if (!ClientHost.holdKey(rest)) System.out.println("[error] No key binding " + rest);
            }
            case "release" -> {
                if (!ClientHost.releaseKey(rest)) System.out.println("[error] No key binding " + rest);
            }
            case "suggest" -> suggest(typed.substring(Math.min(typed.length(), "suggest ".length())));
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
            case "setblock" -> setBlock(rest.split(" "));
            case "hud" -> System.out.println(ClientHost.describeHud());
            case "attack", "use", "give", "tp" -> act(player, line);
            case "join" -> join(rest);
            case "bloodline" -> bloodline(rest.split(" "));
            case "as" -> {
                String name = rest.split(" ")[0];
                class_3222 actor = named(name);
                if (actor == null) System.out.println("[error] No player " + name);
                else act(actor, rest.substring(name.length()).strip());
            }
            case "quit" -> {
                stop();
                return false;
            }
            default -> System.out.println("[error] Unknown console command: " + line);
        }
        return true;
    }

    /** Prints what the command line completes to at its end, as the chat's suggestion list offers it. */
    private void suggest(String command) {
        var dispatcher = server.method_3734().method_9235();
        var suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(command.substring(command.startsWith("/") ? 1 : 0),
            player.method_5671())).join().getList();
        System.out.println("[suggest] " + String.join(" ", suggestions.stream().map(s -> s.getText()).toList()));
    }

    /** A line that the acting player gives, as its own client would: a command, attack, use, give, tp, or send a payload. */
    private void act(class_3222 player, String line) {
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).strip() : "";
        if (line.startsWith("/")) {
            server.method_3734().method_44252(player.method_5671(), line);
            return;
        }
        switch (line.split(" ")[0]) {
            case "attack" -> attack(player, rest);
            case "use" -> use(player, rest);
            case "give" -> give(player, rest.split(" "));
            case "tp" -> teleport(player, rest.split(" "));
            case "send" -> send(player, rest);
            default -> System.out.println("[error] Unknown console command: " + line);
        }
    }

    /** The player's client sends a registered c2s payload, its record components read in order from the arguments (the last takes the rest, missing ones are empty). */
    private void send(class_3222 player, String line) {
        class_2960 id = class_2960.method_60654(line.split(" ")[0]);
        Class<?> type = class_8710.class_9154.PAYLOAD_CLASSES.get(id);
        if (type == null || !type.isRecord() || !PayloadTransport.SERVER_RECEIVERS.containsKey(id)) {
            System.out.println("[error] No c2s payload " + id);
            return;
        }
        RecordComponent[] components = type.getRecordComponents();
        String[] args = line.split(" ", components.length + 1);
        Class<?>[] types = new Class<?>[components.length];
        Object[] values = new Object[components.length];
        try {
            for (int i = 0; i < components.length; i++) {
                types[i] = components[i].getType();
                String arg = i + 1 < args.length ? args[i + 1] : "";
                values[i] = switch (types[i].getName()) {
                    case "int" -> Integer.parseInt(arg);
                    case "boolean" -> Boolean.parseBoolean(arg);
                    case "float" -> Float.parseFloat(arg);
                    default -> arg;
                };
            }
            PayloadTransport.sendToServer(player, (class_8710) type.getDeclaredConstructor(types).newInstance(values));
        } catch (NumberFormatException | ReflectiveOperationException e) {
            System.out.println("[error] Cannot send " + id + ": " + e);
        }
    }

    /** The nearest entity whose type id ends with the given text (any living one when blank) within 64 blocks of the player. */
    private class_1297 nearest(class_3222 player, String typeId) {
        class_1297 best = null;
        for (class_1297 e : player.method_37908().method_8335(player, player.method_5829().method_1014(64.0))) {
            boolean fits = typeId.isEmpty() ? e instanceof class_1309 : e.method_5864().toString().endsWith(typeId);
            if (fits && (best == null || player.method_5858(e) < player.method_5858(best))) best = e;
        }
        if (best == null) System.out.println("[error] No entity " + typeId + " near the player");
        return best;
    }

    /** A left click on an entity: Fabric's AttackEntityCallback first, then the player's attack. */
    private void attack(class_3222 player, String typeId) {
        class_1297 target = nearest(player, typeId);
        if (target != null && AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808,
                target, new class_3966(target)) == class_1269.field_5811) player.method_7324(target);
    }

    /** A right click with the main hand: on a block at X Y Z (UseBlockCallback, then the block's use), on an entity (UseEntityCallback, then the interaction), else the item's use. */
    private void use(class_3222 player, String typeId) {
        if (typeId.matches("-?\\d+ -?\\d+ -?\\d+")) {
            String[] p = typeId.split(" ");
            class_2338 pos = new class_2338(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            class_3965 hit = new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false);
            if (UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, hit) == class_1269.field_5811)
                player.method_37908().method_8320(pos).method_55781(player.method_37908(), player, hit);
            return;
        }
        if (!typeId.isEmpty()) {
            class_1297 target = nearest(player, typeId);
            if (target != null && UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808,
                    target, new class_3966(target)) == class_1269.field_5811) player.method_7287(target, class_1268.field_5808);
            return;
        }
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808);
        if (result.method_5467() != class_1269.field_5811) player.method_6122(class_1268.field_5808, result.method_5466());
        else player.field_13974.method_14256(player, player.method_37908(), player.method_6047(), class_1268.field_5808);
    }

    private void give(class_3222 player, String[] args) {
        var item = class_7923.field_41178.method_17966(class_2960.method_60654(args[0]));
        if (item.isEmpty()) System.out.println("[error] Unknown item " + args[0]);
        else player.method_6122(class_1268.field_5808, new class_1799(item.get(), args.length > 1 ? Integer.parseInt(args[1]) : 1));
    }

    /** Another player (no client of its own) joins beside the console's player. */
    private void join(String name) {
        class_3222 other = new class_3222(server, player.method_51469(), name,
            UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        other.method_5808(player.method_23317() + 1.0, player.method_23318(), player.method_23321(), 0.0F, 0.0F);
        server.method_3760().method_14570(other);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(other.field_13987, new PacketSender() {}, server);
    }

    /** Sets a joined player's bloodline in the base mod's stand-in store (the base mod's own way is not here). */
    private void bloodline(String[] args) {
        class_3222 target = named(args[0]);
        BloodlineType type = Arrays.stream(BloodlineType.values())
                .filter(t -> args.length > 1 && t.name().equalsIgnoreCase(args[1])).findFirst().orElse(null);
        if (target == null || type == null) System.out.println("[error] Usage: bloodline NAME " + Arrays.toString(BloodlineType.values()));
        else BloodlineData.get(target.method_51469()).setBloodline(target.method_5667(), type);
    }

    /** The connected player of that name, or null. */
    private class_3222 named(String name) {
        return server.method_3760().method_14571().stream().filter(p -> p.method_7334().getName().equals(name)).findFirst().orElse(null);
    }

    private void teleport(class_3222 player, String[] args) {
        class_3218 world = args.length > 3
                ? server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(args[3]))) : player.method_51469();
        if (world == null) System.out.println("[error] Unknown world " + args[3]);
        else {
            player.method_14251(world, Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]),
                    player.method_36454(), player.method_36455());
            // As the game's teleport command: the vertical speed stops and the player stands, no fall pending.
            player.method_18799(player.method_18798().method_18805(1.0, 0.0, 1.0));
            player.method_24830(true);
            player.field_6017 = 0F;
        }
    }

    /** Places a block at X Y Z of the player's world; a chest or barrel keeps the loot table and seed it is given, as world generation leaves it. */
    private void setBlock(String[] args) {
        var block = class_7923.field_41175.method_17966(class_2960.method_60654(args[3]));
        if (block.isEmpty()) {
            System.out.println("[error] Unknown block " + args[3]);
            return;
        }
        class_2338 pos = new class_2338(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        player.method_37908().method_8501(pos, block.get().method_9564());
        if (args.length > 4 && player.method_37908().method_8321(pos) instanceof class_2621 chest) {
            chest.method_11285(class_5321.method_29179(class_7924.field_50079, class_2960.method_60654(args[4])));
            chest.method_54866(args.length > 5 ? Long.parseLong(args[5]) : 0L);
        }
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

    /** Leaves the game, disconnects every player (each one's data saved) and stops the server, as quitting a single-player world does. */
    public void stop() {
        class_310 client = class_310.method_1551();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
        for (class_3222 each : java.util.List.copyOf(server.method_3760().method_14571())) {
            ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(each.field_13987, server);
            server.method_3760().method_14611(each);
        }
        PayloadTransport.disconnect();
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        for (class_3218 world : server.method_3738()) world.method_17983().method_125();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }
}
