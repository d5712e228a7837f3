/*
 * Runs a player's titan transformation on the server: checks the player's eligibility, selection,
 * ownership and level, then either invokes ModNetworking's private preshift helpers by reflection
 * or, for this mod's own titans, plays only the preshift effect and queues a delayed spawn keyed
 * by the player's UUID. tickPendingPlatinum counts each queued entry down, drops it once its
 * player can no longer shift, and otherwise calls the matching spawn method at the position and
 * yaw recorded when the request was made. Each spawn method builds the titan entity, adds it to
 * the world, mounts the player, plays a roar, and sends a TitanSpawnPayload to tracking players
 * and the shifter. forget and shutdown clear the queues, and the explosion methods apply blast
 * damage and effects for the colossal and founding titans.
 */
package calnonor.aot;

import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.bridge.FoundingTerrainNukeBridge;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

/**
 * Has only static members and a private constructor, so the pending queues below are shared by
 * every player on the server.
 */
public final class CalnoNorTitanTransformation {

    /**
     * Reflective handle to ModNetworking.firePreshiftAndQueueSpawn. It is used for the cart titan
     * and the stock shifter types in handle. If it is null, those requests either report
     * transform_failed or do nothing.
     */
    private static Method DANNY_FIRE_PRESHIFT;
    /**
     * Reflective handle to ModNetworking.firePreshiftOnly, which plays the preshift for a stock
     * type without spawning it. This class then spawns its own titan after the queued delay.
     */
    private static Method DANNY_FIRE_PRESHIFT_ONLY;
    /**
     * Reflective handle to ModNetworking.triggerTransformationExplosion. Its three trailing
     * arguments are a double, a float and a double, passed as radius, damage and knockback values
     * by the two explosion methods below.
     */
    private static Method DANNY_COLOSSAL_EXPLOSION;

    /**
     * One queue per queued variant, keyed by player UUID, so a player has at most one entry per
     * map. PendingPlatinum serves seven maps, PendingFourArms two and PendingFounding one. An
     * entry lives from the request in handle until tickPendingPlatinum spawns or drops it.
     */
    private static final Map<UUID, PendingPlatinum> PENDING_PLATINUM = new HashMap<>();
    private static final Map<UUID, PendingPlatinum> PENDING_FEMALE_ARMORED = new HashMap<>();
    private static final Map<UUID, PendingPlatinum> PENDING_FEMALE_PLATINUM = new HashMap<>();
    private static final Map<UUID, PendingFounding> PENDING_FOUNDING = new HashMap<>();
    private static final Map<UUID, PendingPlatinum> PENDING_VULCAN = new HashMap<>();
    private static final Map<UUID, PendingPlatinum> PENDING_WAR_TRIDENT = new HashMap<>();
    private static final Map<UUID, PendingPlatinum> PENDING_WARHAMMER_METAL = new HashMap<>();
    private static final Map<UUID, PendingFourArms> PENDING_FOUR_ARMS = new HashMap<>();
    private static final Map<UUID, PendingFourArms> PENDING_ORIGINAL = new HashMap<>();
    private static final Map<UUID, PendingPlatinum> PENDING_OSSEOUS = new HashMap<>();
    /**
     * Delay, in calls to tickPendingPlatinum, between the preshift effect and the spawn. It is
     * used for every queued variant, not only platinum.
     */
    private static final int PLATINUM_PRESHIFT_TICKS = 40;

    // Look up ModNetworking's private helpers; all stay null if any of them is missing.
    static {
        try {
            // getDeclaredMethod needs the exact parameter types, so a change to the helper's
            // signature in ModNetworking makes this throw and, through the catch below, nulls all
            // three handles.
            DANNY_FIRE_PRESHIFT = ModNetworking.class.getDeclaredMethod(
                    "firePreshiftAndQueueSpawn",
                    net.minecraft.class_3222.class,
                    ModNetworking.ShifterType.class);
            // setAccessible is required because the looked-up methods are private, and
            // Method.invoke would otherwise throw IllegalAccessException.
            DANNY_FIRE_PRESHIFT.setAccessible(true);

            DANNY_FIRE_PRESHIFT_ONLY = ModNetworking.class.getDeclaredMethod(
                    "firePreshiftOnly",
                    net.minecraft.class_3222.class,
                    ModNetworking.ShifterType.class);
            DANNY_FIRE_PRESHIFT_ONLY.setAccessible(true);

            // The parameter order here must match the invoke calls in triggerColossalExplosion and
            // triggerFoundingExplosion: level, x, y, z, player, then double, float, double.
            DANNY_COLOSSAL_EXPLOSION = ModNetworking.class.getDeclaredMethod(
                    "triggerTransformationExplosion",
                    net.minecraft.class_3218.class,
                    double.class,
                    double.class,
                    double.class,
                    net.minecraft.class_3222.class,
                    double.class,
                    float.class,
                    double.class);
            DANNY_COLOSSAL_EXPLOSION.setAccessible(true);
        } catch (ReflectiveOperationException ignored) {
            DANNY_FIRE_PRESHIFT = null;
            DANNY_FIRE_PRESHIFT_ONLY = null;
            DANNY_COLOSSAL_EXPLOSION = null;
        }
    }

    private CalnoNorTitanTransformation() {
    }

    /**
     * Cancels every queued spawn for the player by removing its entry from all ten maps. A
     * preshift effect that already fired is not undone. Removing an absent key is a no-op, so this
     * can be called for any UUID.
     */
    public static void forget(UUID playerId) {
        PENDING_PLATINUM.remove(playerId);
        PENDING_FEMALE_ARMORED.remove(playerId);
        PENDING_FEMALE_PLATINUM.remove(playerId);
        PENDING_FOUNDING.remove(playerId);
        PENDING_VULCAN.remove(playerId);
        PENDING_WAR_TRIDENT.remove(playerId);
        PENDING_WARHAMMER_METAL.remove(playerId);
        PENDING_FOUR_ARMS.remove(playerId);
        PENDING_ORIGINAL.remove(playerId);
        PENDING_OSSEOUS.remove(playerId);
    }

    /**
     * Empties every queue, so no queued spawn survives into a later tick.
     */
    public static void shutdown() {
        PENDING_PLATINUM.clear();
        PENDING_FEMALE_ARMORED.clear();
        PENDING_FEMALE_PLATINUM.clear();
        PENDING_FOUNDING.clear();
        PENDING_VULCAN.clear();
        PENDING_WAR_TRIDENT.clear();
        PENDING_WARHAMMER_METAL.clear();
        PENDING_FOUR_ARMS.clear();
        PENDING_ORIGINAL.clear();
        PENDING_OSSEOUS.clear();
    }

    /**
     * Despite its name, advances all ten queues in a fixed order: platinum, the two female
     * variants, warhammer metal, war trident, vulcan, original, four arms, osseous, founding. Each
     * entry is removed through its iterator, which avoids a ConcurrentModificationException while
     * looping. An entry is dropped without spawning if its player is offline, dead, riding
     * anything or in spectator.
     */
    public static void tickPendingPlatinum(MinecraftServer server) {
        if (!PENDING_PLATINUM.isEmpty()) {
            Iterator<Map.Entry<UUID, PendingPlatinum>> it = PENDING_PLATINUM.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, PendingPlatinum> entry = it.next();
                PendingPlatinum pending = entry.getValue();
                // The player lookup by UUID returns null once the player has left, which the next
                // check treats as a cancellation.
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player == null || !player.method_5805() || player.method_5854() != null || player.method_7325()) {
                    it.remove();
                    continue;
                }
                // Pre-decrement, then test: an entry queued with 40 reaches 0 on the 40th call and
                // spawns on that call.
                if (--pending.ticksRemaining <= 0) {
                    // The entry is removed before spawning, so it is gone even when the spawn
                    // method returns early, and a failed spawn is never retried.
                    it.remove();
                    spawnPlatinum(player, player.method_51469(), pending.x, pending.y, pending.z, pending.yaw);
                }
            }
        }

        // The female variants share one loop, and the boolean selects which ownership check and
        // which entity apply.
        tickPendingFemaleVariant(server, PENDING_FEMALE_ARMORED, false);
        tickPendingFemaleVariant(server, PENDING_FEMALE_PLATINUM, true);

        // Unlike platinum, this queue also drops the entry when WarhammerMetalProgress no longer
        // reports ownership, so losing the titan during the delay cancels the spawn.
        if (!PENDING_WARHAMMER_METAL.isEmpty()) {
            Iterator<Map.Entry<UUID, PendingPlatinum>> pendingMetal = PENDING_WARHAMMER_METAL.entrySet().iterator();
            while (pendingMetal.hasNext()) {
                Map.Entry<UUID, PendingPlatinum> entry = pendingMetal.next();
                PendingPlatinum pending = entry.getValue();
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player == null || !player.method_5805() || player.method_5854() != null || player.method_7325()
                        || !WarhammerMetalProgress.owns(player)) {
                    pendingMetal.remove();
                    continue;
                }
                if (--pending.ticksRemaining <= 0) {
                    pendingMetal.remove();
                    spawnWarhammerMetal(player, player.method_51469(), pending.x, pending.y, pending.z, pending.yaw);
                }
            }
        }

        // Same loop shape as platinum, with no ownership check.
        if (!PENDING_WAR_TRIDENT.isEmpty()) {
            Iterator<Map.Entry<UUID, PendingPlatinum>> iter = PENDING_WAR_TRIDENT.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<UUID, PendingPlatinum> item = iter.next();
                PendingPlatinum pending = item.getValue();
                class_3222 player = server.method_3760().method_14602(item.getKey());
                if (player == null || !player.method_5805() || player.method_5854() != null || player.method_7325()) {
                    iter.remove();
                    continue;
                }
                if (--pending.ticksRemaining <= 0) {
                    iter.remove();
                    spawnWarTrident(player, player.method_51469(), pending.x, pending.y, pending.z, pending.yaw);
                }
            }
        }

        // Same loop shape as platinum, with no ownership check.
        if (!PENDING_VULCAN.isEmpty()) {
            Iterator<Map.Entry<UUID, PendingPlatinum>> it = PENDING_VULCAN.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, PendingPlatinum> entry = it.next();
                PendingPlatinum pending = entry.getValue();
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player == null || !player.method_5805() || player.method_5854() != null || player.method_7325()) {
                    it.remove();
                    continue;
                }
                if (--pending.ticksRemaining <= 0) {
                    it.remove();
                    spawnVulcan(player, player.method_51469(), pending.x, pending.y, pending.z, pending.yaw);
                }
            }
        }
        // Uses PendingFourArms entries, but the fields and countdown behave exactly as in the
        // other queues.
        if (!PENDING_ORIGINAL.isEmpty()) {
            Iterator<Map.Entry<UUID, PendingFourArms>> it = PENDING_ORIGINAL.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, PendingFourArms> entry = it.next();
                PendingFourArms pending = entry.getValue();
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player == null || !player.method_5805() || player.method_5854() != null || player.method_7325()) {
                    it.remove();
                    continue;
                }
                if (--pending.ticksRemaining <= 0) {
                    it.remove();
                    spawnOriginal(player, player.method_51469(), pending.x, pending.y, pending.z, pending.yaw);
                }
            }
        }

        // Same loop shape as original, spawning the four arms titan instead.
        if (!PENDING_FOUR_ARMS.isEmpty()) {
            Iterator<Map.Entry<UUID, PendingFourArms>> it = PENDING_FOUR_ARMS.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, PendingFourArms> entry = it.next();
                PendingFourArms pending = entry.getValue();
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player == null || !player.method_5805() || player.method_5854() != null || player.method_7325()) {
                    it.remove();
                    continue;
                }
                if (--pending.ticksRemaining <= 0) {
                    it.remove();
                    spawnFourArms(player, player.method_51469(), pending.x, pending.y, pending.z, pending.yaw);
                }
            }
        }

        // Like warhammer metal, this also cancels when OsseousTitanProgress no longer reports
        // ownership.
        if (!PENDING_OSSEOUS.isEmpty()) {
            Iterator<Map.Entry<UUID, PendingPlatinum>> it = PENDING_OSSEOUS.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, PendingPlatinum> entry = it.next();
                PendingPlatinum pending = entry.getValue();
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player == null || !player.method_5805() || player.method_5854() != null || player.method_7325()
                        || !OsseousTitanProgress.owns(player)) {
                    it.remove();
                    continue;
                }
                if (--pending.ticksRemaining <= 0) {
                    it.remove();
                    spawnOsseous(player, player.method_51469(), pending.x, pending.y, pending.z, pending.yaw);
                }
            }
        }

        // Processed last. spawnFounding also triggers the founding explosion at the recorded
        // position.
        if (!PENDING_FOUNDING.isEmpty()) {
            Iterator<Map.Entry<UUID, PendingFounding>> it = PENDING_FOUNDING.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, PendingFounding> entry = it.next();
                PendingFounding pending = entry.getValue();
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player == null || !player.method_5805() || player.method_5854() != null || player.method_7325()) {
                    it.remove();
                    continue;
                }
                if (--pending.ticksRemaining <= 0) {
                    it.remove();
                    spawnFounding(player, player.method_51469(), pending.x, pending.y, pending.z, pending.yaw);
                }
            }
        }
    }

    /**
     * Shared countdown for the two female queues. platinum picks FemalePlatinumProgress or
     * FemaleArmoredProgress for the ownership check and is passed on to spawnFemaleVariant.
     */
    private static void tickPendingFemaleVariant(MinecraftServer server, Map<UUID, PendingPlatinum> pendingMap, boolean platinum) {
        if (pendingMap.isEmpty()) return;
        Iterator<Map.Entry<UUID, PendingPlatinum>> it = pendingMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, PendingPlatinum> entry = it.next();
            PendingPlatinum pending = entry.getValue();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            // The null test comes first because the progress checks take the player. If player is
            // null, owns is false and the entry is removed below.
            boolean owns = player != null && (platinum
                    ? FemalePlatinumProgress.owns(player)
                    : FemaleArmoredProgress.owns(player));
            if (player == null || !owns || !player.method_5805()
                    || player.method_5854() != null || player.method_7325()) {
                it.remove();
                continue;
            }
            // Same 40-call countdown as the other queues. Removal happens before the spawn, so a
            // failed spawn is not retried.
            if (--pending.ticksRemaining <= 0) {
                it.remove();
                spawnFemaleVariant(player, player.method_51469(), pending.x, pending.y, pending.z, pending.yaw, platinum);
            }
        }
    }

    /**
     * Returns false only when the player already rides a ShifterTitan, has no selection, or does
     * not own the selected titan. Every other path returns true, including failures that only
     * message the player or do nothing. Stock types are handed to ModNetworking at once. The mod's
     * own titans play a preshift now and are spawned later by tickPendingPlatinum.
     */
    public static boolean handle(class_3222 player, class_3218 level) {
        // An ineligible player gets the requirement handling from requireEligible, and the request
        // ends here.
        if (!CalnoNorTitanEligibility.canHoldTitan(player)) {
            CalnoNorTitanEligibility.requireEligible(player);
            return true;
        }
        // If the cocoon ability blocks transformation, the request ends here.
        if (calnonor.aot.skill.AttackCrystalCocoonAbility.blockTransformationIfNeeded(player)) {
            return true;
        }
        if (player.method_5854() instanceof ShifterTitan) {
            return false;
        }

        String selected = CalnoNorTitanSelection.getSelected(player);
        // mechanical is the selected id reduced by CalnoNorHeroCatalog.base and then by
        // CosmicProgress.base. Every branch below dispatches on it, while the level check uses the
        // full selected id.
        String mechanical = CosmicProgress.base(CalnoNorHeroCatalog.base(selected));
        // A blank selection returns false before any ownership or level check.
        if (selected.isBlank()) {
            return false;
        }
        // Ownership is checked against the full selected id, not the reduced mechanical id.
        if (!CalnoNorTitanMenuServer.hasTitan(player, selected)) {
            return false;
        }
        // On a level shortfall, sends a red translated message with the required level and the
        // player's current level, then ends the request.
        if (!CalnoNorTitanProgression.meetsLevel(player, selected)) {
            player.method_7353(class_2561.method_43469("message.calnonor.titan.level_locked",
                    CalnoNorTitanProgression.requiredLevel(selected), CalnoNorPlayerProgression.getLevel(player))
                    .method_27692(class_124.field_1061), true);
            return true;
        }

        // Ids starting with cosmic_ and valid catalog hero ids keep their full loadout key. Any
        // other id falls back to the reduced mechanical id, so the loadout key can differ from the
        // id checked for ownership and level.
        String selectedLoadout = selected.startsWith("cosmic_") || CalnoNorHeroCatalog.valid(selected)
                ? selected
                : mechanical;
        // Ensures a loadout exists for the chosen key before syncLoadout sends it.
        CalnoNorTitanLoadout.ensureInitialized(player, selectedLoadout);
        CalnoNorTitanMenuServer.syncLoadout(player, selectedLoadout);
        // Blocks a second request while the player is dead, spectating, riding, or already waiting
        // in any queue. Without this, a repeated request would replace the queued entry via put
        // and restart its 40-call countdown.
        if (!player.method_5805() || player.method_7325() || player.method_5854() != null
                || PENDING_FEMALE_ARMORED.containsKey(player.method_5667())
                || PENDING_FEMALE_PLATINUM.containsKey(player.method_5667())
                || PENDING_WARHAMMER_METAL.containsKey(player.method_5667())
                || PENDING_WAR_TRIDENT.containsKey(player.method_5667())
                || PENDING_VULCAN.containsKey(player.method_5667())
                || PENDING_PLATINUM.containsKey(player.method_5667())
                || PENDING_FOUNDING.containsKey(player.method_5667())
                || PENDING_FOUR_ARMS.containsKey(player.method_5667())
                || PENDING_ORIGINAL.containsKey(player.method_5667())
                || PENDING_OSSEOUS.containsKey(player.method_5667())) {
            return true;
        }

        // The cart titan uses the full preshift-and-queue helper, unlike the queued variants
        // below. A missing handle or a failed invoke is reported to the player.
        if ("cart".equals(mechanical)) {
            if (DANNY_FIRE_PRESHIFT == null) {
                player.method_7353(class_2561.method_43471("message.calnonor.titan.transform_failed").method_27692(class_124.field_1061), true);
                return true;
            }
            try {
                // invoke takes null as the receiver because the target is static. An exception
                // thrown inside it arrives wrapped in InvocationTargetException, a
                // ReflectiveOperationException, so the catch below reports it.
                DANNY_FIRE_PRESHIFT.invoke(null, player, ModNetworking.ShifterType.CART);
            } catch (ReflectiveOperationException e) {
                player.method_7353(class_2561.method_43471("message.calnonor.titan.transform_failed").method_27692(class_124.field_1061), true);
            }
            return true;
        }

        // Each queued variant plays a stock preshift effect, then records the player's current x,
        // y, z and yaw so the titan appears where the shift began even if the player moves. If the
        // preshift-only handle is missing, the effect is skipped silently but the spawn is still
        // queued.
        if ("female_armored".equals(mechanical)) {
            fireDannyPreshiftOnly(player, ModNetworking.ShifterType.FEMALE);
            PENDING_FEMALE_ARMORED.put(player.method_5667(),
                    new PendingPlatinum(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), PLATINUM_PRESHIFT_TICKS));
            return true;
        }

        if ("female_platinum".equals(mechanical)) {
            fireDannyPreshiftOnly(player, ModNetworking.ShifterType.FEMALE);
            PENDING_FEMALE_PLATINUM.put(player.method_5667(),
                    new PendingPlatinum(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), PLATINUM_PRESHIFT_TICKS));
            return true;
        }

        // Osseous borrows the ARMORED preshift effect, as do vulcan and platinum_armored below.
        if ("osseous".equals(mechanical)) {
            fireDannyPreshiftOnly(player, ModNetworking.ShifterType.ARMORED);
            PENDING_OSSEOUS.put(player.method_5667(),
                    new PendingPlatinum(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), PLATINUM_PRESHIFT_TICKS));
            return true;
        }

        // Founding borrows the COLOSSAL preshift effect and is queued in its own map with
        // PendingFounding.
        if ("founding".equals(mechanical)) {
            fireDannyPreshiftOnly(player, ModNetworking.ShifterType.COLOSSAL);
            PENDING_FOUNDING.put(player.method_5667(),
                    new PendingFounding(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), PLATINUM_PRESHIFT_TICKS));
            return true;
        }

        // Original and four_arms both borrow the ATTACK preshift effect and use PendingFourArms
        // entries.
        if ("original".equals(mechanical)) {
            fireDannyPreshiftOnly(player, ModNetworking.ShifterType.ATTACK);
            PENDING_ORIGINAL.put(player.method_5667(),
                    new PendingFourArms(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), PLATINUM_PRESHIFT_TICKS));
            return true;
        }

        if ("four_arms".equals(mechanical)) {
            fireDannyPreshiftOnly(player, ModNetworking.ShifterType.ATTACK);
            PENDING_FOUR_ARMS.put(player.method_5667(),
                    new PendingFourArms(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), PLATINUM_PRESHIFT_TICKS));
            return true;
        }

        // warhammer_metal and war_trident both borrow the WARHAMMER preshift effect.
        if ("warhammer_metal".equals(mechanical)) {
            fireDannyPreshiftOnly(player, ModNetworking.ShifterType.WARHAMMER);
            PENDING_WARHAMMER_METAL.put(player.method_5667(),
                    new PendingPlatinum(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), PLATINUM_PRESHIFT_TICKS));
            return true;
        }

        if ("war_trident".equals(mechanical)) {
            fireDannyPreshiftOnly(player, ModNetworking.ShifterType.WARHAMMER);
            PENDING_WAR_TRIDENT.put(player.method_5667(),
                    new PendingPlatinum(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), PLATINUM_PRESHIFT_TICKS));
            return true;
        }

        if ("vulcan".equals(mechanical)) {
            fireDannyPreshiftOnly(player, ModNetworking.ShifterType.ARMORED);
            PENDING_VULCAN.put(player.method_5667(),
                    new PendingPlatinum(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), PLATINUM_PRESHIFT_TICKS));
            return true;
        }

        if ("platinum_armored".equals(mechanical)) {
            fireDannyPreshiftOnly(player, ModNetworking.ShifterType.ARMORED);
            PENDING_PLATINUM.put(player.method_5667(),
                    new PendingPlatinum(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), PLATINUM_PRESHIFT_TICKS));
            return true;
        }

        // Any mechanical id not matched above and not listed here maps to null.
        ModNetworking.ShifterType type = switch (mechanical) {
            case "armored" -> ModNetworking.ShifterType.ARMORED;
            case "colossal" -> ModNetworking.ShifterType.COLOSSAL;
            case "female" -> ModNetworking.ShifterType.FEMALE;
            case "jaw" -> ModNetworking.ShifterType.JAW;
            case "beast" -> ModNetworking.ShifterType.BEAST;
            case "attack" -> ModNetworking.ShifterType.ATTACK;
            case "warhammer" -> ModNetworking.ShifterType.WARHAMMER;
            default -> null;
        };
        // An unknown type or a missing handle ends the request with true and no message, unlike
        // the cart branch, which reports transform_failed.
        if (type == null || DANNY_FIRE_PRESHIFT == null) {
            return true;
        }

        try {
            // The stock helper handles both the preshift and its own spawn, so nothing is queued
            // here.
            DANNY_FIRE_PRESHIFT.invoke(null, player, type);
        } catch (ReflectiveOperationException e) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan.transform_failed").method_27692(class_124.field_1061), true);
        }
        return true;
    }

    /**
     * Silent by design of the empty catch: a missing handle or a failing invoke leaves no effect
     * and no message, and the caller still queues its spawn.
     */
    private static void fireDannyPreshiftOnly(class_3222 player, ModNetworking.ShifterType type) {
        if (DANNY_FIRE_PRESHIFT_ONLY == null) {
            return;
        }
        try {
            DANNY_FIRE_PRESHIFT_ONLY.invoke(null, player, type);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Builds the female armored or female platinum titan at the recorded spot, mounts the player
     * and announces the spawn. Returns early, without mounting, if the entity cannot be created or
     * the world refuses it. The lightning has already struck by then.
     */
    private static void spawnFemaleVariant(class_3222 player, class_3218 level,
            double x, double y, double z, float yaw, boolean platinum) {
        ModNetworking.spawnShiftLightning(level, x, y, z);

        // The platinum entity type is cast to FemaleArmoredTitanEntity so both variants share the
        // setup below. The cast throws if that type's entity is not of this class.
        FemaleArmoredTitanEntity titan = platinum
                ? (FemaleArmoredTitanEntity) calnonor.aot.CalnoNorAotEntities.FEMALE_PLATINUM.method_5883(level)
                : calnonor.aot.CalnoNorAotEntities.FEMALE_ARMORED.method_5883(level);
        if (titan == null) {
            return;
        }

        // The pitch comes from the player's current look, while yaw comes from the value recorded
        // at request time and is also applied to body and head.
        titan.method_5808(x, y, z, yaw, player.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        // 80 is the transformation tick count used by every spawn here except founding, which uses
        // 95.
        titan.setTransformationTicks(80);
        titan.setShifterUUID(player.method_5667());
        titan.method_5971();

        // A false result means the entity was not added. The method stops before setting health,
        // creating hitboxes or mounting, so the player stays unshifted.
        if (!level.method_8649(titan)) {
            return;
        }

        // Health is set to the maximum after the world accepts the entity. Hitboxes and the shift
        // hook follow before mounting.
        titan.method_6033(titan.method_6063());
        titan.spawnHitboxes();
        titan.onPlayerShift(player);

        // Mount the player.
        player.method_5873(titan, true);

        // Sync to nearby clients.
        level.method_43128(null, x, y, z,
                daot.ModSounds.FEMALE_TITAN_ROAR, net.minecraft.class_3419.field_15251,
                2.25F, platinum ? 0.82F : 0.92F);
        // Collects players tracking the titan's block position into a set and adds the shifter, so
        // the shifter gets the payload exactly once even if already tracking it. Pitch 0.82 marks
        // the platinum roar and 0.92 the armored one.
        java.util.Set<net.minecraft.class_3222> recipients = new java.util.HashSet<>(
                net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, titan.method_24515()));
        recipients.add(player);
        daot.network.TitanSpawnPayload payload = new daot.network.TitanSpawnPayload(
                x, y, z, titan.method_5628(), 3);
        for (net.minecraft.class_3222 recipient : recipients) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(recipient, payload);
        }

        // Loadout is synced under the concrete variant id, matching the id used when the request
        // was made.
        CalnoNorTitanMenuServer.syncLoadout(player, platinum ? "female_platinum" : "female_armored");
        // Clears any custom name and hides the name tag.
        titan.method_5665(null);
        titan.method_5880(false);
    }

    /**
     * Same sequence as the female variant, with the osseous entity, an ARMORED roar at pitch 0.62
     * and a payload value of 2. Here the loadout sync comes before the payload is sent.
     */
    private static void spawnOsseous(class_3222 player, class_3218 level, double x, double y, double z, float yaw) {
        ModNetworking.spawnShiftLightning(level, x, y, z);

        OsseousTitanEntity titan = CalnoNorAotEntities.OSSEOUS.method_5883(level);
        if (titan == null) {
            return;
        }

        titan.method_5808(x, y, z, yaw, player.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.setTransformationTicks(80);
        titan.setShifterUUID(player.method_5667());
        titan.method_5971();

        if (!level.method_8649(titan)) {
            return;
        }

        titan.method_6033(titan.method_6063());
        titan.spawnHitboxes();
        titan.onPlayerShift(player);

        // Mount the player.
        player.method_5873(titan, true);

        // Sync to nearby clients.
        level.method_43128(null, x, y, z,
                daot.ModSounds.ARMORED_TITAN_ROAR, net.minecraft.class_3419.field_15251,
                3.0F, 0.62F);

        CalnoNorTitanMenuServer.syncLoadout(player, "osseous");

        java.util.Set<net.minecraft.class_3222> viewers = new java.util.HashSet<>(
                net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, titan.method_24515()));
        viewers.add(player);
        daot.network.TitanSpawnPayload payload = new daot.network.TitanSpawnPayload(
                x, y, z, titan.method_5628(), 2);
        for (net.minecraft.class_3222 viewer : viewers) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(viewer, payload);
        }

        titan.method_5665(null);
        titan.method_5880(false);
    }

    /**
     * Reuses the stock WarhammerTitanEntity and marks it as the metal variant through
     * CalnoNorWarhammerVariantAccess, setting variant value 2 before the world sees it. Ownership
     * is rechecked here, so a player who lost the titan gets nothing, not even lightning.
     */
    private static void spawnWarhammerMetal(class_3222 player, class_3218 level, double x, double y, double z, float yaw) {
        if (!WarhammerMetalProgress.owns(player)) {
            return;
        }
        // The entity type's create result is cast to WarhammerTitanEntity. A null result falls
        // through the cast and is caught by the next check.
        daot.WarhammerTitanEntity titan = (daot.WarhammerTitanEntity) daot.DannysAot.WARHAMMER_TITAN.method_5883(level);
        if (titan == null) {
            return;
        }
        titan.method_5808(x, y, z, yaw, player.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.setTransformationTicks(80);
        titan.setShifterUUID(player.method_5667());
        titan.method_5971();
        // The variant value is set only when the entity implements CalnoNorWarhammerVariantAccess.
        // Otherwise an unmodified Warhammer titan spawns.
        if (titan instanceof CalnoNorWarhammerVariantAccess variant) {
            variant.calnonor$setWarhammerVariant(2);
        }
        // The lightning strikes only after the entity exists and is configured, so a failed create
        // produces no lightning here, unlike most other spawn methods.
        ModNetworking.spawnShiftLightning(level, x, y, z);
        if (!level.method_8649(titan)) {
            return;
        }
        // The player is mounted before health is filled. The code does not show whether that order
        // matters to the entity.
        titan.spawnHitboxes();
        titan.onPlayerShift(player);
        player.method_5873(titan, true);
        titan.method_6033(titan.method_6063());
        titan.method_5665(null);
        titan.method_5880(false);
        CalnoNorTitanMenuServer.syncLoadout(player, "warhammer_metal");
        java.util.Set<net.minecraft.class_3222> viewers = new java.util.HashSet<>(
                net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, titan.method_24515()));
        viewers.add(player);
        daot.network.TitanSpawnPayload payload = new daot.network.TitanSpawnPayload(
                x, y, z, titan.method_5628(), 5);
        for (net.minecraft.class_3222 viewer : viewers) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(viewer, payload);
        }
    }

    /**
     * Same flow as warhammer metal, but with this mod's own trident entity and no ownership
     * recheck or variant flag. It plays no roar and syncs the war_trident loadout.
     */
    private static void spawnWarTrident(class_3222 player, class_3218 level, double x, double y, double z, float yaw) {
        ModNetworking.spawnShiftLightning(level, x, y, z);
        WarTridentTitanEntity titan = calnonor.aot.CalnoNorAotEntities.WAR_TRIDENT.method_5883(level);
        if (titan == null) {
            return;
        }
        titan.method_5808(x, y, z, yaw, player.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.setTransformationTicks(80);
        titan.setShifterUUID(player.method_5667());
        titan.method_5971();
        if (!level.method_8649(titan)) {
            return;
        }
        titan.spawnHitboxes();
        titan.onPlayerShift(player);
        player.method_5873(titan, true);
        titan.method_6033(titan.method_6063());
        titan.method_5665(null);
        titan.method_5880(false);
        CalnoNorTitanMenuServer.syncLoadout(player, "war_trident");
        java.util.Set<net.minecraft.class_3222> viewers = new java.util.HashSet<>(
                net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, titan.method_24515()));
        viewers.add(player);
        daot.network.TitanSpawnPayload payload = new daot.network.TitanSpawnPayload(
                x, y, z, titan.method_5628(), 5);
        for (net.minecraft.class_3222 viewer : viewers) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(viewer, payload);
        }
    }

    /**
     * Health is filled before the entity is added, unlike the female and osseous spawns. The roar
     * pitch is 0.68 and the payload value is 2.
     */
    private static void spawnVulcan(class_3222 player, class_3218 level, double x, double y, double z, float yaw) {
        ModNetworking.spawnShiftLightning(level, x, y, z);
        VulcanTitanEntity titan = CalnoNorAotEntities.VULCAN.method_5883(level);
        if (titan == null) {
            return;
        }
        titan.method_5808(x, y, z, yaw, player.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.setTransformationTicks(80);
        titan.setShifterUUID(player.method_5667());
        titan.method_6033(titan.method_6063());
        titan.method_5971();
        if (!level.method_8649(titan)) {
            return;
        }
        titan.spawnHitboxes();
        titan.onPlayerShift(player);
        player.method_5873(titan, true);
        level.method_43128(null, x, y, z,
                daot.ModSounds.ARMORED_TITAN_ROAR, net.minecraft.class_3419.field_15251,
                3.0F, 0.68F);
        java.util.Set<net.minecraft.class_3222> watchers = new java.util.HashSet<>(
                net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, titan.method_24515()));
        watchers.add(player);
        daot.network.TitanSpawnPayload payload = new daot.network.TitanSpawnPayload(
                x, y, z, titan.method_5628(), 2);
        for (net.minecraft.class_3222 watcher : watchers) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(watcher, payload);
        }
        CalnoNorTitanMenuServer.syncLoadout(player, "vulcan");
        titan.method_5665(null);
        titan.method_5880(false);
    }

    /**
     * The world's return value is not consulted here, so hitboxes, the shift hook and mounting run
     * whether or not the entity was added.
     */
    private static void spawnPlatinum(class_3222 player, class_3218 level, double x, double y, double z, float yaw) {
        ModNetworking.spawnShiftLightning(level, x, y, z);
        PlatinumArmoredTitanEntity titan =
                calnonor.aot.CalnoNorAotEntities.PLATINUM_ARMORED.method_5883(level);
        if (titan == null) {
            return;
        }

        titan.method_5808(x, y, z, yaw, player.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.setTransformationTicks(80);
        titan.setShifterUUID(player.method_5667());
        titan.method_6033(titan.method_6063());
        level.method_8649(titan);
        titan.spawnHitboxes();
        titan.onPlayerShift(player);

        // Mount the player onto the Platinum Armored Titan.
        player.method_5873(titan, true);

        // Sync to all nearby viewers.
        level.method_43128(null, x, y, z,
                daot.ModSounds.ARMORED_TITAN_ROAR, net.minecraft.class_3419.field_15251,
                2.0F, 0.9F);
        java.util.Set<net.minecraft.class_3222> recipients = new java.util.HashSet<>(
                net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, titan.method_24515()));
        recipients.add(player);
        daot.network.TitanSpawnPayload payload = new daot.network.TitanSpawnPayload(
                x, y, z, titan.method_5628(), 2);
        for (net.minecraft.class_3222 recipient : recipients) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(recipient, payload);
        }

        // Unlike most variants, the titan gets a visible-in-data name combining a fixed prefix and
        // the player's name, while the name tag itself is hidden by the next line.
        titan.method_5665(class_2561.method_43470("Platinum Armored - " + player.method_5477().getString()));
        titan.method_5880(false);
    }

    /**
     * Creates and configures the entity before the lightning, so a failed create skips the
     * lightning. It uses the ATTACK roar and payload value 1, as four arms does.
     */
    private static void spawnOriginal(class_3222 player, class_3218 level, double x, double y, double z, float yaw) {
        OriginalTitanEntity titan = calnonor.aot.CalnoNorAotEntities.ORIGINAL_TITAN.method_5883(level);
        if (titan == null) {
            return;
        }

        titan.method_5808(x, y, z, yaw, player.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.setTransformationTicks(80);
        titan.setShifterUUID(player.method_5667());
        titan.method_5971();

        // The lightning strikes before the world add is attempted, so it appears even when the add
        // fails.
        ModNetworking.spawnShiftLightning(level, x, y, z);
        if (!level.method_8649(titan)) {
            return;
        }

        titan.method_6033(titan.method_6063());
        titan.spawnHitboxes();
        titan.onPlayerShift(player);
        player.method_5873(titan, true);
        level.method_43128(null, x, y, z,
                daot.ModSounds.ATTACK_TITAN_ROAR, net.minecraft.class_3419.field_15251,
                2.0F, 0.92F);
        java.util.Set<net.minecraft.class_3222> viewers = new java.util.HashSet<>(
                net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, titan.method_24515()));
        viewers.add(player);
        daot.network.TitanSpawnPayload payload = new daot.network.TitanSpawnPayload(
                x, y, z, titan.method_5628(), 1);
        for (net.minecraft.class_3222 viewer : viewers) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(viewer, payload);
        }

        CalnoNorTitanMenuServer.syncLoadout(player, "original");
        titan.method_5665(null);
        titan.method_5880(false);
    }

    /**
     * Mirrors spawnOriginal with the four arms entity, but lightning comes first and the world's
     * return value is not checked.
     */
    private static void spawnFourArms(class_3222 player, class_3218 level, double x, double y, double z, float yaw) {
        ModNetworking.spawnShiftLightning(level, x, y, z);

        FourArmsTitanEntity titan = calnonor.aot.CalnoNorAotEntities.FOUR_ARMS_TITAN.method_5883(level);
        if (titan == null) {
            return;
        }

        titan.method_5808(x, y, z, yaw, player.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        titan.setTransformationTicks(80);
        titan.setShifterUUID(player.method_5667());
        // The Ben 10 appearance is read from the player's current selection at spawn time, not
        // from when the request was made.
        titan.setBen10Variant(calnonor.aot.variant.CalnoNorFourArmsVariantProgress.isBen10Selected(player));
        titan.method_5971();

        level.method_8649(titan);
        titan.method_6033(titan.method_6063());
        titan.spawnHitboxes();
        titan.onPlayerShift(player);

        // Mount the player onto the Four Arms Titan.
        player.method_5873(titan, true);

        // Sync to nearby viewers.
        level.method_43128(null, x, y, z,
                daot.ModSounds.ATTACK_TITAN_ROAR, net.minecraft.class_3419.field_15251,
                2.0F, 0.92F);
        java.util.Set<net.minecraft.class_3222> recipients = new java.util.HashSet<>(
                net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, titan.method_24515()));
        recipients.add(player);
        daot.network.TitanSpawnPayload payload = new daot.network.TitanSpawnPayload(
                x, y, z, titan.method_5628(), 1);
        for (net.minecraft.class_3222 recipient : recipients) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(recipient, payload);
        }

        CalnoNorTitanMenuServer.syncLoadout(player, "four_arms");
        titan.method_5665(null);
        titan.method_5880(false);
    }

    /**
     * Public entry point for a colossal-style blast. It does nothing without the reflective handle
     * or a source player, or when the explosion control denies this level and player. Failures
     * inside the call are swallowed.
     */
    public static void triggerColossalExplosion(class_3218 level, double x, double y, double z, class_3222 source) {
        if (DANNY_COLOSSAL_EXPLOSION == null || source == null) {
            return;
        }
        if (!CalnoNorTitanExplosionControl.allows(level, source)) {
            return;
        }
        try {
            // The three trailing arguments are 20.0, 30.0F and 3.0, fed into the reflective
            // helper's double, float and double parameters.
            DANNY_COLOSSAL_EXPLOSION.invoke(null, level, x, y, z, source, 20.0D, 30.0F, 3.0D);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * The world permission is checked first. The player permission is checked only when a source
     * exists, so a null source passes with world permission alone.
     */
    public static void triggerFoundingExplosion(class_3218 level, double x, double y, double z, class_3222 source) {
        if (!CalnoNorTitanExplosionControl.worldAllows(level)) {
            return;
        }
        if (source != null && !CalnoNorTitanExplosionControl.playerAllows(source)) {
            return;
        }
        // The reflective path needs both the handle and a non-null source. Without either, or if
        // invoke throws, the in-class fallback runs with the same 26 / 34 / 3.5 values.
        boolean nativeApplied = false;
        if (DANNY_COLOSSAL_EXPLOSION != null && source != null) {
            try {
                DANNY_COLOSSAL_EXPLOSION.invoke(null, level, x, y, z, source, 26.0D, 34.0F, 3.5D);
                nativeApplied = true;
            } catch (ReflectiveOperationException ignored) {
            }
        }
        if (!nativeApplied) {
            applyFoundingExplosionFallback(level, x, y, z, source, 26.0D, 34.0F, 3.5D);
        }
        // Particles are emitted around a point 10 blocks above the blast (the last burst at 5
        // above), with counts 10, 64, 72 and 36 and wide spreads. They run after damage on either
        // path.
        double py = y + 10.0D;
        level.method_14199(net.minecraft.class_2398.field_11221, x, py, z, 10, 10.0D, 13.0D, 10.0D, 0.05D);
        level.method_14199(net.minecraft.class_2398.field_11237, x, py, z, 64, 14.0D, 20.0D, 14.0D, 0.035D);
        level.method_14199(net.minecraft.class_2398.field_11204, x, py, z, 72, 16.0D, 18.0D, 16.0D, 0.08D);
        level.method_14199(net.minecraft.class_2398.field_11240, x, y + 5.0D, z, 36, 11.0D, 12.0D, 11.0D, 0.055D);
        // The sound plays at the blast centre with a null player argument, 4.0 volume and 0.72
        // pitch.
        level.method_60511(null, x, y, z, net.minecraft.class_3417.field_15152,
                net.minecraft.class_3419.field_15251, 4.0F, 0.72F);
    }

    // Damage and push nearby living entities with quadratic falloff, skipping titans and their pilots.
    private static void applyFoundingExplosionFallback(class_3218 level, double x, double y, double z,
            class_3222 source, double radius, float maxDamage, double knockback) {
        // Only entities whose distance is above zero and at most radius are affected. Damage and
        // push scale by the square of (1 - distance / radius).
        net.minecraft.class_243 center = new net.minecraft.class_243(x, y, z);
        // A cube of side 2 × radius is the cheap prefilter for the entity query. The exact
        // spherical cut is made per entity below.
        net.minecraft.class_238 box = new net.minecraft.class_238(
                x - radius, y - radius, z - radius,
                x + radius, y + radius, z + radius);
        for (net.minecraft.class_1309 target : level.method_18467(net.minecraft.class_1309.class, box)) {
            // The source player and any ShifterTitan are skipped, so the blast never hurts its own
            // shifter or any titan body.
            if (target == source || target instanceof daot.ShifterTitan) {
                continue;
            }
            // Players riding a ShifterTitan are also spared, so pilots of other titans inside the
            // radius take no damage.
            if (target instanceof net.minecraft.class_1657 player
                    && player.method_5854() instanceof daot.ShifterTitan) {
                continue;
            }
            double distance = target.method_19538().method_1022(center);
            // Zero distance is skipped, so an entity exactly at the centre is untouched. Corners
            // of the box beyond the radius are excluded here.
            if (distance <= 0.0D || distance > radius) {
                continue;
            }
            // Quadratic falloff. With radius 26, an entity 13 away gets strength 0.5² = 0.25,
            // damage 34 × 0.25 = 8.5 and push 3.5 × 0.25 = 0.875. At 24 away, strength is about
            // 0.0059 and damage about 0.2.
            double strength = 1.0D - distance / radius;
            strength *= strength;
            float damage = (float) (maxDamage * strength);
            if (damage > 0.0F) {
                // Without a source, the world's damage sources supply a source with no attacker.
                // Otherwise the damage is attributed to the source player.
                target.method_5643(source == null ? level.method_48963().method_48830()
                        : level.method_48963().method_48802(source), damage);
            }
            // The push direction runs from the blast centre to the target.
            net.minecraft.class_243 away = target.method_19538().method_1020(center);
            // Below about 0.03 blocks the horizontal direction is unstable, so the push goes
            // straight up instead of normalizing a near-zero vector.
            if (away.method_1027() < 0.001D) {
                away = new net.minecraft.class_243(0.0D, 1.0D, 0.0D);
            } else {
                away = away.method_1029();
            }
            double push = knockback * strength;
            // Push is added to the current velocity on x and z. Vertical lift is at least 0.15 and
            // otherwise half the push: 0.4375 in the 13-block example above, 0.15 in the 24-block
            // one.
            target.method_18799(target.method_18798().method_1031(away.field_1352 * push,
                    Math.max(0.15D, push * 0.5D), away.field_1350 * push));
        }
    }

    /**
     * Arms the founding titan's terrain destruction at its current position. It does nothing for a
     * null titan, on the client side, or when the world disallows titan explosions. The cast
     * throws ClassCastException if the entity does not implement FoundingTerrainNukeBridge.
     */
    public static void armFoundingTerrainDestruction(CalnoNorFoundingTitanEntity titan) {
        if (titan == null || titan.method_37908().field_9236) {
            return;
        }
        if (!CalnoNorTitanExplosionControl.worldAllows(titan.method_37908())) {
            return;
        }
        ((FoundingTerrainNukeBridge) titan).calnonor$armFoundingTerrainNuke(
                titan.method_23317(), titan.method_23318(), titan.method_23321());
    }

    /**
     * Fires the lightning and the founding blast before the titan exists, with the shifter as
     * source, so the shifter is excluded from the fallback damage and the new titan cannot be hit.
     */
    private static void spawnFounding(class_3222 player, class_3218 level, double x, double y, double z, float yaw) {
        ModNetworking.spawnShiftLightning(level, x, y, z);
        triggerFoundingExplosion(level, x, y, z, player);

        CalnoNorFoundingTitanEntity titan = calnonor.aot.CalnoNorAotEntities.FOUNDING_TITAN.method_5883(level);
        if (titan == null) {
            return;
        }

        titan.method_5808(x, y, z, yaw, player.method_36455());
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        // Founding uses 95 transformation ticks against 80 for every other spawn here, and payload
        // value 6.
        titan.setTransformationTicks(95);
        titan.setShifterUUID(player.method_5667());
        titan.method_6033(titan.method_6063());
        level.method_8649(titan);
        titan.spawnHitboxes();
        titan.onPlayerShift(player);
        player.method_5873(titan, true);
        CalnoNorTitanMenuServer.syncLoadout(player, "founding");
        java.util.Set<net.minecraft.class_3222> recipients = new java.util.HashSet<>(
                net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, titan.method_24515()));
        recipients.add(player);
        daot.network.TitanSpawnPayload payload = new daot.network.TitanSpawnPayload(
                x, y, z, titan.method_5628(), 6);
        for (net.minecraft.class_3222 recipient : recipients) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(recipient, payload);
        }
        // Names the titan with a fixed prefix and the player's name, then hides the tag, as
        // spawnPlatinum does.
        titan.method_5665(class_2561.method_43470("Founding Titan - " + player.method_5477().getString()));
        titan.method_5880(false);
    }

    /**
     * Spawn request captured by handle: the player's position and yaw at request time, plus a
     * countdown that tickPendingPlatinum decrements in place.
     */
    private static final class PendingPlatinum {
        final double x;
        final double y;
        final double z;
        final float yaw;
        /**
         * The only mutable field. It starts at PLATINUM_PRESHIFT_TICKS, and the entry spawns once
         * it reaches zero or below.
         */
        int ticksRemaining;

        PendingPlatinum(double x, double y, double z, float yaw, int ticksRemaining) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.ticksRemaining = ticksRemaining;
        }
    }

    /**
     * Field-for-field identical to PendingPlatinum. It is used only by the original and four arms
     * queues.
     */
    private static final class PendingFourArms {
        final double x;
        final double y;
        final double z;
        final float yaw;
        int ticksRemaining;

        PendingFourArms(double x, double y, double z, float yaw, int ticksRemaining) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.ticksRemaining = ticksRemaining;
        }
    }

    /**
     * Field-for-field identical to PendingPlatinum. It is used only by the founding queue.
     */
    private static final class PendingFounding {
        final double x;
        final double y;
        final double z;
        final float yaw;
        int ticksRemaining;

        PendingFounding(double x, double y, double z, float yaw, int ticksRemaining) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.ticksRemaining = ticksRemaining;
        }
    }
}
