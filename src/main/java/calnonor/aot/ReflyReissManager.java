/*
 * Runs a scripted boss encounter on the server: it places one Refly Reiss NPC per world in the
 * chapel underground, turns it into a Founding Titan boss once damage takes it to a quarter of its
 * maximum health, drives that boss's simple AI, and settles the fight when the boss goes down.
 * `tick` is the single driver, acting on every fifth game tick: first it may spawn, then it
 * advances the NPC, then the boss. Entity tags carry the persistent state: role tags, a wall-clock
 * transform deadline and the titan's UUID. Static maps keyed by dimension id cache entity UUIDs,
 * and `shutdown` clears them. A marker file in the world save stops a second spawn after a
 * restart.
 */
package calnonor.aot;

import daot.ModSounds;
import daot.ShifterTitan;
import daot.network.ModNetworking;
import daot.network.TitanSpawnPayload;
import daot.network.VillagerTransformPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5218;

import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.skill.FoundingWarhammerAbilities;

public final class ReflyReissManager {
    public static final String TAG_REFLY = "calnonor_refly_reiss";
    public static final String TAG_BOSS = "calnonor_refly_founding_titan";
    private static final String TAG_TRANSFORMING = "calnonor_refly_transforming";
    private static final String TRANSFORM_AT_PREFIX = "calnonor_refly_transform_at:";
    private static final String TITAN_UUID_PREFIX = "calnonor_refly_titan_uuid:";
    /**
     * Fraction of maximum health at which the transformation starts, for example 50 of 200.
     */
    private static final double TRANSFORM_RATIO = 0.25;
    /**
     * Delay in wall-clock milliseconds, not game ticks, between the start and the end of the
     * transformation.
     */
    private static final long PRESHIFT_MILLIS = 2_000L;
    /**
     * Markers that carry a lower version are treated as absent, so an older spawn is moved into
     * the underground room.
     */
    private static final int SPAWN_MARKER_VERSION = 2;
    private static final int REFLY_REL_X = -12;
    private static final int REFLY_REL_Y = -50;
    private static final int REFLY_REL_Z = -30;
    /**
     * Remaining AI wait per titan UUID. It drops by 5 per AI call because `tick` only acts every
     * fifth tick.
     */
    private static final Map<UUID, Integer> AI_COOLDOWN = new HashMap<>();
    private static final Map<String, UUID> REFLY_CACHE = new HashMap<>();
    private static final Map<String, UUID> BOSS_CACHE = new HashMap<>();
    private static final Map<String, Boolean> SPAWN_MARKER_CACHE = new HashMap<>();
    private static final int RECOVERY_SCAN_INTERVAL = 100;

    private ReflyReissManager() {
    }

    /**
     * Only the in-memory caches are cleared. Tags and the marker file persist, and the recovery
     * scans rebuild the caches.
     */
    public static void shutdown() {
        AI_COOLDOWN.clear();
        REFLY_CACHE.clear();
        BOSS_CACHE.clear();
        SPAWN_MARKER_CACHE.clear();
    }

    /**
     * Spawns an NPC without writing the spawn marker. Its UUID is cached, so `tickRefly` processes
     * it at once.
     */
    public static ReflyReissEntity spawnForAdmin(class_3218 level, double x, double y, double z, float yaw) {
        if (level == null) {
            return null;
        }
        ReflyReissEntity refly = CalnoNorAotEntities.REFLY_REISS.method_5883(level);
        if (refly == null) {
            return null;
        }
        refly.method_5808(x, y, z, yaw, 0.0F);
        refly.method_5665(class_2561.method_43470("Refly Reiss"));
        refly.method_5880(true);
        refly.method_5780(TAG_REFLY);
        refly.method_5971();
        // When the spawn fails, null is returned and nothing is cached.
        if (!level.method_8649(refly)) {
            return null;
        }
        REFLY_CACHE.put(levelKey(level), refly.method_5667());
        CalnoNorCarrierPowerParticles.spawnRefly(level, refly);
        return refly;
    }

    /**
     * Returning true tells the caller the damage was absorbed. False lets normal damage apply.
     * Example with max health 200: the threshold is 50. At health 60 a hit of 5 leaves 55, so it
     * returns false. A hit of 15 would leave 45, so health is set to 50, the transformation begins
     * and it returns true.
     */
    public static boolean interceptDamage(ReflyReissEntity refly, class_1282 source, float amount) {
        if (!(refly.method_37908() instanceof class_3218 level) || amount <= 0.0F || !refly.method_5752().contains(TAG_REFLY)) {
            return false;
        }
        // While the transformation is pending, or whenever `method_5655` is true, every hit is
        // swallowed.
        if (refly.method_5752().contains(TAG_TRANSFORMING) || refly.method_5655()) {
            return true;
        }
        float threshold = refly.method_6063() * (float) TRANSFORM_RATIO;
        if (refly.method_6032() > threshold && refly.method_6032() - amount > threshold) {
            return false;
        }
        // Health is clamped to the threshold, but never below 1, so the NPC cannot die from the
        // hit that triggers the change.
        refly.method_6033(Math.max(1.0F, threshold));
        beginTransformation(refly, level);
        return true;
    }

    private static void beginTransformation(ReflyReissEntity refly, class_3218 level) {
        // Adding the tag returns false when it is already present, which stops a second hit from
        // restarting the timer or resending the packet.
        if (!refly.method_5780(TAG_TRANSFORMING)) {
            return;
        }
        // The deadline is stored as a tag, so it survives unloading, and `processRefly` compares
        // it with the current time.
        replaceTag(refly, TRANSFORM_AT_PREFIX, TRANSFORM_AT_PREFIX + (System.currentTimeMillis() + PRESHIFT_MILLIS));
        refly.method_5684(true);
        refly.method_5977(true);
        refly.method_5942().method_6340();
        VillagerTransformPayload payload = new VillagerTransformPayload(refly.method_5628());
        // Only players tracking the NPC receive the transform visual.
        for (class_3222 player : PlayerLookup.tracking(refly)) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    public static void tick(class_3218 level) {
        // Every manager step runs on game times that are multiples of 5, and the cooldown and
        // retarget intervals below rely on that step.
        if (level.method_8510() % 5 != 0L) {
            return;
        }
        if (ReissChapelGenerator.isParadisDimension(level)) {
            ensureSpawned(level);
        }
        tickRefly(level);
        tickBoss(level);
    }

    /**
     * Checks run cheapest first: the cached flag, then player proximity, then the ground height,
     * and only then the file read and the entity searches.
     */
    private static void ensureSpawned(class_3218 level) {
        if (!ReissChapelGenerator.isEncounterReady(level)) {
            return;
        }
        String levelKey = levelKey(level);
        if (Boolean.TRUE.equals(SPAWN_MARKER_CACHE.get(levelKey))) {
            return;
        }
        boolean near = level.method_18456().stream().anyMatch(p -> {
            double dx = p.method_23317() - 3000.0;
            double dz = p.method_23321() - -2500.0;
            // 57600 is 240 squared, so a player must be within 240 blocks horizontally of (3000,
            // -2500).
            return dx * dx + dz * dz < 57600.0;
        });
        if (!near) {
            return;
        }
        Integer groundY = ReissChapelGenerator.generatedGroundY(level);
        if (groundY == null) {
            groundY = ReissChapelGenerator.encounterGroundY(level);
        }
        if (groundY == null) {
            return;
        }
        Path marker = spawnMarker(level);
        int markerVersion = readSpawnMarkerVersion(marker);
        // A current marker only fills the cache. It does not check that the NPC still exists, so a
        // world never gets a second spawn.
        if (Files.isRegularFile(marker) && markerVersion >= SPAWN_MARKER_VERSION) {
            SPAWN_MARKER_CACHE.put(levelKey, true);
            return;
        }
        class_2338 pos = findInteriorSpawn(level, groundY);
        class_238 encounterArea = new class_238(2740.0, level.method_31607(), -2760.0, 3260.0, level.method_31600(), -2240.0);
        List<CalnoNorFoundingTitanEntity> bosses = level.method_8390(
                CalnoNorFoundingTitanEntity.class,
                encounterArea,
                e -> e.method_5752().contains(TAG_BOSS));
        // Once the boss exists, the encounter counts as spawned. It is cached and the marker is
        // written without any new spawn.
        if (!bosses.isEmpty()) {
            BOSS_CACHE.put(levelKey(level), bosses.get(0).method_5667());
            writeSpawnMarker(level, pos);
            return;
        }
        List<ReflyReissEntity> existing = level.method_8390(
                ReflyReissEntity.class,
                encounterArea,
                e -> e.method_5752().contains(TAG_REFLY));
        // A previously spawned NPC is adopted and moved to the new room. It is left in place
        // mid-transformation so the titan appears where it stood.
        if (!existing.isEmpty()) {
            ReflyReissEntity refly = existing.get(0);
            REFLY_CACHE.put(levelKey(level), refly.method_5667());
            if (!refly.method_5752().contains(TAG_TRANSFORMING)) {
                refly.method_5859(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
                refly.method_5648(false);
                refly.method_5684(false);
                refly.method_5977(false);
            }
            writeSpawnMarker(level, pos);
            CalnoNorAot.LOGGER.info("[re-legal-aot] Refly Reiss V2 spawn migrated to authored underground room {}.", pos);
            return;
        }
        // Reached only when neither role entity exists in the 520-by-520 encounter area.
        ReflyReissEntity refly = CalnoNorAotEntities.REFLY_REISS.method_5883(level);
        if (refly == null) {
            return;
        }
        refly.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 180.0F, 0.0F);
        refly.method_5665(class_2561.method_43470("Refly Reiss"));
        refly.method_5880(true);
        refly.method_5780(TAG_REFLY);
        refly.method_5971();
        // On failure nothing is written, so a later call tries again.
        if (level.method_8649(refly)) {
            REFLY_CACHE.put(levelKey(level), refly.method_5667());
            writeSpawnMarker(level, pos);
            CalnoNorAot.LOGGER.info("[re-legal-aot] Refly Reiss spawned once at {} in the Reiss Chapel underground.", pos);
        }
    }

    /**
     * Searches a 13-high, 17-by-17 volume centred 50 blocks below ground for a cell with a valid
     * floor below and two open cells above it. The lowest score wins. Vertical offset counts 4 per
     * block, horizontal offset counts as the squared distance. Example: 1 block off vertically
     * with dx=2 scores 4+4=8, which beats the target height with dx=3, scoring 9.
     */
    private static class_2338 findInteriorSpawn(class_3218 level, int groundY) {
        int cx = 2988;
        int cz = -2530;
        int targetY = groundY - 50;
        class_2338 best = null;
        double bestScore = Double.MAX_VALUE;
        // The lower bound stays 2 above the level's minimum height, so the floor check never reads
        // beneath the world.
        for (int y = targetY + 6; y >= Math.max(level.method_31607() + 2, targetY - 6); y--) {
            for (int dx = -8; dx <= 8; dx++) {
                for (int dz = -8; dz <= 8; dz++) {
                    class_2338 p = new class_2338(cx + dx, y, cz + dz);
                    if (!level.method_8320(p.method_10074()).method_26216(level, p.method_10074())
                            || !level.method_8320(p).method_26215()
                            || !level.method_8320(p.method_10084()).method_26215()) {
                        continue;
                    }
                    double score = Math.abs(y - targetY) * 4.0 + dx * dx + dz * dz;
                    if (score < bestScore) {
                        bestScore = score;
                        best = p;
                    }
                }
            }
        }
        // With no valid cell, the unchecked centre at the target height is returned.
        return best != null ? best : new class_2338(cx, targetY, cz);
    }

    /**
     * The cached UUID is the fast path. A full search runs only when the cache misses or no longer
     * points at a tagged NPC.
     */
    private static void tickRefly(class_3218 level) {
        String key = levelKey(level);
        UUID cachedId = REFLY_CACHE.get(key);
        if (cachedId != null) {
            class_1297 cached = level.method_14190(cachedId);
            if (cached instanceof ReflyReissEntity refly && refly.method_5752().contains(TAG_REFLY)) {
                processRefly(level, refly);
                return;
            }
        }
        // Because `tick` acts only on multiples of 5, this scan runs once every 100 game ticks,
        // which is every 20th call.
        if (Math.floorMod(level.method_8510(), RECOVERY_SCAN_INTERVAL) != 0L) {
            return;
        }
        ReflyReissEntity recovered = recoverRefly(level);
        if (recovered != null) {
            REFLY_CACHE.put(key, recovered.method_5667());
            processRefly(level, recovered);
        }
    }

    /**
     * Searches around each online player first, in boxes grown by 256/128/256, and returns the
     * first match. After that it falls back to a fixed 360-by-360 box around the chapel.
     */
    private static ReflyReissEntity recoverRefly(class_3218 level) {
        for (class_3222 player : level.method_18456()) {
            class_238 aroundPlayer = player.method_5829().method_1009(256.0, 128.0, 256.0);
            List<ReflyReissEntity> nearby = level.method_8390(
                    ReflyReissEntity.class,
                    aroundPlayer,
                    e -> e.method_5752().contains(TAG_REFLY));
            if (!nearby.isEmpty()) {
                return nearby.get(0);
            }
        }
        class_238 chapel = new class_238(2820.0, level.method_31607(), -2680.0, 3180.0, level.method_31600(), -2320.0);
        List<ReflyReissEntity> fallback = level.method_8390(
                ReflyReissEntity.class,
                chapel,
                e -> e.method_5752().contains(TAG_REFLY));
        return fallback.isEmpty() ? null : fallback.get(0);
    }

    /**
     * Particles are emitted on every call, even when no transformation is pending.
     */
    private static void processRefly(class_3218 level, ReflyReissEntity refly) {
        CalnoNorCarrierPowerParticles.spawnRefly(level, refly);
        if (!refly.method_5752().contains(TAG_TRANSFORMING)) {
            return;
        }
        // A missing or unparsable deadline yields Long.MAX_VALUE, so the transformation never
        // completes on its own.
        long at = readLong(refly, TRANSFORM_AT_PREFIX, Long.MAX_VALUE);
        if (System.currentTimeMillis() >= at) {
            finishTransformation(level, refly);
        }
    }

    /**
     * Captures the NPC's position and yaw before anything moves it, so lightning, explosion and
     * titan all share one spot.
     */
    private static void finishTransformation(class_3218 level, ReflyReissEntity refly) {
        double x = refly.method_23317();
        double y = refly.method_23318();
        double z = refly.method_23321();
        float yaw = refly.method_36454();
        ModNetworking.spawnShiftLightning(level, x, y, z);
        CalnoNorTitanTransformation.triggerFoundingExplosion(level, x, y, z, null);
        CalnoNorFoundingTitanEntity titan = CalnoNorAotEntities.FOUNDING_TITAN.method_5883(level);
        // Returning here keeps the transforming tags, so the next call runs the lightning and
        // explosion again and retries the spawn.
        if (titan == null) {
            return;
        }
        titan.method_5808(x, y, z, yaw, 0.0F);
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        // Records the NPC as the shifter, which later lets `validBossTarget` exclude it and
        // `resolveDefeat` remove it.
        titan.setTransformationTicks(95);
        titan.setShifterUUID(refly.method_5667());
        titan.method_5780(TAG_BOSS);
        titan.method_5971();
        titan.method_5665(class_2561.method_43470("Founding Titan - Refly Reiss"));
        titan.method_5880(false);
        // The state below changes only once the titan is really in the level.
        if (!level.method_8649(titan)) {
            return;
        }
        BOSS_CACHE.put(levelKey(level), titan.method_5667());
        REFLY_CACHE.put(levelKey(level), refly.method_5667());
        titan.spawnHitboxes();
        // Health is restored to maximum after the hitboxes are created, so the boss starts the
        // fight full.
        titan.method_6033(titan.method_6063());
        CalnoNorTitanTransformation.armFoundingTerrainDestruction(titan);
        for (class_3222 player : PlayerLookup.tracking(level, titan.method_24515())) {
            ServerPlayNetworking.send(player, new TitanSpawnPayload(x, y, z, titan.method_5628(), 6));
        }
        // The deadline tags are collected into a list before removal, so the tag set is not
        // changed while it is being streamed.
        refly.method_5752().stream().filter(t -> t.startsWith(TRANSFORM_AT_PREFIX)).toList().forEach(refly::method_5738);
        refly.method_5738(TAG_TRANSFORMING);
        // The NPC keeps the titan's UUID as a tag and is moved 5 blocks below the spawn point.
        replaceTag(refly, TITAN_UUID_PREFIX, TITAN_UUID_PREFIX + titan.method_5667());
        refly.method_5648(true);
        refly.method_5859(x, y - 5.0, z);
    }

    /**
     * Same structure as `tickRefly`: a cached UUID first, then a recovery scan every 100 game
     * ticks.
     */
    private static void tickBoss(class_3218 level) {
        String key = levelKey(level);
        UUID cachedId = BOSS_CACHE.get(key);
        if (cachedId != null) {
            class_1297 cached = level.method_14190(cachedId);
            if (cached instanceof CalnoNorFoundingTitanEntity titan && titan.method_5752().contains(TAG_BOSS)) {
                processBoss(level, titan);
                return;
            }
        }
        if (Math.floorMod(level.method_8510(), RECOVERY_SCAN_INTERVAL) != 0L) {
            return;
        }
        CalnoNorFoundingTitanEntity recovered = recoverBoss(level);
        if (recovered != null) {
            BOSS_CACHE.put(key, recovered.method_5667());
            processBoss(level, recovered);
        }
    }

    /**
     * Uses wider player boxes (320/192/320) and a 1024-by-1024 chapel box than the NPC search,
     * because the boss can roam further.
     */
    private static CalnoNorFoundingTitanEntity recoverBoss(class_3218 level) {
        for (class_3222 player : level.method_18456()) {
            class_238 aroundPlayer = player.method_5829().method_1009(320.0, 192.0, 320.0);
            List<CalnoNorFoundingTitanEntity> nearby = level.method_8390(
                    CalnoNorFoundingTitanEntity.class,
                    aroundPlayer,
                    e -> e.method_5752().contains(TAG_BOSS));
            if (!nearby.isEmpty()) {
                return nearby.get(0);
            }
        }
        class_238 chapel = new class_238(2488.0, level.method_31607(), -3012.0, 3512.0, level.method_31600(), -1988.0);
        List<CalnoNorFoundingTitanEntity> fallback = level.method_8390(
                CalnoNorFoundingTitanEntity.class,
                chapel,
                e -> e.method_5752().contains(TAG_BOSS));
        return fallback.isEmpty() ? null : fallback.get(0);
    }

    /**
     * A defeated flag or a dead entity both lead to defeat handling. Otherwise the AI runs.
     */
    private static void processBoss(class_3218 level, CalnoNorFoundingTitanEntity titan) {
        if (titan.isDefeated() || !titan.method_5805()) {
            resolveDefeat(level, titan);
            return;
        }
        tickBossAi(level, titan);
    }

    /**
     * A kill counts only when the last player aggressor is online and
     * `FoundingTitanProgress.qualifies` accepts them. In every other case, including no aggressor
     * at all, the boss is revived rather than removed.
     */
    private static void resolveDefeat(class_3218 level, CalnoNorFoundingTitanEntity titan) {
        UUID killerId = titan.getLastPlayerAggressor();
        class_3222 killer = killerId == null ? null : level.method_8503().method_3760().method_14602(killerId);
        if (killer != null && FoundingTitanProgress.qualifies(level, killer)) {
            // `grant` reports whether the unlock is new, so the message, sound and menu sync fire
            // only on the first grant.
            boolean fresh = FoundingTitanProgress.grant(killer);
            if (fresh) {
                killer.method_7353(class_2561.method_43471("message.calnonor.founding_refly")
                        .method_27695(class_124.field_1064, class_124.field_1067), false);
                level.method_43128(
                        null,
                        killer.method_23317(),
                        killer.method_23318(),
                        killer.method_23321(),
                        ModSounds.TITAN_SHIFT,
                        class_3419.field_15248,
                        1.2F,
                        0.8F);
                CalnoNorTitanMenuServer.syncUnlocks(killer);
            }
            UUID reflyId = titan.getShifterUUID();
            class_1297 refly = reflyId == null ? null : level.method_14190(reflyId);
            if (refly != null) {
                refly.method_31472();
            }
            AI_COOLDOWN.remove(titan.method_5667());
            BOSS_CACHE.remove(levelKey(level));
            if (reflyId != null) {
                // The two-argument remove clears the entry only while it still maps to this NPC.
                REFLY_CACHE.remove(levelKey(level), reflyId);
            }
            titan.method_31472();
            return;
        }
        // Rejection resets both flags and allows recovery to 35% of maximum health, for example 70
        // of 200, so the fight continues.
        titan.setDefeated(false);
        titan.setIncapacitated(false);
        CalnoNorTitanHealthGuard.allowScriptedRecovery(titan, titan.method_6063() * 0.35F);
        if (killer != null) {
            killer.method_7353(
                    class_2561.method_43470("§cThe Founding Titan rejects you. Required: §dRoyal blood §c+ §5Reiss family."),
                    false);
        }
    }

    /**
     * No AI runs while `method_31483` returns a player.
     */
    private static void tickBossAi(class_3218 level, CalnoNorFoundingTitanEntity titan) {
        if (titan.method_31483() instanceof class_3222) {
            return;
        }
        int wait = AI_COOLDOWN.getOrDefault(titan.method_5667(), 0);
        // Example: a wait of 28 becomes 23, 18, 13, 8 and 3, and is then removed. That is six
        // skipped calls, or 30 game ticks, before the boss acts again.
        if (wait > 0) {
            int next = wait - 5;
            if (next > 0) {
                AI_COOLDOWN.put(titan.method_5667(), next);
            } else {
                AI_COOLDOWN.remove(titan.method_5667());
            }
            return;
        }
        class_1309 target = titan.method_5968();
        // The target is dropped when invalid or beyond 72 blocks; the comparison uses squared
        // distance to avoid a square root.
        if (!validBossTarget(titan, target) || titan.method_5858(target) > 72.0 * 72.0) {
            // Retargeting is tried at most when level time is a multiple of 20.
            if (Math.floorMod(level.method_8510(), 20) != 0L) {
                return;
            }
            // Picks the nearest valid entity in a 72/36/72 box. The result may be null, and null
            // is also stored as the target.
            target = level.method_8390(class_1309.class,
                            titan.method_5829().method_1009(72.0, 36.0, 72.0),
                            e -> validBossTarget(titan, e))
                    .stream().min(Comparator.comparingDouble(titan::method_5858)).orElse(null);
            titan.method_5980(target);
        }
        if (target == null) {
            titan.method_5942().method_6340();
            return;
        }
        // Range bands: over 30 blocks, over 12 up to 30, and 12 or less.
        double d = titan.method_5739(target);
        if (d > 30.0) {
            // Long range: alternate between two warhammer abilities.
            String skill = ((titan.field_6012 / 40) & 1) == 0 ? "warhammer.8" : "warhammer.4";
            FoundingWarhammerAbilities.triggerNpc(titan, skill);
            titan.method_5942().method_6335(target, 0.65);
            AI_COOLDOWN.put(titan.method_5667(), 28);
        } else if (d > 12.0) {
            // Mid range: cycle evenly through four abilities.
            int phase = (titan.field_6012 / 30) & 3;
            if (phase == 0) {
                titan.triggerSteamAbility();
            } else if (phase == 1) {
                titan.triggerKickAbility();
            } else if (phase == 2) {
                titan.triggerArmDragAbility();
            } else {
                titan.triggerInfernalHeatAbility();
            }
            titan.method_5942().method_6335(target, 0.72);
            AI_COOLDOWN.put(titan.method_5667(), 24);
        } else {
            // In close range the boss hardens for 100 ticks and attacks. The cooldown of 20 is the
            // shortest of the three bands.
            titan.hardenForNpcTicks(100);
            titan.triggerAttack();
            AI_COOLDOWN.put(titan.method_5667(), 20);
        }
    }

    /**
     * Rejects null, self, non-living and removed entities, and the boss's own shifter NPC.
     */
    private static boolean validBossTarget(CalnoNorFoundingTitanEntity titan, class_1309 entity) {
        if (entity == null || entity == titan || !entity.method_5805() || entity.method_31481()) {
            return false;
        }
        UUID owner = titan.getShifterUUID();
        if (owner != null && owner.equals(entity.method_5667())) {
            return false;
        }
        if (entity instanceof class_3222 player) {
            // A player counts unless `method_7337` or `method_7325` is true. Among non-players
            // only `ShifterTitan` entities qualify.
            return !player.method_7337() && !player.method_7325();
        }
        return entity instanceof ShifterTitan;
    }

    /**
     * The dimension id string keys all four caches, so each dimension keeps its own entries.
     */
    private static String levelKey(class_3218 level) {
        return level.method_27983().method_29177().toString();
    }

    /**
     * The path depends only on the server's world folder, not on the level's dimension, so all
     * levels share one marker file.
     */
    private static Path spawnMarker(class_3218 level) {
        return level.method_8503().method_27050(class_5218.field_24188)
                .resolve("data").resolve("calnonor_aot_refly_reiss_spawned.generated");
    }

    /**
     * The file is overwritten in full. When writing fails the cache flag stays unset, so a later
     * call repeats the checks.
     */
    private static void writeSpawnMarker(class_3218 level, class_2338 pos) {
        try {
            Path marker = spawnMarker(level);
            Files.createDirectories(marker.getParent());
            Files.writeString(marker, "version=" + SPAWN_MARKER_VERSION + '\n'
                            + "npc=Refly Reiss\n"
                            + "count=1\n"
                            + "x=" + pos.method_10263() + '\n'
                            + "y=" + pos.method_10264() + '\n'
                            + "z=" + pos.method_10260() + '\n'
                            + "respawn=false\n",
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
            SPAWN_MARKER_CACHE.put(levelKey(level), true);
        } catch (IOException e) {
            CalnoNorAot.LOGGER.error("[re-legal-aot] Could not persist Refly Reiss one-world marker.", e);
        }
    }

    /**
     * Returns the first "version=" value in the file. A missing file, a missing line or an
     * unparsable number all give 0, and `ensureSpawned` then treats the marker as outdated.
     */
    private static int readSpawnMarkerVersion(Path marker) {
        if (!Files.isRegularFile(marker)) {
            return 0;
        }
        try {
            for (String line : Files.readAllLines(marker)) {
                if (!line.startsWith("version=")) {
                    continue;
                }
                return Integer.parseInt(line.substring("version=".length()).trim());
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Keeps at most one tag per prefix. Matches are copied to a list before removal so the set is
     * not changed during the stream.
     */
    private static void replaceTag(class_1297 entity, String prefix, String value) {
        entity.method_5752().stream().filter(t -> t.startsWith(prefix)).toList().forEach(entity::method_5738);
        entity.method_5780(value);
    }

    /**
     * Returns the first tag with the prefix whose suffix parses as a long. Malformed tags are
     * skipped rather than ending the search.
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

}
