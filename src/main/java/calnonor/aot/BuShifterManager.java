/*
 * Runs the Bu carrier on the server. Bu is a villager who cannot simply be killed: heavy damage
 * turns him, after a short delay, into a Female Platinum titan. He is then hidden beneath that
 * titan, and when the titan falls he comes back and can be killed for one minute. All per-entity
 * state lives in entity tags, some of them prefixed tags that carry a value, so it persists with
 * the entity. Loaded Bu and Bu-titan UUIDs are tracked per level, and tick walks that set every
 * fourth game tick. A one-time world spawn is recorded in an anchor file in the save folder, which
 * stops later villages from spawning another Bu.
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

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

public final class BuShifterManager {
    private BuShifterManager() {}
    public static final String TAG_BU = "calnonor_female_platinum_carrier_bu";
    public static final String TAG_BU_TITAN = "calnonor_female_platinum_bu_titan";

    /**
     * Damage that would leave Bu at or below this share of max health starts the shift. With max
     * health 40 the floor is 10, and it is never lower than 1.
     */
    private static final double TRANSFORM_HEALTH_RATIO = 0.25D;
    /**
     * Both durations are wall-clock milliseconds compared with System.currentTimeMillis(), not
     * game ticks, so they keep running while the game is paused or the server is off.
     */
    private static final long PRESHIFT_MILLIS = 2_000L;
    private static final long VULNERABLE_MILLIS = 60_000L;
    private static final String TAG_TRANSFORMING = "calnonor_bu_transforming";
    private static final String TAG_STASIS = "calnonor_bu_stasis";
    /**
     * Prefix tags carry their value after the colon, for example the transform prefix followed by
     * an epoch-millisecond deadline. replacePrefix keeps at most one tag per prefix.
     */
    private static final String TRANSFORM_AT = "calnonor_bu_transform_at:";
    private static final String VULNERABLE_UNTIL = "calnonor_bu_vulnerable_until:";
    private static final String TITAN_UUID = "calnonor_bu_titan_uuid:";
    private static final String BU_UUID = "calnonor_bu_uuid:";
    private static final String ANCHOR_FILE = "calnonor_bu_female_platinum_anchor.txt";

    // Weak keys: the manager must never prevent ServerLevels from being discarded.
    private static final Map<class_3218, Set<UUID>> TRACKED = new WeakHashMap<>();

    /**
     * Only plain Bu villagers and titans carrying the Bu-titan tag enter the per-level set that
     * tick scans.
     */
    public static void onEntityLoad(class_1297 entity, class_3218 level) {
        if (entity instanceof BuShifterEntity || (entity instanceof FemalePlatinumTitanEntity f && f.method_5752().contains(TAG_BU_TITAN))) {
            TRACKED.computeIfAbsent(level, ignored -> new HashSet<>()).add(entity.method_5667());
        }
    }

    public static void shutdown() {
        TRACKED.clear();
    }

    public static void trySpawnForVillage(class_3218 level, int villageX, int villageZ, List<int[]> houses, Random random) {
        // The spawn is skipped outside the Paradis dimension, once an anchor file exists, or while
        // a Bu respawn is pending, so a world gets at most one village-placed Bu from this path.
        if (!ReissChapelGenerator.isParadisDimension(level) || Files.isRegularFile(anchorPath(level))
                || ShifterCarrierRespawnManager.hasPendingBu(level)) {
            return;
        }
        // The village populator supplies a position and yaw through a throwaway villager, which is
        // discarded once they are read.
        class_1646 template = VillagePopulatorInvoker.calnoNorAot$spawnSinglePoweredVillager(level, villageX, villageZ, houses, random);
        if (template == null) {
            return;
        }

        class_2338 pos = template.method_24515();
        float yaw = template.method_36454();
        template.method_31472();

        // The anchor is written only if Bu was really added to the level.
        if (spawnAt(level, pos, yaw)) {
            writeAnchor(level, pos, yaw);
            CalnoNorAot.LOGGER.info("[re-legal-aot] Bu, battle-only Female Platinum carrier, anchored at {}.", pos);
        }
    }

    public static boolean spawnRespawn(class_3218 level, class_2338 pos, float yaw) {
        if (!ReissChapelGenerator.isParadisDimension(level)) {
            return false;
        }
        boolean spawned = spawnAt(level, pos, yaw);
        // A respawn reuses any existing anchor file and writes one only if none exists yet.
        if (spawned && !Files.isRegularFile(anchorPath(level))) {
            writeAnchor(level, pos, yaw);
        }
        return spawned;
    }

    public static BuShifterEntity spawnForAdmin(class_3218 level, double x, double y, double z, float yaw) {
        BuShifterEntity bu = CalnoNorAotEntities.BU_SHIFTER.method_5883(level);
        if (bu == null) return null;
        bu.method_5808(x, y, z, yaw, 0.0F);
        bu.method_5780(TAG_BU);
        bu.method_5665(class_2561.method_43470("Bu"));
        bu.method_5880(true);
        bu.method_5971();
        // Returns null if the entity cannot be created or the level refuses it, and only a Bu that
        // was added gets registered for ticking.
        if (!level.method_8649(bu)) {
            return null;
        }
        onEntityLoad(bu, level);
        CalnoNorCarrierPowerParticles.spawnBu(level, bu);
        return bu;
    }

    private static boolean spawnAt(class_3218 level, class_2338 pos, float yaw) {
        return spawnForAdmin(level, pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, yaw) != null;
    }

    /**
     * Returns true when the hit is absorbed, and false when it may apply normally. Example: with
     * max health 40 the floor is 10, and a hit of 5 at health 14 would leave 9, which is not above
     * 10. Health is set to 10, the shift starts, and the hit is absorbed.
     */
    public static boolean interceptDamage(BuShifterEntity bu, class_1282 source, float amount) {
        if (!(bu.method_37908() instanceof class_3218 level) || amount <= 0.0F) {
            return false;
        }

        if (bu.method_5752().contains(TAG_STASIS) || bu.method_5752().contains(TAG_TRANSFORMING)) {
            // Transforming or in stasis: all damage is absorbed.
            return true;
        }

        // During the vulnerable window after a titan defeat, damage goes through unchanged.
        if (isVulnerable(bu)) {
            return false;
        }
        clearExpiredVulnerability(bu);

        float minimum = Math.max(1.0F, bu.method_6063() * (float) TRANSFORM_HEALTH_RATIO);
        if (bu.method_6032() - amount > minimum) {
            return false;
        }

        bu.method_6033(minimum);
        beginTransformation(bu, level, source == null ? null : source.method_5529());
        return true;
    }

    /**
     * Returns false to cancel a death. Outside the vulnerable window, a lethal blow to Bu is
     * turned into a heal to the floor and the start of the shift.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof BuShifterEntity bu) || !(bu.method_37908() instanceof class_3218 level)) {
            return true;
        }
        // While shifting or hidden, a death is cancelled and health is put back to the floor.
        if (bu.method_5752().contains(TAG_STASIS) || bu.method_5752().contains(TAG_TRANSFORMING)) {
            bu.method_6033(Math.max(1.0F, bu.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
            return false;
        }
        if (isVulnerable(bu)) {
            return true;
        }
        clearExpiredVulnerability(bu);
        bu.method_6033(Math.max(1.0F, bu.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
        beginTransformation(bu, level, source == null ? null : source.method_5529());
        return false;
    }

    public static void onDeath(BuShifterEntity bu, class_1282 source) {
        // Only a death inside the vulnerable window schedules a respawn and tells the killing
        // player about it. Other deaths do nothing here.
        if (!(bu.method_37908() instanceof class_3218 level) || !isVulnerable(bu)) {
            return;
        }
        ShifterCarrierRespawnManager.scheduleBu(bu);
        class_1297 killerEntity = source == null ? null : source.method_5529();
        if (killerEntity instanceof class_3222 killer) {
            killer.method_7353(class_2561.method_43471("message.calnonor.bu_no_inheritance")
                    .method_27692(class_124.field_1061), false);
            level.method_43128(null, killer.method_23317(), killer.method_23318(), killer.method_23321(), ModSounds.TITAN_SHIFT, class_3419.field_15248, 0.65F, 0.72F);
        }
    }

    /**
     * A Bu that is already transforming is skipped, so repeated hits cannot move the deadline
     * forward. The shift completes when tickBu sees the deadline pass, 2 seconds later.
     */
    private static void beginTransformation(BuShifterEntity bu, class_3218 level, class_1297 aggressor) {
        if (bu.method_5752().contains(TAG_TRANSFORMING)) {
            return;
        }
        bu.method_5780(TAG_TRANSFORMING);
        replacePrefix(bu, TRANSFORM_AT, TRANSFORM_AT + (System.currentTimeMillis() + PRESHIFT_MILLIS));
        // Bu is frozen in place during the preshift: invulnerable, AI off and navigation stopped.
        bu.method_5684(true);
        bu.method_5977(true);
        bu.method_5942().method_6340();
        if (aggressor instanceof class_1309 living) {
            bu.method_6015(living);
        }

        // Every player tracking Bu gets the transform payload, which names him by network entity
        // id.
        VillagerTransformPayload payload = new VillagerTransformPayload(bu.method_5628());
        for (class_3222 player : PlayerLookup.tracking(bu)) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    public static void tick(class_3218 level) {
        // Runs only on every fourth game tick. The ids are copied before the loop because removing
        // them from the live set during the loop would break iteration.
        if (level.method_8510() % 4L != 0L) return;
        Set<UUID> tracked = TRACKED.get(level);
        if (tracked == null || tracked.isEmpty()) return;

        List<UUID> ids = new ArrayList<>(tracked);
        for (UUID id : ids) {
            class_1297 entity = level.method_14190(id);
            // Ids that no longer resolve to a live entity in this level are dropped. onEntityLoad
            // adds them back later.
            if (entity == null || entity.method_31481()) {
                tracked.remove(id);
                continue;
            }

            boolean nearPlayer = false;
            for (class_3222 player : level.method_18456()) {
                // 160 blocks, compared as a squared distance. Entities with no player that close
                // are skipped, which also pauses their timers from being acted on.
                if (player.method_5858(entity) <= 160.0D * 160.0D) {
                    nearPlayer = true;
                    break;
                }
            }
            if (!nearPlayer) continue;

            if (entity instanceof BuShifterEntity bu && bu.method_5805()) {
                tickBu(level, bu);
            } else if (entity instanceof FemalePlatinumTitanEntity titan && titan.method_5752().contains(TAG_BU_TITAN)) {
                tickBuTitan(level, titan);
            }
        }
    }

    private static void tickBu(class_3218 level, BuShifterEntity bu) {
        if (!bu.method_5752().contains(TAG_STASIS)) {
            CalnoNorCarrierPowerParticles.spawnBu(level, bu);
        }

        if (bu.method_5752().contains(TAG_TRANSFORMING)) {
            // A missing or unreadable deadline falls back to Long.MAX_VALUE, so the shift keeps
            // waiting rather than finishing.
            if (System.currentTimeMillis() >= readLong(bu, TRANSFORM_AT, Long.MAX_VALUE)) {
                finishTransformation(level, bu);
            }
            return;
        }
        if (bu.method_5752().contains(TAG_STASIS)) return;

        if (isVulnerable(bu)) {
            // Since tick only runs on multiples of 4, this runs once per second. The 30-tick
            // effect is reapplied every 20 ticks, so it does not lapse within the window.
            if (level.method_8510() % 20L == 0L) {
                bu.method_6092(new class_1293(class_1294.field_5909, 30, 1, false, true, true));
                level.method_14199(class_2398.field_11251, bu.method_23317(), bu.method_23318() + 1.0D, bu.method_23321(), 4, 0.25D, 0.45D, 0.25D, 0.01D);
            }
            return;
        }
        clearExpiredVulnerability(bu);

        // This catches health that fell to the floor by paths that did not go through
        // interceptDamage. The last attacker becomes the titan's target.
        float minimum = bu.method_6063() * (float) TRANSFORM_HEALTH_RATIO;
        if (bu.method_6032() <= minimum) {
            bu.method_6033(Math.max(1.0F, minimum));
            beginTransformation(bu, level, bu.method_6065());
        }
    }

    private static void finishTransformation(class_3218 level, BuShifterEntity bu) {
        FemalePlatinumTitanEntity titan = CalnoNorAotEntities.FEMALE_PLATINUM.method_5883(level);
        // If the titan cannot be created or added, Bu keeps the transforming tag and the next scan
        // tries again.
        if (titan == null) return;

        double x = bu.method_23317();
        double y = bu.method_23318();
        double z = bu.method_23321();
        float yaw = bu.method_36454();

        ModNetworking.spawnShiftLightning(level, x, y, z);
        titan.method_5808(x, y, z, yaw, bu.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.setTransformationTicks(80);
        titan.setShifterUUID(bu.method_5667());
        titan.method_5780(TAG_BU_TITAN);
        titan.method_5780(BU_UUID + bu.method_5667());
        titan.method_5971();
        titan.method_5665(class_2561.method_43470("Female Platinum Titan - Bu"));
        titan.method_5880(false);
        // The Bu-side state only changes after the titan has really entered the level, so a failed
        // spawn leaves Bu as he was.
        if (!level.method_8649(titan)) {
            return;
        }

        onEntityLoad(titan, level);
        titan.spawnHitboxes();
        // Health is filled once the titan exists, after its hitboxes are spawned.
        titan.method_6033(titan.method_6063());
        bu.method_5738(TAG_TRANSFORMING);
        removePrefix(bu, TRANSFORM_AT);
        bu.method_5780(TAG_STASIS);
        // Bu is hidden, invulnerable, AI-less and gravity-free, with his titan's UUID recorded,
        // then parked under the titan.
        replacePrefix(bu, TITAN_UUID, TITAN_UUID + titan.method_5667());
        bu.method_5648(true);
        bu.method_5684(true);
        bu.method_5977(true);
        bu.method_5875(true);
        bu.method_5803(true);
        moveStasis(bu, titan);

        TitanSpawnPayload payload = new TitanSpawnPayload(x, y, z, titan.method_5628(), 3);
        // Sent to the players tracking the titan's block position, not to those tracking Bu.
        for (class_3222 recipient : PlayerLookup.tracking(level, titan.method_24515())) {
            ServerPlayNetworking.send(recipient, payload);
        }
    }

    private static void tickBuTitan(class_3218 level, FemalePlatinumTitanEntity titan) {
        UUID buUuid = readUuid(titan, BU_UUID);
        // The Bu link is read from the titan's own tag. If that UUID does not parse or resolves to
        // something else, bu is null and only the titan is cleaned up.
        BuShifterEntity bu = buUuid == null || !(level.method_14190(buUuid) instanceof BuShifterEntity b) ? null : b;
        if (bu != null && bu.method_5752().contains(TAG_STASIS)) {
            moveStasis(bu, titan);
        }

        // Once the titan is down, bring Bu back and remove the titan body.
        if (!titan.method_5805() || titan.isDefeated() || CalnoNorNpcTitanDeathGuard.executed(titan)) {
            if (bu != null) {
                restoreBu(level, bu, titan);
            }
            CalnoNorTitanBattleAi.clear(titan);
            if (!titan.method_31481()) {
                titan.method_31472();
            }
        }
    }

    /**
     * Undoes every stasis flag, fills Bu's health and places him at a safe spot where the titan
     * stood. It then opens the 60-second window in which damage and death go through.
     */
    private static void restoreBu(class_3218 level, BuShifterEntity bu, FemalePlatinumTitanEntity titan) {
        bu.method_5738(TAG_STASIS);
        removePrefix(bu, TITAN_UUID);
        bu.method_5648(false);
        bu.method_5684(false);
        bu.method_5977(false);
        bu.method_5875(false);
        bu.method_5803(false);
        bu.method_6033(bu.method_6063());
        class_2338 safe = findSafeReturn(level, titan.method_23317(), titan.method_23318(), titan.method_23321());
        bu.method_5808(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D, titan.method_36454(), 0.0F);
        bu.method_18799(class_243.field_1353);
        replacePrefix(bu, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
        bu.method_6092(new class_1293(class_1294.field_5909, 40, 1, false, true, true));
        CalnoNorCarrierPowerParticles.spawnBu(level, bu);

        for (class_3222 nearby : level.method_18456()) {
            // Players within 64 blocks, compared as a squared distance, get the vulnerable message
            // as an overlay.
            if (nearby.method_5858(bu) <= 64.0D * 64.0D) {
                nearby.method_7353(class_2561.method_43471("message.calnonor.bu_vulnerable")
                        .method_27692(class_124.field_1061), true);
            }
        }
    }

    // Keeps the hidden Bu parked 32 blocks below the titan.
    private static void moveStasis(BuShifterEntity bu, FemalePlatinumTitanEntity titan) {
        bu.method_5808(titan.method_23317(), titan.method_23318() - 32.0D, titan.method_23321(), titan.method_36454(), 0.0F);
        bu.method_18799(class_243.field_1353);
    }

    private static class_2338 findSafeReturn(class_3218 level, double x, double y, double z) {
        int bx = class_3532.method_15357(x);
        int bz = class_3532.method_15357(z);
        int top = level.method_8624(class_2902.class_2903.field_13203, bx, bz);
        // The floored y is clamped to between 1 above the level bottom and 2 below its top.
        // Example: a titan at y 70.6 gives 70.
        int candidate = class_3532.method_15340(class_3532.method_15357(y), level.method_31607() + 1, level.method_31600() - 2);
        class_2338 here = new class_2338(bx, candidate, bz);
        // That spot is used only if it is air standing on something solid enough to not be air.
        // Otherwise the heightmap top of the column is used.
        if (level.method_8320(here).method_26215() && !level.method_8320(here.method_10074()).method_26215()) {
            return here;
        }
        return new class_2338(bx, top, bz);
    }

    private static boolean isVulnerable(BuShifterEntity bu) {
        // With no vulnerability tag the fallback is 0, so Bu is not vulnerable.
        return readLong(bu, VULNERABLE_UNTIL, 0L) > System.currentTimeMillis();
    }

    private static void clearExpiredVulnerability(BuShifterEntity bu) {
        long until = readLong(bu, VULNERABLE_UNTIL, 0L);
        // Only a window that was set and has passed is removed. A missing tag reads as 0 and is
        // left alone.
        if (until > 0L && until <= System.currentTimeMillis()) {
            removePrefix(bu, VULNERABLE_UNTIL);
        }
    }

    /**
     * The first tag with the prefix wins. If its value does not parse, the fallback is returned
     * without checking any further tags.
     */
    private static long readLong(class_1297 entity, String prefix, long fallback) {
        for (String tag : entity.method_5752()) {
            if (!tag.startsWith(prefix)) {
                continue;
            }
            try {
                return Long.parseLong(tag.substring(prefix.length()));
            } catch (NumberFormatException ignored) {
                return fallback;
            }
        }
        return fallback;
    }

    private static UUID readUuid(class_1297 entity, String prefix) {
        for (String tag : entity.method_5752()) {
            if (!tag.startsWith(prefix)) {
                continue;
            }
            try {
                return UUID.fromString(tag.substring(prefix.length()));
            } catch (IllegalArgumentException ignored) {
                return null;
            }
        }
        return null;
    }

    private static void replacePrefix(class_1297 entity, String prefix, String value) {
        removePrefix(entity, prefix);
        entity.method_5780(value);
    }

    private static void removePrefix(class_1297 entity, String prefix) {
        // The matching tags are collected into a list first, so the tag set is not changed while
        // it is being streamed.
        entity.method_5752().stream().filter(tag -> tag.startsWith(prefix)).toList().forEach(entity::method_5738);
    }

    private static Path anchorPath(class_3218 level) {
        return level.method_8503().method_27050(class_5218.field_24188).resolve(ANCHOR_FILE);
    }

    private static void writeAnchor(class_3218 level, class_2338 pos, float yaw) {
        try {
            // Stored as "x,y,z,yaw" and overwrites any earlier file. A write failure is only
            // logged, and the spawned Bu stays in the world.
            Files.writeString(anchorPath(level), pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260() + "," + yaw,
                    StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE);
        } catch (IOException error) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not persist Bu anchor: {}", error.getMessage());
        }
    }
}
