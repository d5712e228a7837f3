// Stand-in for Minecraft's server world (class_3218): the plain world of one dimension on the stand-in server, with
// its save folder, persistent state, entity ticking and chunks loaded (CHUNK_LOAD) around players; biomes, unset
// blocks and structure searches come from its chunk generator. No terrain, no network. Not the real game.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private static final int CHUNK_RADIUS = 3;
    private final MinecraftServer server;
    private final class_26 persistentStateManager;
    private final class_3215 chunkManager = new class_3215(this);
    private final Map<class_1297, Set<class_3222>> trackers = new HashMap<>();
    private final class_5138 structureAccessor = new class_5138(this);

    public class_3218(MinecraftServer server, class_5321<class_1937> key, Path saveDir) {
        super(key, false);
        this.server = server;
        this.persistentStateManager = new class_26(saveDir.resolve("data"));
    }

    @Override public MinecraftServer method_8503() { return server; }
    @Override public class_1928 method_8450() { return server.method_3767(); }
    public class_26 method_17983() { return persistentStateManager; }
    public class_3215 method_14178() { return chunkManager; }
    /** The stand-in worlds all have the fixed seed 0, so runs repeat. */
    public long method_8412() { return 0L; }
    /**
     * Always this fixed point, where the game reads the spawn point from the world's saved
     * properties, which commands can change.
     */
    public class_2338 method_43126() { return new class_2338(0, GROUND, 0); }

    @Override public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_3222 p) players.add(p);
        return players;
    }
    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        System.out.println(String.format(Locale.ROOT, "[spawn] %s %.1f %.1f %.1f", entity.method_5864(), entity.method_23317(), entity.method_23318(), entity.method_23321()));
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }
    @Override
    void removeEntity(class_1297 entity) {
        if (!entities.contains(entity)) return;
        super.removeEntity(entity);
        Set<class_3222> watching = trackers.remove(entity);
        if (watching != null) for (class_3222 player : watching) entity.method_5742(player);
        for (Map.Entry<class_1297, Set<class_3222>> e : trackers.entrySet()) if (e.getValue().remove(entity)) e.getKey().method_5742((class_3222) entity);
        System.out.println("[remove] " + entity.method_5864());
    }

    /** One world tick: time, chunks around players, natural spawning, then each entity. */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        time++;
        // Time of day always advances here; the game advances it only while the daylight cycle
        // game rule is on.
        timeOfDay++;
        for (class_3222 player : method_18456()) {
            int cx = player.method_24515().method_10263() >> 4, cz = player.method_24515().method_10260() >> 4;
            // Only a 7 by 7 chunk square around each player is loaded and none is ever unloaded,
            // while the game keeps chunks by view distance and unloads them.
            for (int x = cx - CHUNK_RADIUS; x <= cx + CHUNK_RADIUS; x++)
                for (int z = cz - CHUNK_RADIUS; z <= cz + CHUNK_RADIUS; z++) chunkManager.load(x, z);
        }
        class_1948.tick(this);
        for (class_1297 e : List.copyOf(entities)) {
            if (e.method_31481() || e.method_37908() != this) continue;
            e.method_5773();
            if (e.method_5854() != null) e.method_5854().method_5865(e);
        }
        updateTracking();
    }

    /** Players within view distance of an entity track it: the entity hears when one starts or stops. */
    private void updateTracking() {
        double range = MinecraftServer.VIEW_DISTANCE * 16.0;
        List<class_3222> players = method_18456();
        for (class_1297 e : List.copyOf(entities)) {
            if (e.method_31481()) continue;
            Set<class_3222> watching = trackers.computeIfAbsent(e, k -> new HashSet<>());
            for (class_3222 p : players) {
                boolean near = p != e && p.method_5858(e) <= range * range;
                if (near && watching.add(p)) e.method_5837(p);
                else if (!near && watching.remove(p)) e.method_5742(p);
            }
        }
    }
    void fireChunkLoad(class_2818 chunk) { ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk); }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (class_3222 viewer : method_18456()) if (method_14166(viewer, particle, false, x, y, z, count, dx, dy, dz, speed)) sent++;
        return sent;
    }
    public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Only the distance test is made and no packet is sent; the distance is taken from the
        // player's exact position, not its block position as in the game.
        return viewer.method_37908() == this && viewer.method_5649(x, y, z) < (force ? 512 * 512 : 32 * 32);
    }
    /**
     * Empty here: no sound reaches any player, while the game sends it to nearby players.
     */
    public void method_60511(class_1657 except, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {}

    public class_5138 method_27056() { return structureAccessor; }
    public void method_18211(class_3222 player) { method_8649(player); }

    public class_2818 method_8497(int chunkX, int chunkZ) { return chunkManager.load(chunkX, chunkZ); }
    @Override public class_2791 method_8402(int chunkX, int chunkZ, class_2806 status, boolean create) { return create ? chunkManager.load(chunkX, chunkZ) : chunkManager.method_21730(chunkX, chunkZ); }
    /** A chunk within view distance of a player in this world is loaded, as in the game; the stand-in loads it when first asked. */
    @Override public boolean method_8393(int chunkX, int chunkZ) {
        if (chunkManager.method_21730(chunkX, chunkZ) != null) return true;
        for (class_3222 player : method_18456()) {
            if (Math.max(Math.abs((player.method_24515().method_10263() >> 4) - chunkX), Math.abs((player.method_24515().method_10260() >> 4) - chunkZ)) > MinecraftServer.VIEW_DISTANCE) continue;
            chunkManager.load(chunkX, chunkZ);
            return true;
        }
        return false;
    }
    @Override public boolean method_22340(class_2338 pos) { return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    /** Occupied points of interest (beds, job sites) are not kept: a village's reach stands for them. */
    public boolean method_19500(class_2338 pos) { return structureAccessor.method_57560(pos, class_7045.field_37045) != null; }
    @Override class_2680 generatedState(class_2338 pos) { return chunkManager.method_12129().columnState(method_8412(), pos.method_10263(), pos.method_10264(), pos.method_10260()); }
    @Override public class_6880<class_1959> method_23753(class_2338 pos) { return chunkManager.method_12129().biomeAt(method_8412(), pos.method_10263(), pos.method_10260()); }
    /**
     * skipReferenced is ignored, so a structure already found is found again.
     */
    public class_2338 method_8487(class_6862<class_3195> structure, class_2338 pos, int radius, boolean skipReferenced) { return chunkManager.method_12129().locate(this, structure, pos, radius); }
    /** The first column matching, by square rings of horizontalStep around origin out to radius; biomes here do not change with height. */
    public Pair<class_2338, class_6880<class_1959>> method_42108(Predicate<class_6880<class_1959>> biome, class_2338 origin, int radius, int horizontalStep, int verticalStep) {
        for (int ring = 0; ring <= radius; ring += horizontalStep) {
            for (int dx = -ring; dx <= ring; dx += horizontalStep) {
                for (int dz = -ring; dz <= ring; dz += Math.abs(dx) == ring ? horizontalStep : 2 * ring) {
                    class_2338 pos = new class_2338(origin.method_10263() + dx, origin.method_10264(), origin.method_10260() + dz);
                    class_6880<class_1959> found = method_23753(pos);
                    if (biome.test(found)) return Pair.of(pos, found);
                }
            }
        }
        return null;
    }
}
