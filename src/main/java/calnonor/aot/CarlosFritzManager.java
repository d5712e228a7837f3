/*
 * Runs the Carlos Fritz encounter, which moves through three phases kept in the entity's own
 * command tags: a normal fight, a timed shift into a Vulcan Titan, and a short window in which he
 * can be killed. Damage hooks start the shift once health drops to a quarter of max. The tick pass
 * then swaps Carlos for a titan and holds him hidden at its position until the titan falls. After
 * that he returns at full health and becomes vulnerable. Natural chapel spawns are limited per
 * dimension by an in-memory game-time cooldown and by a marker file in the world save.
 */
package calnonor.aot;

import daot.network.ModNetworking;
import daot.network.TitanSpawnPayload;
import daot.network.VillagerTransformPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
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
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5218;

import calnonor.aot.balance.CalnoNorNpcTitanDeathGuard;
import calnonor.aot.balance.CalnoNorTitanBattleAi;

public final class CarlosFritzManager {
    public static final String TAG_CARLOS = "calnonor_vulcan_carrier_carlos";
    public static final String TAG_CARLOS_TITAN = "calnonor_vulcan_carlos_titan";

    private static final double TRANSFORM_HEALTH_RATIO = 0.25D;
    private static final long PRESHIFT_MILLIS = 2_000L;
    private static final long VULNERABLE_MILLIS = 60_000L;
    private static final String TAG_TRANSFORMING = "calnonor_carlos_transforming";
    private static final String TAG_STASIS = "calnonor_carlos_stasis";
    private static final String TRANSFORM_AT = "calnonor_carlos_transform_at:";
    private static final String VULNERABLE_UNTIL = "calnonor_carlos_vulnerable_until:";
    private static final String TITAN_UUID = "calnonor_carlos_titan_uuid:";
    private static final String STASIS_RECHECK = "calnonor_carlos_stasis_check:";
    private static final String CARLOS_UUID = "calnonor_carlos_uuid:";
    private static final String TAG_NATURAL = "calnonor_carlos_natural";
    /**
     * Keyed by dimension id string; each value is the game time before which no natural spawn is
     * attempted. It lives only in memory, so after a restart only the marker file blocks a second
     * spawn.
     */
    private static final Map<String, Long> NEXT_NATURAL_SPAWN = new HashMap<>();
    /**
     * 2400 ticks, which is two minutes at 20 ticks per second, applied after a natural Carlos
     * dies.
     */
    private static final int NATURAL_RESPAWN_TICKS = 20 * 120;

    private CarlosFritzManager() {
    }

    public static void shutdown() {
        NEXT_NATURAL_SPAWN.clear();
    }

    /**
     * The flag file sits in the world save root and is named from the dimension namespace and
     * path, with '/' replaced by '_', so that every dimension gets its own flat file name.
     */
    private static Path naturalMarker(class_3218 level) {
        return level.method_8503().method_27050(class_5218.field_24188)
                .resolve("calnonor_carlos_natural_" + level.method_27983().method_29177().method_12836()
                + "_" + level.method_27983().method_29177().method_12832().replace('/', '_') + ".flag");
    }

    /**
     * Each gate returns early, so a spawn happens only when the chapel is ready, a player is near,
     * the cooldown has passed, no marker file exists, the chunk is loaded, no natural Carlos or
     * natural Carlos titan is already there, and a standable block is found.
     */
    private static void ensureChapelSpawn(class_3218 level) {
        if (!ReissChapelGenerator.isParadisDimension(level) || !ReissChapelGenerator.isEncounterReady(level)) {
            return;
        }
        // Only spawn while some player is within 180 blocks of the chapel.
        boolean nearbyPlayer = level.method_18456().stream().anyMatch(player -> {
            double dx = player.method_23317() - 3_000.0D;
            double dz = player.method_23321() - (-2_500.0D);
            // The radius is compared squared to avoid a square root: a player at dx 100, dz 150
            // gives 10000 + 22500 = 32500, which is not below 32400, so it does not count.
            return dx * dx + dz * dz < 180.0D * 180.0D;
        });
        if (!nearbyPlayer) {
            return;
        }
        String key = level.method_27983().method_29177().toString();
        if (level.method_8510() < NEXT_NATURAL_SPAWN.getOrDefault(key, 0L)
                || Files.exists(naturalMarker(level))) {
            return;
        }

        // The height of the generated ground is preferred, and the encounter height is only a
        // fallback; with neither, nothing can be placed.
        Integer groundY = ReissChapelGenerator.generatedGroundY(level);
        if (groundY == null) {
            groundY = ReissChapelGenerator.encounterGroundY(level);
        }
        if (groundY == null) {
            return;
        }
        class_2338 approx = new class_2338(2_995, groundY - 50, -2_530);
        if (!level.method_22340(approx)) {
            return;
        }
        class_238 local = new class_238(approx).method_1009(42.0D, 36.0D, 42.0D);
        // An existing natural Carlos or titan only pushes the next check back 100 ticks, so the
        // chapel keeps being polled without a duplicate spawn.
        if (!level.method_8390(CarlosFritzEntity.class, local,
                entity -> entity.method_5752().contains(TAG_NATURAL)).isEmpty()) {
            NEXT_NATURAL_SPAWN.put(key, level.method_8510() + 100L);
            return;
        }
        // The titan search box is 60 blocks wider on every side than the Carlos box, because the
        // titan spawns wherever Carlos stood when he shifted.
        if (!level.method_8390(VulcanTitanEntity.class, local.method_1014(60.0D),
                entity -> entity.method_5752().contains(TAG_CARLOS_TITAN)
                        && entity.method_5752().contains(TAG_NATURAL)).isEmpty()) {
            NEXT_NATURAL_SPAWN.put(key, level.method_8510() + 100L);
            return;
        }

        class_2338 safe = findInteriorSpawn(level, approx);
        if (safe == null) {
            return;
        }
        CarlosFritzEntity carlos = spawnForAdmin(level, safe.method_10263() + 0.5D,
                safe.method_10264(), safe.method_10260() + 0.5D, 180.0f);
        if (carlos != null) {
            carlos.method_5780(TAG_NATURAL);
            try {
                // The marker holds the UUID, but only its existence is checked; it persists across
                // restarts until onDeath deletes it.
                Files.writeString(naturalMarker(level), carlos.method_5667().toString());
            } catch (IOException exception) {
                CalnoNorAot.LOGGER.warn("Could not save Carlos marker", exception);
            }
            NEXT_NATURAL_SPAWN.put(key, level.method_8510() + 100L);
        }
    }

    /**
     * Scans an 11x11x11 cube for a solid block below two air blocks and keeps the lowest score,
     * where vertical offset weighs four times per block. For example, dy -2, dx 1, dz 3 scores 8 +
     * 1 + 9 = 18. Returns null when no cell fits.
     */
    private static class_2338 findInteriorSpawn(class_3218 level, class_2338 center) {
        class_2338 best = null;
        int bestScore = Integer.MAX_VALUE;
        for (int dy = 4; dy >= -6; dy--) {
            for (int dx = -5; dx <= 5; dx++) {
                for (int dz = -5; dz <= 5; dz++) {
                    class_2338 at = center.method_10069(dx, dy, dz);
                    if (!level.method_8320(at.method_10074()).method_26216(level, at.method_10074())
                            || !level.method_8320(at).method_26215()
                            || !level.method_8320(at.method_10084()).method_26215()) {
                        continue;
                    }
                    int score = Math.abs(dy) * 4 + dx * dx + dz * dz;
                    if (score < bestScore) {
                        bestScore = score;
                        best = at;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Gives the new entity the Carlos tag, a visible name and persistence before adding it to the
     * world. Returns null if the entity type cannot be created or the world refuses to add it.
     */
    public static CarlosFritzEntity spawnForAdmin(class_3218 level, double x, double y, double z, float yaw) {
        CarlosFritzEntity carlos = CalnoNorAotEntities.CARLOS_FRITZ.method_5883(level);
        if (carlos == null) {
            return null;
        }

        carlos.method_5808(x, y, z, yaw, 0.0f);
        carlos.method_5780(TAG_CARLOS);
        carlos.method_5665(class_2561.method_43470("Carlos Fritz"));
        carlos.method_5880(true);
        carlos.method_5971();
        if (!level.method_8649(carlos)) {
            return null;
        }
        CalnoNorCarrierPowerParticles.spawnCarlos(level, carlos);
        return carlos;
    }

    /**
     * Returns true when the hit is to be absorbed: always while stasis or transforming, and also
     * when this hit would take health to the threshold or below. In that case health is pinned at
     * the threshold instead. With max health 40 the threshold is 10, so a hit of 9 at 18 health
     * leaves 9, which is not above 10, and starts the shift. While vulnerable it returns false so
     * every hit lands.
     */
    public static boolean interceptDamage(CarlosFritzEntity carlos, class_1282 source, float amount) {
        if (!(carlos.method_37908() instanceof class_3218 level)) {
            return false;
        }
        if (amount <= 0.0f) {
            return false;
        }

        if (carlos.method_5752().contains(TAG_STASIS) || carlos.method_5752().contains(TAG_TRANSFORMING)) {
            return true;
        }

        if (isVulnerable(carlos)) {
            return false;
        }
        // Clears a stale vulnerability tag once its time has passed, so a later read does not find
        // the old value.
        clearExpiredVulnerability(carlos);

        float threshold = Math.max(1.0f, carlos.method_6063() * (float) TRANSFORM_HEALTH_RATIO);
        if (carlos.method_6032() - amount > threshold) {
            return false;
        }
        carlos.method_6033(threshold);
        beginTransformation(carlos, level, source == null ? null : source.method_5529());
        return true;
    }

    /**
     * Returns false to keep Carlos alive whenever he is not vulnerable. In stasis or while
     * transforming his health is reset to the threshold. Otherwise a lethal hit starts the shift
     * instead, so he can only die inside the vulnerable window.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof CarlosFritzEntity carlos)) {
            return true;
        }
        if (!(carlos.method_37908() instanceof class_3218 level)) {
            return true;
        }

        if (carlos.method_5752().contains(TAG_STASIS) || carlos.method_5752().contains(TAG_TRANSFORMING)) {
            carlos.method_6033(Math.max(1.0f, carlos.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
            return false;
        }
        if (isVulnerable(carlos)) {
            return true;
        }

        clearExpiredVulnerability(carlos);
        carlos.method_6033(Math.max(1.0f, carlos.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
        beginTransformation(carlos, level, source == null ? null : source.method_5529());
        return false;
    }

    /**
     * For a natural Carlos, deleting the marker and setting a 2400-tick cooldown allows the chapel
     * to spawn him again later.
     */
    public static void onDeath(CarlosFritzEntity carlos, class_1282 source) {
        if (!(carlos.method_37908() instanceof class_3218 level)) {
            return;
        }
        if (carlos.method_5752().contains(TAG_NATURAL)) {
            try {
                Files.deleteIfExists(naturalMarker(level));
            } catch (IOException exception) {
                CalnoNorAot.LOGGER.warn("Could not clear Carlos marker", exception);
            }
            NEXT_NATURAL_SPAWN.put(level.method_27983().method_29177().toString(),
                    level.method_8510() + NATURAL_RESPAWN_TICKS);
        }
        class_1297 killer = source == null ? null : source.method_5529();
        if (killer instanceof class_3222 player) {
            player.method_7353(class_2561.method_43471("message.calnonor.carlos_defeated"), false);
        }
    }

    /**
     * The tag check makes repeated triggers harmless. The shift completes about two real-time
     * seconds later, measured by the wall clock rather than game ticks, when tickCarlos sees
     * TRANSFORM_AT has passed. Carlos is made invulnerable, his AI is disabled and his navigation
     * is stopped while he waits. Tracking clients get a transform payload keyed by his entity id.
     */
    private static void beginTransformation(CarlosFritzEntity carlos, class_3218 level, class_1297 aggressor) {
        if (carlos.method_5752().contains(TAG_TRANSFORMING)) {
            return;
        }

        carlos.method_5780(TAG_TRANSFORMING);
        replacePrefix(carlos, TRANSFORM_AT, TRANSFORM_AT + (System.currentTimeMillis() + PRESHIFT_MILLIS));
        carlos.method_5684(true);
        carlos.method_5977(true);
        carlos.method_5942().method_6340();
        if (aggressor instanceof class_1309 living) {
            carlos.method_6015(living);
        }

        VillagerTransformPayload payload = new VillagerTransformPayload(carlos.method_5628());
        for (class_3222 player : PlayerLookup.tracking(carlos)) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    public static void tick(class_3218 level) {
        // Chapel spawning is checked every 100 game ticks, and the rest runs every fifth tick.
        if (level.method_8510() % 100L == 0L) {
            ensureChapelSpawn(level);
        }
        if (level.method_8510() % 5L != 0L) {
            return;
        }

        // One set holds both Carlos and titan UUIDs, so an entity inside the boxes of several
        // players is processed only once per pass. Entities farther than the box from every player
        // are not processed at all.
        Set<UUID> seen = new HashSet<>();
        for (class_3222 player : level.method_18456()) {
            class_238 box = player.method_5829().method_1009(160.0D, 96.0D, 160.0D);
            // Carlos entities that are not alive are skipped, but titans are not, so
            // tickCarlosTitan can still handle a dead or defeated titan.
            for (CarlosFritzEntity carlos : level.method_18467(CarlosFritzEntity.class, box)) {
                if (!seen.add(carlos.method_5667()) || !carlos.method_5805()) {
                    continue;
                }
                tickCarlos(level, carlos);
            }
            for (VulcanTitanEntity titan : level.method_8390(VulcanTitanEntity.class, box, entity ->
                    entity.method_5752().contains(TAG_CARLOS_TITAN))) {
                if (seen.add(titan.method_5667())) {
                    tickCarlosTitan(level, titan);
                }
            }
        }
    }

    /**
     * Checks the phases in order and returns after the first match: transforming, stasis,
     * vulnerable, then the normal health check. So a Carlos in stasis never reaches the threshold
     * check.
     */
    private static void tickCarlos(class_3218 level, CarlosFritzEntity carlos) {
        if (!carlos.method_5752().contains(TAG_STASIS)) {
            CalnoNorCarrierPowerParticles.spawnCarlos(level, carlos);
        }
        if (carlos.method_5752().contains(TAG_TRANSFORMING)) {
            if (System.currentTimeMillis() >= readLong(carlos, TRANSFORM_AT, Long.MAX_VALUE)) {
                finishTransformation(level, carlos);
            }
            return;
        }
        if (carlos.method_5752().contains(TAG_STASIS)) {
            UUID titanId = readUuid(carlos, TITAN_UUID);
            // While the titan recorded for him is still loaded, Carlos stays in stasis. If it is
            // missing, he is released only after the 30-second recheck time set by
            // finishTransformation, and then he is restored in place.
            if (titanId != null && level.method_14190(titanId) instanceof VulcanTitanEntity) {
                return;
            }
            if (System.currentTimeMillis() < readLong(carlos, STASIS_RECHECK, Long.MAX_VALUE)) {
                return;
            }
            carlos.method_5738(TAG_STASIS);
            removePrefix(carlos, TITAN_UUID);
            removePrefix(carlos, STASIS_RECHECK);
            carlos.method_5648(false);
            carlos.method_5684(false);
            carlos.method_5977(false);
            carlos.method_5875(false);
            carlos.method_5803(false);
            carlos.method_6033(carlos.method_6063());
            class_2338 safe = findSafeReturn(level, carlos.method_23317(), carlos.method_23318(), carlos.method_23321());
            carlos.method_5808(safe.method_10263() + 0.5D, safe.method_10264(),
                    safe.method_10260() + 0.5D, carlos.method_36454(), 0.0f);
            replacePrefix(carlos, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
            return;
        }
        if (isVulnerable(carlos)) {
            // The pass runs every fifth tick, so a five-wide age window is hit about once each 20
            // ticks. Each hit reapplies a 30-tick status effect and shows particles.
            if (carlos.field_6012 % 20 < 5) {
                carlos.method_6092(new class_1293(class_1294.field_5909, 30, 1, false, true, true));
                level.method_14199(class_2398.field_11251, carlos.method_23317(), carlos.method_23318() + 1.0D,
                        carlos.method_23321(), 4, 0.25D, 0.45D, 0.25D, 0.01D);
            }
            return;
        }

        clearExpiredVulnerability(carlos);
        // This path catches health lost without passing through the damage hooks. Max 1 keeps the
        // pinned health from reaching zero.
        float threshold = carlos.method_6063() * (float) TRANSFORM_HEALTH_RATIO;
        if (carlos.method_6032() <= threshold) {
            carlos.method_6033(Math.max(1.0f, threshold));
            beginTransformation(carlos, level, carlos.method_6065());
        }
    }

    /**
     * If the titan cannot be created or added, Carlos keeps the transforming tag, so the next pass
     * tries again. The Carlos tags are changed only after a successful spawn.
     */
    private static void finishTransformation(class_3218 level, CarlosFritzEntity carlos) {
        VulcanTitanEntity titan = CalnoNorAotEntities.VULCAN.method_5883(level);
        if (titan == null) {
            return;
        }

        double x = carlos.method_23317();
        double y = carlos.method_23318();
        double z = carlos.method_23321();
        float yaw = carlos.method_36454();
        ModNetworking.spawnShiftLightning(level, x, y, z);
        CalnoNorCarrierPowerParticles.burstCarlos(level, x, y, z);

        titan.method_5808(x, y, z, yaw, carlos.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        // The titan records the Carlos UUID in two ways: through its shifter setter and in a
        // prefixed tag, which tickCarlosTitan reads back.
        titan.setTransformationTicks(80);
        titan.setShifterUUID(carlos.method_5667());
        titan.method_5780(TAG_CARLOS_TITAN);
        // The natural tag is copied so that ensureChapelSpawn also counts the live titan as an
        // active natural encounter.
        if (carlos.method_5752().contains(TAG_NATURAL)) {
            titan.method_5780(TAG_NATURAL);
        }
        titan.method_5780(CARLOS_UUID + carlos.method_5667());
        titan.method_5971();
        titan.method_5665(class_2561.method_43470("Vulcan Titan - Carlos Fritz"));
        titan.method_5880(false);
        if (!level.method_8649(titan)) {
            return;
        }
        titan.spawnHitboxes();
        titan.method_6033(titan.method_6063());

        carlos.method_5738(TAG_TRANSFORMING);
        removePrefix(carlos, TRANSFORM_AT);
        carlos.method_5780(TAG_STASIS);
        replacePrefix(carlos, TITAN_UUID, TITAN_UUID + titan.method_5667());
        // Sets a fallback release time 30 seconds ahead, used by tickCarlos only if the titan can
        // no longer be found.
        replacePrefix(carlos, STASIS_RECHECK, STASIS_RECHECK + (System.currentTimeMillis() + 30_000L));
        carlos.method_5648(true);
        carlos.method_5684(true);
        carlos.method_5977(true);
        carlos.method_5875(true);
        carlos.method_5803(true);
        // Carlos is invisible, invulnerable, without AI, gravity or sound, and is pinned to the
        // titan here and again on each titan pass.
        moveStasis(carlos, titan);

        TitanSpawnPayload payload = new TitanSpawnPayload(x, y, z, titan.method_5628(), 2);
        for (class_3222 recipient : PlayerLookup.tracking(level, titan.method_24515())) {
            ServerPlayNetworking.send(recipient, payload);
        }
    }

    /**
     * Keeps the hidden Carlos on the titan, fires the spikes about once every 140 ticks after age
     * 90, and ends the fight once the titan is dead, defeated, executed by the death guard, or at
     * zero health.
     */
    private static void tickCarlosTitan(class_3218 level, VulcanTitanEntity titan) {
        UUID carlosUuid = readUuid(titan, CARLOS_UUID);
        CarlosFritzEntity carlos = carlosUuid == null ? null :
                level.method_14190(carlosUuid) instanceof CarlosFritzEntity found ? found : null;
        if (carlos != null && carlos.method_5752().contains(TAG_STASIS)) {
            moveStasis(carlos, titan);
        }
        if (titan.method_5805() && !titan.isDefeated()
                && titan.field_6012 > 90 && titan.field_6012 % 140 < 5) {
            VulcanNpcSpikes.trigger(titan);
        }

        // Any one of these ends the fight: Carlos is restored if he is loaded, the battle AI state
        // is cleared, and the titan is removed unless it already has been.
        if (!titan.method_5805() || titan.isDefeated() || CalnoNorNpcTitanDeathGuard.executed(titan) || titan.method_6032() <= 0.0f) {
            if (carlos != null) {
                restoreCarlos(level, carlos, titan);
            }
            CalnoNorTitanBattleAi.clear(titan);
            if (!titan.method_31481()) {
                titan.method_31472();
            }
        }
    }

    /**
     * This mirrors the stasis exit in tickCarlos, but places Carlos near the titan and faces him
     * the titan's way. It also zeroes his velocity, applies a 40-tick effect, and sends an
     * action-bar warning to players within 64 blocks.
     */
    private static void restoreCarlos(class_3218 level, CarlosFritzEntity carlos, VulcanTitanEntity titan) {
        carlos.method_5738(TAG_STASIS);
        removePrefix(carlos, TITAN_UUID);
        removePrefix(carlos, STASIS_RECHECK);
        carlos.method_5648(false);
        carlos.method_5684(false);
        carlos.method_5977(false);
        carlos.method_5875(false);
        carlos.method_5803(false);
        carlos.method_6033(carlos.method_6063());
        class_2338 safe = findSafeReturn(level, titan.method_23317(), titan.method_23318(), titan.method_23321());
        carlos.method_5808(safe.method_10263() + 0.5D, safe.method_10264(),
                safe.method_10260() + 0.5D, titan.method_36454(), 0.0f);
        carlos.method_18799(class_243.field_1353);
        replacePrefix(carlos, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
        carlos.method_6092(new class_1293(class_1294.field_5909, 40, 1, false, true, true));
        CalnoNorCarrierPowerParticles.spawnCarlos(level, carlos);

        for (class_3222 nearby : level.method_18456()) {
            if (nearby.method_5858(carlos) <= 64.0D * 64.0D) {
                nearby.method_7353(class_2561.method_43471("message.calnonor.carlos_vulnerable")
                        .method_27692(class_124.field_1061), true);
            }
        }
    }

    private static void moveStasis(CarlosFritzEntity carlos, VulcanTitanEntity titan) {
        carlos.method_5808(titan.method_23317(), titan.method_23318(), titan.method_23321(), titan.method_36454(), 0.0f);
        carlos.method_18799(class_243.field_1353);
    }

    /**
     * Returns the first standable cell in scan order, top layer first from 3 above down to 8
     * below, and not the nearest one. Y is first clamped between one above the world bottom and
     * two below its top. If no cell fits, the clamped point is returned unchecked.
     */
    private static class_2338 findSafeReturn(class_3218 level, double x, double y, double z) {
        int bx = class_3532.method_15357(x);
        int bz = class_3532.method_15357(z);
        int candidate = class_3532.method_15340(class_3532.method_15357(y), level.method_31607() + 1,
                level.method_31600() - 2);
        for (int dy = 3; dy >= -8; dy--) {
            for (int dx = -4; dx <= 4; dx++) {
                for (int dz = -4; dz <= 4; dz++) {
                    class_2338 p = new class_2338(bx + dx, candidate + dy, bz + dz);
                    if (level.method_8320(p.method_10074()).method_26216(level, p.method_10074())
                            && level.method_8320(p).method_26215()
                            && level.method_8320(p.method_10084()).method_26215()) {
                        return p;
                    }
                }
            }
        }
        return new class_2338(bx, candidate, bz);
    }

    /**
     * When no tag exists, the 0 fallback makes this false.
     */
    private static boolean isVulnerable(CarlosFritzEntity carlos) {
        return readLong(carlos, VULNERABLE_UNTIL, 0L) > System.currentTimeMillis();
    }

    private static void clearExpiredVulnerability(CarlosFritzEntity carlos) {
        long until = readLong(carlos, VULNERABLE_UNTIL, 0L);
        if (until > 0L && until <= System.currentTimeMillis()) {
            removePrefix(carlos, VULNERABLE_UNTIL);
        }
    }

    /**
     * Reads the first tag that starts with the prefix. A missing or unparseable value gives the
     * fallback, which is Long.MAX_VALUE for deadlines that must never fire by accident.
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

    /**
     * Returns null both when no tag has the prefix and when the text after the prefix is not a
     * valid UUID.
     */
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

    /**
     * Removing first keeps at most one tag per prefix, so readLong and readUuid always see the
     * newest value.
     */
    private static void replacePrefix(class_1297 entity, String prefix, String value) {
        removePrefix(entity, prefix);
        entity.method_5780(value);
    }

    private static void removePrefix(class_1297 entity, String prefix) {
        // The matching tags are copied into a list before removal, so the tag set is not changed
        // while the stream is still iterating it.
        entity.method_5752().stream().filter(tag -> tag.startsWith(prefix)).toList().forEach(entity::method_5738);
    }
}
