// Stand-in for Minecraft's player manager (class_3324): the players connected to the stand-in
// server, by join order and UUID, each one's data saved in the world folder's playerdata/<uuid>.dat
// (NBT binary, gzip) when it leaves and read back when it joins, and the server view distance. Not the real game.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** A player connects: its saved data is read back, it gets its network handler, enters its world and the player list. */
    public void method_14570(class_3222 player) {
        Path file = dataFile(player);
        if (Files.isRegularFile(file)) {
            try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
                player.method_5651(class_2487.read(in));
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read player data " + file, e);
            }
        }
        player.field_13987 = new class_3244(server, player);
        players.add(player);
        player.method_51469().method_8649(player);
    }

    /** A player leaves: its data is saved, then it leaves the player list. */
    public void method_14611(class_3222 player) {
        Path file = dataFile(player);
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
                player.method_5647(new class_2487()).write(out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot save player data " + file, e);
        }
        players.remove(player);
    }

    private Path dataFile(class_3222 player) {
        return server.method_27050(class_5218.field_24188).resolve("playerdata").resolve(player.method_5845() + ".dat");
    }

    /** Replaces a player by a new one at the world spawn, as respawning after death does. */
    public class_3222 method_14556(class_3222 player, boolean alive, class_1297.class_5529 reason) {
        players.remove(player);
        player.method_5650(reason);
        class_3218 world = server.method_30002();
        class_3222 fresh = new class_3222(server, world, player.method_7334().getName(), player.method_5667());
        player.field_13987.field_14140 = fresh;
        fresh.field_13987 = player.field_13987;
        fresh.method_14203(player, alive);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(player, fresh, alive);
        players.add(fresh);
        world.method_8649(fresh);
        return fresh;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) if (player.method_5667().equals(uuid)) return player;
        return null;
    }

    public int method_14568() {
        return MinecraftServer.VIEW_DISTANCE;
    }
}
