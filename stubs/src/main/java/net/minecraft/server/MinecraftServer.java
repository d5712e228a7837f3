// Stand-in for Minecraft's MinecraftServer: the integrated server of the stand-in single-player
// game, in memory. It holds the worlds by key (each with a save folder under the run directory),
// the player list, the command manager, the game rules, the tick counter and the task queue, and
// ticks the way the game does. Not the real game: no network, no chunk generation, no saving.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.impl.networking.PayloadTransport;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;

public class MinecraftServer {
    public static final int VIEW_DISTANCE = 10;

    private final Path saveDir;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager = new class_2170();
    private final class_1928 gameRules = new class_1928();
    private final class_5455 registryManager = class_5455.field_40585;
    private final class_2989 advancementLoader = new class_2989();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int ticks;

    /** A server whose world is saved in saveDir (e.g. run/saves/world). */
    public MinecraftServer(Path saveDir) {
        this.saveDir = saveDir;
    }

    /** Creates a world and its folder: the overworld saves in the world folder, others in dimensions/<namespace>/<path>. */
    public class_3218 createWorld(class_5321<class_1937> key) {
        Path dir = key.equals(class_1937.field_25179) ? saveDir
            : saveDir.resolve("dimensions").resolve(key.method_29177().method_12836()).resolve(key.method_29177().method_12832());
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        class_3218 world = new class_3218(this, key, dir);
        worlds.put(key, world);
        return world;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public class_5455 method_30611() {
        return registryManager;
    }

    public class_2989 method_3851() {
        return advancementLoader;
    }

    public int method_3780() {
        return ticks;
    }

    public Path method_27050(class_5218 path) {
        return saveDir.resolve(path.method_27423());
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One server tick: payloads from the client, each world, END_SERVER_TICK, then queued tasks. */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        ticks++;
        PayloadTransport.deliverToServer();
        for (class_3218 world : worlds.values()) {
            world.method_18765(shouldKeepTicking);
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
