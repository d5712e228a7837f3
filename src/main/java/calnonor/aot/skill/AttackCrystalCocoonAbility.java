/*
 * Turns a player's Attack titan, or its four-armed subclass, into a crystal cocoon entity and
 * tracks the player's state afterwards. `trigger` checks the unlock and the titan's state, then
 * spawns the cocoon on the ground under the titan. Only after the spawn succeeds does it dismount
 * the player, remove the titan, and pin the player inside, invulnerable and tagged with
 * `ACTIVE_TAG`. A player counts as cocooned only while that tag is present and a nearby cocoon
 * carries their UUID; `tickPlayerState` undoes the pinning once the cocoon is gone.
 * `onNormalShatter` records a server-tick deadline in a static map that
 * `blockTransformationIfNeeded` consults, and `shutdown` empties that map.
 */
package calnonor.aot.skill;

import daot.AttackTitanEntity;
import daot.ModConfig;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5250;

import calnonor.aot.AttackCrystalCocoonEntity;
import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.CalnoNorAot;
import calnonor.aot.CalnoNorAotEntities;

public final class AttackCrystalCocoonAbility {
    public static final String SKILL_ID = "attack.crystal_cocoon";
    /**
     * At 20 ticks per second this is 600 ticks.
     */
    public static final int REENTRY_COOLDOWN_TICKS = 30 * 20;
    /**
     * Command tag placed on the player; `isPlayerCocooned` also needs a matching cocoon entity,
     * while `hasActiveCocoonTag` checks the tag alone.
     */
    public static final String ACTIVE_TAG = "calnonor_attack_crystal_cocoon_active";
    /**
     * Player UUID mapped to the absolute server tick at which their transformation lockout ends.
     * The map is static, so it is shared by every world on the server.
     */
    private static final Map<UUID, Integer> TRANSFORM_COOLDOWN_UNTIL = new HashMap<>();

    private AttackCrystalCocoonAbility() {
    }

    /**
     * The stored deadlines are server tick counts, so they only mean something to the server that
     * recorded them.
     */
    public static void shutdown() {
        TRANSFORM_COOLDOWN_UNTIL.clear();
    }

    /**
     * Returns true only after the cocoon is in the world and the player has been moved into it.
     * Each earlier failure sends an action-bar message and returns false before the player or
     * titan is touched.
     */
    public static boolean trigger(AttackTitanEntity attack, class_3222 player) {
        if (attack == null || player == null || !(attack.method_37908() instanceof class_3218 level)) {
            return false;
        }
        // Refreshes unlocks first so that progress recorded elsewhere counts in the check below.
        CalnoNorSkillUnlocks.refreshFromExternalProgress(player);
        // The four-armed subclass has its own unlock track under the same skill id.
        String masteryTitan = attack instanceof FourArmsTitanEntity ? "four_arms" : "attack";
        if (!CalnoNorSkillUnlocks.isUnlocked(player, masteryTitan, SKILL_ID)) {
            player.method_7353(locked("message.calnonor.cocoon.requires_potion"), true);
            return false;
        }
        // Refuses if this titan already has a cocoon within `find`'s search box, or if the player
        // is already sealed in one.
        if (isActive(attack) || isPlayerCocooned(player)) {
            player.method_7353(active("message.calnonor.cocoon.already_active"), true);
            return false;
        }
        if (attack.isDefeated() || attack.isKnocked() || attack.isTransforming() || attack.isDismounting()
                || attack.isTitanClimbing()) {
            player.method_7353(locked("message.calnonor.cocoon.invalid_state"), true);
            return false;
        }

        class_243 crystalPos = findNearestSolidGround(level, attack);
        AttackCrystalCocoonEntity cocoon = CalnoNorAotEntities.ATTACK_CRYSTAL_COCOON.method_5883(level);
        if (cocoon == null) {
            CalnoNorAot.LOGGER.error("[re-legal-aot] Failed to create Attack Crystal Cocoon for {}",
                    player.method_7334().getName());
            player.method_7353(locked("message.calnonor.cocoon.failed"), true);
            return false;
        }

        // The length comes from the female crystal setting, in seconds times 20. For example, 15 s
        // gives 300 ticks, and a zero or negative setting still gives 1 tick.
        int duration = Math.max(1, ModConfig.get().femaleCrystalDurationSeconds * 20);
        cocoon.setAttackUUID(attack.method_5667());
        cocoon.setPlayerUUID(player.method_5667());
        // The player's UUID serves as both the player and the shifter id of the cocoon.
        cocoon.setShifterUUID(player.method_5667());
        cocoon.setRemainingTicks(duration);
        cocoon.method_5808(crystalPos.field_1352, crystalPos.field_1351, crystalPos.field_1350,
                player.method_36454(), 0.0F);
        // No gravity and zero velocity keep the cocoon exactly on the ground point that was found.
        cocoon.method_5875(true);
        cocoon.method_18799(class_243.field_1353);
        // The spawn is confirmed before the irreversible steps below, so a rejected spawn leaves
        // the titan and player as they were.
        if (!level.method_8649(cocoon)) {
            CalnoNorAot.LOGGER.error("[re-legal-aot] Server rejected Attack Crystal Cocoon spawn for {}",
                    player.method_7334().getName());
            player.method_7353(locked("message.calnonor.cocoon.failed"), true);
            return false;
        }

        player.method_5848();
        attack.method_31472();
        // Centres the player vertically inside the cocoon. With a 3.0-high cocoon and a 1.8-high
        // player the offset is 0.6; a player taller than the cocoon gets 0.
        double lockedY = crystalPos.field_1351
                + Math.max(0.0, (cocoon.method_17682() - player.method_17682()) * 0.5);
        player.method_5859(crystalPos.field_1352, lockedY, crystalPos.field_1350);
        player.method_18799(class_243.field_1353);
        // The player is made invulnerable and kept visible while the tag marks them as sealed.
        player.method_5684(true);
        player.method_5648(false);
        player.method_5780(ACTIVE_TAG);
        player.method_7353(active("message.calnonor.cocoon.activated"), true);
        CalnoNorAot.LOGGER.info(
                "[re-legal-aot] Crystal Cocoon: {} left Attack {}, crystal at ({}, {}, {}) for {} ticks.",
                player.method_7334().getName(), attack.method_5667(), crystalPos.field_1352,
                crystalPos.field_1351, crystalPos.field_1350, duration);
        return true;
    }

    /**
     * Each of these three helpers wraps a translation key in one fixed text format, so each kind
     * of message keeps a consistent look.
     */
    private static class_5250 locked(String key) {
        return class_2561.method_43471(key).method_27692(class_124.field_1061);
    }

    private static class_5250 active(String key) {
        return class_2561.method_43471(key).method_27692(class_124.field_1075);
    }

    private static class_5250 warning(String key) {
        return class_2561.method_43471(key).method_27692(class_124.field_1080);
    }

    /**
     * Scans down the titan's block column, starting one block above its feet and clamped into the
     * world's height range. It stops at the first non-air block whose top face is a full solid
     * square and returns the point on top of it, keeping the titan's exact x and z. For example,
     * feet at y 70.4 start the scan at 71; a solid block at 64 gives y 65.0. If nothing is found,
     * it returns the titan's own position.
     */
    private static class_243 findNearestSolidGround(class_3218 level, AttackTitanEntity attack) {
        int x = class_3532.method_15357(attack.method_23317());
        int z = class_3532.method_15357(attack.method_23321());
        int startY = Math.min(level.method_31600() - 1,
                Math.max(level.method_31607(), class_3532.method_15357(attack.method_23318()) + 1));
        class_2338.class_2339 cursor = new class_2338.class_2339(x, startY, z);
        for (int y = startY; y >= level.method_31607(); y--) {
            cursor.method_10103(x, y, z);
            class_2680 state = level.method_8320(cursor);
            if (!state.method_26215() && state.method_26206(level, cursor, class_2350.field_11036)) {
                return new class_243(attack.method_23317(), y + 1.0, attack.method_23321());
            }
        }
        return new class_243(attack.method_23317(), attack.method_23318(), attack.method_23321());
    }

    /**
     * The tag alone is not enough here: a cocoon with this player's UUID must also lie within 8
     * blocks of the player.
     */
    public static boolean isPlayerCocooned(class_3222 player) {
        return player != null && player.method_5752().contains(ACTIVE_TAG) && findForPlayer(player) != null;
    }

    public static boolean hasActiveCocoonTag(class_1657 player) {
        return player != null && player.method_5752().contains(ACTIVE_TAG);
    }

    public static boolean isActive(AttackTitanEntity attack) {
        return find(attack) != null;
    }

    /**
     * Works when given either the cocoon or the titan as the vehicle. It never returns a negative
     * value, and returns 0 for any other entity or when the titan has no cocoon.
     */
    public static int remainingTicks(class_1297 vehicle) {
        if (vehicle instanceof AttackCrystalCocoonEntity cocoon) {
            return Math.max(0, cocoon.getRemainingTicks());
        }
        if (vehicle instanceof AttackTitanEntity attack) {
            AttackCrystalCocoonEntity activeCocoon = find(attack);
            return activeCocoon == null ? 0 : Math.max(0, activeCocoon.getRemainingTicks());
        }
        return 0;
    }

    /**
     * The deadline is set relative to the current server tick. For example, a shatter at tick
     * 12000 blocks transformation until tick 12600.
     */
    public static void onNormalShatter(class_3222 player) {
        if (player == null) {
            return;
        }
        player.method_5738(ACTIVE_TAG);
        player.method_5684(false);
        player.method_5648(false);
        player.method_18799(class_243.field_1353);
        TRANSFORM_COOLDOWN_UNTIL.put(player.method_5667(),
                player.method_51469().method_8503().method_3780() + REENTRY_COOLDOWN_TICKS);
        player.method_7353(warning("message.calnonor.cocoon.transform_30s"), true);
    }

    /**
     * Undoes the pinning that `trigger` applied, but, unlike `onNormalShatter`, starts no lockout.
     */
    public static void clearAbortedState(class_3222 player) {
        if (player == null) {
            return;
        }
        player.method_5738(ACTIVE_TAG);
        player.method_5684(false);
        player.method_5648(false);
        player.method_18799(class_243.field_1353);
    }

    /**
     * Drops an expired lockout entry, or removes nothing when there is none. It also clears a
     * leftover tag whose cocoon can no longer be found.
     */
    public static void tickPlayerState(class_3222 player) {
        if (player == null) {
            return;
        }
        int remaining = remainingTransformCooldownTicks(player);
        if (remaining <= 0) {
            TRANSFORM_COOLDOWN_UNTIL.remove(player.method_5667());
        }
        if (player.method_5752().contains(ACTIVE_TAG) && !isPlayerCocooned(player)) {
            clearAbortedState(player);
        }
    }

    /**
     * Computes the deadline minus the current server tick, clamped at 0; players with no entry get
     * 0.
     */
    public static int remainingTransformCooldownTicks(class_3222 player) {
        if (player == null) {
            return 0;
        }
        Integer end = TRANSFORM_COOLDOWN_UNTIL.get(player.method_5667());
        if (end == null) {
            return 0;
        }
        return Math.max(0, end - player.method_51469().method_8503().method_3780());
    }

    /**
     * Returns true when transformation must be refused. The tag alone is enough to refuse, even
     * without a cocoon in range.
     */
    public static boolean blockTransformationIfNeeded(class_3222 player) {
        if (player == null) {
            return false;
        }
        if (isPlayerCocooned(player) || player.method_5752().contains(ACTIVE_TAG)) {
            player.method_7353(active("message.calnonor.cocoon.sealed"), true);
            return true;
        }
        int remaining = remainingTransformCooldownTicks(player);
        if (remaining <= 0) {
            return false;
        }
        // Rounds up to whole seconds: 21 ticks show as 2 s, and 20 ticks as 1 s.
        int seconds = (remaining + 19) / 20;
        player.method_7353(class_2561.method_43469("message.calnonor.cocoon.transform_seconds",
                new Object[]{seconds}).method_27692(class_124.field_1061), true);
        return true;
    }

    /**
     * Expands the player's bounding box by 8 on every axis and returns the matching cocoon closest
     * by squared distance, or null if none.
     */
    public static AttackCrystalCocoonEntity findForPlayer(class_3222 player) {
        if (player == null || player.method_37908() == null) {
            return null;
        }
        class_238 area = player.method_5829().method_1009(8.0, 8.0, 8.0);
        UUID playerUuid = player.method_5667();
        return player.method_37908().method_8390(AttackCrystalCocoonEntity.class, area,
                        cocoon -> playerUuid.equals(cocoon.getPlayerUUID())).stream()
                .min(Comparator.comparingDouble(player::method_5858))
                .orElse(null);
    }

    /**
     * Searches a box grown by 24 horizontally and 16 vertically around the titan, matching the
     * cocoon's stored attack UUID, and returns the closest one.
     */
    private static AttackCrystalCocoonEntity find(AttackTitanEntity attack) {
        if (attack == null || attack.method_37908() == null) {
            return null;
        }
        class_238 area = attack.method_5829().method_1009(24.0, 16.0, 24.0);
        return attack.method_37908().method_8390(AttackCrystalCocoonEntity.class, area,
                        cocoon -> attack.method_5667().equals(cocoon.getAttackUUID())).stream()
                .min(Comparator.comparingDouble(attack::method_5858))
                .orElse(null);
    }
}
