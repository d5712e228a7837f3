/*
 * Runs the boss fight of the tenth Levi quest for each player who has it active, driven by tick
 * every five level ticks and by onAnyDeath from outside. tickPlayer moves a player from travel to
 * battle on reaching the battlefield, keeps the four Shifter bosses spawned near it, and advances
 * to the return stage once all four defeat bits are set. Quest state (stage, battlefield, defeated
 * mask, instance id) lives in LeviQuestSystem; ownership of the spawned bosses lives only in their
 * string tags. Both the polling path and the death hook report kills through markDefeated, whose
 * counted tag keeps each boss from being counted twice.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import calnonor.aot.network.LeviQuestNetworking;

/**
 * Holds only static helpers and constants; the private constructor keeps it from being
 * instantiated.
 */
public final class LeviQuest10Manager {
    public static final int STAGE_TRAVEL = 0;
    public static final int STAGE_BATTLE = 1;
    public static final int STAGE_RETURN_TO_LEVI = 2;
    /**
     * The four kill bits are distinct powers of two, so the defeated mask can hold any mix of them
     * and reaches 15 when all are set.
     */
    public static final int ATTACK_BIT = 1;
    public static final int ARMORED_BIT = 2;
    public static final int FEMALE_BIT = 4;
    public static final int COLOSSAL_BIT = 8;

    public static final int ALL_DEFEATED_MASK =
            ATTACK_BIT | ARMORED_BIT | FEMALE_BIT | COLOSSAL_BIT;

    public static final String BOSS_TAG = "calnonor_levi_q10_boss";

    /**
     * Owner, instance and type values are each stored as one entity tag with this prefix followed
     * by the value, and read back by tagValue.
     */
    private static final String OWNER_PREFIX = "calnonor_levi_q10_owner:";
    private static final String INSTANCE_PREFIX = "calnonor_levi_q10_instance:";
    private static final String TYPE_PREFIX = "calnonor_levi_q10_type:";
    private static final String COUNTED_TAG = "calnonor_levi_q10_counted";

    /**
     * Radii are in blocks and compared horizontally only, against squared distances.
     */
    private static final int ARRIVAL_RADIUS = 135;
    private static final int ACTIVE_RADIUS = 1150;
    private static final int RECOVERY_RADIUS = 900;
    private static final double BATTLEFIELD_DISTANCE = 620.0D;

    private LeviQuest10Manager() {
    }

    // Places the battlefield further out along the direction from the world origin to the given position.
    public static class_2338 chooseBattlefield(class_3218 level, class_2338 origin) {
        if (level == null || origin == null) return null;

        // Example: an origin at x 300, z 400 has length 500, so the unit direction is (0.6, 0.8)
        // and the target is 300 + 372 = 672, 400 + 496 = 896.
        double x = origin.method_10263();
        double z = origin.method_10260();
        double len = Math.sqrt(x * x + z * z);
        // An origin within one block of the world origin has no usable direction, so the
        // battlefield goes 620 blocks toward positive z instead.
        if (len < 1.0D) {
            x = 0.0D;
            z = 1.0D;
            len = 1.0D;
        }

        int targetX = origin.method_10263() + (int) Math.round(x / len * BATTLEFIELD_DISTANCE);
        int targetZ = origin.method_10260() + (int) Math.round(z / len * BATTLEFIELD_DISTANCE);
        // The y of 80 is only a placeholder; safeSurface replaces it with the level's height for
        // that column.
        return safeSurface(level, new class_2338(targetX, 80, targetZ));
    }

    public static void tick(class_3218 level) {
        if (level == null || !ReissChapelGenerator.isParadisDimension(level)) return;
        // Skips four of every five ticks of the level's time counter to keep the cost of the
        // entity searches down.
        if (level.method_8510() % 5L != 0L) return;

        for (class_3222 player : level.method_18456()) {
            if (!LeviQuestSystem.isTenthQuestActive(player)) continue;
            tickPlayer(level, player);
        }
    }

    private static void tickPlayer(class_3218 level, class_3222 player) {
        int stage = LeviQuestSystem.tenthQuestStage(player);
        class_2338 center = LeviQuestSystem.tenthQuestBattlefield(player);
        if (center == null) return;

        if (stage == STAGE_TRAVEL) {
            // Arrival means within 135 blocks horizontally, so flying high over the spot still
            // counts.
            if (horizontalDistanceSq(player.method_24515(), center) <= ARRIVAL_RADIUS * ARRIVAL_RADIUS) {
                LeviQuestSystem.advanceTenthQuest(player, STAGE_BATTLE);
                // Bosses are spawned in the same pass that switches the stage, so the battle stage
                // never starts with none of them present.
                ensureBosses(level, player, center);
                level.method_8396(null, center, class_3417.field_14865,
                        class_3419.field_15251, 1.8F, 0.72F);
                player.method_7353(class_2561.method_43470("§4§lMISSÃO 10 — BATALHA FINAL §8// §fColossal, Fêmea, Blindado e Attack. §cElimine todos."), true);
                LeviQuestNetworking.sync(player, false);
            }
            return;
        }

        if (stage != STAGE_BATTLE) return;
        // Beyond 1150 blocks the battle is paused: no respawns, no kill checks.
        if (horizontalDistanceSq(player.method_24515(), center) > ACTIVE_RADIUS * ACTIVE_RADIUS) return;

        // Called every pass, so a boss that has left the 900-block search area or been removed
        // without being counted is spawned again.
        ensureBosses(level, player, center);
        checkBoss(level, player, center, ATTACK_BIT, AttackTitanEntity.class);
        checkBoss(level, player, center, ARMORED_BIT, ArmoredTitanEntity.class);
        checkBoss(level, player, center, FEMALE_BIT, FemaleTitanEntity.class);
        checkBoss(level, player, center, COLOSSAL_BIT, ColossalTitanEntity.class);

        // Catches the case where all bits were set by onAnyDeath or an earlier pass without
        // finishBattle having advanced the stage.
        if (LeviQuestSystem.tenthQuestDefeatedMask(player) == ALL_DEFEATED_MASK) {
            finishBattle(player);
        }
    }

    private static void ensureBosses(class_3218 level, class_3222 player, class_2338 center) {
        int mask = LeviQuestSystem.tenthQuestDefeatedMask(player);
        // Only bosses not yet marked defeated are respawned; each has a fixed offset from the
        // center, e.g. the Attack Titan 78 blocks toward negative x and 18 toward positive z.
        if ((mask & ATTACK_BIT) == 0 && findBoss(level, player, center, "attack", AttackTitanEntity.class) == null) {
            spawnAttack(level, player, center.method_10069(-78, 0, 18));
        }
        if ((mask & ARMORED_BIT) == 0 && findBoss(level, player, center, "armored", ArmoredTitanEntity.class) == null) {
            spawnArmored(level, player, center.method_10069(78, 0, 18));
        }
        if ((mask & FEMALE_BIT) == 0 && findBoss(level, player, center, "female", FemaleTitanEntity.class) == null) {
            spawnFemale(level, player, center.method_10069(0, 0, 88));
        }
        if ((mask & COLOSSAL_BIT) == 0 && findBoss(level, player, center, "colossal", ColossalTitanEntity.class) == null) {
            spawnColossal(level, player, center.method_10069(0, 0, -110));
        }
    }

    private static void spawnAttack(class_3218 level, class_3222 player, class_2338 requested) {
        AttackTitanEntity boss = DannysAot.ATTACK_TITAN.method_5883(level);
        // A null entity from the factory leaves that boss unspawned until a later pass tries
        // again.
        if (boss == null) return;
        prepare(level, player, boss, requested, "attack", "Titã de Ataque — Batalha Final");
        // Hitboxes are spawned only after prepare has placed and added the boss to the level.
        boss.spawnHitboxes();
    }

    private static void spawnArmored(class_3218 level, class_3222 player, class_2338 requested) {
        ArmoredTitanEntity boss = DannysAot.ARMORED_TITAN.method_5883(level);
        if (boss == null) return;
        prepare(level, player, boss, requested, "armored", "Titã Blindado — Batalha Final");
        boss.spawnHitboxes();
    }

    private static void spawnFemale(class_3218 level, class_3222 player, class_2338 requested) {
        FemaleTitanEntity boss = DannysAot.FEMALE_TITAN.method_5883(level);
        if (boss == null) return;
        prepare(level, player, boss, requested, "female", "Titã Fêmea — Batalha Final");
        boss.spawnHitboxes();
    }

    private static void spawnColossal(class_3218 level, class_3222 player, class_2338 requested) {
        ColossalTitanEntity boss = DannysAot.COLOSSAL_TITAN.method_5883(level);
        if (boss == null) return;
        prepare(level, player, boss, requested, "colossal", "Titã Colossal — Batalha Final");
        boss.spawnHitboxes();
    }

    private static void prepare(class_3218 level, class_3222 player, class_1308 boss,
                                class_2338 requested, String type, String name) {
        // The requested spot is snapped to the surface height, and the entity is centered in the
        // block with its yaw half a turn from the player's.
        class_2338 pos = safeSurface(level, requested);
        boss.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D,
                player.method_36454() + 180.0F, 0.0F);
        boss.method_5665(class_2561.method_43470(name));
        boss.method_5880(true);
        boss.method_5971();
        boss.method_5977(false);
        // The boss tag marks it for isMissionBoss; the owner, instance and type tags are what
        // owns, hasType, sameMission and onAnyDeath later read back.
        boss.method_5780(BOSS_TAG);
        boss.method_5780(OWNER_PREFIX + player.method_5667());
        UUID instance = LeviQuestSystem.tenthQuestInstance(player);
        // Without an active instance id the boss gets no instance tag, and sameMission then treats
        // it as belonging to no shared mission.
        if (instance != null) boss.method_5780(INSTANCE_PREFIX + instance);
        boss.method_5780(TYPE_PREFIX + type);
        level.method_8649(boss);
        // The same setter is reapplied by checkBoss whenever method_5968 no longer returns this
        // player.
        boss.method_5980(player);
    }

    private static <T extends class_1309> void checkBoss(class_3218 level, class_3222 player,
                                                         class_2338 center, int bit, Class<T> type) {
        // Already counted bosses are skipped, so no lookup is made for them.
        if ((LeviQuestSystem.tenthQuestDefeatedMask(player) & bit) != 0) return;
        // Matched by class and owner only, not by the type tag, taking the first result if several
        // exist.
        T boss = findBossByClass(level, player, center, type);
        if (boss == null) return;

        if (boss instanceof class_1308 mob && mob.method_5968() != player) mob.method_5980(player);

        if (isDefeated(boss)) markDefeated(player, boss, bit);
    }

    private static boolean isDefeated(class_1309 boss) {
        // Any of the generic entity checks, such as zero or negative health, counts as defeated
        // before the titan's own isDefeated is asked.
        if (boss == null || boss.method_31481() || !boss.method_5805() || boss.method_6032() <= 0.0F) return true;
        if (boss instanceof AttackTitanEntity attack) return attack.isDefeated();
        if (boss instanceof ArmoredTitanEntity armored) return armored.isDefeated();
        if (boss instanceof FemaleTitanEntity female) return female.isDefeated();
        if (boss instanceof ColossalTitanEntity colossal) return colossal.isDefeated();
        return false;
    }

    /**
     * Death hook for any living entity; it works without tickPlayer, so a boss killed while the
     * player is beyond the active radius or between polling passes still counts.
     */
    public static void onAnyDeath(class_1309 defeated) {
        if (defeated == null || !isMissionBoss(defeated)) return;
        if (!(defeated.method_37908() instanceof class_3218 level)) return;

        UUID owner = ownerFromTags(defeated);
        if (owner == null) return;

        // The owner must be online and still on the tenth quest; otherwise the kill is dropped.
        class_3222 player = level.method_8503().method_3760().method_14602(owner);
        if (player == null || !LeviQuestSystem.isTenthQuestActive(player)) return;

        int bit = bitFromType(typeFromTags(defeated));
        if (bit != 0) markDefeated(player, defeated, bit);
    }

    private static void markDefeated(class_3222 player, class_1309 boss, int bit) {
        if (player == null || bit == 0 || !LeviQuestSystem.isTenthQuestActive(player)) return;
        // The counted tag is set before the mask is updated, so a boss seen again by the tick path
        // and the death hook adds its bit only once.
        if (boss != null && boss.method_5752().contains(COUNTED_TAG)) return;

        int before = LeviQuestSystem.tenthQuestDefeatedMask(player);
        if ((before & bit) != 0) return;
        if (boss != null) boss.method_5780(COUNTED_TAG);

        int mask = LeviQuestSystem.markTenthBossDefeated(player, bit);
        String label = switch (bit) {
            case ATTACK_BIT -> "Titã de Ataque";
            case ARMORED_BIT -> "Titã Blindado";
            case FEMALE_BIT -> "Titã Fêmea";
            case COLOSSAL_BIT -> "Titã Colossal";
            default -> "Shifter";
        };

        // Remaining is four minus the set bits, e.g. a mask of 5 (Attack and Female) has two bits
        // set and shows 2/4.
        player.method_7353(class_2561.method_43470("§a§lALVO ELIMINADO §8// §f" + label + " §7— Restantes: §e" + (4 - Integer.bitCount(mask)) + "/4"), true);
        LeviQuestNetworking.sync(player, false);
        // A boss that is still present after counting is removed, so a titan left in a defeated
        // state does not linger.
        if (boss != null && !boss.method_31481()) boss.method_31472();
        if (mask == ALL_DEFEATED_MASK) finishBattle(player);
    }

    private static void finishBattle(class_3222 player) {
        if (player == null || !LeviQuestSystem.isTenthQuestActive(player)) return;
        // Stage check makes this safe to call twice, once from markDefeated and once from
        // tickPlayer in the same pass.
        if (LeviQuestSystem.tenthQuestStage(player) >= STAGE_RETURN_TO_LEVI) return;
        LeviQuestSystem.advanceTenthQuest(player, STAGE_RETURN_TO_LEVI);
        player.method_7353(class_2561.method_43470("§6§lBATALHA FINAL CONCLUÍDA §8// §fOs quatro Shifters caíram. §7Retorne ao Capitão Levi."), true);
        LeviQuestNetworking.sync(player, false);
    }

    private static <T extends class_1309> T findBoss(class_3218 level, class_3222 player,
                                                     class_2338 center, String type, Class<T> clazz) {
        class_238 area = recoveryArea(level, center);
        // Unlike findBossByClass, this also requires the type tag, so ensureBosses only counts a
        // boss spawned for that role.
        List<T> list = level.method_8390(clazz, area, entity -> owns(entity, player) && hasType(entity, type));
        return list.isEmpty() ? null : list.get(0);
    }

    private static <T extends class_1309> T findBossByClass(class_3218 level, class_3222 player,
                                                            class_2338 center, Class<T> clazz) {
        class_238 area = recoveryArea(level, center);
        List<T> list = level.method_8390(clazz, area, entity -> owns(entity, player));
        return list.isEmpty() ? null : list.get(0);
    }

    private static class_238 recoveryArea(class_3218 level, class_2338 center) {
        // Spans the full build height and 900 blocks each way in x and z; the extra block on the
        // max side keeps the far edge column inside, e.g. center x 672 gives -228 to 1573.
        return new class_238(center.method_10263() - RECOVERY_RADIUS, level.method_31607(),
                center.method_10260() - RECOVERY_RADIUS, center.method_10263() + RECOVERY_RADIUS + 1,
                level.method_31600(), center.method_10260() + RECOVERY_RADIUS + 1);
    }

    public static boolean shouldBlockFriendlyFire(class_1309 target, class_1282 source) {
        if (target == null || source == null || !isMissionBoss(target)) return false;
        class_1297 attacker = source.method_5529();
        // Tries the direct attacker first, then the other entity of the source, so damage dealt
        // through a projectile or owned entity is also caught.
        if (!isMissionBoss(attacker)) attacker = source.method_5526();
        if (!isMissionBoss(attacker)) return false;
        // Blocks only damage between bosses of the same owner and the same instance; players and
        // other mobs are never blocked here.
        return sameMission(target, attacker);
    }

    public static boolean isMissionBoss(class_1297 entity) {
        return entity != null && entity.method_5752().contains(BOSS_TAG);
    }

    private static boolean sameMission(class_1297 a, class_1297 b) {
        String ownerA = tagValue(a, OWNER_PREFIX);
        String ownerB = tagValue(b, OWNER_PREFIX);
        String instanceA = tagValue(a, INSTANCE_PREFIX);
        String instanceB = tagValue(b, INSTANCE_PREFIX);
        // Both owner and instance must be present and equal; a missing instance tag on either side
        // makes the result false.
        return ownerA != null && ownerA.equals(ownerB)
                && instanceA != null && instanceA.equals(instanceB);
    }

    private static boolean owns(class_1297 entity, class_3222 player) {
        if (entity == null || player == null || !isMissionBoss(entity)) return false;
        if (!entity.method_5752().contains(OWNER_PREFIX + player.method_5667())) return false;
        UUID instance = LeviQuestSystem.tenthQuestInstance(player);
        // With no current instance any of the owner's bosses match; with one, bosses from another
        // instance are ignored, so leftovers of an earlier run are neither counted nor kept.
        return instance == null || entity.method_5752().contains(INSTANCE_PREFIX + instance);
    }

    private static boolean hasType(class_1297 entity, String type) {
        return entity != null && entity.method_5752().contains(TYPE_PREFIX + type);
    }

    private static UUID ownerFromTags(class_1297 entity) {
        String value = tagValue(entity, OWNER_PREFIX);
        if (value == null) return null;
        try {
            // A malformed owner value gives null, which onAnyDeath treats as an unowned boss.
            return UUID.fromString(value);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    private static String typeFromTags(class_1297 entity) {
        return tagValue(entity, TYPE_PREFIX);
    }

    private static int bitFromType(String type) {
        if (type == null) return 0;
        return switch (type) {
            case "attack" -> ATTACK_BIT;
            case "armored" -> ARMORED_BIT;
            case "female" -> FEMALE_BIT;
            case "colossal" -> COLOSSAL_BIT;
            // Unknown or missing types map to 0, which both onAnyDeath and markDefeated reject.
            default -> 0;
        };
    }

    private static String tagValue(class_1297 entity, String prefix) {
        if (entity == null) return null;
        for (String tag : entity.method_5752()) {
            // Returns the value of the first matching tag in the tag set's iteration order; only
            // one tag per prefix is ever added by prepare.
            if (tag.startsWith(prefix)) return tag.substring(prefix.length());
        }
        return null;
    }

    public static void cleanup(class_3222 player) {
        if (player == null) return;
        class_2338 center = LeviQuestSystem.tenthQuestBattlefield(player);
        // Without a stored battlefield the search is centered on the player instead.
        if (center == null) center = player.method_24515();

        for (class_3218 level : player.method_51469().method_8503().method_3738()) {
            // Uses 1400 blocks, wider than the 900-block search area, and runs over every level of
            // the server, so bosses that wandered or changed level are still removed if owned by
            // this player.
            class_238 area = new class_238(center.method_10263() - 1400.0D, level.method_31607(), center.method_10260() - 1400.0D,
                    center.method_10263() + 1401.0D, level.method_31600(), center.method_10260() + 1401.0D);
            List<class_1309> bosses = level.method_8390(class_1309.class, area, entity -> owns(entity, player));
            for (class_1309 boss : bosses) boss.method_31472();
        }
    }

    private static class_2338 safeSurface(class_3218 level, class_2338 pos) {
        // Keeps x and z and takes y from the level's height lookup for that column with the given
        // heightmap type.
        int y = level.method_8624(class_2902.class_2903.field_13203, pos.method_10263(), pos.method_10260());
        return new class_2338(pos.method_10263(), y, pos.method_10260());
    }

    private static long horizontalDistanceSq(class_2338 a, class_2338 b) {
        // Coordinates are widened to long before subtracting and squaring so distant positions
        // cannot overflow int.
        long dx = (long) a.method_10263() - b.method_10263();
        long dz = (long) a.method_10260() - b.method_10260();
        return dx * dx + dz * dz;
    }
}
