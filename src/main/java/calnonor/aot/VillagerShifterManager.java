/*
 * Gives villagers that hold a titan power a cycle of preshift, titan form, restore and a
 * vulnerable window, keeping each villager's state as prefixed string tags so it can be read back
 * from the entity alone. interceptDamage and allowDeath start a 2-second preshift once damage
 * would bring the villager to a quarter of method_6063, and tick finishes it by spawning a titan
 * that is tagged with the villager's UUID, while the villager is parked below it in stasis. When
 * that titan dies, is defeated or executed, restoreVillager brings the villager back for 60
 * seconds, and a player who kills it in that window can inherit its power through onVillagerDeath.
 * All deadlines are wall-clock milliseconds compared with System.currentTimeMillis.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.ModSounds;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.TitanPowerData;
import daot.TitanPowerHelper;
import daot.TitanPowerType;
import daot.WarhammerTitanEntity;
import daot.network.ModNetworking;
import daot.network.TitanSpawnPayload;
import daot.network.VillagerTransformPayload;
import daot.network.VillagerTransformSpawnPayload;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.HashSet;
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
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

import calnonor.aot.balance.CalnoNorNpcTitanDeathGuard;
import calnonor.aot.balance.CalnoNorTitanBattleAi;
import calnonor.aot.balance.CalnoNorTitanCombatState;
import calnonor.aot.fix177.DevourSnapshot;

/**
 * Holds only static state and methods; the private constructor blocks instances.
 */
public final class VillagerShifterManager {
    /**
     * Fraction of method_6063 at which a preshift starts; with method_6063 at 20 the threshold is
     * 5.
     */
    private static final double TRANSFORM_HEALTH_RATIO = 0.25D;
    /**
     * Delay between beginTransformation writing its deadline and tickPoweredVillagers letting
     * finishTransformation run.
     */
    private static final long PRESHIFT_MILLIS = 2_000L;
    /**
     * Length of the vulnerable window after a restore: 60 × 1000 = 60,000 ms.
     */
    private static final long VULNERABLE_MILLIS = 60L * 1_000L;

    /**
     * Marker tags that hold no value; only whether they are present matters.
     */
    private static final String TAG_TRANSFORMING = "calnonor_villager_shifter_transforming";
    private static final String TAG_STASIS = "calnonor_villager_shifter_stasis";
    private static final String TAG_TITAN = "calnonor_villager_shifter_titan";
    /**
     * Prefix tags carry a value after the colon, and readStringPrefix returns the first match, so
     * each prefix is written through replacePrefixTag to keep one tag per prefix.
     */
    private static final String TRANSFORM_AT_PREFIX = "calnonor_villager_transform_at:";
    private static final String VULNERABLE_UNTIL_PREFIX = "calnonor_villager_vulnerable_until:";
    private static final String POWER_PREFIX = "calnonor_villager_power:";
    private static final String VILLAGER_PREFIX = "calnonor_villager_uuid:";
    private static final String TITAN_PREFIX = "calnonor_titan_uuid:";
    private static final String AGGRESSOR_PREFIX = "calnonor_aggressor_uuid:";
    /**
     * UUIDs of villagers being restored right now; Set.add returns false for a UUID already
     * present, so a second restore for the same villager is skipped. It is static and shared by
     * all levels.
     */
    private static final Set<UUID> RESTORING = new HashSet<>();

    private static final int MANAGER_INTERVAL_TICKS = 4;
    private VillagerShifterManager() {}

    /**
     * Returns true for a powered villager that is in stasis or preshift, or whose hit would reach
     * the threshold, which then starts the preshift. Returns false when the damage should take its
     * normal course.
     */
    public static boolean interceptDamage(class_1646 villager, class_1282 source, float amount) {
        // Only server levels are handled, and zero or negative amounts never start anything.
        if (!(villager.method_37908() instanceof class_3218 level) || amount <= 0.0F) {
            return false;
        }

        TitanPowerType power = TitanPowerData.get(level).getPower(villager.method_5667());
        if (power == null) {
            return false;
        }

        // A villager already in stasis or preshift is intercepted without changing its value.
        if (villager.method_5752().contains(TAG_STASIS) || villager.method_5752().contains(TAG_TRANSFORMING)) {
            return true;
        }

        // During the vulnerable window, damage is left alone so the villager can be killed and
        // inherited from.
        if (isVulnerable(villager)) {
            return false;
        }

        // A window that has run out is cleared here, which removes its effects and tells nearby
        // players, before the normal threshold check applies.
        clearExpiredVulnerableTag(villager);
        float threshold = villager.method_6063() * (float) TRANSFORM_HEALTH_RATIO;
        float projected = villager.method_6032() - amount;
        // Example with method_6063 at 20, so threshold 5: a current value of 8 and amount 2 give
        // projected 6, which passes through. Amount 4 gives projected 4, so the preshift starts.
        if (villager.method_6032() > threshold && projected > threshold) {
            return false;
        }

        // Caps the value at threshold without raising it, and never sets it below 1; for 8 and
        // threshold 5 this gives 5.
        villager.method_6033(Math.max(1.0F, Math.min(villager.method_6032(), threshold)));
        beginTransformation(villager, level, power, source.method_5529());
        return true;
    }

    /**
     * Returns false to keep the villager alive. ReflyReissEntity and anything that is not a
     * villager are left alone. The power comes from TitanPowerData, or from the POWER_PREFIX tag
     * when there is no data entry.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float damageAmount) {
        if (!(entity instanceof class_1646 villager) || villager instanceof ReflyReissEntity) {
            return true;
        }
        if (!(villager.method_37908() instanceof class_3218 level)) {
            return true;
        }

        TitanPowerData data = TitanPowerData.get(level);
        TitanPowerType power = data.getPower(villager.method_5667());
        if (power == null) {
            power = readPower(villager);
        }
        if (power == null) {
            return true;
        }

        // A villager in stasis or preshift is reset to the threshold, at least 1, and kept alive.
        if (villager.method_5752().contains(TAG_STASIS) || villager.method_5752().contains(TAG_TRANSFORMING)) {
            villager.method_6033(Math.max(1.0F, villager.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
            return false;
        }

        // In the vulnerable window, death is allowed so onVillagerDeath can pass the power on,
        // unless the killer is a player who still needs the ritual. That killer only brings the
        // villager to 20% of method_6063, restarts the 60-second window and gets the ritual
        // explanation.
        if (isVulnerable(villager)) {
            class_1297 killerEntity = source == null ? null : source.method_5529();
            if (killerEntity instanceof class_3222 killer
                    && CalnoNorFirstTitanInheritance.requiresRitual(killer)) {
                villager.method_6033(Math.max(1.0F, villager.method_6063() * 0.2F));
                replacePrefixTag(villager,
                        VULNERABLE_UNTIL_PREFIX,
                        VULNERABLE_UNTIL_PREFIX + (System.currentTimeMillis() + VULNERABLE_MILLIS));
                CalnoNorFirstTitanInheritance.explainRitual(killer);
                return false;
            }
            return true;
        }

        // Otherwise lethal damage is turned into a forced preshift. The aggressor is taken from
        // method_5529, or from method_5526 when that gives null.
        clearExpiredVulnerableTag(villager);
        float threshold = Math.max(1.0F, villager.method_6063() * (float) TRANSFORM_HEALTH_RATIO);
        villager.method_6033(threshold);
        class_1297 aggressor = source == null ? null : source.method_5529();
        if (aggressor == null && source != null) {
            aggressor = source.method_5526();
        }
        beginTransformation(villager, level, power, aggressor);
        CalnoNorAot.LOGGER.info("[re-legal-aot] Prevented lethal damage to powered villager {}; forcing {} preshift via ALLOW_DEATH.", villager.method_5667(), power);
        return false;
    }

    /**
     * Handles inheritance, and only for villagers killed during their vulnerable window that still
     * have a power in TitanPowerData.
     */
    public static void onVillagerDeath(class_1646 villager, class_1282 source) {
        if (!(villager.method_37908() instanceof class_3218 level) || !isVulnerable(villager)) {
            return;
        }

        TitanPowerData data = TitanPowerData.get(level);
        TitanPowerType power = data.getPower(villager.method_5667());
        if (power == null) {
            return;
        }

        class_1297 killerEntity = source == null ? null : source.method_5529();
        // A killer that counts as a pure titan stores a devour snapshot and releases the village
        // shifter or schedules a respawn, then returns without giving the power to any player.
        if (killerEntity != null && CalnoNorPureTitanCompat.isPureTitan(killerEntity)) {
            DevourSnapshot.remember(villager, power);
            if (OverworldVillageShifterManager.isVillageShifter(villager)) {
                OverworldVillageShifterManager.release(level, villager);
            } else {
                ShifterCarrierRespawnManager.scheduleDanny(villager, power);
                ShifterCarrierRespawnManager.scheduleRosterSlots(level, power);
            }
            return;
        }

        // Any other killer that is not a player ends handling here.
        if (!(killerEntity instanceof class_3222 killer)) {
            return;
        }

        // Ineligible players and players who still need the ritual leave the power record
        // untouched, because both checks return before removePower.
        if (!CalnoNorTitanEligibility.requireEligible(killer)) {
            return;
        }

        if (CalnoNorFirstTitanInheritance.requiresRitual(killer)) {
            CalnoNorFirstTitanInheritance.explainRitual(killer);
            return;
        }

        // Village shifters are released, and other carriers get a respawn scheduled, before the
        // power is removed from the villager.
        if (OverworldVillageShifterManager.isVillageShifter(villager)) {
            OverworldVillageShifterManager.release(level, villager);
        } else {
            ShifterCarrierRespawnManager.scheduleDanny(villager, power);
            ShifterCarrierRespawnManager.scheduleRosterSlots(level, power);
        }

        // From here the villager's power is gone, even if the two checks below stop the killer
        // from gaining it.
        data.removePower(villager.method_5667());
        TitanPowerHelper.broadcastPowerRemoval(level, villager.method_5628());

        if (data.playerHoldsPower(killer.method_5667(), power)) {
            killer.method_7353(class_2561.method_43470("§7You already own the §f" + power.getDisplayName() + "§7."), true);
            return;
        }

        // playerHasPower is true when any player already holds this power, so a second holder is
        // refused.
        if (data.playerHasPower(power)) {
            killer.method_7353(class_2561.method_43469("message.calnonor.titan_already_claimed", power.getDisplayName())
                    .method_27692(class_124.field_1061), false);
            return;
        }

        // Grants the power in the saved data, adds its tag to the killer, marks the first-titan
        // ritual complete and announces the claim.
        data.addPlayerToPower(killer.method_5667(), power);
        killer.method_5780(power.getTagName());
        CalnoNorFirstTitanInheritance.markComplete(killer);
        TitanPowerHelper.broadcastShifterClaimed(level, power);
        killer.method_7353(class_2561.method_43470("§6You inherited the §e" + power.getDisplayName() + "§6!"), true);
        level.method_43128(null, killer.method_23317(), killer.method_23318(), killer.method_23321(), ModSounds.TITAN_SHIFT, class_3419.field_15248, 0.9F, 1.18F);
        CalnoNorAot.LOGGER.info("[re-legal-aot] {} inherited {} from vulnerable powered villager {}", killer.method_5477().getString(), power, villager.method_5667());
    }

    /**
     * Returns at once if TAG_TRANSFORMING is already present, so repeated hits cannot push the
     * deadline back. Otherwise it stores the deadline, the power name and, when known, the
     * aggressor UUID as tags, so finishTransformation can read them later.
     */
    private static void beginTransformation(class_1646 villager, class_3218 level, TitanPowerType power, class_1297 aggressor) {
        if (villager.method_5752().contains(TAG_TRANSFORMING)) {
            return;
        }

        villager.method_5780(TAG_TRANSFORMING);
        replacePrefixTag(villager, TRANSFORM_AT_PREFIX, TRANSFORM_AT_PREFIX + (System.currentTimeMillis() + PRESHIFT_MILLIS));
        replacePrefixTag(villager, POWER_PREFIX, POWER_PREFIX + power.name());
        if (aggressor != null) {
            replacePrefixTag(villager, AGGRESSOR_PREFIX, AGGRESSOR_PREFIX + aggressor.method_5667());
        }
        villager.method_5684(true);
        villager.method_5977(true);
        villager.method_5942().method_6340();

        // The payload carries only the villager's numeric id and goes to each player returned by
        // PlayerLookup.tracking for the villager.
        VillagerTransformPayload payload = new VillagerTransformPayload(villager.method_5628());
        for (class_3222 player : PlayerLookup.tracking(villager)) {
            ServerPlayNetworking.send(player, payload);
        }
        CalnoNorAot.LOGGER.debug("[re-legal-aot] Powered villager {} started {} preshift", villager.method_5667(), power);
    }

    /**
     * Ticks all powered villager logic once every 4 server ticks. All timing uses
     * wall-clock milliseconds, so the interval does not change durations.
     */
    public static void tick(class_3218 level) {
        // floorMod keeps the check correct if method_8510 is negative; only ticks that are
        // multiples of 4 go on.
        if (Math.floorMod(level.method_8510(), MANAGER_INTERVAL_TICKS) != 0) {
            return;
        }
        tickPoweredVillagers(level);
        tickActiveTitans(level);
    }

    private static void tickPoweredVillagers(class_3218 level) {
        TitanPowerData data = TitanPowerData.get(level);
        // Iterates a copy so that changes to the powered-villager data during the loop do not
        // disturb iteration.
        Set<UUID> powered = new HashSet<>(data.getAllPoweredVillagers());
        long now = System.currentTimeMillis();
        for (UUID uuid : powered) {
            class_1297 entity = level.method_14190(uuid);
            // Villagers not found through method_14190, or for which method_5805 is false, are
            // skipped this round.
            if (!(entity instanceof class_1646 villager) || !villager.method_5805()) {
                continue;
            }
            TitanPowerType currentPower = data.getPower(uuid);
            if (currentPower != null) {
                WallCarrierRosterManager.observeExistingCarrier(level, villager, currentPower);
                // Keep the power tag in sync so it is still present during transform and stasis states.
                replacePrefixTag(villager, POWER_PREFIX, POWER_PREFIX + currentPower.name());
                HumanShifterIdentity.apply(villager, currentPower);
            }

            if (villager.method_5752().contains(TAG_TRANSFORMING)) {
                // A missing or unparsable deadline reads as Long.MAX_VALUE, so that villager stays
                // in preshift and never finishes.
                long at = readLongPrefix(villager, TRANSFORM_AT_PREFIX, Long.MAX_VALUE);
                if (now >= at) {
                    // The power stored in the tag wins over the data entry, so the titan matches
                    // the power recorded when the preshift began.
                    TitanPowerType pendingPower = readPower(villager);
                    if (pendingPower == null) {
                        pendingPower = data.getPower(uuid);
                    }
                    finishTransformation(villager, level, pendingPower);
                }
                continue;
            }

            if (villager.method_5752().contains(TAG_STASIS)) {
                UUID titanUuid = readUuidPrefix(villager, TITAN_PREFIX);
                class_1297 titan = titanUuid == null ? null : level.method_14190(titanUuid);
                // Only act if Titan is gone; restore logic uses RESTORING set to prevent races.
                if (titan == null && RESTORING.add(villager.method_5667())) {
                    TitanPowerType power = data.getPower(villager.method_5667());
                    restoreVillager(villager, level, power, villager.method_23317(), level.method_8624(class_2902.class_2903.field_13203,
                            class_3532.method_15357(villager.method_23317()), class_3532.method_15357(villager.method_23321())),
                            villager.method_23321(), null);
                    RESTORING.remove(villager.method_5667());
                }
                continue;
            }

            if (isVulnerable(villager)) {
                tickVulnerableVillager(villager, level);
                continue;
            }

            // Fallback for villagers that sank to the threshold without interceptDamage or
            // allowDeath starting a preshift. The preshift then starts with no aggressor, and the
            // value is set to the threshold but never below 1.
            clearExpiredVulnerableTag(villager);
            TitanPowerType fallbackPower = currentPower != null ? currentPower : readPower(villager);
            float threshold = villager.method_6063() * (float) TRANSFORM_HEALTH_RATIO;
            if (fallbackPower != null && villager.method_6032() <= threshold) {
                villager.method_6033(Math.max(1.0F, threshold));
                beginTransformation(villager, level, fallbackPower, null);
            }
        }
    }

    /**
     * Builds the titan for a villager whose preshift deadline has passed. If the power is missing
     * or method_5805 is false, it clears the preshift tags and resets the two flags set in
     * beginTransformation.
     */
    private static void finishTransformation(class_1646 villager, class_3218 level, TitanPowerType power) {
        if (power == null || !villager.method_5805()) {
            clearTransformTags(villager);
            villager.method_5684(false);
            villager.method_5977(false);
            return;
        }

        double x = villager.method_23317();
        double y = villager.method_23318();
        double z = villager.method_23321();
        float yaw = villager.method_36454();
        // The aggressor is read before any tags change, so it can be copied onto the titan.
        UUID aggressor = readUuidPrefix(villager, AGGRESSOR_PREFIX);
        class_1308 titan = createTitan(level, power);
        // If creation fails, the deadline moves 250 ms ahead and the villager stays in preshift to
        // retry.
        if (titan == null) {
            replacePrefixTag(villager, TRANSFORM_AT_PREFIX, TRANSFORM_AT_PREFIX + (System.currentTimeMillis() + 250L));
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not create {} Titan for villager {}; retrying.", power, villager.method_5667());
            return;
        }

        ModNetworking.spawnShiftLightning(level, x, y, z);
        titan.method_5808(x, y, z, yaw, 0.0F);
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.method_6033(titan.method_6063());
        titan.method_5971();
        titan.method_5780(TAG_TITAN);
        // These tags let tickVillagerTitan find the villager and readPower find the power from the
        // titan alone.
        titan.method_5780(POWER_PREFIX + power.name());
        titan.method_5780(VILLAGER_PREFIX + villager.method_5667());
        if (aggressor != null) {
            titan.method_5780(AGGRESSOR_PREFIX + aggressor);
        }
        // Reflection makes these calls optional: titan classes without the method are skipped
        // without error.
        invokeIfPresent(titan, "setShifterUUID", new Class<?>[]{UUID.class}, villager.method_5667());
        invokeIfPresent(titan, "setTransformationTicks", new Class<?>[]{int.class}, 80);

        // If the level refuses the spawn, the villager keeps its preshift tags and retries after
        // 250 ms, like a failed create.
        if (!level.method_8649(titan)) {
            replacePrefixTag(villager, TRANSFORM_AT_PREFIX, TRANSFORM_AT_PREFIX + (System.currentTimeMillis() + 250L));
            CalnoNorAot.LOGGER.warn("[re-legal-aot] Server rejected {} Titan spawn for villager {}; retrying.", power, villager.method_5667());
            return;
        }

        // spawnHitboxes is called on every power except COLOSSAL, and only after a spawn succeeds.
        if (power != TitanPowerType.COLOSSAL) invokeIfPresent(titan, "spawnHitboxes", new Class<?>[0]);
        titan.method_6033(titan.method_6063());
        // The villager leaves preshift for stasis, records the titan UUID that the stasis check
        // looks up, and is moved to the storage spot under the titan.
        clearTransformTags(villager);
        villager.method_5780(TAG_STASIS);
        replacePrefixTag(villager, TITAN_PREFIX, TITAN_PREFIX + titan.method_5667());
        villager.method_5648(true);
        villager.method_5684(true);
        villager.method_5977(true);
        villager.method_5875(true);
        villager.method_5803(true);
        moveStasisVillager(villager, titan, level);

        // Recipients are players tracking the titan's position. COLOSSAL gets a TitanSpawnPayload
        // with a trailing 6, and the others get the villager transform payload.
        java.util.Set<class_3222> recipients = new java.util.HashSet<>(PlayerLookup.tracking(level, titan.method_24515()));
        if (power == TitanPowerType.COLOSSAL) {
            TitanSpawnPayload spawnPayload = new TitanSpawnPayload(x, y, z, titan.method_5628(), 6);
            for (class_3222 player : recipients) {
                ServerPlayNetworking.send(player, spawnPayload);
            }
        } else {
            VillagerTransformSpawnPayload spawnPayload = new VillagerTransformSpawnPayload(x, y, z, titan.method_5628());
            for (class_3222 player : recipients) {
                ServerPlayNetworking.send(player, spawnPayload);
            }
        }
        CalnoNorAot.LOGGER.info("[re-legal-aot] Powered villager {} transformed into {} ({})", villager.method_5667(), power, titan.method_5667());
    }

    private static class_1308 createTitan(class_3218 level, TitanPowerType power) {
        // The switch covers each TitanPowerType constant; JAW uses TEST_SHIFTER_TITAN. method_5883
        // may return null, which finishTransformation handles.
        return switch (power) {
            case ATTACK -> DannysAot.ATTACK_TITAN.method_5883(level);
            case COLOSSAL -> DannysAot.COLOSSAL_TITAN.method_5883(level);
            case ARMORED -> DannysAot.ARMORED_TITAN.method_5883(level);
            case BEAST -> DannysAot.BEAST_TITAN.method_5883(level);
            case FEMALE -> DannysAot.FEMALE_TITAN.method_5883(level);
            case WARHAMMER -> DannysAot.WARHAMMER_TITAN.method_5883(level);
            case JAW -> DannysAot.TEST_SHIFTER_TITAN.method_5883(level);
            case CART -> DannysAot.CART_SHIFTER_TITAN.method_5883(level);
        };
    }

    /**
     * Only titans tagged TAG_TITAN inside a box grown by 160, 96 and 160 around some player are
     * ticked. The processed set stops a titan near several players from being ticked more than
     * once per round.
     */
    private static void tickActiveTitans(class_3218 level) {
        Set<UUID> processed = new HashSet<>();
        for (class_3222 player : level.method_18456()) {
            class_238 search = player.method_5829().method_1009(160.0D, 96.0D, 160.0D);
            for (class_1308 titan : level.method_8390(class_1308.class, search, mob -> mob.method_5752().contains(TAG_TITAN))) {
                if (!processed.add(titan.method_5667())) continue;
                tickVillagerTitan(level, titan);
            }
        }
    }

    /**
     * Runs the same titan check at once, so a titan flagged as lethal can restore its villager
     * without waiting for the next 4-tick round.
     */
    public static void finishLethalTitan(class_1308 titan) {
        if (!(titan.method_37908() instanceof class_3218 level) || !titan.method_5752().contains(TAG_TITAN)) {
            return;
        }
        tickVillagerTitan(level, titan);
    }

    /**
     * Each tick keeps a stasis villager parked under its titan, then ends the titan if it is no
     * longer alive, is defeated or was executed.
     */
    private static void tickVillagerTitan(class_3218 level, class_1308 titan) {
        UUID villagerUuid = readUuidPrefix(titan, VILLAGER_PREFIX);
        class_1646 villager = null;
        if (villagerUuid != null) {
            class_1297 entity = level.method_14190(villagerUuid);
            if (entity instanceof class_1646 v) {
                villager = v;
            }
        }
        if (villager != null && villager.method_5752().contains(TAG_STASIS)) {
            moveStasisVillager(villager, titan, level);
        }

        if (!titan.method_5805() || isTitanDefeated(titan) || CalnoNorNpcTitanDeathGuard.executed(titan)) {
            TitanPowerType power = readPower(titan);
            // The Titan is dead, defeated or executed: restore the villager once, while it is still in
            // stasis, guarded by RESTORING.
            if (villager != null && villager.method_5752().contains(TAG_STASIS) && RESTORING.add(villager.method_5667())) {
                double x = titan.method_23317();
                double y = titan.method_23318();
                double z = titan.method_23321();
                restoreVillager(villager, level, power, x, y, z, titan);
                RESTORING.remove(villager.method_5667());
            }
            // Combat state is cleared, and method_31472 is called unless method_31481 reports
            // true.
            CalnoNorTitanBattleAi.clear(titan);
            if (!titan.method_31481()) {
                titan.method_31472();
            }
            return;
        }
        // A titan that is still alive only has its autonomous combat stopped, and only when it is
        // a ShifterTitan and the combat state says to block it.
        if (!(titan instanceof ShifterTitan shifterTitan)
                || !CalnoNorTitanCombatState.blocksAutonomousCombat(titan, shifterTitan)) {
            return;
        }

        CalnoNorTitanCombatState.stopAutonomousCombat(titan);
    }

    /**
     * Undoes stasis by clearing preshift, stasis, titan and aggressor tags and the flags set in
     * finishTransformation, then sets the value to method_6063. Next it places the villager near
     * the titan's last spot and opens a 60-second vulnerable window. The power tag is rewritten so
     * readPower still works if the data entry is missing.
     */
    private static void restoreVillager(class_1646 villager, class_3218 level, TitanPowerType power, double titanX, double titanY, double titanZ, class_1308 defeatedTitan) {
        clearTransformTags(villager);
        villager.method_5738(TAG_STASIS);
        removePrefixTag(villager, TITAN_PREFIX);
        removePrefixTag(villager, AGGRESSOR_PREFIX);
        villager.method_5648(false);
        villager.method_5684(false);
        villager.method_5977(false);
        villager.method_5875(false);
        villager.method_5803(false);
        villager.method_6033(villager.method_6063());

        class_2338 safe = findSafeReturn(level, titanX, titanY, titanZ);
        // Adding 0.5 centers the villager on the chosen block column.
        villager.method_5808(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D, villager.method_36454(), villager.method_36455());
        villager.method_18799(class_243.field_1353);
        replacePrefixTag(villager, VULNERABLE_UNTIL_PREFIX, VULNERABLE_UNTIL_PREFIX + (System.currentTimeMillis() + VULNERABLE_MILLIS));
        if (power != null) {
            replacePrefixTag(villager, POWER_PREFIX, POWER_PREFIX + power.name());
        }
        applyExhaustionEffects(villager);
        spawnExhaustionParticles(level, villager);
        for (class_3222 nearby : level.method_18456()) {
            // Compares squared distance with 64 × 64 = 4096, which means players within 64 blocks.
            if (nearby.method_5858(villager) <= 64.0 * 64.0) {
                nearby.method_7353(class_2561.method_43471("message.calnonor.shifter_vulnerable").method_27692(class_124.field_1054), true);
            }
        }

        // A defeated titan passed in has its target cleared through method_5980(null) and its
        // navigation stopped; the stasis check passes null.
        if (defeatedTitan != null) {
            defeatedTitan.method_5980(null);
            defeatedTitan.method_5942().method_6340();
        }
        CalnoNorAot.LOGGER.info("[re-legal-aot] Villager {} restored after {} defeat; vulnerable for 60s", villager.method_5667(), power);
    }

    /**
     * Called every 4 ticks but acts only on ticks that are multiples of 20, so once every 20
     * ticks. It refreshes effects and particles and sends the villager 9 blocks straight away from
     * the nearest player within 18 blocks for whom method_7325 is false.
     */
    private static void tickVulnerableVillager(class_1646 villager, class_3218 level) {
        if (Math.floorMod(level.method_8510(), 20) != 0) {
            return;
        }
        applyExhaustionEffects(villager);
        spawnExhaustionParticles(level, villager);

        class_3222 nearest = level.method_18456().stream()
                .filter(p -> !p.method_7325() && p.method_5858(villager) <= 18.0D * 18.0D)
                .min(Comparator.comparingDouble(p -> p.method_5858(villager)))
                .orElse(null);
        if (nearest == null) {
            return;
        }

        // Example: villager at (10, y, 10) and player at (7, y, 6) give away (3, 0, 4) with length
        // 5, scaled to (5.4, 0, 7.2), so the target is (15.4, y, 17.2).
        class_243 away = villager.method_19538().method_1020(nearest.method_19538());
        // If the two stand almost on top of each other, a fixed +x direction avoids normalizing a
        // near-zero vector.
        if (away.method_1027() < 0.01D) {
            away = new class_243(1.0D, 0.0D, 0.0D);
        }
        away = away.method_1029().method_1021(9.0D);
        double tx = villager.method_23317() + away.field_1352;
        double tz = villager.method_23321() + away.field_1350;
        villager.method_5942().method_6337(tx, villager.method_23318(), tz, 0.55D);
    }

    /**
     * Each effect lasts 30 ticks at amplifier 1. Because tickVulnerableVillager renews them every
     * 20 ticks, they do not lapse during the window.
     */
    private static void applyExhaustionEffects(class_1646 villager) {
        villager.method_6092(new class_1293(class_1294.field_5909, 30, 1, false, true, true));
        villager.method_6092(new class_1293(class_1294.field_5901, 30, 1, false, true, true));
    }

    private static void spawnExhaustionParticles(class_3218 level, class_1646 villager) {
        level.method_14199(class_2398.field_11204, villager.method_23317(), villager.method_23318() + 1.2D, villager.method_23321(), 4, 0.25D, 0.2D, 0.25D, 0.015D);
        level.method_14199(class_2398.field_11251, villager.method_23317(), villager.method_23318() + 1.4D, villager.method_23321(), 3, 0.2D, 0.15D, 0.2D, 0.01D);
    }

    /**
     * A missing or unparsable tag reads as -1, so only a future deadline counts as vulnerable.
     */
    public static boolean isVulnerable(class_1646 villager) {
        long until = readLongPrefix(villager, VULNERABLE_UNTIL_PREFIX, -1L);
        return until > System.currentTimeMillis();
    }

    private static void clearExpiredVulnerableTag(class_1646 villager) {
        long until = readLongPrefix(villager, VULNERABLE_UNTIL_PREFIX, -1L);
        // Does nothing when there is no tag or the deadline is still ahead; an expired window is
        // cleared once and nearby players are told the shifter is ready.
        if (until < 0L || until > System.currentTimeMillis()) {
            return;
        }
        removePrefixTag(villager, VULNERABLE_UNTIL_PREFIX);
        villager.method_6016(class_1294.field_5909);
        villager.method_6016(class_1294.field_5901);
        villager.method_5942().method_6340();
        if (villager.method_37908() instanceof class_3218 level) {
            for (class_3222 nearby : level.method_18456()) {
                // 48 × 48 = 2304 is the squared-distance limit, meaning players within 48 blocks.
                if (nearby.method_5858(villager) <= 48.0 * 48.0) {
                    nearby.method_7353(class_2561.method_43471("message.calnonor.shifter_ready").method_27692(class_124.field_1080), true);
                }
            }
        }
    }

    /**
     * The stasis villager stands at the titan's x and z, 2 above method_31607, with its velocity
     * zeroed on each call.
     */
    private static void moveStasisVillager(class_1646 villager, class_1308 titan, class_3218 level) {
        double storageY = level.method_31607() + 2.0D;
        villager.method_5808(titan.method_23317(), storageY, titan.method_23321(), villager.method_36454(), villager.method_36455());
        villager.method_18799(class_243.field_1353);
    }

    /**
     * Tries 12 offsets in order around the titan and takes the first column whose method_8624
     * height is within 18 of the titan's y. For example, with the titan at y 70, a column of
     * height 95 is skipped because 25 > 18. If no offset fits, it uses (x + 3, z) at that column's
     * height.
     */
    private static class_2338 findSafeReturn(class_3218 level, double x, double y, double z) {
        int baseX = class_3532.method_15357(x);
        int baseZ = class_3532.method_15357(z);
        int[][] offsets = new int[][]{{3,0},{-3,0},{0,3},{0,-3},{3,3},{-3,3},{3,-3},{-3,-3},{4,1},{-4,-1},{1,-4},{-1,4}};
        for (int[] off : offsets) {
            int sx = baseX + off[0];
            int sz = baseZ + off[1];
            int sy = level.method_8624(class_2902.class_2903.field_13203, sx, sz);
            if (Math.abs(sy - y) <= 18.0D) return new class_2338(sx, sy, sz);
        }
        int sy = level.method_8624(class_2902.class_2903.field_13203, baseX + 3, baseZ);
        return new class_2338(baseX + 3, sy, baseZ);
    }

    /**
     * Returns null when the tag is missing or names no TitanPowerType constant.
     */
    private static TitanPowerType readPower(class_1297 entity) {
        String raw = readStringPrefix(entity, POWER_PREFIX);
        if (raw == null) {
            return null;
        }
        try {
            return TitanPowerType.valueOf(raw);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    private static void clearTransformTags(class_1297 entity) {
        entity.method_5738(TAG_TRANSFORMING);
        removePrefixTag(entity, TRANSFORM_AT_PREFIX);
    }

    /**
     * Titan classes without a public isDefeated, or whose call throws or gives a non-Boolean,
     * count as not defeated.
     */
    private static boolean isTitanDefeated(class_1308 titan) {
        try {
            java.lang.reflect.Method method = titan.getClass().getMethod("isDefeated");
            Object result = method.invoke(titan);
            return result instanceof Boolean defeated && defeated;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Finds a public method by exact parameter types and calls it, returning false when the method
     * is missing or throws.
     */
    private static boolean invokeIfPresent(Object target, String name, Class<?>[] types, Object... args) {
        try {
            java.lang.reflect.Method method = target.getClass().getMethod(name, types);
            method.invoke(target, args);
            return true;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Removing first means readStringPrefix sees only the newest value.
     */
    private static void replacePrefixTag(class_1297 entity, String prefix, String value) {
        removePrefixTag(entity, prefix);
        entity.method_5780(value);
    }

    private static void removePrefixTag(class_1297 entity, String prefix) {
        // toList copies the matches before removal, so tags are not removed while the stream is
        // still reading the collection.
        entity.method_5752().stream().filter(tag -> tag.startsWith(prefix)).toList().forEach(entity::method_5738);
    }

    /**
     * Returns the text after the first tag with this prefix, or null if there is none.
     */
    private static String readStringPrefix(class_1297 entity, String prefix) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(prefix)) {
                return tag.substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * Returns fallback when the tag is missing or is not a valid long.
     */
    private static long readLongPrefix(class_1297 entity, String prefix, long fallback) {
        String raw = readStringPrefix(entity, prefix);
        if (raw == null) {
            return fallback;
        }
        try {
            return Long.parseLong(raw);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Returns null when the tag is missing or is not a valid UUID.
     */
    private static UUID readUuidPrefix(class_1297 entity, String prefix) {
        String raw = readStringPrefix(entity, prefix);
        if (raw == null) {
            return null;
        }
        try {
            return UUID.fromString(raw);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
