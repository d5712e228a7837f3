/*
 * Runs the John Victor boss cycle: natural spawns per wall, a health-triggered shift into a war
 * trident titan, a hidden stasis inside that titan, and John's return or removal when the titan
 * falls. Most state lives in the entities' own string tags, where prefixed tags carry millisecond
 * deadlines and UUID links between John and his titan; static maps add spawn cooldowns and recent
 * titan attackers. The public damage and death methods start the shift or award the titan. tick
 * advances each John and John titan near a player every fifth game tick. John goes from normal to
 * transforming (2 s), then to stasis while the titan lives, then back out vulnerable for 60 s;
 * beating the titan grants it and removes John.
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
import java.util.List;
import java.util.Map;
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
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5218;

import org.joml.Vector3f;

import calnonor.aot.balance.CalnoNorNpcTitanDeathGuard;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.balance.CalnoNorTitanBattleAi;
import calnonor.aot.mixin.VillagePopulatorInvoker;

public final class JohnVictorManager {
    /**
     * Every spawn path adds this tag, since natural spawns also go through spawnForAdmin.
     */
    public static final String TAG_JOHN = "calnonor_war_trident_carrier_john";
    /**
     * tick and noteTitanDamage treat a titan as John's only when it carries this tag, which
     * finishTransformation adds.
     */
    public static final String TAG_JOHN_TITAN = "calnonor_war_trident_john_titan";
    /**
     * Share of max health that triggers the shift: with 200 max health the threshold is 50, and
     * each use floors it at 1.
     */
    private static final double TRANSFORM_HEALTH_RATIO = 0.25D;
    /**
     * The shift windup is measured against System.currentTimeMillis, not game ticks, so it runs in
     * real time even if the server lags.
     */
    private static final long PRESHIFT_MILLIS = 2_000L;
    private static final long VULNERABLE_MILLIS = 60_000L;
    private static final String TAG_TRANSFORMING = "calnonor_john_transforming";
    private static final String TAG_STASIS = "calnonor_john_stasis";
    /**
     * Each prefix below is followed by a value in the same tag; readLong and readUuid parse it,
     * and replacePrefix keeps one tag per prefix.
     */
    private static final String TRANSFORM_AT = "calnonor_john_transform_at:";
    private static final String VULNERABLE_UNTIL = "calnonor_john_vulnerable_until:";
    private static final String TITAN_UUID = "calnonor_john_titan_uuid:";
    private static final String STASIS_RECHECK = "calnonor_john_stasis_check:";
    private static final String JOHN_UUID = "calnonor_john_uuid:";
    /**
     * Both maps are keyed by titan UUID and hold the last crediting player and the game tick of
     * that hit; they are always written and removed together.
     */
    private static final Map<UUID, UUID> LAST_TITAN_ATTACKER = new HashMap<>();
    private static final Map<UUID, Long> LAST_TITAN_HIT_TICK = new HashMap<>();
    /**
     * A village-spawned John and his titan carry this tag, so his end clears the wall marker and
     * sets the respawn cooldown.
     */
    private static final String TAG_NATURAL = "calnonor_john_natural";
    private static final String WALL_PREFIX = "calnonor_john_wall:";
    /**
     * Game ticks between a natural John's end and the next natural spawn on his wall. A fresh
     * spawn sets only 100 ticks.
     */
    private static final int NATURAL_RESPAWN_TICKS = 2_400;

    private JohnVictorManager() {
    }

    /**
     * The static maps otherwise keep entries across worlds; marker files on disk are left as they
     * are.
     */
    public static void shutdown() {
        LAST_TITAN_ATTACKER.clear();
        LAST_TITAN_HIT_TICK.clear();
        NEXT_NATURAL_SPAWN.clear();
    }

    /**
     * Light aura of 3 dust particles in colour 0.92/0.045/0.045 plus 2 of a second kind, about 1.1
     * to 1.2 blocks above John. tickJohn shows it every pass outside stasis.
     */
    private static void spawnParticles(class_3218 level, JohnVictorEntity john) {
        level.method_14199(new class_2390(
                        new Vector3f(0.92F, 0.045F, 0.045F), 1.45F),
                john.method_23317(), john.method_23318() + 1.2D, john.method_23321(), 3, 0.25D, 0.45D, 0.25D, 0.015D);
        level.method_14199(class_2398.field_11237,
                john.method_23317(), john.method_23318() + 1.1D, john.method_23321(), 2, 0.30D, 0.45D, 0.30D, 0.025D);
    }

    /**
     * Large burst of 75 plus 70 particles spread over 2x3x2 blocks, centred 3 blocks up, shown
     * where the titan appears.
     */
    private static void burstParticles(class_3218 level, double x, double y, double z) {
        level.method_14199(new class_2390(
                        new Vector3f(1.0F, 0.025F, 0.04F), 2.0F),
                x, y + 3.0D, z, 75, 2.0D, 3.0D, 2.0D, 0.12D);
        level.method_14199(class_2398.field_11237,
                x, y + 3.0D, z, 70, 2.0D, 3.0D, 2.0D, 0.10D);
    }

    // Per dimension and wall: game time before which no natural John may spawn again.
    private static final Map<String, Long> NEXT_NATURAL_SPAWN = new HashMap<>();

    // Marker file in the world root that records a natural John for the given wall.
    private static Path naturalMarker(class_3218 level, String wall) {
        // The file name joins the dimension key's method_12836() part with the wall id, so each
        // wall has its own marker. Unlike the cooldown map, the marker survives restarts; onDeath
        // or tickJohnTitan delete it when a natural John ends.
        return level.method_8503().method_27050(class_5218.field_24188).resolve("calnonor_john_"
                + level.method_27983().method_29177().method_12836() + "_" + wall + ".flag");
    }

    /**
     * A spawn needs all of these: the Paradis dimension, no owner yet for war_trident, no marker
     * for this wall, a 1-in-4 roll, an expired cooldown, and a villager that the populator
     * actually placed.
     */
    public static void trySpawnForVillage(class_3218 level, final int villageX, final int villageZ,
                                          final List<int[]> houses, Random random) {
        if (!ReissChapelGenerator.isParadisDimension(level)
                || CalnoNorCustomTitanOwnership.isOwned(level.method_8503(), "war_trident")) return;
        String wall = WallCarrierRosterManager.wallIdForPosition(villageX, villageZ);
        Path marker = naturalMarker(level, wall);
        // An existing marker short-circuits before the random draw; otherwise nextInt(4) must land
        // on 0, so one call in four goes on.
        if (Files.exists(marker) || random.nextInt(4) != 0) return;
        // The key is the dimension identifier, a colon and the wall id, the same format that
        // onDeath and tickJohnTitan write with their 2400-tick cooldown.
        String cooldownKey = level.method_27983().method_29177() + ":" + wall;
        if (level.method_8510() < NEXT_NATURAL_SPAWN.getOrDefault(cooldownKey, 0L)) return;
        class_1646 template =
                VillagePopulatorInvoker.calnoNorAot$spawnSinglePoweredVillager(
                        level, villageX, villageZ, houses, random);
        // A null template means no villager was placed, so nothing spawns and no cooldown is set.
        if (template == null) return;
        // John takes the place of the spawned villager.
        final double x = template.method_23317(), y = template.method_23318(), z = template.method_23321();
        // Position and yaw are read before template.method_31472() is called, so John takes the
        // villager's exact spot and facing.
        final float yaw = template.method_36454(); template.method_31472();
        JohnVictorEntity john = spawnForAdmin(level, x, y, z, yaw);
        if (john == null) return;
        john.method_5780(TAG_NATURAL); john.method_5780(WALL_PREFIX + wall);
        // The marker holds John's UUID and is written only after John is in the world; if the
        // write fails the error is only logged, and only the 100-tick cooldown then holds off
        // another spawn.
        try { Files.writeString(marker, john.method_5667().toString()); }
        catch (IOException error) { CalnoNorAot.LOGGER.warn("Could not save John Victor wall marker", error); }
        NEXT_NATURAL_SPAWN.put(cooldownKey, level.method_8510() + 100L);
    }

    /**
     * A wall tag stored at spawn wins over the position lookup, so cleanup finds the same marker
     * file even after John has walked elsewhere. Johns without the tag fall back to
     * WallCarrierRosterManager.
     */
    private static String wallId(JohnVictorEntity john) {
        for (String tag : john.method_5752()) if (tag.startsWith(WALL_PREFIX)) return tag.substring(WALL_PREFIX.length());
        return WallCarrierRosterManager.wallId(john);
    }

    /**
     * Shared by admin and natural spawns. The result is null if the entity type yields nothing or
     * the level rejects the entity; particles show only on success.
     */
    public static JohnVictorEntity spawnForAdmin(class_3218 level, double x, double y, double z, float yaw) {
        JohnVictorEntity john = CalnoNorAotEntities.JOHN_VICTOR.method_5883(level);
        if (john == null) return null;
        john.method_5808(x, y, z, yaw, 0.0F);
        john.method_5780(TAG_JOHN);
        john.method_5665(class_2561.method_43470("John Victor"));
        john.method_5880(true);
        john.method_5971();
        if (!level.method_8649(john)) return null;
        spawnParticles(level, john);
        return john;
    }

    /**
     * Returns true in three cases: John is mid-shift, John is in stasis, or this hit starts the
     * shift. It returns false when the hit should proceed: outside a server level, for a
     * non-positive amount, while vulnerable, or when health stays above the threshold.
     */
    public static boolean interceptDamage(JohnVictorEntity john, class_1282 source, float amount) {
        if (!(john.method_37908() instanceof class_3218 level) || amount <= 0.0F) return false;
        if (john.method_5752().contains(TAG_STASIS) || john.method_5752().contains(TAG_TRANSFORMING)) return true;
        // While vulnerable, damage goes through unchanged so he can die; allowDeath and onDeath
        // handle the fatal blow.
        if (isVulnerable(john)) return false;
        clearExpiredVulnerability(john);
        // Example: with 200 max health the threshold is 50; at 70 health a 25 hit leaves 45, which
        // is at or below 50, so the shift begins. A 15 hit leaves 55 and passes normally.
        float threshold = Math.max(1.0F, john.method_6063() * (float) TRANSFORM_HEALTH_RATIO);
        if (john.method_6032() - amount > threshold) return false;
        // Damage that would drop him below the threshold triggers the shift instead.
        john.method_6033(threshold);
        beginTransformation(john, level, source == null ? null : source.method_5529());
        return true;
    }

    /**
     * Returns true only for entities other than John, non-server levels, or a vulnerable John
     * whose killer needs no ritual. Each false case first resets health to a positive value.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof JohnVictorEntity john) || !(john.method_37908() instanceof class_3218 level)) return true;
        if (john.method_5752().contains(TAG_STASIS) || john.method_5752().contains(TAG_TRANSFORMING)) {
            john.method_6033(Math.max(1.0F, john.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
            return false;
        }
        if (isVulnerable(john)) {
            class_1297 killerEntity = source == null ? null : source.method_5529();
            // A player still needing the ritual cannot finish John: he is left at 20% health (40
            // of 200) and his vulnerable window restarts 60 s from now.
            if (killerEntity instanceof class_3222 killer && CalnoNorFirstTitanInheritance.requiresRitual(killer)) {
                john.method_6033(Math.max(1.0F, john.method_6063() * 0.20F));
                replacePrefix(john, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
                CalnoNorFirstTitanInheritance.explainRitual(killer);
                return false;
            }
            return true;
        }
        // Outside the vulnerable window a lethal hit reaching here also becomes a shift, matching
        // interceptDamage.
        clearExpiredVulnerability(john);
        john.method_6033(Math.max(1.0F, john.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
        beginTransformation(john, level, source == null ? null : source.method_5529());
        return false;
    }

    /**
     * Only player-attributable hits on John titans are recorded, with the current game tick, so
     * tickJohnTitan can credit a recent attacker.
     */
    public static void noteTitanDamage(class_1309 damaged, class_1282 source) {
        if (!(damaged instanceof WarTridentTitanEntity titan)
                || !titan.method_5752().contains(TAG_JOHN_TITAN)
                || !(titan.method_37908() instanceof class_3218 level)
                || source == null) return;
        class_3222 attacker = resolveKiller(level, source.method_5529());
        if (attacker != null) {
            LAST_TITAN_ATTACKER.put(titan.method_5667(), attacker.method_5667());
            LAST_TITAN_HIT_TICK.put(titan.method_5667(), level.method_8510());
        }
        // A titan that this hit has defeated is settled at once rather than on the next fifth-tick
        // pass.
        if (!titan.method_5805() || titan.isDefeated() || titan.method_6032() <= 0.0F) tickJohnTitan(level, titan);
    }

    // Maps an attacking entity to the player responsible: the player itself, a titan's rider or a pure titan's controller.
    private static class_3222 resolveKiller(class_3218 level, class_1297 entity) {
        if (entity instanceof class_3222 player) return player;
        if (entity instanceof class_1308 mob) {
            class_3222 rider = CalnoNorPlayerTitanOwner.rider(mob);
            if (rider != null) return rider;
            if (CalnoNorPureTitanCompat.isPureTitan(mob))
                return CalnoNorPureTitanCompat.getControllingPlayer(mob);
        }
        return null;
    }

    /**
     * Only a John killed inside his vulnerable window counts; otherwise this returns at once.
     * Marker cleanup and the cooldown run even without a player killer, while the grant needs an
     * eligible one.
     */
    public static void onDeath(JohnVictorEntity john, class_1282 source) {
        if (!(john.method_37908() instanceof class_3218 level) || !isVulnerable(john)) return;
        class_1297 attacker = source == null ? null : source.method_5529();
        class_3222 killer = resolveKiller(level, attacker);
        class_1308 pure = attacker instanceof class_1308 mob
                && CalnoNorPureTitanCompat.isPureTitan(mob) ? mob : null;
        // When the source yields no player, the entity from john.method_6065() is tried through
        // the same resolution.
        if (killer == null) killer = resolveKiller(level, john.method_6065());
        if (john.method_5752().contains(TAG_NATURAL)) {
            try { Files.deleteIfExists(naturalMarker(level, wallId(john))); }
            catch (IOException e) { CalnoNorAot.LOGGER.warn("Could not clear John marker", e); }
            NEXT_NATURAL_SPAWN.put(level.method_27983().method_29177() + ":" + wallId(john),
                    level.method_8510() + NATURAL_RESPAWN_TICKS);
        }
        // WarTridentProgress.grant must return true before completion, the message and menu syncs
        // happen; a ritual-lacking killer is only told about the ritual.
        if (killer != null && CalnoNorTitanEligibility.canHoldTitan(killer)) {
            if (CalnoNorFirstTitanInheritance.requiresRitual(killer)) CalnoNorFirstTitanInheritance.explainRitual(killer);
            else if (WarTridentProgress.grant(killer)) {
                CalnoNorFirstTitanInheritance.markComplete(killer);
                killer.method_7353(class_2561.method_43471("message.calnonor.infernal_warhammer.acquired"), false);
                CalnoNorTitanMenuServer.syncMastery(killer);
                CalnoNorTitanMenuServer.syncUnlocks(killer);
                // A pure titan recorded as the direct attacker is passed along so its controlling
                // player can be handled by sendToPathsAndReturn.
                if (pure != null) {
                    CalnoNorPureTitanCompat.sendToPathsAndReturn(killer, pure, level);
                }
            }
        }
    }

    private static void beginTransformation(JohnVictorEntity john, class_3218 level, class_1297 aggressor) {
        // The TAG_TRANSFORMING guard makes repeat calls no-ops, so the deadline is not pushed back
        // by later hits.
        if (john.method_5752().contains(TAG_TRANSFORMING)) return;
        john.method_5780(TAG_TRANSFORMING);
        // For example, a start at time T schedules the titan for T + 2000 ms; tickJohn checks this
        // on each pass.
        replacePrefix(john, TRANSFORM_AT, TRANSFORM_AT + (System.currentTimeMillis() + PRESHIFT_MILLIS));
        // These stay set through stasis and are cleared only by the stasis release in tickJohn or
        // by restoreJohn.
        john.method_5684(true);
        john.method_5977(true);
        john.method_5942().method_6340();
        // Only a living aggressor is stored through method_6015; a null or non-living source
        // leaves the previous value.
        if (aggressor instanceof class_1309 living) john.method_6015(living);
        VillagerTransformPayload payload = new VillagerTransformPayload(john.method_5628());
        // Each player tracking John receives his numeric id so the client can play the shift.
        for (class_3222 player : PlayerLookup.tracking(john)) ServerPlayNetworking.send(player, payload);
    }

    public static void tick(class_3218 level) {
        // Work runs every 5 game ticks; the 20-tick checks in tickJohn line up with these passes.
        if (level.method_8510() % 5L != 0L) return;
        Set<UUID> seen = new HashSet<>();
        for (class_3222 player : level.method_18456()) {
            // Entities within 160 blocks sideways and 96 vertically of any player are handled.
            class_238 box = player.method_5829().method_1009(160.0D, 96.0D, 160.0D);
            for (JohnVictorEntity john : level.method_18467(JohnVictorEntity.class, box)) {
                // The shared seen set ensures a John near several players is ticked once per pass.
                if (seen.add(john.method_5667()) && john.method_5805()) tickJohn(level, john);
            }
            // Titans use the same seen set, so overlapping player boxes still tick each John titan
            // once.
            for (WarTridentTitanEntity titan : level.method_8390(WarTridentTitanEntity.class, box, value -> value.method_5752().contains(TAG_JOHN_TITAN))) {
                if (!seen.add(titan.method_5667())) continue;
                tickJohnTitan(level, titan);
            }
        }
    }

    /**
     * The tag order matters: transforming is checked first, then stasis, then the vulnerable
     * window, and only a plain John gets the health check.
     */
    private static void tickJohn(class_3218 level, JohnVictorEntity john) {
        if (!john.method_5752().contains(TAG_STASIS)) spawnParticles(level, john);
        if (john.method_5752().contains(TAG_TRANSFORMING)) {
            // A missing or unreadable deadline reads as Long.MAX_VALUE, so the shift never
            // completes. A failed finishTransformation leaves the tag and retries on later passes.
            if (System.currentTimeMillis() >= readLong(john, TRANSFORM_AT, Long.MAX_VALUE)) finishTransformation(level, john);
            return;
        }
        if (john.method_5752().contains(TAG_STASIS)) {
            // Stay hidden while the titan still exists; otherwise release him after the recheck time.
            UUID titanId = readUuid(john, TITAN_UUID);
            // John stays in stasis while his titan can still be found by UUID, even after the
            // 30-second recheck time.
            if (titanId != null && level.method_14190(titanId) instanceof WarTridentTitanEntity) return;
            if (System.currentTimeMillis() < readLong(john, STASIS_RECHECK, Long.MAX_VALUE)) return;
            john.method_5738(TAG_STASIS); removePrefix(john, TITAN_UUID); removePrefix(john, STASIS_RECHECK);
            john.method_5648(false); john.method_5684(false); john.method_5977(false);
            john.method_5875(false); john.method_5803(false); john.method_6033(john.method_6063());
            // Once released he is placed on a free spot near where stasis left him and gets a
            // fresh 60-second vulnerable window.
            class_2338 safe = findSafeReturn(level, john.method_23317(), john.method_23318(), john.method_23321());
            john.method_5808(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D, john.method_36454(), 0.0F);
            replacePrefix(john, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
            return;
        }
        if (isVulnerable(john)) {
            // The 30-tick effect at amplifier 1 is reapplied every 20 ticks, so it never lapses
            // during the window.
            if (level.method_8510() % 20L == 0L) {
                john.method_6092(new class_1293(class_1294.field_5909, 30, 1, false, true, true));
                level.method_14199(class_2398.field_11251, john.method_23317(), john.method_23318() + 1.0D, john.method_23321(), 4, 0.25D, 0.45D, 0.25D, 0.01D);
            }
            return;
        }
        // This catches health that fell to the threshold without passing through interceptDamage
        // or allowDeath; method_6065() supplies the aggressor.
        clearExpiredVulnerability(john);
        float threshold = john.method_6063() * (float) TRANSFORM_HEALTH_RATIO;
        if (john.method_6032() <= threshold) {
            john.method_6033(Math.max(1.0F, threshold));
            beginTransformation(john, level, john.method_6065());
        }
    }

    /**
     * Turns a transforming John into his titan, then moves John into stasis linked to the titan by
     * UUID. If anything fails before that, John keeps TAG_TRANSFORMING and tickJohn retries on
     * each pass.
     */
    private static void finishTransformation(class_3218 level, JohnVictorEntity john) {
        WarTridentTitanEntity titan = CalnoNorAotEntities.WAR_TRIDENT.method_5883(level);
        if (titan == null) return;
        double x = john.method_23317(), y = john.method_23318(), z = john.method_23321();
        float yaw = john.method_36454();
        ModNetworking.spawnShiftLightning(level, x, y, z); burstParticles(level, x, y, z);
        titan.method_5808(x, y, z, yaw, john.method_36455());
        titan.method_36456(yaw); titan.method_5847(yaw);
        titan.setTransformationTicks(80);
        titan.setShifterUUID(john.method_5667());
        titan.method_5780(TAG_JOHN_TITAN);
        if (john.method_5752().contains(TAG_NATURAL)) titan.method_5780(TAG_NATURAL);
        // This back-link lets tickJohnTitan find John by UUID when the titan falls; the natural
        // tag is copied so that path can clear the wall marker too.
        titan.method_5780(JOHN_UUID + john.method_5667());
        titan.method_5971(); titan.method_5665(null); titan.method_5880(false);
        // Lightning and the burst have already played, but John remains unchanged and
        // transforming, so a later pass repeats the whole attempt.
        if (!level.method_8649(titan)) return;
        titan.spawnHitboxes(); titan.method_6033(titan.method_6063());
        // John is kept hidden and inert inside the titan until it falls.
        john.method_5738(TAG_TRANSFORMING); removePrefix(john, TRANSFORM_AT);
        // The 30-second recheck is a floor only; tickJohn keeps John hidden for as long as the
        // titan exists.
        john.method_5780(TAG_STASIS); replacePrefix(john, TITAN_UUID, TITAN_UUID + titan.method_5667());
        replacePrefix(john, STASIS_RECHECK, STASIS_RECHECK + (System.currentTimeMillis() + 30_000L));
        john.method_5648(true); john.method_5684(true); john.method_5977(true); john.method_5875(true); john.method_5803(true);
        // John is snapped to the titan at once and again each time tickJohnTitan runs.
        moveStasis(john, titan);
        TitanSpawnPayload payload = new TitanSpawnPayload(x, y, z, titan.method_5628(), 5);
        // Players tracking the titan's block position get the spawn notice.
        for (class_3222 recipient : PlayerLookup.tracking(level, titan.method_24515())) ServerPlayNetworking.send(recipient, payload);
    }

    /**
     * Keeps John pinned inside his titan and, once the titan is down, settles the outcome: either
     * a player inherits it and John is removed, or John is restored near the titan. Called from
     * tick and from noteTitanDamage.
     */
    private static void tickJohnTitan(class_3218 level, WarTridentTitanEntity titan) {
        UUID johnUuid = readUuid(titan, JOHN_UUID);
        JohnVictorEntity john = johnUuid == null ? null : level.method_14190(johnUuid) instanceof JohnVictorEntity value ? value : null;
        if (john != null && john.method_5752().contains(TAG_STASIS)) moveStasis(john, titan);
        // The titan is treated as fallen if it is no longer alive, is defeated, was executed by
        // the NPC death guard, or has no health.
        if (!titan.method_5805() || titan.isDefeated() || CalnoNorNpcTitanDeathGuard.executed(titan) || titan.method_6032() <= 0.0F) {
            // Credit only a player who hit the titan within the last 600 ticks.
            UUID last = LAST_TITAN_ATTACKER.remove(titan.method_5667());
            long lastHit = LAST_TITAN_HIT_TICK.getOrDefault(titan.method_5667(), Long.MIN_VALUE);
            LAST_TITAN_HIT_TICK.remove(titan.method_5667());
            // For example, a last hit at tick 10000 credits a player at tick 10500 (500 ≤ 600) but
            // not at tick 10700. The player must also be online to be found.
            class_3222 killer = last != null && level.method_8510() - lastHit <= 600L ? level.method_8503().method_3760().method_14602(last) : null;
            boolean inherited = false;
            if (killer != null && CalnoNorTitanEligibility.canHoldTitan(killer)) {
                if (CalnoNorFirstTitanInheritance.requiresRitual(killer)) CalnoNorFirstTitanInheritance.explainRitual(killer);
                else if (WarTridentProgress.grant(killer)) {
                    CalnoNorFirstTitanInheritance.markComplete(killer);
                    killer.method_7353(class_2561.method_43471("message.calnonor.infernal_warhammer.acquired"), false);
                    CalnoNorTitanMenuServer.syncMastery(killer);
                    CalnoNorTitanMenuServer.syncUnlocks(killer);
                    inherited = true;
                }
            }
            // A successful grant consumes John for good and resets the wall cooldown; any other
            // outcome, including no credited killer, brings John back.
            if (inherited && john != null) {
                if (john.method_5752().contains(TAG_NATURAL)) {
                    try { Files.deleteIfExists(naturalMarker(level, wallId(john))); }
                    catch (IOException ex) { CalnoNorAot.LOGGER.warn("John wall marker cleanup", ex); }
                    NEXT_NATURAL_SPAWN.put(level.method_27983().method_29177() + ":" + wallId(john),
                            level.method_8510() + NATURAL_RESPAWN_TICKS);
                }
                john.method_31472();
            } else if (john != null) restoreJohn(level, john, titan);
            CalnoNorTitanBattleAi.clear(titan);
            // The removal check avoids acting twice on a titan that is already gone.
            if (!titan.method_31481()) titan.method_31472();
        }
    }

    /**
     * Brings John out of stasis at full health beside the fallen titan, facing its yaw with zero
     * velocity, vulnerable for 60 s, and warns nearby players.
     */
    private static void restoreJohn(class_3218 level, JohnVictorEntity john, WarTridentTitanEntity titan) {
        john.method_5738(TAG_STASIS); removePrefix(john, TITAN_UUID); removePrefix(john, STASIS_RECHECK);
        john.method_5648(false); john.method_5684(false); john.method_5977(false);
        john.method_5875(false); john.method_5803(false); john.method_6033(john.method_6063());
        // The search starts from the titan's position, not John's, though moveStasis normally
        // keeps the two together.
        class_2338 safe = findSafeReturn(level, titan.method_23317(), titan.method_23318(), titan.method_23321());
        john.method_5808(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D, titan.method_36454(), 0.0F);
        john.method_18799(class_243.field_1353);
        replacePrefix(john, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
        john.method_6092(new class_1293(class_1294.field_5909, 40, 1, false, true, true));
        spawnParticles(level, john);
        for (class_3222 nearby : level.method_18456()) {
            // Squared distance is compared with 64 squared (4096), so players within 64 blocks get
            // the warning.
            if (nearby.method_5858(john) <= 64.0D * 64.0D) {
                nearby.method_7353(class_2561.method_43471("message.calnonor.john_vulnerable")
                        .method_27692(class_124.field_1061), true);
            }
        }
    }

    /**
     * Matches the titan's position and yaw, then zeroes John's velocity so he doesn't drift
     * between updates.
     */
    private static void moveStasis(JohnVictorEntity john, WarTridentTitanEntity titan) {
        john.method_5808(titan.method_23317(), titan.method_23318(), titan.method_23321(), titan.method_36454(), 0.0F);
        john.method_18799(class_243.field_1353);
    }

    // Searches a 9x9 area from 3 above to 8 below for a spot with a solid floor and two free blocks.
    private static class_2338 findSafeReturn(class_3218 level, double x, double y, double z) {
        int bx = class_3532.method_15357(x), bz = class_3532.method_15357(z);
        // Start height is clamped between the bottom plus 1 and the top minus 2, so the block
        // above a candidate stays inside the level.
        int candidate = class_3532.method_15340(class_3532.method_15357(y), level.method_31607() + 1, level.method_31600() - 2);
        // Search runs from the highest layer down, so the first match found is the highest
        // suitable spot. Example: y 70.6 floors to 70, and layers 73 down to 62 are scanned.
        for (int dy = 3; dy >= -8; dy--) for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) {
            class_2338 p = new class_2338(bx + dx, candidate + dy, bz + dz);
            if (level.method_8320(p.method_10074()).method_26216(level, p.method_10074())
                    && level.method_8320(p).method_26215() && level.method_8320(p.method_10084()).method_26215()) return p;
        }
        // With no match, the clamped start column is returned unchecked.
        return new class_2338(bx, candidate, bz);
    }

    /**
     * A missing tag reads as 0, so John counts as vulnerable only while a stored deadline lies
     * ahead.
     */
    private static boolean isVulnerable(JohnVictorEntity john) { return readLong(john, VULNERABLE_UNTIL, 0L) > System.currentTimeMillis(); }
    /**
     * Only a deadline already passed is removed; a John with no tag or a future deadline is
     * untouched.
     */
    private static void clearExpiredVulnerability(JohnVictorEntity john) { long until = readLong(john, VULNERABLE_UNTIL, 0L); if (until > 0L && until <= System.currentTimeMillis()) removePrefix(john, VULNERABLE_UNTIL); }
    /**
     * Only the first tag with the prefix is read; if it doesn't parse, the fallback is returned
     * without looking further.
     */
    private static long readLong(class_1297 entity, String prefix, long fallback) { for (String tag : entity.method_5752()) if (tag.startsWith(prefix)) { try { return Long.parseLong(tag.substring(prefix.length())); } catch (NumberFormatException ignored) { return fallback; } } return fallback; }
    /**
     * Returns null when no tag matches or the first match is not a valid UUID.
     */
    private static UUID readUuid(class_1297 entity, String prefix) { for (String tag : entity.method_5752()) if (tag.startsWith(prefix)) { try { return UUID.fromString(tag.substring(prefix.length())); } catch (IllegalArgumentException ignored) { return null; } } return null; }
    /**
     * Removing before adding keeps at most one tag per prefix, so later reads see only the new
     * value.
     */
    private static void replacePrefix(class_1297 entity, String prefix, String value) { removePrefix(entity, prefix); entity.method_5780(value); }
    /**
     * Matching tags are collected into a list first, so the tag collection isn't changed while it
     * is being streamed.
     */
    private static void removePrefix(class_1297 entity, String prefix) { entity.method_5752().stream().filter(tag -> tag.startsWith(prefix)).toList().forEach(entity::method_5738); }
}
