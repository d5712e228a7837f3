// Stand-in for Minecraft's entity (class_1297): plain in-memory position, velocity, box, tags, tracker and riding, not the real game.
package net.minecraft;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps an entity's state in plain fields: position, velocity, rotation, command tags, flags, and
 * a vehicle whose passenger list is updated on both sides. The bounding box is rebuilt from the
 * type's size on every position change. The constructor collects tracked data through method_5693
 * before placing the entity at the origin, so that override runs before the subclass's own field
 * initializers.
 */
public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private class_238 box = new class_238(0, 0, 0, 0, 0, 0);
    private final Set<String> commandTags = new HashSet<>();
    private class_2561 customName;
    private boolean customNameVisible, glowing, invisible, sneaking, sprinting, onGround, invulnerable, noGravity, silent, removed;
    private int fireTicks, air = 300;
    private class_4050 pose = class_4050.field_18076;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    protected final class_2945 field_6011;
    public int field_6012;
    public int field_6008;
    public double field_6014, field_6036, field_5969;
    public boolean field_6007, field_6037;
    public float field_6017, field_6004;
    public boolean field_5960, field_5992;
    protected final Map<class_6862<class_3611>, Double> field_5964 = new HashMap<>();
    public boolean field_5976;
    public final class_5819 field_5974 = class_5819.method_43047();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        field_6011 = builder.method_56911();
        method_5814(0, 0, 0);
    }

    protected abstract void method_5693(class_2945.class_9222 builder);
    protected abstract void method_5749(class_2487 nbt);
    protected abstract void method_5652(class_2487 nbt);

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public String method_5845() { return uuid.toString(); }
    public void method_5826(UUID uuid) { this.uuid = uuid; }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    void setWorld(class_1937 world) { this.world = world; }
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    public class_2945 method_5841() { return field_6011; }
    public void method_5674(class_2940<?> data) {}
    public class_5819 method_59922() { return field_5974; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public double method_23320() { return y + method_5751(); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public float method_5751() { return method_17682() * 0.85F; }
    public class_4048 method_18377(class_4050 pose) { return class_4048.method_18384(type.method_17685(), type.method_17686()); }
    public float method_17681() { return method_18377(pose).comp_2185(); }
    public float method_17682() { return method_18377(pose).comp_2186(); }

    public void method_5814(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        box = method_18377(pose).method_30231(x, y, z);
    }
    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }
    public void method_5808(double x, double y, double z, float yaw, float pitch) { method_5814(x, y, z); method_36456(yaw); method_36457(pitch); }
    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }
    boolean teleport(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        if (world != this.world && this.world != null) {
            method_5848();
            this.world.removeEntity(this);
            this.world = world;
            method_5808(x, y, z, yaw, pitch);
            world.method_8649(this);
        } else method_5808(x, y, z, yaw, pitch);
        return true;
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    public void method_5762(double x, double y, double z) { velocity = velocity.method_1031(x, y, z); }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public float method_5791() { return 0F; }
    public void method_5847(float headYaw) {}
    public void method_5636(float bodyYaw) {}
    public class_243 method_5720() { return class_243.method_1030(pitch, yaw); }
    /**
     * tickDelta is ignored here, whereas Minecraft interpolates from the previous rotation.
     */
    public class_243 method_5828(float tickDelta) { return method_5720(); }
    public void method_5702(class_2183.class_2184 anchor, class_243 target) {
        class_243 from = method_33571();
        double dx = target.field_1352 - from.field_1352, dy = target.field_1351 - from.field_1351, dz = target.field_1350 - from.field_1350;
        pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90F;
        method_5847(yaw);
    }

    public class_238 method_5829() { return box; }
    public class_238 method_5830() { return box; }
    public void method_5857(class_238 box) { this.box = box; }

    /**
     * Only records the previous position and pitch for method_30950, counts age up and fire ticks
     * down, and drops a removed vehicle; Minecraft's tick also handles fluids, portals and fire
     * damage.
     */
    public void method_5773() {
        field_6014 = x; field_6036 = y; field_5969 = z; field_6004 = pitch;
        field_6012++;
        if (fireTicks > 0) fireTicks--;
        if (vehicle != null && vehicle.method_31481()) method_5848();
    }

    /**
     * Moves by the full offset with no block or entity collisions, unlike Minecraft. It only
     * compares the new y with the floor that world.floorBelow reports and lifts onto it unless
     * field_5960 is set. On landing, outside the client, it passes the fall distance summed while
     * falling to method_5747 and resets it.
     */
    public void method_5784(class_1313 type, class_243 movement) {
        double ny = y + movement.field_1351;
        double ground = world == null ? Double.NEGATIVE_INFINITY : world.floorBelow(x + movement.field_1352, y + 0.6, z + movement.field_1350);
        field_5992 = ny <= ground && movement.field_1351 < 0;
        onGround = ny <= ground;
        if (onGround && !field_5960) ny = Math.max(ny, ground);
        method_5814(x + movement.field_1352, ny, z + movement.field_1350);
        if (!onGround && movement.field_1351 < 0) field_6017 -= (float) movement.field_1351;
        else if (onGround && field_6017 > 0 && world != null && !world.method_8608()) {
            float distance = field_6017;
            field_6017 = 0;
            method_5747(distance, 1.0F, new class_1282(world.method_30349().method_30530(class_7924.field_42534).method_40264(class_8111.field_42345).orElseThrow()));
        }
    }

    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) { return false; }

    public boolean method_5643(class_1282 source, float amount) { return !method_5679(source); }
    public boolean method_5679(class_1282 source) { return removed || invulnerable; }
    public boolean method_5655() { return invulnerable; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }

    public void method_5650(class_5529 reason) {
        if (removed) return;
        removed = true;
        method_5772();
        method_5848();
        if (world != null) world.removeEntity(this);
    }
    public void method_31472() { method_5650(class_5529.field_26999); }
    public boolean method_31481() { return removed; }
    public boolean method_5805() { return !removed; }

    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }
    public double method_5858(class_1297 other) { return method_5649(other.x, other.y, other.z); }
    public double method_5649(double x, double y, double z) { double a = this.x - x, b = this.y - y, c = this.z - z; return a * a + b * b + c * c; }
    public double method_5707(class_243 v) { return method_5649(v.field_1352, v.field_1351, v.field_1350); }

    public Set<String> method_5752() { return commandTags; }
    public boolean method_5780(String tag) { return commandTags.add(tag); }
    public boolean method_5738(String tag) { return commandTags.remove(tag); }

    public class_2561 method_5797() { return customName; }
    public boolean method_16914() { return customName != null; }
    public void method_5665(class_2561 name) { customName = name; }
    public void method_5880(boolean visible) { customNameVisible = visible; }
    public boolean method_5807() { return customNameVisible; }
    public class_2561 method_5476() { return customName != null ? customName : type.method_5897(); }
    public class_2561 method_5477() { return method_5476(); }

    public boolean method_5851() { return glowing; }
    public boolean method_5767() { return invisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public boolean method_24828() { return onGround; }
    public void method_24830(boolean onGround) { this.onGround = onGround; }
    public boolean method_5799() { return false; }
    public boolean method_5771() { return false; }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public void method_5803(boolean silent) { this.silent = silent; }
    public void method_5639(float seconds) { fireTicks = Math.max(fireTicks, (int) (seconds * 20)); }
    public void method_5646() { fireTicks = 0; }
    public void method_20803(int ticks) { fireTicks = ticks; }
    public int method_20802() { return fireTicks; }
    public boolean method_5863() { return !removed; }
    public boolean method_7325() { return false; }
    public boolean method_5732() { return true; }
    public class_243 method_30950(float tickDelta) { return new class_243(field_6014 + (x - field_6014) * tickDelta, field_6036 + (y - field_6036) * tickDelta, field_5969 + (z - field_5969) * tickDelta); }
    public class_1309 method_5642() { return null; }
    public int method_5669() { return air; }
    public int method_5748() { return 300; }
    public boolean method_5777(class_6862<class_3611> fluid) { return world.method_8316(class_2338.method_49638(method_33571())).method_15767(fluid); }
    public boolean method_5692(class_6862<class_3611> fluid, double speed) {
        boolean in = !method_33724() && world.method_8316(method_24515()).method_15767(fluid);
        field_5964.put(fluid, in ? 1.0 : 0.0);
        return in;
    }
    public boolean method_33724() { return world == null || !world.method_22340(method_24515()); }
    public boolean method_5727(double x, double y, double z) { return method_5649(x, y, z) < 128 * 128; }
    public boolean method_18276() { return sneaking; }
    public void method_5800(class_3218 world, class_1538 lightning) { method_20803(fireTicks + 1); method_5643(method_48923().method_48830(), 5F); }
    public void method_18380(class_4050 pose) { this.pose = pose; }
    public void method_5837(class_3222 player) {}
    public void method_5742(class_3222 player) {}
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
    public class_8109 method_48923() { return world.method_48963(); }
    public boolean method_5810() { return false; }
    public boolean method_5722(class_1297 other) { return false; }
    public Iterable<class_1799> method_5661() { return List.of(); }

    public class_1297 method_5854() { return vehicle; }
    public boolean method_5765() { return vehicle != null; }
    public List<class_1297> method_5685() { return List.copyOf(passengers); }
    public class_1297 method_31483() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean method_5626(class_1297 passenger) { return passengers.contains(passenger); }
    public class_1297 method_5668() { class_1297 e = this; while (e.vehicle != null) e = e.vehicle; return e; }
    /**
     * Ignores force and never asks either entity whether riding is allowed, unlike Minecraft. It
     * refuses only itself, its current vehicle, or a vehicle chain that leads back to it, and
     * leaves any old vehicle first.
     */
    public boolean method_5873(class_1297 vehicle, boolean force) {
        if (vehicle == this || vehicle == this.vehicle) return false;
        for (class_1297 v = vehicle; v != null; v = v.vehicle) if (v == this) return false;
        method_5848();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.method_5865(this);
        return true;
    }
    public void method_5848() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }
    public void method_5772() { for (class_1297 p : List.copyOf(passengers)) p.method_5848(); }
    public void method_5865(class_1297 passenger) { method_24201(passenger, class_1297::method_5814); }
    protected void method_24201(class_1297 passenger, class_4738 updater) {
        if (method_5626(passenger)) updater.accept(passenger, x, y + method_17682() * 0.75, z);
    }

    /** Writes the entity's saved data: its command tags (as the keys of "Tags") and its own data. */
    public class_2487 method_5647(class_2487 nbt) {
        // Position, velocity, UUID and custom name are not written, whereas Minecraft saves them
        // too and stores Tags as a list of strings rather than compound keys.
        class_2487 tags = new class_2487();
        for (String tag : commandTags) tags.method_10556(tag, true);
        nbt.method_10566("Tags", tags);
        method_5652(nbt);
        return nbt;
    }

    /** Reads back what method_5647 wrote. */
    public void method_5651(class_2487 nbt) {
        commandTags.clear();
        commandTags.addAll(nbt.method_10562("Tags").method_10541());
        method_5749(nbt);
    }

    @FunctionalInterface
    public interface class_4738 { void accept(class_1297 entity, double x, double y, double z); }

    public enum class_5529 { field_26998, field_26999 }
}
