// Stand-in for Minecraft's world (class_1937): block states in a map over a flat default, an entity list with
// real box queries, time, game rules and a seeded random; sounds and particles are recorded no-ops. Not the real game.
package net.minecraft;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    static final int GROUND = 64;
    private static final class_6880<class_1959> PLAINS = new class_6880.class_6883<>(class_1972.field_9451, new class_1959());
    private final class_5321<class_1937> key;
    public final boolean field_9236;
    protected final Map<Long, class_2680> blocks = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    protected final Map<Long, class_2586> blockEntities = new HashMap<>();
    private final class_2784 worldBorder = new class_2784();
    protected long time, timeOfDay;
    public final class_5819 field_9229 = class_5819.method_43049(0L);

    protected class_1937(class_5321<class_1937> key, boolean isClient) { this.key = key; this.field_9236 = isClient; }

    public abstract MinecraftServer method_8503();
    public abstract class_1928 method_8450();

    public class_5321<class_1937> method_27983() { return key; }
    public boolean method_8608() { return field_9236; }
    public long method_8510() { return time; }
    public long method_8532() { return timeOfDay; }
    public class_5819 method_8409() { return field_9229; }
    /**
     * These heights are fixed at -64 and 320 in every dimension, while Minecraft takes them from
     * the dimension type.
     */
    public int method_31607() { return -64; }
    public int method_31600() { return 320; }
    public boolean method_24794(class_2338 pos) { return pos.method_10264() >= method_31607() && pos.method_10264() < method_31600(); }
    /**
     * Every position counts as loaded here, and so does every chunk in the next method.
     */
    public boolean method_22340(class_2338 pos) { return true; }
    public boolean method_8393(int chunkX, int chunkZ) { return true; }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos.method_10063());
        if (state != null) return state;
        return pos.method_10264() < method_31607() ? class_2246.field_10124.method_9564() : generatedState(pos);
    }
    /** The flat default where no block was set. */
    class_2680 generatedState(class_2338 pos) { return (pos.method_10264() < GROUND ? class_2246.field_10340 : class_2246.field_10124).method_9564(); }
    /**
     * The flags are ignored, so no neighbour updates or client sync follow, unlike Minecraft.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!method_24794(pos)) return false;
        long key = pos.method_10063();
        class_2680 previous = method_8320(pos);
        blocks.put(key, state);
        if (!blockEntities.containsKey(key) || previous.method_26204() != state.method_26204()) {
            class_2586 created = state.method_26204().method_10123(pos, state);
            if (created != null) { created.method_31662(this); blockEntities.put(key, created); } else blockEntities.remove(key);
        }
        return true;
    }
    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }
    public boolean method_8651(class_2338 pos, boolean drop) { return method_8651(pos, drop, null); }
    /**
     * Drop and breaker are ignored, so no items drop and no break effects play, unlike Minecraft.
     */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) { return !method_8320(pos).method_26215() && method_8501(pos, class_2246.field_10124.method_9564()); }
    /**
     * Any non-air block counts, whatever the heightmap type, while Minecraft's heightmap types
     * differ in which blocks they count.
     */
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        for (int y = method_31600() - 1; y >= method_31607(); y--) if (!method_8320(new class_2338(x, y, z)).method_26215()) return y + 1;
        return method_31607();
    }
    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }
    public class_3965 method_17742(class_3959 context) { return context.trace(this::method_8320); }
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos.method_10063()); }
    /**
     * This always gives null, even with create set, where Minecraft loads or generates the chunk.
     */
    public class_2791 method_8402(int chunkX, int chunkZ, class_2806 status, boolean create) { return null; }
    /**
     * Every position lies in plains in this stub.
     */
    public class_6880<class_1959> method_23753(class_2338 pos) { return PLAINS; }
    public class_2784 method_8621() { return worldBorder; }
    /** The top of the first solid block at or below y in that column, within 64 blocks. */
    double floorBelow(double x, double y, double z) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z), top = (int) Math.floor(y);
        for (int by = top; by >= Math.max(method_31607(), top - 64); by--) if (!method_8320(new class_2338(bx, by, bz)).method_26215()) return by + 1;
        return Double.NEGATIVE_INFINITY;
    }
    public boolean method_8311(class_2338 pos) { return pos.method_10264() >= method_8624(class_2902.class_2903.field_13197, pos.method_10263(), pos.method_10260()); }

    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.contains(entity)) return false;
        entity.setWorld(this);
        entities.add(entity);
        return true;
    }
    void removeEntity(class_1297 entity) { entities.remove(entity); }
    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : List.copyOf(entities)) if (e != except && !e.method_31481() && e.method_5829().method_994(box) && filter.test(e)) out.add(e);
        return out;
    }
    public List<class_1297> method_8335(class_1297 except, class_238 box) { return method_8333(except, box, e -> true); }
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : List.copyOf(entities)) if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) { return method_8390(type, box, e -> !e.method_7325()); }
    /**
     * Any non-air block in the box's cells counts as blocking, with no collision shapes or
     * entities, unlike Minecraft.
     */
    public boolean method_8587(class_1297 entity, class_238 box) {
        for (int x = (int) Math.floor(box.field_1323); x < box.field_1320; x++)
            for (int y = (int) Math.floor(box.field_1322); y < box.field_1325; y++)
                for (int z = (int) Math.floor(box.field_1321); z < box.field_1324; z++)
                    if (!method_8320(new class_2338(x, y, z)).method_26215()) return false;
        return true;
    }
    public abstract List<? extends class_1657> method_18456();
    public class_1657 method_18470(UUID uuid) {
        for (class_1657 p : method_18456()) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {}
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {}

    public class_1927 method_55117(class_1297 entity, class_1282 source, class_5362 behavior, double x, double y, double z, float power, boolean fire, class_7867 type) {
        class_1927 explosion = new class_1927(this, entity, source, behavior, x, y, z, power, fire, type != class_7867.field_40888);
        explosion.method_8348();
        return explosion;
    }

    public class_8109 method_48963() { return new class_8109(method_30349()); }
    public class_5455 method_30349() { return method_8503().method_30611(); }

    public enum class_7867 { field_40888, field_40891 }
}
