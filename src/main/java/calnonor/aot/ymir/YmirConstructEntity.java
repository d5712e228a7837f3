/*
 * Server-driven field entity for Ymir's area skills: configure() binds it to a player and a Ymir
 * body, stores kind, start time, lifetime, radius and relative path points in synced tracked data,
 * and registers it in YmirFields. Each tick both sides rebuild the box from kind and radius; the
 * server then discards it once it expires, is unconfigured, or its player or body is missing, not
 * piloting, not operational or fails YmirProgress.owns. For the CRADLE kind the server also heals
 * the body and runs timed bone waves through YmirCombat.
 */
package calnonor.aot.ymir;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.skill.YmirCombat;

/**
 * Server-owned visual/hitbox authority for Ymir's large fields. A loaded construct is never re-initialized, so a server
 * restart cannot leave a permanent construct behind.
 */
public class YmirConstructEntity extends class_1297 {
    /**
     * Kind values stored in KIND. CRADLE caps paths at 48 points, gets a 110-block-tall box and
     * drives the wave logic, and ROAR makes the box as tall as its radius.
     */
    public static final int ROOTS = 1;
    public static final int CRADLE = 2;
    public static final int IMPACT = 3;
    public static final int ROAR = 4;

    /**
     * Each call registers a separate integer key, so KIND, START and LIFE below get three distinct
     * entries.
     */
    private static class_2940<Integer> key() {
        return class_2945.method_12791(YmirConstructEntity.class, class_2943.field_13327);
    }

    private static final class_2940<Integer> KIND = key(), START = key(), LIFE = key();
    private static final class_2940<Float> RADIUS = class_2945.method_12791(YmirConstructEntity.class, class_2943.field_13320);
    private static final class_2940<class_2487> PATHS = class_2945.method_12791(YmirConstructEntity.class, class_2943.field_13318);

    private UUID owner;
    private UUID body;
    private long expires;
    private boolean initialized;
    private List<class_243> cachedPaths = List.of();
    private class_2487 lastPaths;
    private transient class_3222 controller;
    private transient YmirEntity parent;
    /**
     * NaN never equals anything, so the first bounds() comparison fails and the box is always
     * built once.
     */
    private double boundsX = Double.NaN;
    private double boundsY, boundsZ;
    private float boundsRadius;
    private int boundsKind;
    /**
     * Both markers start at -1 so that wave 0 counts as not yet prepared or impacted.
     */
    private int preparedWave = -1;
    private int impactedWave = -1;

    public YmirConstructEntity(class_1299<? extends YmirConstructEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.method_5875(true);
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(KIND, 0);
        builder.method_56912(START, 0);
        builder.method_56912(LIFE, 1);
        builder.method_56912(RADIUS, 0F);
        builder.method_56912(PATHS, new class_2487());
    }

    /**
     * Order matters: the position is set before replacePaths(), which stores points relative to
     * it, and KIND is set first because replacePaths() and bounds() read kind().
     */
    public void configure(int kind, class_3222 player, YmirEntity ymir, class_243 position, float radius, int duration, List<class_243> path) {
        owner = player.method_5667();
        body = ymir.method_5667();
        controller = player;
        parent = ymir;
        impactedWave = -1;
        preparedWave = -1;
        method_5814(position.field_1352, position.field_1351, position.field_1350);
        // expires is absolute world time, while START is that time cast to int so clients can
        // compute age().
        expires = method_37908().method_8510() + duration;
        initialized = true;
        field_6011.method_12778(KIND, kind);
        field_6011.method_12778(START, (int) method_37908().method_8510());
        field_6011.method_12778(LIFE, duration);
        field_6011.method_12778(RADIUS, radius);
        replacePaths(path);
        bounds();
        YmirFields.add(this);
    }

    public int kind() { return field_6011.method_12789(KIND); }
    /**
     * Clamped at 0 so a START ahead of the current time never gives a negative age.
     */
    public int age() { return Math.max(0, (int) method_37908().method_8510() - field_6011.method_12789(START)); }
    public int lifetime() { return field_6011.method_12789(LIFE); }
    public float radius() { return field_6011.method_12789(RADIUS); }
    public UUID ownerId() { return owner; }
    public UUID bodyId() { return body; }
    public class_3222 controller() { return controller; }
    public YmirEntity parent() { return parent; }

    /**
     * Runs only on the server. Each point is stored relative to the entity in sixteenths of a
     * block, rounded, for example an offset of 2.53 becomes 40 and decodes as 2.5. Points beyond
     * 48 for CRADLE or 128 otherwise are dropped.
     */
    public void replacePaths(List<class_243> source) {
        if (method_37908().method_8608()) return;
        class_243 center = method_19538();
        int[] points = new int[Math.min(kind() == CRADLE ? 48 : 128, source.size()) * 3];
        for (int i = 0; i < points.length / 3; i++) {
            class_243 point = source.get(i).method_1020(center);
            points[i * 3] = (int) Math.round(point.field_1352 * 16D);
            points[i * 3 + 1] = (int) Math.round(point.field_1351 * 16D);
            points[i * 3 + 2] = (int) Math.round(point.field_1350 * 16D);
        }
        class_2487 data = new class_2487();
        data.method_10539("points", points);
        field_6011.method_12778(PATHS, data);
    }

    public List<class_243> paths() {
        class_2487 data = field_6011.method_12789(PATHS);
        // Compares by identity, so the int triples are decoded only when a new compound has been
        // set or synced; otherwise the cached list is returned.
        if (data != lastPaths) {
            lastPaths = data;
            int[] points = data.method_10561("points");
            ArrayList<class_243> values = new ArrayList<>();
            // Stops when fewer than three ints remain or 128 points are decoded.
            for (int i = 0; i + 2 < points.length && values.size() < 128; i += 3)
                values.add(new class_243(points[i] / 16D, points[i + 1] / 16D, points[i + 2] / 16D));
            cachedPaths = List.copyOf(values);
        }
        return cachedPaths;
    }

    /**
     * The box spans the radius (at least 1) in X and Z, 4 blocks below, and 8 blocks above, 110
     * for CRADLE or the radius for ROAR; radius 20 at y 64 for ROAR gives y 60 to 84. It is reset
     * only when position, radius, kind or the current box differ from the cached values.
     */
    private void bounds() {
        double radius = Math.max(1F, radius());
        double top = kind() == CRADLE ? 110D : kind() == ROAR ? radius : 8D;
        class_238 current = method_5829();
        if (boundsX == method_23317() && boundsY == method_23318() && boundsZ == method_23321() && boundsRadius == radius()
                && boundsKind == kind() && current.field_1323 == boundsX - radius && current.field_1320 == boundsX + radius
                && current.field_1322 == boundsY - 4D && current.field_1325 == boundsY + top
                && current.field_1321 == boundsZ - radius && current.field_1324 == boundsZ + radius) return;
        boundsX = method_23317(); boundsY = method_23318(); boundsZ = method_23321();
        boundsRadius = radius(); boundsKind = kind();
        method_5857(new class_238(boundsX - radius, boundsY - 4D, boundsZ - radius,
                boundsX + radius, boundsY + top, boundsZ + radius));
    }

    /**
     * Leaves the YmirFields registry before the entity is discarded and drops the held references.
     */
    private void discardField() {
        YmirFields.remove(this);
        controller = null;
        parent = null;
        method_31472();
    }

    @Override public void method_5773() {
        // Runs before the client return, since kind and radius reach clients through tracked data.
        bounds();
        if (method_37908().field_9236) return;
        // A construct read from NBT has initialized false and is removed on its first server tick.
        if (!initialized || method_37908().method_8510() >= expires || !(method_37908() instanceof class_3218 server)) {
            discardField();
            return;
        }
        // Re-resolved every 5 ticks of age or whenever missing, so a player who left or an
        // unloaded body becomes null and ends the field below.
        if (controller == null || parent == null || age() % 5 == 0) {
            controller = server.method_8503().method_3760().method_14602(owner);
            parent = server.method_14190(body) instanceof YmirEntity ymir ? ymir : null;
        }
        class_3222 player = controller;
        YmirEntity ymir = parent;
        if (player == null || ymir == null || !ymir.pilot(player) || !ymir.operational() || !YmirProgress.owns(player)) {
            discardField();
            return;
        }
        if (kind() == CRADLE) {
            // Every 20 ticks, while the body is within the radius, it is healed by 1.2% of its max
            // health capped at 12, for example 6 for a max of 500.
            if (age() % 20 == 0 && method_19538().method_1025(ymir.method_19538()) < radius() * radius())
                ymir.method_6025(Math.min(12F, ymir.method_6063() * .012F));
            int age = age();
            if (age >= 24 && age < lifetime() - 12) {
                // Waves are 40 ticks long from age 24; age 82 gives wave 1 with local 18, its
                // impact tick.
                int wave = (age - 24) / 40;
                int local = (age - 24) % 40;
                // Only waves whose impact tick, 24 + wave × 40 + 18, lands before lifetime − 12
                // run; with lifetime 100, waves 0 and 1 (impacts at 42 and 82) run.
                if (24 + wave * 40 + 18 < lifetime() - 12) {
                    // Each wave is prepared once, on its first tick reached, and hits once at
                    // local tick 18.
                    if (preparedWave != wave) {
                        YmirCombat.prepareBoneWave(server, player, ymir, this);
                        preparedWave = wave;
                    }
                    if (local == 18 && impactedWave != wave) {
                        YmirCombat.boneImpact(server, player, ymir, this);
                        impactedWave = wave;
                    }
                }
            }
        }
    }

    /**
     * Only owner, body and expiry are written; kind, radius and paths are not.
     */
    @Override protected void method_5652(class_2487 nbt) {
        nbt.method_10582("Owner", owner == null ? "" : owner.toString());
        nbt.method_10582("Body", body == null ? "" : body.toString());
        nbt.method_10544("Expires", expires);
    }
    @Override protected void method_5749(class_2487 nbt) { initialized = false; controller = null; parent = null; }
    /**
     * Always refuses damage.
     */
    @Override public boolean method_5643(class_1282 source, float amount) { return false; }
}
