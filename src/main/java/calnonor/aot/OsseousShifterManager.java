/*
 * Spawns one Osseous carrier in Paradis villages and runs its fight cycle. A lethal hit on the
 * carrier is cancelled and a tagged titan takes its place, while the carrier waits hidden and
 * invulnerable near the bottom of the world. When that titan dies or is defeated, the carrier
 * returns and stays killable for a minute, and whoever kills it in that window inherits the power;
 * the titan's last attacker can also receive it. State is kept in entity tags written as prefix
 * plus value, plus two in-memory maps: tracked UUIDs per level, which tick polls, and spawn
 * cooldowns per wall. onEntityLoad must run as entities load and tick must run once per level tick
 * for the cycle to advance, and shutdown clears both maps.
 */
package calnonor.aot;

import daot.ModSounds;
import daot.ShifterTitan;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.mixin.VillagePopulatorInvoker;

public final class OsseousShifterManager {

    public static final String TAG_CARRIER = "calnonor_osseous_carrier";
    /**
     * Only titans carrying this tag are tracked, which separates those created by
     * beginTransformation from other Osseous titans.
     */
    public static final String TAG_TITAN = "calnonor_osseous_titan";

    /**
     * While the carrier has either the transforming or the stasis tag, handleCarrierDeath cancels
     * every death and refills health.
     */
    private static final String TAG_TRANSFORMING = "calnonor_osseous_transforming";
    private static final String TAG_STASIS = "calnonor_osseous_stasis";
    /**
     * The suffix is an epoch-millisecond deadline: set at time 1000000, the tag reads this prefix
     * followed by 1060000.
     */
    private static final String VULNERABLE_UNTIL = "calnonor_osseous_vulnerable_until:";
    private static final String WALL_PREFIX = "calnonor_osseous_wall:";
    /**
     * Written on the titan so tickTitan can find the carrier it replaced.
     */
    private static final String CARRIER_UUID_PREFIX = "calnonor_osseous_carrier_uuid:";

    /**
     * Health the carrier is reset to when a death is cancelled, as a fraction of max health: a max
     * of 40 gives 10, and results below 1 are raised to 1.
     */
    private static final double TRANSFORM_HEALTH_RATIO = 0.25D;
    private static final long VULNERABLE_MILLIS = 60_000L;

    /**
     * Weak keys let an unloaded level's set be collected. Entries are added by onEntityLoad and
     * beginTransformation and pruned by tick.
     */
    private static final Map<class_3218, Set<UUID>> TRACKED = new WeakHashMap<>();
    /**
     * The key is the dimension id plus the wall id; the value is the world time before which that
     * wall can't roll another spawn.
     */
    private static final Map<String, Long> NEXT_SPAWN = new HashMap<>();

    private OsseousShifterManager() {
    }

    /**
     * Every carrier is tracked, but a titan only when it has TAG_TITAN. Re-adding a UUID is
     * harmless because the set ignores duplicates, which matters since tick drops entries for
     * entities it can't find.
     */
    public static void onEntityLoad(class_1297 entity, class_3218 level) {
        if (entity instanceof OsseousShifterEntity
            || entity instanceof OsseousTitanEntity t && t.method_5752().contains(TAG_TITAN)) {
            TRACKED.computeIfAbsent(level, ignored -> new HashSet<>()).add(entity.method_5667());
        }
    }

    public static void shutdown() {
        TRACKED.clear();
        NEXT_SPAWN.clear();
    }

    /**
     * Checks run in order and any failure returns with no side effects: dimension, no owner
     * online, the per-wall cooldown, the marker on disk, then a 1-in-3 roll. Only after a carrier
     * actually spawns is the marker written and a 100-tick cooldown set; for example, world time
     * 5000 blocks that wall until 5100.
     */
    public static void trySpawnForVillage(class_3218 level, int villageX, int villageZ,
            List<int[]> houses, Random random) {
        if (!ReissChapelGenerator.isParadisDimension(level)) {
            return;
        }
        if (OsseousTitanProgress.ownsAnyOnline(level.method_8503())) {
            return;
        }

        String wall = WallCarrierRosterManager.wallIdForPosition(villageX, villageZ);
        String key = level.method_27983().method_29177() + ":" + wall;
        if (level.method_8510() < NEXT_SPAWN.getOrDefault(key, 0L)) {
            return;
        }

        // The marker survives restarts, so while the file exists that wall spawns no further
        // carrier, whereas the in-memory cooldown alone would reset.
        Path marker = marker(level, wall);
        if (Files.isRegularFile(marker)) {
            return;
        }

        // Cada vila tem uma chance em três.
        if (random.nextInt(3) != 0) {
            return;
        }

        // A villager is spawned through the village populator only to choose a house position and
        // facing. It is then discarded at once so the carrier takes its place.
        class_1646 template = VillagePopulatorInvoker.calnoNorAot$spawnSinglePoweredVillager(
            level, villageX, villageZ, houses, random);
        if (template == null) {
            return;
        }
        class_2338 pos = template.method_24515();
        float yaw = template.method_36454();
        template.method_31472();

        OsseousShifterEntity carrier = spawnForAdmin(
            level,
            pos.method_10263() + 0.5D,
            pos.method_10264(),
            pos.method_10260() + 0.5D,
            yaw
        );
        if (carrier == null) {
            return;
        }
        carrier.method_5780(WALL_PREFIX + wall);
        // A failed write is swallowed; the carrier stays, and that wall is then held back only by
        // the 100-tick cooldown.
        try {
            Files.writeString(marker, carrier.method_5667().toString());
        } catch (Exception ignored) {
        }
        NEXT_SPAWN.put(key, level.method_8510() + 100L);
    }

    /**
     * The file sits in the server save directory given by class_5218.field_24188 and is named from
     * the dimension namespace, not its path, plus the wall id. For wall id W in a
     * minecraft-namespaced dimension, it is calnonor_osseous_minecraft_W.flag.
     */
    private static Path marker(class_3218 level, String wall) {
        return level.method_8503().method_27050(class_5218.field_24188)
            .resolve("calnonor_osseous_" + level.method_27983().method_29177().method_12836()
                + "_" + wall + ".flag");
    }

    /**
     * Same scan as OsseousTitanProgress.ownsAnyOnline, but without its null check on the server.
     */
    public static boolean ownsAnyOnline(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (OsseousTitanProgress.owns(player)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a persistent, tagged carrier with a visible name and registers it for ticking. It
     * returns null if the type can't create the entity or the level refuses the spawn, so callers
     * must check.
     */
    public static OsseousShifterEntity spawnForAdmin(class_3218 level, double x, double y, double z, float yaw) {
        OsseousShifterEntity carrier = CalnoNorAotEntities.OSSEOUS_SHIFTER.method_5883(level);
        if (carrier == null) {
            return null;
        }
        carrier.method_5808(x, y, z, yaw, 0.0F);
        carrier.method_5780(TAG_CARRIER);
        carrier.method_5971();
        carrier.method_5665(class_2561.method_43470("Estranho"));
        carrier.method_5880(true);
        if (!level.method_8649(carrier)) {
            return null;
        }
        onEntityLoad(carrier, level);
        return carrier;
    }

    /**
     * Returning false vetoes the death; anything that is not a carrier dies normally.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        if (entity instanceof OsseousShifterEntity carrier) {
            return handleCarrierDeath(carrier, source, amount);
        }
        return true;
    }

    /**
     * Three outcomes, in priority order. In stasis or while transforming, the death is cancelled
     * and health refilled. Inside the vulnerable window, the death goes through and the resolved
     * killer gets the power. Otherwise, as on the first lethal hit, health is set to the 25%
     * threshold and a titan takes over. Carriers outside a server level die normally.
     */
    private static boolean handleCarrierDeath(OsseousShifterEntity carrier, class_1282 source, float amount) {
        if (!(carrier.method_37908() instanceof class_3218 level)) {
            return true;
        }
        if (carrier.method_5752().contains(TAG_STASIS) || carrier.method_5752().contains(TAG_TRANSFORMING)) {
            carrier.method_6033(Math.max(1.0F, carrier.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
            return false;
        }
        if (isVulnerable(carrier)) {
            class_3222 killer = resolvePlayer(level, source);
            // grant returns true only for a new owner, so the message and the menu sync fire once.
            if (killer != null && OsseousTitanProgress.grant(killer)) {
                killer.method_7353(class_2561.method_43470(
                    "§7Você derrotou o Estranho e herdou o Titan Osseous."), false);
                CalnoNorTitanMenuServer.syncLoginState(killer);
            }
            return true;
        }

        float threshold = Math.max(1.0F, carrier.method_6063() * (float) TRANSFORM_HEALTH_RATIO);
        carrier.method_6033(threshold);
        beginTransformation(carrier, level, source == null ? null : source.method_5529());
        return false;
    }

    /**
     * The carrier is hidden, made invulnerable and frozen before the titan is created; if creation
     * or spawning fails, those flags and the transforming tag are undone so the carrier fights on.
     * On success the carrier moves two blocks above the level's bottom with zero velocity, gets
     * the stasis tag and a 60 s deadline, and the titan is linked back to it.
     */
    private static void beginTransformation(OsseousShifterEntity carrier, class_3218 level, class_1297 aggressor) {
        carrier.method_5780(TAG_TRANSFORMING);
        carrier.method_5648(true);
        carrier.method_5684(true);
        carrier.method_5977(true);
        carrier.method_5942().method_6340();

        double x = carrier.method_23317();
        double y = carrier.method_23318();
        double z = carrier.method_23321();
        float yaw = carrier.method_36454();
        OsseousTitanEntity titan = CalnoNorAotEntities.OSSEOUS.method_5883(level);
        if (titan == null) {
            carrier.method_5684(false);
            carrier.method_5977(false);
            carrier.method_5648(false);
            carrier.method_5738(TAG_TRANSFORMING);
            return;
        }

        titan.method_5808(x, y, z, yaw, 0.0F);
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        // A null shifter UUID leaves the titan with no owning player.
        titan.setShifterUUID(null);
        titan.method_5971();
        titan.method_5780(TAG_TITAN);
        if (!level.method_8649(titan)) {
            carrier.method_5684(false);
            carrier.method_5977(false);
            carrier.method_5648(false);
            carrier.method_5738(TAG_TRANSFORMING);
            return;
        }
        titan.method_6033(titan.method_6063());
        titan.spawnHitboxes();
        level.method_43128(null, x, y, z, ModSounds.ARMORED_TITAN_ROAR, class_3419.field_15251, 3.0F, 0.62F);
        // Registered here rather than waiting for a load event, so the next tick already polls it.
        TRACKED.computeIfAbsent(level, ignored -> new HashSet<>()).add(titan.method_5667());

        carrier.method_5780(TAG_STASIS);
        carrier.method_5808(x, level.method_31607() + 2.0D, z, yaw, 0.0F);
        carrier.method_18799(class_243.field_1353);
        carrier.method_5684(true);
        // The stasis check in handleCarrierDeath runs before this deadline is read, so the carrier
        // can't be killed while hidden; tickTitan sets a fresh deadline when the carrier returns.
        replace(carrier, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
        carrier.method_5880(false);
        replace(titan, CARRIER_UUID_PREFIX, CARRIER_UUID_PREFIX + carrier.method_5667());
    }

    /**
     * Iterates a copy because tickTitan removes from the live set. Entities not found in the
     * level, including unloaded ones, are dropped and come back through onEntityLoad.
     */
    public static void tick(class_3218 level) {
        Set<UUID> set = TRACKED.get(level);
        if (set == null || set.isEmpty()) {
            return;
        }
        for (UUID id : new HashSet<>(set)) {
            class_1297 e = level.method_14190(id);
            if (e == null || e.method_31481()) {
                set.remove(id);
            } else if (e instanceof OsseousTitanEntity titan) {
                tickTitan(level, titan, set);
            } else if (e instanceof OsseousShifterEntity carrier) {
                tickCarrier(carrier);
            }
        }
    }

    /**
     * Acts only once the titan is dead or defeated. It restores the linked carrier beside the
     * titan with a fresh 60 s window, grants the power to the titan's last attacker, then discards
     * the titan and untracks it so this runs once.
     */
    private static void tickTitan(class_3218 level, OsseousTitanEntity titan, Set<UUID> tracked) {
        if (titan.method_5805() && !titan.isDefeated()) {
            return;
        }

        // A missing or malformed link tag leaves carrier null, and only the reward and cleanup
        // run.
        UUID carrierId = readUuid(titan, CARRIER_UUID_PREFIX);
        OsseousShifterEntity carrier = carrierId == null
            ? null
            : (OsseousShifterEntity) level.method_14190(carrierId);
        if (carrier != null) {
            carrier.method_5738(TAG_STASIS);
            carrier.method_5738(TAG_TRANSFORMING);
            carrier.method_5648(false);
            carrier.method_5684(false);
            carrier.method_5977(false);
            carrier.method_5880(true);
            replace(carrier, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
            class_2338 safe = safeReturn(level, titan);
            carrier.method_5808(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D,
                carrier.method_36454(), 0.0F);
            applyExhaustion(carrier);
        }

        class_3222 killer = resolveLastKiller(level, titan);
        if (killer != null && OsseousTitanProgress.grant(killer)) {
            killer.method_7353(class_2561.method_43470("§7Titan Osseous obtido!"), false);
            CalnoNorTitanMenuServer.syncLoginState(killer);
        }

        titan.method_31472();
        tracked.remove(titan.method_5667());
    }

    /**
     * The effects last 30 ticks and are reapplied every 20 ticks of entity age, so they overlap by
     * 10 and hold for the whole window.
     */
    private static void tickCarrier(OsseousShifterEntity carrier) {
        if (!isVulnerable(carrier)) {
            return;
        }
        if (carrier.field_6012 % 20 == 0) {
            applyExhaustion(carrier);
        }
    }

    /**
     * Both effects use amplifier 1 and are not ambient, with particles and icon shown.
     */
    private static void applyExhaustion(OsseousShifterEntity carrier) {
        carrier.method_6092(new class_1293(class_1294.field_5909, 30, 1, false, true, true));
        carrier.method_6092(new class_1293(class_1294.field_5901, 30, 1, false, true, true));
    }

    /**
     * The killer is the causing entity if it is a player, or else the online player whose UUID a
     * ShifterTitan attacker reports; null if neither applies.
     */
    private static class_3222 resolvePlayer(class_3218 level, class_1282 source) {
        class_1297 e = source == null ? null : source.method_5529();
        if (e instanceof class_3222 p) {
            return p;
        }
        UUID owner = readShifterUUID(e);
        return owner == null ? null : level.method_8503().method_3760().method_14602(owner);
    }

    /**
     * Same lookup as resolvePlayer, starting from the entity returned by the titan's method_6124.
     */
    private static class_3222 resolveLastKiller(class_3218 level, OsseousTitanEntity titan) {
        class_1297 last = titan.method_6124();
        if (last instanceof class_3222 p) {
            return p;
        }
        UUID owner = readShifterUUID(last);
        return owner == null ? null : level.method_8503().method_3760().method_14602(owner);
    }

    /**
     * Reflection looks up a public no-arg getShifterUUID on the runtime class; a missing method, a
     * failed invoke or a non-UUID result all yield null.
     */
    private static UUID readShifterUUID(class_1297 entity) {
        if (!(entity instanceof ShifterTitan)) {
            return null;
        }
        try {
            Method method = entity.getClass().getMethod("getShifterUUID");
            Object value = method.invoke(entity);
            return value instanceof UUID uuid ? uuid : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * With no tag the read gives -1, so a carrier without the tag is never vulnerable.
     */
    private static boolean isVulnerable(OsseousShifterEntity carrier) {
        return readLong(carrier, VULNERABLE_UNTIL, -1L) > System.currentTimeMillis();
    }

    /**
     * Matching tags are copied with toList before removal, so the tag set isn't changed while it
     * is streamed; afterwards one tag with this prefix remains.
     */
    private static void replace(class_1297 entity, String prefix, String value) {
        entity.method_5752().stream().filter(t -> t.startsWith(prefix)).toList().forEach(entity::method_5738);
        entity.method_5780(value);
    }

    /**
     * The first tag whose suffix parses wins; malformed ones are skipped.
     */
    private static long readLong(class_1297 entity, String prefix, long fallback) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(prefix)) {
                try {
                    return Long.parseLong(tag.substring(prefix.length()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return fallback;
    }

    private static UUID readUuid(class_1297 entity, String prefix) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(prefix)) {
                try {
                    return UUID.fromString(tag.substring(prefix.length()));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Picks the column three blocks toward +x from the titan's block, topped by the given
     * heightmap: a titan at 100, 64, 200 gives x 103 and z 200, with y read from that column.
     */
    private static class_2338 safeReturn(class_3218 level, class_1309 entity) {
        int x = entity.method_24515().method_10263() + 3;
        int z = entity.method_24515().method_10260();
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        return new class_2338(x, y, z);
    }
}
