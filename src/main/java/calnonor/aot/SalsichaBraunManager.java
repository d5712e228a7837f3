/*
 * Runs the life cycle of a carrier entity. A heavy hit brings it to a quarter of its max health,
 * and a timed shift then turns it into a tagged titan. The carrier waits in stasis on top of that
 * titan until the titan falls or vanishes, then returns vulnerable for sixty seconds. Most state
 * lives in string tags on the entities: plain flags, plus prefix:value tags read by readLong and
 * readUuid. Static maps hold the tracked UUIDs for each level, the last player attacker and hit
 * tick for each titan, and the natural-spawn cooldowns. The damage hooks and the periodic tick
 * move the carrier from transforming to stasis, then to restored or removed; shutdown clears the
 * static maps.
 */
package calnonor.aot;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5218;

import calnonor.aot.balance.CalnoNorPlayerTitanOwner;

public final class SalsichaBraunManager {
    public static final String TAG_SALSICHA = "calnonor_warhammer_metal_carrier_salsicha";
    /**
     * Marks titans made by finishTransformation; the tracking, tick and damage hooks ignore any
     * titan without it.
     */
    public static final String TAG_METAL_TITAN = "calnonor_warhammer_metal_salsicha_titan";
    /**
     * Health fraction that starts the shift: a carrier with 200 max health transforms once it
     * would fall to 50 or below.
     */
    private static final double TRANSFORM_HEALTH_RATIO = 0.25D;
    /**
     * Compared against System.currentTimeMillis, so the two-second pre-shift delay runs on the
     * wall clock, not on game ticks.
     */
    private static final long PRESHIFT_MILLIS = 2000L;
    /**
     * Stored as an absolute epoch-millisecond deadline in a VULNERABLE_UNTIL tag, so the
     * sixty-second window is measured on the wall clock.
     */
    private static final long VULNERABLE_MILLIS = 60_000L;
    private static final String TAG_TRANSFORMING = "calnonor_salsicha_transforming";
    private static final String TAG_STASIS = "calnonor_salsicha_stasis";
    /**
     * Prefix tags carry a value after the colon; replacePrefix keeps at most one tag per prefix,
     * and readLong/readUuid parse it.
     */
    private static final String TRANSFORM_AT = "calnonor_salsicha_transform_at:";
    private static final String VULNERABLE_UNTIL = "calnonor_salsicha_vulnerable_until:";
    private static final String TITAN_UUID = "calnonor_salsicha_titan_uuid:";
    private static final String STASIS_RECHECK = "calnonor_salsicha_stasis_check:";
    private static final String SALSICHA_UUID = "calnonor_salsicha_uuid:";
    /**
     * Both maps are keyed by titan UUID and written together by noteTitanDamage, then consumed and
     * removed when the titan's death is handled.
     */
    private static final java.util.Map<java.util.UUID, java.util.UUID> LAST_TITAN_ATTACKER = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, Long> LAST_TITAN_HIT_TICK = new java.util.HashMap<>();
    /**
     * Per-level sets of carrier and titan UUIDs that tick visits; weak keys let an unreferenced
     * level's entry be dropped.
     */
    private static final java.util.Map<class_3218, java.util.Set<java.util.UUID>> TRACKED = new java.util.WeakHashMap<>();
    private static final String TAG_NATURAL = "calnonor_salsicha_natural";
    private static final String WALL_PREFIX = "calnonor_salsicha_wall:";
    /**
     * At 20 ticks per second, 2,400 ticks is a two-minute wait before the same wall can spawn a
     * natural carrier again.
     */
    private static final int NATURAL_RESPAWN_TICKS = 2_400;

    /**
     * Registration here is the only way into TRACKED, so every spawn path calls it; adding the
     * same UUID twice is harmless because the value is a Set.
     */
    public static void onEntityLoad(class_1297 entity, class_3218 level) {
        if (entity instanceof SalsichaBraunEntity || (entity instanceof daot.WarhammerTitanEntity && entity.method_5752().contains(TAG_METAL_TITAN))) {
            TRACKED.computeIfAbsent(level, unused -> new java.util.HashSet<>()).add(entity.method_5667());
        }
    }
    private SalsichaBraunManager() {
    }

    /**
     * After clearing, tick visits no entity until onEntityLoad registers it again.
     */
    public static void shutdown() {
        LAST_TITAN_ATTACKER.clear();
        LAST_TITAN_HIT_TICK.clear();
        NEXT_NATURAL_SPAWN.clear();
        TRACKED.clear();
    }


    /**
     * Small ambient puff around the carrier's body, emitted every 20 ticks outside stasis and once
     * at spawn or restore.
     */
    private static void spawnParticles(class_3218 level, SalsichaBraunEntity salsicha) {
        level.method_14199(new class_2390(new org.joml.Vector3f(0.55F, 0.55F, 0.58F), 1.45F), salsicha.method_23317(), salsicha.method_23318() + 1.2D, salsicha.method_23321(), 3, 0.25D, 0.45D, 0.25D, 0.015D);
        level.method_14199(class_2398.field_11237, salsicha.method_23317(), salsicha.method_23318() + 1.1D, salsicha.method_23321(), 2, 0.30D, 0.45D, 0.30D, 0.025D);
    }

    /**
     * Large cloud centred three blocks above the shift point, emitted once when the titan appears.
     */
    private static void burstParticles(class_3218 level, double x, double y, double z) {
        level.method_14199(new class_2390(new org.joml.Vector3f(0.65F, 0.65F, 0.67F), 2.0F), x, y + 3.0D, z, 75, 2.0D, 3.0D, 2.0D, 0.12D);
        level.method_14199(class_2398.field_11237, x, y + 3.0D, z, 70, 2.0D, 3.0D, 2.0D, 0.10D);
    }

    /**
     * Keyed by "dimensionId:wallId" and holding the earliest game tick for the next natural spawn;
     * a missing key reads as 0, so there is no cooldown.
     */
    private static final java.util.Map<String, Long> NEXT_NATURAL_SPAWN = new java.util.HashMap<>();

    /**
     * The flag file's existence blocks natural spawns for one wall in one dimension; its name
     * joins part of the dimension id with the wall id.
     */
    private static java.nio.file.Path naturalMarker(class_3218 level, String wall) {
        return level.method_8503().method_27050(class_5218.field_24188).resolve("calnonor_salsicha_" + level.method_27983().method_29177().method_12836() + "_" + wall + ".flag");
    }

    /**
     * The checks run in order: dimension, titan ownership, marker file, a 1-in-4 roll, then
     * cooldown, so a marked wall never consumes a roll. A powered villager is spawned only to
     * borrow a placement; the carrier takes its spot.
     */
    public static void trySpawnForVillage(class_3218 level, int villageX, int villageZ, java.util.List<int[]> houses, java.util.Random random) {
        if (!ReissChapelGenerator.isParadisDimension(level)) return;
        if (CalnoNorCustomTitanOwnership.isOwned(level.method_8503(), "warhammer_metal")) return;
        final String wall = WallCarrierRosterManager.wallIdForPosition(villageX, villageZ);
        final java.nio.file.Path marker = naturalMarker(level, wall);
        if (java.nio.file.Files.exists(marker) || random.nextInt(4) != 0) return;
        final String key = level.method_27983().method_29177() + ":" + wall;
        if (level.method_8510() < NEXT_NATURAL_SPAWN.getOrDefault(key, 0L)) return;
        final class_1646 template = calnonor.aot.mixin.VillagePopulatorInvoker.calnoNorAot$spawnSinglePoweredVillager(
                level, villageX, villageZ, houses, random);
        if (template == null) return;
        final double x = template.method_23317();
        final double y = template.method_23318();
        final double z = template.method_23321();
        final float yaw = template.method_36454();
        // The template villager is removed once its position and yaw are copied, leaving only the
        // carrier in the world.
        template.method_31472();
        final SalsichaBraunEntity salsicha = spawnForAdmin(level, x, y, z, yaw);
        if (salsicha == null) return;
        salsicha.method_5780(TAG_NATURAL);
        // The wall tag lets wallId rebuild the marker key later, even if the carrier has moved
        // away from the village.
        salsicha.method_5780(WALL_PREFIX + wall);
        try {
            // The file stores the carrier's UUID; it is deleted on a credited kill, which reopens
            // the wall after NATURAL_RESPAWN_TICKS.
            java.nio.file.Files.writeString(marker, salsicha.method_5667().toString());
        } catch (java.io.IOException e) {
            CalnoNorAot.LOGGER.warn("Could not save Salsicha Braun wall marker", e);
        }
        // This 100-tick cooldown still applies when the marker write failed, so a second village
        // pass right away cannot spawn a duplicate.
        NEXT_NATURAL_SPAWN.put(key, level.method_8510() + 100L);
    }

    /**
     * Takes the first WALL_PREFIX tag set at natural spawn, and falls back to the roster lookup
     * for carriers without one.
     */
    private static String wallId(SalsichaBraunEntity salsicha) {
        for (final String tag : salsicha.method_5752()) {
            if (tag.startsWith(WALL_PREFIX)) return tag.substring(WALL_PREFIX.length());
        }
        return WallCarrierRosterManager.wallId(salsicha);
    }

    /**
     * Returns null if the entity type yields nothing or the level refuses the entity; on success
     * the carrier is registered for ticking before particles are shown.
     */
    public static SalsichaBraunEntity spawnForAdmin(class_3218 level, double x, double y, double z, float yaw) {
        final SalsichaBraunEntity salsicha = CalnoNorAotEntities.SALSICHA_BRAUN.method_5883(level);
        if (salsicha == null) return null;
        salsicha.method_5808(x, y, z, yaw, 0.0F);
        salsicha.method_5780(TAG_SALSICHA);
        salsicha.method_5665(class_2561.method_43470("Salsicha Braun"));
        salsicha.method_5880(true);
        salsicha.method_5971();
        if (!level.method_8649(salsicha)) return null;
        onEntityLoad(salsicha, level);
        spawnParticles(level, salsicha);
        return salsicha;
    }

    /**
     * Returns true when this method takes the hit over: during stasis or transformation, or when
     * the hit would reach the threshold. Example with 200 max and 80 health: a 20 hit leaves 60 >
     * 50 and returns false; a 35 hit would leave 45, so health is pinned at 50 and the shift
     * starts.
     */
    public static boolean interceptDamage(SalsichaBraunEntity salsicha, class_1282 source, float amount) {
        if (!(salsicha.method_37908() instanceof class_3218 level) || amount <= 0.0F) return false;
        if (salsicha.method_5752().contains(TAG_STASIS) || salsicha.method_5752().contains(TAG_TRANSFORMING)) return true;
        if (isVulnerable(salsicha)) return false;
        // Reached only when not vulnerable, so any leftover deadline here has already expired and
        // is discarded.
        clearExpiredVulnerability(salsicha);
        // The floor of 1 keeps very low max health, such as 2 giving 0.5, from producing a
        // threshold that lets the carrier die.
        final float threshold = Math.max(1.0F, salsicha.method_6063() * (float) TRANSFORM_HEALTH_RATIO);
        if (salsicha.method_6032() - amount > threshold) return false;
        salsicha.method_6033(threshold);
        beginTransformation(salsicha, level, source == null ? null : source.method_5529());
        return true;
    }

    /**
     * Returns false to keep the carrier alive. A lethal blow outside the vulnerable window
     * restarts the shift instead. During the window a death goes through, unless the killer still
     * needs the ritual.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof SalsichaBraunEntity salsicha) || !(salsicha.method_37908() instanceof class_3218 level)) return true;
        if (salsicha.method_5752().contains(TAG_STASIS) || salsicha.method_5752().contains(TAG_TRANSFORMING)) {
            salsicha.method_6033(Math.max(1.0F, salsicha.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
            return false;
        }
        if (isVulnerable(salsicha)) {
            final class_1297 killerEntity = source == null ? null : source.method_5529();
            if (killerEntity instanceof class_3222 killer && CalnoNorFirstTitanInheritance.requiresRitual(killer)) {
                // A ritual-bound killer knocks the carrier back to 20% health and restarts the
                // full sixty-second window instead of killing it.
                salsicha.method_6033(Math.max(1.0F, salsicha.method_6063() * 0.20F));
                replacePrefix(salsicha, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
                CalnoNorFirstTitanInheritance.explainRitual(killer);
                return false;
            }
            return true;
        }
        clearExpiredVulnerability(salsicha);
        salsicha.method_6033(Math.max(1.0F, salsicha.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
        beginTransformation(salsicha, level, source == null ? null : source.method_5529());
        return false;
    }

    /**
     * Records which player is behind each hit, whether direct, riding, or controlling a pure
     * titan. If the titan is already down, death handling runs now rather than waiting for the
     * next tick pass.
     */
    public static void noteTitanDamage(class_1309 damaged, class_1282 source) {
        if (!(damaged instanceof daot.WarhammerTitanEntity titan) || !titan.method_5752().contains(TAG_METAL_TITAN) || !(titan.method_37908() instanceof class_3218 level) || source == null) return;
        final class_3222 attacker = resolveKiller(level, source.method_5529());
        if (attacker != null) {
            LAST_TITAN_ATTACKER.put(titan.method_5667(), attacker.method_5667());
            LAST_TITAN_HIT_TICK.put(titan.method_5667(), level.method_8510());
        }
        if (!titan.method_5805() || titan.isDefeated() || titan.method_6032() <= 0.0F) tickSalsichaTitan(level, titan);
    }

    /**
     * A player hitting directly wins; for a mob, its rider is checked before pure-titan control.
     * Anything else yields null.
     */
    private static class_3222 resolveKiller(class_3218 level, class_1297 entity) {
        if (entity instanceof class_3222 player) return player;
        if (entity instanceof class_1308 mob) {
            final class_3222 rider = CalnoNorPlayerTitanOwner.rider(mob);
            if (rider != null) return rider;
            if (CalnoNorPureTitanCompat.isPureTitan(mob)) return CalnoNorPureTitanCompat.getControllingPlayer(mob);
        }
        return null;
    }

    /**
     * Acts only on deaths inside the vulnerable window. Credit goes to the attacker behind the
     * source, or failing that to the player behind method_6065's entity. A natural carrier's wall
     * marker is cleared and cooled down whether or not anyone earns credit.
     */
    public static void onDeath(SalsichaBraunEntity salsicha, class_1282 source) {
        if (!(salsicha.method_37908() instanceof class_3218 level) || !isVulnerable(salsicha)) return;
        final class_1297 attacker = source == null ? null : source.method_5529();
        class_3222 killer = resolveKiller(level, attacker);
        final class_1308 pure = attacker instanceof class_1308 mob && CalnoNorPureTitanCompat.isPureTitan(mob) ? mob : null;
        if (killer == null) killer = resolveKiller(level, salsicha.method_6065());
        if (salsicha.method_5752().contains(TAG_NATURAL)) {
            try { java.nio.file.Files.deleteIfExists(naturalMarker(level, wallId(salsicha))); } catch (java.io.IOException e) { CalnoNorAot.LOGGER.warn("Could not clear Salsicha marker", e); }
            NEXT_NATURAL_SPAWN.put(level.method_27983().method_29177() + ":" + wallId(salsicha), level.method_8510() + NATURAL_RESPAWN_TICKS);
        }
        if (killer == null || !CalnoNorTitanEligibility.canHoldTitan(killer)) return;
        if (CalnoNorFirstTitanInheritance.requiresRitual(killer)) CalnoNorFirstTitanInheritance.explainRitual(killer);
        else if (WarhammerMetalProgress.grant(killer)) {
            CalnoNorFirstTitanInheritance.markComplete(killer);
            killer.method_7353(class_2561.method_43470("Warhammer Metal adquirido! / Warhammer Metal acquired!"), false);
            CalnoNorTitanMenuServer.syncMastery(killer);
            CalnoNorTitanMenuServer.syncUnlocks(killer);
            if (pure != null) CalnoNorPureTitanCompat.sendToPathsAndReturn(killer, pure, level);
        }
    }

    /**
     * The TAG_TRANSFORMING check makes repeat calls no-ops, so the deadline set first is not
     * pushed back by later hits. Clients tracking the carrier get the transform payload, keyed by
     * entity id.
     */
    private static void beginTransformation(SalsichaBraunEntity salsicha, class_3218 level, class_1297 aggressor) {
        if (salsicha.method_5752().contains(TAG_TRANSFORMING)) return;
        salsicha.method_5780(TAG_TRANSFORMING);
        // Deadline example: a call at epoch ms 1,000,000 stores 1,002,000, and tickSalsicha
        // finishes the shift on its first pass at or after that time.
        replacePrefix(salsicha, TRANSFORM_AT, TRANSFORM_AT + (System.currentTimeMillis() + PRESHIFT_MILLIS));
        salsicha.method_5684(true);
        salsicha.method_5977(true);
        salsicha.method_5942().method_6340();
        if (aggressor instanceof class_1309 living) salsicha.method_6015(living);
        final daot.network.VillagerTransformPayload payload = new daot.network.VillagerTransformPayload(salsicha.method_5628());
        for (final class_3222 player : net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(salsicha)) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload);
        }
    }
    /**
     * Runs on every fifth game tick and only while players are present. The set is copied so
     * missing or removed ids can be dropped during the loop. Only entities within 160 blocks of
     * some player (25,600 is 160 squared) are processed.
     */
    public static void tick(class_3218 level) {
        if (level.method_8510() % 5L != 0L || level.method_18456().isEmpty()) return;
        final java.util.Set<java.util.UUID> tracked = TRACKED.get(level);
        if (tracked == null || tracked.isEmpty()) return;
        for (final java.util.UUID id : new java.util.ArrayList<>(tracked)) {
            final class_1297 entity = level.method_14190(id);
            if (entity == null || entity.method_31481()) { tracked.remove(id); continue; }
            boolean nearPlayer = false;
            for (class_3222 player : level.method_18456()) if (player.method_5858(entity) <= 25_600.0D) { nearPlayer = true; break; }
            if (!nearPlayer) continue;
            if (entity instanceof SalsichaBraunEntity salsicha && salsicha.method_5805()) tickSalsicha(level, salsicha);
            else if (entity instanceof daot.WarhammerTitanEntity titan && titan.method_5752().contains(TAG_METAL_TITAN)) tickSalsichaTitan(level, titan);
        }
    }
    /**
     * State checks run in priority order: transforming, stasis, vulnerable, then a health check.
     * That last check catches health lost by means other than interceptDamage.
     */
    private static void tickSalsicha(class_3218 level, SalsichaBraunEntity salsicha) {
        if (!salsicha.method_5752().contains(TAG_STASIS) && level.method_8510() % 20L == 0L) spawnParticles(level, salsicha);
        if (salsicha.method_5752().contains(TAG_TRANSFORMING)) {
            // A missing or malformed deadline reads as Long.MAX_VALUE, which the clock does not
            // reach, so the shift waits.
            if (System.currentTimeMillis() >= readLong(salsicha, TRANSFORM_AT, Long.MAX_VALUE)) finishTransformation(level, salsicha);
            return;
        }
        if (salsicha.method_5752().contains(TAG_STASIS)) {
            final UUID titanId = readUuid(salsicha, TITAN_UUID);
            if (titanId != null && level.method_14190(titanId) instanceof daot.WarhammerTitanEntity) {
                // The titan still exists, so the carrier stays in stasis.
                return;
            }
            // Once the titan is gone, the carrier still waits for the 30-second recheck deadline
            // written by finishTransformation before leaving stasis.
            if (System.currentTimeMillis() < readLong(salsicha, STASIS_RECHECK, Long.MAX_VALUE)) return;
            salsicha.method_5738(TAG_STASIS);
            removePrefix(salsicha, TITAN_UUID); removePrefix(salsicha, STASIS_RECHECK);
            salsicha.method_5648(false); salsicha.method_5684(false); salsicha.method_5977(false);
            salsicha.method_5875(false); salsicha.method_5803(false); salsicha.method_6033(salsicha.method_6063());
            // Unlike restoreSalsicha, this path searches for a return spot around the carrier's
            // own position, since no titan remains to anchor it.
            final class_2338 safe = findSafeReturn(level, salsicha.method_23317(), salsicha.method_23318(), salsicha.method_23321());
            salsicha.method_5808(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D, salsicha.method_36454(), 0.0F);
            replacePrefix(salsicha, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
            return;
        }
        if (isVulnerable(salsicha)) {
            // The 30-tick effect is reapplied every 20 ticks of world time, so it overlaps and does
            // not lapse while vulnerable.
            if (level.method_8510() % 20L == 0L) {
                salsicha.method_6092(new class_1293(class_1294.field_5909, 30, 1, false, true, true));
                level.method_14199(class_2398.field_11251, salsicha.method_23317(), salsicha.method_23318() + 1.0D, salsicha.method_23321(), 4, 0.25D, 0.45D, 0.25D, 0.01D);
            }
            return;
        }
        clearExpiredVulnerability(salsicha);
        final float threshold = salsicha.method_6063() * (float) TRANSFORM_HEALTH_RATIO;
        if (salsicha.method_6032() <= threshold) { salsicha.method_6033(Math.max(1.0F, threshold)); beginTransformation(salsicha, level, salsicha.method_6065()); }
    }

    /**
     * If titan creation or spawning fails, the method returns with the carrier still transforming
     * and its deadline passed, so the next processed tick tries again. On success the carrier
     * leaves transforming, enters stasis linked to the titan's UUID, and is moved onto the titan.
     */
    private static void finishTransformation(class_3218 level, SalsichaBraunEntity salsicha) {
        final daot.WarhammerTitanEntity titan = daot.DannysAot.WARHAMMER_TITAN.method_5883(level);
if (titan == null) return;
final double x = salsicha.method_23317(), y = salsicha.method_23318(), z = salsicha.method_23321();
final float yaw = salsicha.method_36454();
daot.network.ModNetworking.spawnShiftLightning(level, x, y, z);
burstParticles(level, x, y, z);
titan.method_5808(x, y, z, yaw, salsicha.method_36455()); titan.method_36456(yaw); titan.method_5847(yaw);
titan.setTransformationTicks(80); titan.setShifterUUID(salsicha.method_5667());
titan.method_5780(TAG_METAL_TITAN);
if (salsicha.method_5752().contains(TAG_NATURAL)) titan.method_5780(TAG_NATURAL);
// This back-link is how tickSalsichaTitan finds the carrier to move, restore or remove.
titan.method_5780(SALSICHA_UUID + salsicha.method_5667());
titan.method_5971(); titan.method_5665(null); titan.method_5880(false);
if (!level.method_8649(titan)) return;
onEntityLoad(titan, level);
if (titan instanceof calnonor.aot.variant.CalnoNorWarhammerVariantAccess access) access.calnonor$setWarhammerVariant(2);
titan.spawnHitboxes(); titan.method_6033(titan.method_6063());
salsicha.method_5738(TAG_TRANSFORMING); removePrefix(salsicha, TRANSFORM_AT);
salsicha.method_5780(TAG_STASIS); replacePrefix(salsicha, TITAN_UUID, TITAN_UUID + titan.method_5667());
// Deadline for the stasis fallback in tickSalsicha, used if the titan disappears without its death
// being handled.
replacePrefix(salsicha, STASIS_RECHECK, STASIS_RECHECK + (System.currentTimeMillis() + 30_000L));
salsicha.method_5648(true); salsicha.method_5684(true); salsicha.method_5977(true); salsicha.method_5875(true); salsicha.method_5803(true);
moveStasis(salsicha, titan);
final daot.network.TitanSpawnPayload payload = new daot.network.TitanSpawnPayload(x, y, z, titan.method_5628(), 5);
for (class_3222 recipient : net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, titan.method_24515())) {
    net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(recipient, payload);
}
    }

    /**
     * Keeps a stasis carrier pinned to its titan on every processed pass. On death, a player is
     * credited only if their recorded hit is at most 600 ticks old: a hit at tick 10,000 counts at
     * tick 10,500 but not at 10,700. A credited grant removes the carrier and reopens a natural
     * wall after the cooldown; otherwise the carrier returns vulnerable.
     */
    private static void tickSalsichaTitan(class_3218 level, daot.WarhammerTitanEntity titan) {
        final java.util.UUID salsichaUuid = readUuid(titan, SALSICHA_UUID);
        final class_1297 found = salsichaUuid == null ? null : level.method_14190(salsichaUuid);
        final SalsichaBraunEntity salsicha = found instanceof SalsichaBraunEntity salsichaEntity ? salsichaEntity : null;
        if (salsicha != null && salsicha.method_5752().contains(TAG_STASIS)) moveStasis(salsicha, titan);
        if (!titan.method_5805() || titan.isDefeated() || calnonor.aot.balance.CalnoNorNpcTitanDeathGuard.executed(titan) || titan.method_6032() <= 0.0F) {
            // Removing both map entries here means a later pass over the same titan finds no
            // attacker to credit.
            final java.util.UUID last = LAST_TITAN_ATTACKER.remove(titan.method_5667());
            final long lastHit = LAST_TITAN_HIT_TICK.getOrDefault(titan.method_5667(), Long.MIN_VALUE);
            LAST_TITAN_HIT_TICK.remove(titan.method_5667());
            final class_3222 killer = last != null && level.method_8510() - lastHit <= 600L ? level.method_8503().method_3760().method_14602(last) : null;
            final boolean inherited;
            if (killer == null || !CalnoNorTitanEligibility.canHoldTitan(killer)) inherited = false;
            else if (CalnoNorFirstTitanInheritance.requiresRitual(killer)) { CalnoNorFirstTitanInheritance.explainRitual(killer); inherited = false; }
            else if (WarhammerMetalProgress.grant(killer)) {
                CalnoNorFirstTitanInheritance.markComplete(killer);
                killer.method_7353(class_2561.method_43470("Warhammer Metal adquirido! / Warhammer Metal acquired!"), false);
                CalnoNorTitanMenuServer.syncMastery(killer); CalnoNorTitanMenuServer.syncUnlocks(killer); inherited = true;
            } else inherited = false;
            if (inherited && salsicha != null) {
                if (salsicha.method_5752().contains(TAG_NATURAL)) { try { java.nio.file.Files.deleteIfExists(naturalMarker(level, wallId(salsicha))); } catch (java.io.IOException ex) { CalnoNorAot.LOGGER.warn("Salsicha wall marker cleanup", ex); } NEXT_NATURAL_SPAWN.put(level.method_27983().method_29177() + ":" + wallId(salsicha), level.method_8510() + NATURAL_RESPAWN_TICKS); }
                salsicha.method_31472();
            } else if (salsicha != null) {
                restoreSalsicha(level, salsicha, titan);
            }
            calnonor.aot.balance.CalnoNorTitanBattleAi.clear(titan);
            // The removal check avoids removing a titan twice when it was already taken out of the
            // world.
            if (!titan.method_31481()) titan.method_31472();
        }
    }

    /**
     * Clears every stasis tag and flag and heals to full. The carrier goes to a safe spot near the
     * titan with zero velocity and a fresh sixty-second window, and players within 64 blocks
     * (4,096 is 64 squared) are warned.
     */
    private static void restoreSalsicha(class_3218 level, SalsichaBraunEntity salsicha, daot.WarhammerTitanEntity titan) {
        salsicha.method_5738(TAG_STASIS); removePrefix(salsicha, TITAN_UUID); removePrefix(salsicha, STASIS_RECHECK);
        salsicha.method_5648(false); salsicha.method_5684(false); salsicha.method_5977(false); salsicha.method_5875(false); salsicha.method_5803(false);
        salsicha.method_6033(salsicha.method_6063());
        final class_2338 safe = findSafeReturn(level, titan.method_23317(), titan.method_23318(), titan.method_23321());
        salsicha.method_5808(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D, titan.method_36454(), 0.0F);
        salsicha.method_18799(class_243.field_1353); replacePrefix(salsicha, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
        salsicha.method_6092(new class_1293(class_1294.field_5909, 40, 1, false, true, true));
        spawnParticles(level, salsicha);
        for (class_3222 nearby : level.method_18456()) if (nearby.method_5858(salsicha) <= 4_096.0D) {
            nearby.method_7353(class_2561.method_43470("Salsicha Braun esta vulneravel / is vulnerable!").method_27692(class_124.field_1061), true);
        }
    }

    /**
     * Copies the titan's position and yaw and zeroes velocity, so the hidden carrier moves with
     * the titan.
     */
    private static void moveStasis(SalsichaBraunEntity salsicha, daot.WarhammerTitanEntity titan) {
        salsicha.method_5808(titan.method_23317(), titan.method_23318(), titan.method_23321(), titan.method_36454(), 0.0F);
        salsicha.method_18799(class_243.field_1353);
    }

    /**
     * Clamps y into the level's build range, then scans layers from three above to eight below in
     * a 9×9 area. It returns the first spot whose lower block passes method_26216 and whose own
     * and upper blocks pass method_26215. For y = 70.6 the scan starts at layer 73; if nothing
     * matches, the clamped start column is returned.
     */
    private static class_2338 findSafeReturn(class_3218 level, double x, double y, double z) {
        final int bx = class_3532.method_15357(x), bz = class_3532.method_15357(z);
        final int candidate = class_3532.method_15340(class_3532.method_15357(y), level.method_31607() + 1, level.method_31600() - 2);
        for (int dy = 3; dy >= -8; dy--) for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) {
            final class_2338 p = new class_2338(bx + dx, candidate + dy, bz + dz);
            if (level.method_8320(p.method_10074()).method_26216(level, p.method_10074()) && level.method_8320(p).method_26215() && level.method_8320(p.method_10084()).method_26215()) return p;
        }
        return new class_2338(bx, candidate, bz);
    }

    /**
     * A missing tag reads as 0, which is never in the future, so the carrier counts as not
     * vulnerable.
     */
    private static boolean isVulnerable(SalsichaBraunEntity salsicha) {
        return readLong(salsicha, VULNERABLE_UNTIL, 0L) > System.currentTimeMillis();
    }

    /**
     * Removes only deadlines that are set and already passed; an absent tag (0) is left alone.
     */
    private static void clearExpiredVulnerability(SalsichaBraunEntity salsicha) {
        final long until = readLong(salsicha, VULNERABLE_UNTIL, 0L); if (until > 0L && until <= System.currentTimeMillis()) removePrefix(salsicha, VULNERABLE_UNTIL);
    }

    /**
     * The first tag with the prefix decides: a malformed value returns the fallback rather than
     * checking further tags.
     */
    private static long readLong(class_1297 entity, String prefix, long fallback) {
        for (String tag : entity.method_5752()) if (tag.startsWith(prefix)) try { return Long.parseLong(tag.substring(prefix.length())); } catch (NumberFormatException ignored) { return fallback; }
        return fallback;
    }

    /**
     * Same first-match rule as readLong, giving null for a missing or malformed UUID.
     */
    private static java.util.UUID readUuid(class_1297 entity, String prefix) {
        for (String tag : entity.method_5752()) if (tag.startsWith(prefix)) try { return java.util.UUID.fromString(tag.substring(prefix.length())); } catch (IllegalArgumentException ignored) { return null; } return null;
    }

    private static void replacePrefix(class_1297 entity, String prefix, String value) { removePrefix(entity, prefix); entity.method_5780(value); }
    /**
     * Matching tags are collected into a list before removal, so the tag collection is not
     * modified while it is being streamed.
     */
    private static void removePrefix(class_1297 entity, String prefix) { entity.method_5752().stream().filter(t -> t.startsWith(prefix)).toList().forEach(entity::method_5738); }
}
