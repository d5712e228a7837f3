/*
 * Manages Sofia, a carrier entity that shifts into a Female Armored titan instead of dying, and
 * lets a player inherit that titan once she has been forced back out of it. Village generation,
 * scheduled respawns and admin calls all end in spawnForAdmin, which registers her in TRACKED.
 * Damage and death hooks put her into a two-second transforming state. The periodic tick then
 * spawns the titan and parks Sofia 32 blocks below it in stasis. When the titan falls she returns
 * vulnerable for sixty seconds. All per-entity state lives in string tags, with deadlines and
 * linked UUIDs stored as prefix-plus-value tags.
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
import net.minecraft.class_1308;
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

public final class SofiaShifterManager {
    public static final String TAG_SOFIA = "calnonor_female_armored_carrier_sofia";
    public static final String TAG_SOFIA_TITAN = "calnonor_female_armored_sofia_titan";
    private static final double TRANSFORM_HEALTH_RATIO = 0.25D;
    private static final long PRESHIFT_MILLIS = 2_000L;
    private static final long VULNERABLE_MILLIS = 60_000L;
    private static final String TAG_TRANSFORMING = "calnonor_sofia_transforming";
    private static final String TAG_STASIS = "calnonor_sofia_stasis";
    /**
     * Prefixes for value tags. The text after the prefix holds a wall-clock millisecond deadline
     * (TRANSFORM_AT, VULNERABLE_UNTIL) or a UUID that links Sofia and her titan.
     */
    private static final String TRANSFORM_AT = "calnonor_sofia_transform_at:";
    private static final String VULNERABLE_UNTIL = "calnonor_sofia_vulnerable_until:";
    private static final String TITAN_UUID = "calnonor_sofia_titan_uuid:";
    private static final String SOFIA_UUID = "calnonor_sofia_uuid:";
    private static final String ANCHOR_FILE = "calnonor_sofia_female_armored_anchor.txt";
    /**
     * Per-level sets of UUIDs that tick scans. The weak keys let a level's set go once the level
     * object is no longer referenced, and shutdown empties every set.
     */
    private static final Map<class_3218, Set<UUID>> TRACKED = new WeakHashMap<>();

    private SofiaShifterManager() {
    }

    /**
     * Only Sofia, or a Female Armored titan carrying TAG_SOFIA_TITAN, is registered; other titans
     * are ignored. A repeated call changes nothing because the set discards duplicates.
     */
    public static void onEntityLoad(class_1297 entity, class_3218 level) {
        if (entity instanceof SofiaShifterEntity
                || (entity instanceof FemaleArmoredTitanEntity
                && entity.method_5752().contains(TAG_SOFIA_TITAN))) {
            TRACKED.computeIfAbsent(level, unused -> new HashSet<>()).add(entity.method_5667());
        }
    }

    public static void shutdown() {
        TRACKED.clear();
    }

    public static void trySpawnForVillage(
            class_3218 level,
            int villageX,
            int villageZ,
            List<int[]> houses,
            Random rng
    ) {
        // A village can spawn Sofia only while no anchor file and no pending respawn exist. Once
        // an anchor is written, later villages in that world never produce another Sofia.
        if (!ReissChapelGenerator.isParadisDimension(level)) return;
        if (CalnoNorCustomTitanOwnership.isOwned(level.method_8503(), "female_armored")) return;
        if (Files.isRegularFile(anchorPath(level)) || ShifterCarrierRespawnManager.hasPendingSofia(level)) {
            return;
        }

        // The powered villager serves only as a template. Its block position and yaw are read,
        // method_31472 is called on it, and Sofia is spawned in that spot.
        class_1646 template = VillagePopulatorInvoker.calnoNorAot$spawnSinglePoweredVillager(
                level,
                villageX,
                villageZ,
                houses,
                rng
        );
        if (template == null) return;

        class_2338 pos = template.method_24515();
        float yaw = template.method_36454();
        template.method_31472();
        // The anchor is written only after a successful spawn. If spawnAt fails, nothing is
        // recorded and a later village may try again.
        if (spawnAt(level, pos, yaw)) {
            writeAnchor(level, pos, yaw);
            CalnoNorAot.LOGGER.info("[re-legal-aot] Sofia, Female Armored carrier, anchored at {}.", pos);
        }
    }

    /**
     * Respawns skip the ownership and anchor checks that village spawning applies. An existing
     * anchor is kept, and a new one is written only when the file is missing.
     */
    public static boolean spawnRespawn(class_3218 level, class_2338 pos, float yaw) {
        if (!ReissChapelGenerator.isParadisDimension(level)) return false;
        boolean spawned = spawnAt(level, pos, yaw);
        if (spawned && !Files.isRegularFile(anchorPath(level))) {
            writeAnchor(level, pos, yaw);
        }
        return spawned;
    }

    /**
     * Returns null when the entity type yields no instance or the level refuses the entity.
     * Registering in TRACKED right after the add lets the next tick process her.
     */
    public static SofiaShifterEntity spawnForAdmin(
            class_3218 level,
            double x,
            double y,
            double z,
            float yaw
    ) {
        SofiaShifterEntity sofia = CalnoNorAotEntities.SOFIA_SHIFTER.method_5883(level);
        if (sofia == null) return null;

        sofia.method_5808(x, y, z, yaw, 0.0F);
        sofia.method_5780(TAG_SOFIA);
        sofia.method_5665(class_2561.method_43470("Sofia"));
        sofia.method_5880(true);
        sofia.method_5971();
        if (!level.method_8649(sofia)) return null;
        onEntityLoad(sofia, level);
        CalnoNorCarrierPowerParticles.spawnSofia(level, sofia);
        return sofia;
    }

    private static boolean spawnAt(class_3218 level, class_2338 pos, float yaw) {
        // Centres Sofia on the block, so a position of (10, 64, -3) spawns her at (10.5, 64,
        // -2.5).
        return spawnForAdmin(level, pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, yaw) != null;
    }

    /**
     * Returns true for hits handled here: any hit during stasis or the pre-shift, and the hit that
     * would bring health to or below a quarter of maximum. Returns false for non-positive amounts,
     * levels that are not class_3218, and hits in the vulnerable window. Example with max 40, so
     * threshold 10: at 18 health a hit of 7 leaves 11 and returns false; a hit of 9 sets health to
     * exactly 10 and starts the shift.
     */
    public static boolean interceptDamage(SofiaShifterEntity sofia, class_1282 source, float amount) {
        if (!(sofia.method_37908() instanceof class_3218 level) || amount <= 0.0F) return false;
        if (sofia.method_5752().contains(TAG_STASIS) || sofia.method_5752().contains(TAG_TRANSFORMING)) return true;
        if (isVulnerable(sofia)) return false;
        clearExpiredVulnerability(sofia);

        // The floor of 1 keeps small maximums from setting health to zero. A max of 2 gives 0.5,
        // which is raised to 1.
        float threshold = Math.max(1.0F, sofia.method_6063() * (float) TRANSFORM_HEALTH_RATIO);
        if (sofia.method_6032() - amount > threshold) return false;

        sofia.method_6033(threshold);
        beginTransformation(sofia, level, source == null ? null : source.method_5529());
        return true;
    }

    /**
     * Returning false keeps the entity alive, and non-Sofia entities always get true. During a
     * shift or stasis she is reset to the threshold. In the vulnerable window death goes through,
     * unless the killer is a player who still needs the ritual. At any other time, lethal damage
     * starts a shift instead of killing her.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof SofiaShifterEntity sofia)) return true;
        if (!(sofia.method_37908() instanceof class_3218 level)) return true;
        if (sofia.method_5752().contains(TAG_STASIS) || sofia.method_5752().contains(TAG_TRANSFORMING)) {
            sofia.method_6033(Math.max(1.0F, sofia.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
            return false;
        }

        if (isVulnerable(sofia)) {
            class_1297 attacker = source == null ? null : source.method_5529();
            // A player who still needs the ritual cannot finish her. Health drops to 20% of max,
            // the window restarts for another 60 seconds, and the ritual is explained, so the
            // fight goes on.
            if (attacker instanceof class_3222 player && CalnoNorFirstTitanInheritance.requiresRitual(player)) {
                sofia.method_6033(Math.max(1.0F, sofia.method_6063() * 0.20F));
                replacePrefix(sofia, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
                CalnoNorFirstTitanInheritance.explainRitual(player);
                return false;
            }
            return true;
        }

        clearExpiredVulnerability(sofia);
        sofia.method_6033(Math.max(1.0F, sofia.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
        beginTransformation(sofia, level, source == null ? null : source.method_5529());
        return false;
    }

    /**
     * Acts only on a death inside the vulnerable window. The credited player is the direct
     * attacker or, for a pure titan mob, its controlling player. Within the window, every outcome
     * except a successful grant schedules a respawn through ShifterCarrierRespawnManager.
     */
    public static void onDeath(SofiaShifterEntity sofia, class_1282 source) {
        if (!(sofia.method_37908() instanceof class_3218 level) || !isVulnerable(sofia)) return;

        class_1297 attacker = source == null ? null : source.method_5529();
        class_3222 player = attacker instanceof class_3222 serverPlayer ? serverPlayer : null;
        class_1308 pureTitan = null;
        if (player == null && attacker instanceof class_1308 mob
                && CalnoNorPureTitanCompat.isPureTitan(mob)) {
            pureTitan = mob;
            player = CalnoNorPureTitanCompat.getControllingPlayer(mob);
        }

        if (player == null || !CalnoNorTitanEligibility.canHoldTitan(player)) {
            ShifterCarrierRespawnManager.scheduleSofia(sofia);
            return;
        }
        if (CalnoNorFirstTitanInheritance.requiresRitual(player)) {
            CalnoNorFirstTitanInheritance.explainRitual(player);
            ShifterCarrierRespawnManager.scheduleSofia(sofia);
            return;
        }

        boolean inherited = FemaleArmoredProgress.grant(player);
        if (inherited) {
            CalnoNorFirstTitanInheritance.markComplete(player);
            player.method_7353(
                    class_2561.method_43471("message.calnonor.sofia_inherited").method_27692(class_124.field_1075),
                    false
            );
            CalnoNorTitanMenuServer.syncLoginState(player);
            level.method_43128(
                    null,
                    player.method_23317(),
                    player.method_23318(),
                    player.method_23321(),
                    ModSounds.TITAN_SHIFT,
                    class_3419.field_15248,
                    0.75F,
                    0.88F
            );
            // Only a kill made through a pure titan calls sendToPathsAndReturn for its controller,
            // and only after the grant succeeded.
            if (pureTitan != null) {
                CalnoNorPureTitanCompat.sendToPathsAndReturn(player, pureTitan, level);
            }
        } else {
            ShifterCarrierRespawnManager.scheduleSofia(sofia);
            player.method_7353(
                    class_2561.method_43471("message.calnonor.sofia_inheritance_failed").method_27692(class_124.field_1061),
                    false
            );
        }
    }

    /**
     * Returns early if she is already transforming, so repeated lethal hits keep the first
     * deadline instead of pushing it back. Because the deadline uses wall-clock milliseconds, the
     * two seconds keep running even while tick skips her for lack of a nearby player.
     */
    private static void beginTransformation(SofiaShifterEntity sofia, class_3218 level, class_1297 aggressor) {
        if (sofia.method_5752().contains(TAG_TRANSFORMING)) return;

        sofia.method_5780(TAG_TRANSFORMING);
        replacePrefix(sofia, TRANSFORM_AT, TRANSFORM_AT + (System.currentTimeMillis() + PRESHIFT_MILLIS));
        sofia.method_5684(true);
        sofia.method_5977(true);
        sofia.method_5942().method_6340();
        // Only a living aggressor is passed to method_6015; a null or non-living source skips that
        // call.
        if (aggressor instanceof class_1309 attacker) {
            sofia.method_6015(attacker);
        }

        VillagerTransformPayload payload = new VillagerTransformPayload(sofia.method_5628());
        for (class_3222 player : PlayerLookup.tracking(sofia)) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /**
     * Runs on every fourth game tick. The set is copied first because the loop removes entries
     * from it. An entry is dropped if the level cannot find its UUID or method_31481 reports it.
     * An entity is processed only when some player in the level is within 160 blocks (25,600
     * squared), so distant pairs keep their tags until a player comes near.
     */
    public static void tick(class_3218 level) {
        if (level.method_8510() % 4L != 0L) return;

        Set<UUID> tracked = TRACKED.get(level);
        if (tracked == null || tracked.isEmpty()) return;

        for (UUID id : new ArrayList<>(tracked)) {
            class_1297 entity = level.method_14190(id);
            if (entity == null || entity.method_31481()) {
                tracked.remove(id);
                continue;
            }

            boolean active = false;
            for (class_3222 player : level.method_18456()) {
                if (player.method_5858(entity) <= 160.0D * 160.0D) {
                    active = true;
                    break;
                }
            }

            if (!active) continue;

            // A Sofia that fails method_5805 is skipped but stays tracked until the lookup or
            // method_31481 drops her.
            if (entity instanceof SofiaShifterEntity sofia && sofia.method_5805()) {
                tickSofia(level, sofia);
            } else if (entity instanceof FemaleArmoredTitanEntity titan
                    && titan.method_5752().contains(TAG_SOFIA_TITAN)) {
                tickSofiaTitan(level, titan);
            }
        }
    }

    /**
     * The checks run in a fixed order: transforming first, so a pending shift always completes;
     * then stasis, which also suppresses particles; then the vulnerable window; then the
     * low-health check.
     */
    private static void tickSofia(class_3218 level, SofiaShifterEntity sofia) {
        if (!sofia.method_5752().contains(TAG_STASIS)) {
            CalnoNorCarrierPowerParticles.spawnSofia(level, sofia);
        }

        if (sofia.method_5752().contains(TAG_TRANSFORMING)) {
            // A missing or malformed TRANSFORM_AT reads as Long.MAX_VALUE, so she stays
            // transforming rather than shifting at once.
            if (System.currentTimeMillis() >= readLong(sofia, TRANSFORM_AT, Long.MAX_VALUE)) {
                finishTransformation(level, sofia);
            }
            return;
        }

        if (sofia.method_5752().contains(TAG_STASIS)) return;

        if (isVulnerable(sofia)) {
            // Every 20 game ticks, the effect is refreshed for 30 and the particles are
            // shown.
            if (level.method_8510() % 20L == 0L) {
                // Because 20 is a multiple of 4, this check lines up with tick's every-fourth gate
                // and actually fires.
                sofia.method_6092(new class_1293(class_1294.field_5909, 30, 1, false, true, true));
                level.method_14199(
                        class_2398.field_11251,
                        sofia.method_23317(),
                        sofia.method_23318() + 1.0D,
                        sofia.method_23321(),
                        4,
                        0.25D,
                        0.45D,
                        0.25D,
                        0.01D
                );
            }
            return;
        }

        // Outside every special state, health at or below a quarter of max starts a shift even
        // without a damage event; method_6065 supplies the aggressor.
        clearExpiredVulnerability(sofia);
        float threshold = sofia.method_6063() * (float) TRANSFORM_HEALTH_RATIO;
        if (sofia.method_6032() <= threshold) {
            sofia.method_6033(Math.max(1.0F, threshold));
            beginTransformation(sofia, level, sofia.method_6065());
        }
    }

    /**
     * If the titan cannot be created or added, the method returns before touching Sofia's tags.
     * She stays transforming, and the next active tick retries.
     */
    private static void finishTransformation(class_3218 level, SofiaShifterEntity sofia) {
        FemaleArmoredTitanEntity titan = CalnoNorAotEntities.FEMALE_ARMORED.method_5883(level);
        if (titan == null) return;

        double x = sofia.method_23317();
        double y = sofia.method_23318();
        double z = sofia.method_23321();
        float yaw = sofia.method_36454();
        ModNetworking.spawnShiftLightning(level, x, y, z);
        titan.method_5808(x, y, z, yaw, sofia.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.setTransformationTicks(80);
        // The titan is linked to Sofia in two ways: through setShifterUUID, and through the
        // SOFIA_UUID tag that tickSofiaTitan reads.
        titan.setShifterUUID(sofia.method_5667());
        titan.method_5780(TAG_SOFIA_TITAN);
        titan.method_5780(SOFIA_UUID + sofia.method_5667());
        titan.method_5971();
        titan.method_5665(class_2561.method_43470("Female Armored Titan - Sofia"));
        titan.method_5880(false);
        if (!level.method_8649(titan)) return;

        // Registering the titan in TRACKED is what makes tickSofiaTitan run for it.
        onEntityLoad(titan, level);
        titan.spawnHitboxes();
        titan.method_6033(titan.method_6063());
        // Sofia swaps TRANSFORMING for STASIS and records the titan's UUID. restoreSofia reverses
        // each of the following flag calls by passing false.
        sofia.method_5738(TAG_TRANSFORMING);
        removePrefix(sofia, TRANSFORM_AT);
        sofia.method_5780(TAG_STASIS);
        replacePrefix(sofia, TITAN_UUID, TITAN_UUID + titan.method_5667());
        sofia.method_5648(true);
        sofia.method_5684(true);
        sofia.method_5977(true);
        sofia.method_5875(true);
        sofia.method_5803(true);
        // moveStasis parks her 32 blocks under the titan, and tickSofiaTitan repeats this on every
        // active tick.
        moveStasis(sofia, titan);

        TitanSpawnPayload payload = new TitanSpawnPayload(x, y, z, titan.method_5628(), 3);
        for (class_3222 player : PlayerLookup.tracking(level, titan.method_24515())) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /**
     * Resolves Sofia from the SOFIA_UUID tag. If she is not loaded or the tag is malformed, the
     * titan is still cleaned up when it falls, but no one is restored. The titan stays while it is
     * alive, not defeated and not executed by the death guard. Once any of these fails, Sofia is
     * restored, the battle AI is cleared and method_31472 is called on the titan.
     */
    private static void tickSofiaTitan(class_3218 level, FemaleArmoredTitanEntity titan) {
        UUID sofiaUuid = readUuid(titan, SOFIA_UUID);
        SofiaShifterEntity sofia = sofiaUuid == null
                ? null
                : level.method_14190(sofiaUuid) instanceof SofiaShifterEntity found ? found : null;
        if (sofia != null && sofia.method_5752().contains(TAG_STASIS)) {
            moveStasis(sofia, titan);
        }

        if (titan.method_5805() && !titan.isDefeated() && !CalnoNorNpcTitanDeathGuard.executed(titan)) return;
        if (sofia != null) restoreSofia(level, sofia, titan);
        CalnoNorTitanBattleAi.clear(titan);
        if (!titan.method_31481()) titan.method_31472();
    }

    /**
     * Brings Sofia back at the titan's position with full health and zero velocity. It then opens
     * a 60-second window in which interceptDamage lets damage through and allowDeath lets her die,
     * which leads to onDeath. Players within 64 blocks (4,096 squared) get the message, sent with
     * method_7353's second argument true.
     */
    private static void restoreSofia(class_3218 level, SofiaShifterEntity sofia, FemaleArmoredTitanEntity titan) {
        sofia.method_5738(TAG_STASIS);
        removePrefix(sofia, TITAN_UUID);
        sofia.method_5648(false);
        sofia.method_5684(false);
        sofia.method_5977(false);
        sofia.method_5875(false);
        sofia.method_5803(false);
        sofia.method_6033(sofia.method_6063());
        class_2338 safe = findSafeReturn(level, titan.method_23317(), titan.method_23318(), titan.method_23321());
        sofia.method_5808(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D, titan.method_36454(), 0.0F);
        sofia.method_18799(class_243.field_1353);
        replacePrefix(sofia, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
        sofia.method_6092(new class_1293(class_1294.field_5909, 40, 1, false, true, true));
        CalnoNorCarrierPowerParticles.spawnSofia(level, sofia);
        for (class_3222 player : level.method_18456()) {
            if (player.method_5858(sofia) <= 64.0D * 64.0D) {
                player.method_7353(
                        class_2561.method_43471("message.calnonor.sofia_vulnerable").method_27692(class_124.field_1061),
                        true
                );
            }
        }
    }

    /**
     * Pitch is set to 0 and velocity is zeroed on every call.
     */
    private static void moveStasis(SofiaShifterEntity sofia, FemaleArmoredTitanEntity titan) {
        sofia.method_5808(titan.method_23317(), titan.method_23318() - 32.0D, titan.method_23321(), titan.method_36454(), 0.0F);
        sofia.method_18799(class_243.field_1353);
    }

    /**
     * Floors x and z, so -3.2 becomes -4. It first tries the titan's own block height, clamped
     * between one above method_31607 and two below method_31600. That spot is kept if method_26215
     * holds there but not on the block below; otherwise the heightmap top of that column is used.
     * A titan at y 70.6 gives candidate 70.
     */
    private static class_2338 findSafeReturn(class_3218 level, double x, double y, double z) {
        int bx = class_3532.method_15357(x);
        int bz = class_3532.method_15357(z);
        int top = level.method_8624(class_2902.class_2903.field_13203, bx, bz);
        int candidate = class_3532.method_15340(
                class_3532.method_15357(y),
                level.method_31607() + 1,
                level.method_31600() - 2
        );
        class_2338 cursor = new class_2338(bx, candidate, bz);

        if (level.method_8320(cursor).method_26215() && !level.method_8320(cursor.method_10074()).method_26215()) {
            return cursor;
        }
        return new class_2338(bx, top, bz);
    }

    /**
     * A missing or malformed VULNERABLE_UNTIL reads as 0, which is never later than the current
     * time.
     */
    private static boolean isVulnerable(SofiaShifterEntity sofia) {
        return readLong(sofia, VULNERABLE_UNTIL, 0L) > System.currentTimeMillis();
    }

    /**
     * Only a positive deadline that has already passed is removed; an absent tag (read as 0) or a
     * future deadline stays.
     */
    private static void clearExpiredVulnerability(SofiaShifterEntity sofia) {
        long until = readLong(sofia, VULNERABLE_UNTIL, 0L);
        if (until > 0L && until <= System.currentTimeMillis()) {
            removePrefix(sofia, VULNERABLE_UNTIL);
        }
    }

    /**
     * Returns the value of the first tag with the prefix. If that suffix does not parse, the
     * fallback is returned without checking later tags, so one tag per prefix is assumed.
     */
    private static long readLong(class_1297 entity, String prefix, long fallback) {
        for (String tag : entity.method_5752()) {
            if (!tag.startsWith(prefix)) continue;
            try {
                return Long.parseLong(tag.substring(prefix.length()));
            } catch (NumberFormatException ignored) {
                return fallback;
            }
        }
        return fallback;
    }

    /**
     * Uses the same first-match rule as readLong; a malformed UUID gives null.
     */
    private static UUID readUuid(class_1297 entity, String prefix) {
        for (String tag : entity.method_5752()) {
            if (!tag.startsWith(prefix)) continue;
            try {
                return UUID.fromString(tag.substring(prefix.length()));
            } catch (IllegalArgumentException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Removing first leaves one value per prefix, so readLong and readUuid see the latest deadline
     * or link.
     */
    private static void replacePrefix(class_1297 entity, String prefix, String value) {
        removePrefix(entity, prefix);
        entity.method_5780(value);
    }

    /**
     * Matching tags are collected into a list before removal, so the tag collection is not changed
     * while it is being streamed.
     */
    private static void removePrefix(class_1297 entity, String prefix) {
        entity.method_5752().stream()
                .filter(tag -> tag.startsWith(prefix))
                .toList()
                .forEach(entity::method_5738);
    }

    /**
     * The file lies in the directory that method_27050 returns for class_5218.field_24188. This
     * class only checks whether it exists.
     */
    private static Path anchorPath(class_3218 level) {
        return level.method_8503().method_27050(class_5218.field_24188).resolve(ANCHOR_FILE);
    }

    /**
     * Overwrites any earlier anchor with one line such as "12,64,-30,90.0". An IOException is only
     * logged; if no file results, trySpawnForVillage is not blocked.
     */
    private static void writeAnchor(class_3218 level, class_2338 pos, float yaw) {
        try {
            Files.writeString(
                    anchorPath(level),
                    pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260() + "," + yaw,
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE
            );
        } catch (IOException error) {
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not persist Sofia anchor: {}", error.getMessage());
        }
    }
}
