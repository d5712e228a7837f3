/*
 * Keeps one battle-only carrier NPC per world and, when its health falls to a quarter of its
 * maximum, freezes it for two seconds and puts a titan in its place. When that titan falls, the
 * carrier comes back for a one-minute window in which it can be killed. All state lives on the
 * entities as string tags, some holding a timestamp or UUID after a fixed prefix. The damage and
 * death hooks start the shift, and the server tick polls entities near players to finish it, keep
 * the carrier parked and restore it. An anchor file in the save directory records the first
 * placement.
 */
package calnonor.aot;

import daot.ModSounds;
import daot.network.ModNetworking;
import daot.network.TitanSpawnPayload;
import daot.network.VillagerTransformPayload;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5218;

import calnonor.aot.balance.CalnoNorNpcTitanDeathGuard;
import calnonor.aot.balance.CalnoNorTitanBattleAi;
import calnonor.aot.mixin.VillagePopulatorInvoker;

public final class ZentriShifterManager {
    public static final String TAG_ZENTRI = "calnonor_platinum_carrier_zentri";
    public static final String TAG_ZENTRI_TITAN = "calnonor_platinum_zentri_titan";
    /**
     * Fraction of max health that starts the shift, e.g. a max of 100 gives a threshold of 25.
     */
    private static final double TRANSFORM_HEALTH_RATIO = 0.25D;
    /**
     * Wall-clock milliseconds, so the delay keeps running even while the entity is not being
     * ticked.
     */
    private static final long PRESHIFT_MILLIS = 2_000L;
    /**
     * Length of the window after the titan falls during which damage and death pass through to the
     * carrier.
     */
    private static final long VULNERABLE_MILLIS = 60_000L;
    private static final String TAG_TRANSFORMING = "calnonor_zentri_transforming";
    private static final String TAG_STASIS = "calnonor_zentri_stasis";
    /**
     * Tags with these prefixes carry a millisecond timestamp or a UUID string after the colon,
     * parsed back by readLong and readUuid.
     */
    private static final String TRANSFORM_AT = "calnonor_zentri_transform_at:";
    private static final String VULNERABLE_UNTIL = "calnonor_zentri_vulnerable_until:";
    private static final String TITAN_UUID = "calnonor_zentri_titan_uuid:";
    private static final String ZENTRI_UUID = "calnonor_zentri_uuid:";
    /**
     * Its presence in the world save directory blocks further village spawns.
     */
    private static final String ANCHOR_FILE = "calnonor_zentri_platinum_anchor.txt";

    private ZentriShifterManager() {}

    /**
     * Places the carrier at most once per world, from the first village that gets a chance after
     * no anchor exists.
     */
    public static void trySpawnForVillage(class_3218 level, int villageX, int villageZ, List<int[]> houses, Random random) {
        if (!ReissChapelGenerator.isParadisDimension(level)) return;
        // Only one Zentri per world: skip once anchored or while a respawn is pending
        if (Files.isRegularFile(anchorPath(level)) || ShifterCarrierRespawnManager.hasPendingZentri(level)) return;
        // The powered villager serves only as a template for a house position and yaw, and is then
        // discarded. The anchor is written only after a successful spawn, so a failed spawn lets a
        // later village try again.
        class_1646 template = VillagePopulatorInvoker.calnoNorAot$spawnSinglePoweredVillager(level, villageX, villageZ, houses, random);
        if (template == null) return;
        class_2338 pos = template.method_24515();
        float yaw = template.method_36454();
        template.method_31472();
        if (spawnAt(level, pos, yaw)) {
            writeAnchor(level, pos, yaw);
            CalnoNorAot.LOGGER.info("[re-legal-aot] Zentri, battle-only Platinum carrier, anchored at {}.", pos);
        }
    }

    /**
     * Skips the anchor check, but writes an anchor if none exists, which stops trySpawnForVillage
     * from placing a second carrier afterwards.
     */
    public static boolean spawnRespawn(class_3218 level, class_2338 pos, float yaw) {
        if (!ReissChapelGenerator.isParadisDimension(level)) return false;
        boolean ok = spawnAt(level, pos, yaw);
        if (ok && !Files.isRegularFile(anchorPath(level))) writeAnchor(level, pos, yaw);
        return ok;
    }

    /**
     * Returns null when the entity type yields no instance or the level refuses to add it; spawnAt
     * treats either case as failure.
     */
    public static ZentriShifterEntity spawnForAdmin(class_3218 level, double x, double y, double z, float yaw) {
        ZentriShifterEntity zentri = CalnoNorAotEntities.ZENTRI_SHIFTER.method_5883(level);
        if (zentri == null) return null;
        zentri.method_5808(x, y, z, yaw, 0.0F);
        zentri.method_5780(TAG_ZENTRI);
        zentri.method_5665(class_2561.method_43470("Zentri"));
        zentri.method_5880(true);
        zentri.method_5971();
        if (!level.method_8649(zentri)) return null;
        CalnoNorCarrierPowerParticles.spawnZentri(level, zentri);
        return zentri;
    }

    /**
     * Centres on the block, e.g. pos (10, 64, -3) becomes (10.5, 64, -2.5).
     */
    private static boolean spawnAt(class_3218 level, class_2338 pos, float yaw) {
        return spawnForAdmin(level, pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, yaw) != null;
    }

    /**
     * Returns true when the hit is absorbed here and false to let it through. With max 100 and
     * health 40, a 20 hit leaves 20, which is not above 25, so health is set to 25, the shift
     * begins and the hit is absorbed; a 10 hit leaves 30 and passes.
     */
    public static boolean interceptDamage(ZentriShifterEntity zentri, class_1282 source, float amount) {
        if (!(zentri.method_37908() instanceof class_3218 level) || amount <= 0.0F) return false;
        // While shifting or parked under the titan, every hit is absorbed.
        if (zentri.method_5752().contains(TAG_STASIS) || zentri.method_5752().contains(TAG_TRANSFORMING)) return true;
        if (isVulnerable(zentri)) return false;
        // Past this point vulnerability is over, so a stale timestamp tag is dropped.
        clearExpiredVulnerability(zentri);
        // The floor of 1 keeps a very small max health from producing a zero threshold.
        float threshold = Math.max(1.0F, zentri.method_6063() * (float) TRANSFORM_HEALTH_RATIO);
        if (zentri.method_6032() - amount > threshold) return false;
        zentri.method_6033(threshold);
        beginTransformation(zentri, level, source == null ? null : source.method_5529());
        return true;
    }

    /**
     * Returning false cancels the death. Outside the vulnerable window a lethal blow instead
     * resets health to the threshold and starts the shift, so the carrier can only die during the
     * window after its titan falls.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof ZentriShifterEntity zentri) || !(zentri.method_37908() instanceof class_3218 level)) return true;
        if (zentri.method_5752().contains(TAG_STASIS) || zentri.method_5752().contains(TAG_TRANSFORMING)) {
            zentri.method_6033(Math.max(1.0F, zentri.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
            return false;
        }
        if (isVulnerable(zentri)) return true;
        clearExpiredVulnerability(zentri);
        zentri.method_6033(Math.max(1.0F, zentri.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
        beginTransformation(zentri, level, source == null ? null : source.method_5529());
        return false;
    }

    /**
     * Acts only on deaths inside the vulnerable window, which allowDeath is the one to permit. It
     * schedules the respawn and warns a killing player.
     */
    public static void onDeath(ZentriShifterEntity zentri, class_1282 source) {
        if (!(zentri.method_37908() instanceof class_3218 level) || !isVulnerable(zentri)) return;
        ShifterCarrierRespawnManager.scheduleZentri(zentri);
        class_1297 killerEntity = source == null ? null : source.method_5529();
        if (killerEntity instanceof class_3222 killer) {
            killer.method_7353(class_2561.method_43471("message.calnonor.zentri_no_inheritance").method_27692(class_124.field_1061), false);
            level.method_43128(null, killer.method_23317(), killer.method_23318(), killer.method_23321(), ModSounds.TITAN_SHIFT, class_3419.field_15248, 0.65F, 0.72F);
        }
    }

    /**
     * The TAG_TRANSFORMING check makes repeat calls harmless. The deadline is now plus 2000 ms,
     * e.g. now 1,000,000 gives a stored value of 1002000. A living aggressor becomes the target,
     * and every player tracking the carrier gets the transform payload.
     */
    private static void beginTransformation(ZentriShifterEntity zentri, class_3218 level, class_1297 aggressor) {
        if (zentri.method_5752().contains(TAG_TRANSFORMING)) return;
        zentri.method_5780(TAG_TRANSFORMING);
        replacePrefix(zentri, TRANSFORM_AT, TRANSFORM_AT + (System.currentTimeMillis() + PRESHIFT_MILLIS));
        zentri.method_5684(true);
        zentri.method_5977(true);
        zentri.method_5942().method_6340();
        if (aggressor instanceof class_1309 living) zentri.method_6015(living);
        VillagerTransformPayload payload = new VillagerTransformPayload(zentri.method_5628());
        for (class_3222 player : PlayerLookup.tracking(zentri)) ServerPlayNetworking.send(player, payload);
    }

    /**
     * Runs every fourth game tick and only scans boxes around players, so a carrier or titan with
     * no player nearby waits there until one comes close. The seen set keeps an entity that is
     * near two players from being handled twice.
     */
    public static void tick(class_3218 level) {
        if (level.method_8510() % 4L != 0L) return;
        Set<UUID> seen = new HashSet<>();
        for (class_3222 player : level.method_18456()) {
            class_238 box = player.method_5829().method_1009(160.0D, 96.0D, 160.0D);
            for (ZentriShifterEntity zentri : level.method_18467(ZentriShifterEntity.class, box)) {
                // Dead carriers are skipped, but titans are not filtered by liveness, because
                // tickZentriTitan must clean up a fallen titan.
                if (!seen.add(zentri.method_5667()) || !zentri.method_5805()) continue;
                tickZentri(level, zentri);
            }
            for (PlatinumArmoredTitanEntity titan : level.method_8390(PlatinumArmoredTitanEntity.class, box, t -> t.method_5752().contains(TAG_ZENTRI_TITAN))) {
                if (!seen.add(titan.method_5667())) continue;
                tickZentriTitan(level, titan);
            }
        }
    }

    /**
     * Order matters: a shifting carrier only waits for its deadline, a parked one does nothing,
     * and a vulnerable one gets a periodic effect. Only otherwise is the health check run again.
     */
    private static void tickZentri(class_3218 level, ZentriShifterEntity zentri) {
        if (!zentri.method_5752().contains(TAG_STASIS)) CalnoNorCarrierPowerParticles.spawnZentri(level, zentri);
        if (zentri.method_5752().contains(TAG_TRANSFORMING)) {
            // A missing or malformed deadline reads as Long.MAX_VALUE, so the shift never
            // completes on its own.
            if (System.currentTimeMillis() >= readLong(zentri, TRANSFORM_AT, Long.MAX_VALUE)) finishTransformation(level, zentri);
            return;
        }
        if (zentri.method_5752().contains(TAG_STASIS)) return;
        if (isVulnerable(zentri)) {
            // The tick only runs when the game time is a multiple of 4, and 20 is also a multiple
            // of 4, so this branch fires once a second. It applies an effect lasting 30 ticks,
            // which overlaps the next reapplication.
            if (level.method_8510() % 20L == 0L) {
                zentri.method_6092(new class_1293(class_1294.field_5909, 30, 1, false, true, true));
                level.method_14199(class_2398.field_11251, zentri.method_23317(), zentri.method_23318() + 1.0D, zentri.method_23321(), 4, 0.25D, 0.45D, 0.25D, 0.01D);
            }
            return;
        }
        // Catches health that reached the threshold without going through interceptDamage, e.g.
        // max 100 and health 25.
        clearExpiredVulnerability(zentri);
        float threshold = zentri.method_6063() * (float) TRANSFORM_HEALTH_RATIO;
        if (zentri.method_6032() <= threshold) {
            zentri.method_6033(Math.max(1.0F, threshold));
            beginTransformation(zentri, level, zentri.method_6065());
        }
    }

    /**
     * The titan is linked both ways: it gets TAG_ZENTRI_TITAN and the carrier's UUID, and the
     * carrier gets the titan's UUID.
     */
    private static void finishTransformation(class_3218 level, ZentriShifterEntity zentri) {
        PlatinumArmoredTitanEntity titan = CalnoNorAotEntities.PLATINUM_ARMORED.method_5883(level);
        // On an early return here or below, the carrier keeps TAG_TRANSFORMING with a past
        // deadline, so the next poll tries again.
        if (titan == null) return;
        double x = zentri.method_23317(), y = zentri.method_23318(), z = zentri.method_23321();
        float yaw = zentri.method_36454();
        ModNetworking.spawnShiftLightning(level, x, y, z);
        titan.method_5808(x, y, z, yaw, zentri.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.setTransformationTicks(80);
        titan.setShifterUUID(zentri.method_5667());
        titan.method_5780(TAG_ZENTRI_TITAN);
        titan.method_5780(ZENTRI_UUID + zentri.method_5667());
        titan.method_5971();
        titan.method_5665(class_2561.method_43470("Platinum Titan - Zentri"));
        titan.method_5880(false);
        // The carrier is only changed after the level has accepted the titan.
        if (!level.method_8649(titan)) return;
        titan.spawnHitboxes();
        titan.method_6033(titan.method_6063());
        zentri.method_5738(TAG_TRANSFORMING);
        removePrefix(zentri, TRANSFORM_AT);
        zentri.method_5780(TAG_STASIS);
        replacePrefix(zentri, TITAN_UUID, TITAN_UUID + titan.method_5667());
        // These five flags are cleared again by restoreZentri with the same calls set to false.
        zentri.method_5648(true);
        zentri.method_5684(true);
        zentri.method_5977(true);
        zentri.method_5875(true);
        zentri.method_5803(true);
        moveStasis(zentri, titan);
        TitanSpawnPayload payload = new TitanSpawnPayload(x, y, z, titan.method_5628(), 2);
        for (class_3222 recipient : PlayerLookup.tracking(level, titan.method_24515())) ServerPlayNetworking.send(recipient, payload);
    }

    /**
     * Each poll moves the parked carrier under the titan. Once the titan is dead, defeated or
     * executed, its battle AI state is cleared and it is discarded. The carrier is restored only
     * if the level still finds it by UUID.
     */
    private static void tickZentriTitan(class_3218 level, PlatinumArmoredTitanEntity titan) {
        UUID zentriUuid = readUuid(titan, ZENTRI_UUID);
        ZentriShifterEntity zentri = zentriUuid == null ? null : level.method_14190(zentriUuid) instanceof ZentriShifterEntity z ? z : null;
        if (zentri != null && zentri.method_5752().contains(TAG_STASIS)) moveStasis(zentri, titan);
        if (!titan.method_5805() || titan.isDefeated() || CalnoNorNpcTitanDeathGuard.executed(titan)) {
            if (zentri != null) restoreZentri(level, zentri, titan);
            CalnoNorTitanBattleAi.clear(titan);
            if (!titan.method_31481()) titan.method_31472();
        }
    }

    /**
     * Restores the carrier at full health and marks it vulnerable until now plus 60,000 ms, e.g.
     * now 5,000,000 gives 5,060,000. It then tells every player within 64 blocks, since 4096 is 64
     * squared and method_5858 returns a squared distance.
     */
    private static void restoreZentri(class_3218 level, ZentriShifterEntity zentri, PlatinumArmoredTitanEntity titan) {
        zentri.method_5738(TAG_STASIS);
        removePrefix(zentri, TITAN_UUID);
        zentri.method_5648(false);
        zentri.method_5684(false);
        zentri.method_5977(false);
        zentri.method_5875(false);
        zentri.method_5803(false);
        zentri.method_6033(zentri.method_6063());
        class_2338 safe = findSafeReturn(level, titan.method_23317(), titan.method_23318(), titan.method_23321());
        zentri.method_5808(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D, titan.method_36454(), 0.0F);
        zentri.method_18799(class_243.field_1353);
        replacePrefix(zentri, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
        zentri.method_6092(new class_1293(class_1294.field_5909, 40, 1, false, true, true));
        CalnoNorCarrierPowerParticles.spawnZentri(level, zentri);
        for (class_3222 nearby : level.method_18456()) {
            if (nearby.method_5858(zentri) <= 4096.0D) {
                nearby.method_7353(class_2561.method_43471("message.calnonor.zentri_vulnerable").method_27692(class_124.field_1061), true);
            }
        }
    }

    // Keeps the carrier hidden 32 blocks below the titan while it is shifted
    private static void moveStasis(ZentriShifterEntity zentri, PlatinumArmoredTitanEntity titan) {
        zentri.method_5808(titan.method_23317(), titan.method_23318() - 32.0D, titan.method_23321(), titan.method_36454(), 0.0F);
        zentri.method_18799(class_243.field_1353);
    }

    /**
     * Keeps the titan's floored y clamped to between the world bottom + 1 and the top - 2. It uses
     * that block when it passes method_26215 and the block below does not; otherwise it uses the
     * heightmap top of the column. For example, y 70.6 tests block 70.
     */
    private static class_2338 findSafeReturn(class_3218 level, double x, double y, double z) {
        int bx = class_3532.method_15357(x), bz = class_3532.method_15357(z);
        int top = level.method_8624(class_2902.class_2903.field_13203, bx, bz);
        int candidate = class_3532.method_15340(class_3532.method_15357(y), level.method_31607() + 1, level.method_31600() - 2);
        class_2338 here = new class_2338(bx, candidate, bz);
        return level.method_8320(here).method_26215() && !level.method_8320(here.method_10074()).method_26215() ? here : new class_2338(bx, top, bz);
    }

    /**
     * With no tag the fallback of 0 is never after now, so the carrier counts as not vulnerable.
     */
    private static boolean isVulnerable(ZentriShifterEntity zentri) { return readLong(zentri, VULNERABLE_UNTIL, 0L) > System.currentTimeMillis(); }

    /**
     * Removes only a timestamp already in the past; an absent tag (read as 0) or a future one is
     * left alone.
     */
    private static void clearExpiredVulnerability(ZentriShifterEntity zentri) {
        long until = readLong(zentri, VULNERABLE_UNTIL, 0L);
        if (until > 0L && until <= System.currentTimeMillis()) removePrefix(zentri, VULNERABLE_UNTIL);
    }

    /**
     * The first tag with the prefix wins, and a malformed suffix returns the fallback rather than
     * searching further. replacePrefix keeps at most one such tag.
     */
    private static long readLong(class_1297 entity, String prefix, long fallback) {
        for (String tag : entity.method_5752()) {
            if (!tag.startsWith(prefix)) continue;
            try { return Long.parseLong(tag.substring(prefix.length())); } catch (NumberFormatException ignored) { return fallback; }
        }
        return fallback;
    }

    private static UUID readUuid(class_1297 entity, String prefix) {
        for (String tag : entity.method_5752()) {
            if (!tag.startsWith(prefix)) continue;
            try { return UUID.fromString(tag.substring(prefix.length())); } catch (IllegalArgumentException ignored) { return null; }
        }
        return null;
    }

    private static void replacePrefix(class_1297 entity, String prefix, String value) { removePrefix(entity, prefix); entity.method_5780(value); }
    /**
     * Matching tags are copied into a list before removal, so the tag set is not modified while it
     * is being streamed.
     */
    private static void removePrefix(class_1297 entity, String prefix) { entity.method_5752().stream().filter(t -> t.startsWith(prefix)).toList().forEach(entity::method_5738); }

    private static Path anchorPath(class_3218 level) {
        return level.method_8503().method_27050(class_5218.field_24188).resolve(ANCHOR_FILE);
    }

    /**
     * Stored as "x,y,z,yaw", e.g. "10,64,-3,90.0". A failed write is only logged and not retried.
     */
    private static void writeAnchor(class_3218 level, class_2338 pos, float yaw) {
        try {
            Files.writeString(anchorPath(level), pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260() + "," + yaw, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        } catch (IOException e) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not persist Zentri anchor: {}", e.getMessage());
        }
    }
}
