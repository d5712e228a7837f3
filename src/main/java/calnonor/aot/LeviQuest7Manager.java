/*
 * Runs the seventh Levi quest for each player, from reaching the giant forest through three clue
 * spots to a female titan boss fight. Stage, waypoints, boss position, boss UUID and instance UUID
 * are read from and written to LeviQuestSystem, and every stage change is followed by
 * LeviQuestNetworking.sync. tick is throttled to every tenth level-time value and hands each
 * active player to tickPlayer, which branches on the stage. Spawned mobs carry string tags holding
 * the owner player UUID and the quest instance UUID. findMissionBoss, onAnyDeath and cleanup use
 * the owner tags to find the boss again.
 */
package calnonor.aot;

import daot.AbnormalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.TitanEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import calnonor.aot.network.LeviQuestNetworking;

public final class LeviQuest7Manager {
    /**
     * Stage numbers are ordered: tickPlayer treats 1 to 3 as one range, and discoverClue uses the
     * stage number itself as the clue index.
     */
    public static final int STAGE_TRAVEL_TO_FOREST = 0;
    public static final int STAGE_CLUE_1 = 1;
    public static final int STAGE_CLUE_2 = 2;
    public static final int STAGE_CLUE_3 = 3;
    public static final int STAGE_FEMALE_BOSS = 4;
    public static final int STAGE_RETURN_TO_LEVI = 5;

    /**
     * Followed by the player UUID; ownsBoss matches this exact string and ownerFromBossTag parses
     * the remainder back into a UUID.
     */
    private static final String BOSS_OWNER_PREFIX = "calnonor_levi_q7_owner:";
    /**
     * Followed by the quest instance UUID, and applied to both the boss and the ambush mobs.
     */
    private static final String BOSS_INSTANCE_PREFIX = "calnonor_levi_q7_instance:";
    private static final String AMBUSH_OWNER_PREFIX = "calnonor_levi_q7_ambush_owner:";

    /**
     * Used both as the arrival radius around the forest waypoint (92² = 8464) and as the distance
     * of the first clue from the anchor in buildRoute.
     */
    private static final int FOREST_ENTRY_RADIUS = 92;
    private static final int CLUE_DISCOVERY_RADIUS = 7;
    private static final int CLUE_PARTICLE_RADIUS = 72;
    /**
     * The search box is grown by 420 on both horizontal axes but only 180 vertically.
     */
    private static final int BOSS_RECOVERY_SEARCH_RADIUS = 420;

    private LeviQuest7Manager() {
    }

    public record Route(class_2338 forest, class_2338 clue1, class_2338 clue2, class_2338 clue3, class_2338 boss) {
    }

    /**
     * Returns null when the level or anchor is null; a null instance gives seed 0 and therefore
     * base angle 0. Only the low 16 bits of the seed set the angle: 0x8000 = 32768 gives 32768 /
     * 65535 ≈ 0.5, so about π radians. Each clue is placed from the anchor at a larger radius and
     * a further angle, and must keep 42 blocks from the previous point. The boss point is measured
     * from the third clue, not from the anchor.
     */
    public static Route buildRoute(class_3218 level, class_2338 forestAnchor, UUID instance) {
        if (level == null || forestAnchor == null) return null;
        long seed = instance == null ? 0L : instance.getMostSignificantBits() ^ instance.getLeastSignificantBits();
        double baseAngle = ((seed & 0xFFFFL) / 65535.0D) * Math.PI * 2.0D;
        class_2338 c1 = forestPoint(level, forestAnchor, baseAngle + 0.35D, FOREST_ENTRY_RADIUS, forestAnchor);
        class_2338 c2 = forestPoint(level, forestAnchor, baseAngle + 1.15D, 155, c1);
        class_2338 c3 = forestPoint(level, forestAnchor, baseAngle + 2.05D, 215, c2);
        class_2338 boss = forestPoint(level, c3, baseAngle + 2.70D, 145, c3);
        return new Route(forestAnchor, c1, c2, c3, boss);
    }

    /**
     * Tries up to 12 candidates, turning 0.42 rad per attempt and cycling the distance down by 0,
     * 18 and 36 with a floor of 48. For distance 155 that gives 155, 137, 119, 155, and so on. A
     * candidate counts only if SearchHelper.findBiome returns a giant_forest position and it lies
     * at least 42 blocks horizontally from avoid. If all 12 fail, the surface above origin is
     * returned instead.
     */
    private static class_2338 forestPoint(class_3218 level, class_2338 origin, double angle, int distance, class_2338 avoid) {
        for (int attempt = 0; attempt < 12; attempt++) {
            double a = angle + attempt * 0.42D;
            int d = Math.max(48, distance - (attempt % 3) * 18);
            int x = origin.method_10263() + (int) Math.round(Math.cos(a) * d);
            int z = origin.method_10260() + (int) Math.round(Math.sin(a) * d);
            class_2338 candidate = new class_2338(x, origin.method_10264(), z);
            class_2338 found = SearchHelper.findBiome(level, candidate, "giant_forest", 256);
            if (found == null) continue;
            if (avoid == null || horizontalDistanceSq(found, avoid) >= 42L * 42L) return safeSurface(level, found);
        }
        return safeSurface(level, origin);
    }

    /**
     * Keeps x and z and replaces y with the heightmap value the level reports for that column.
     */
    private static class_2338 safeSurface(class_3218 level, class_2338 pos) {
        int y = level.method_8624(class_2902.class_2903.field_13203, pos.method_10263(), pos.method_10260());
        return new class_2338(pos.method_10263(), y, pos.method_10260());
    }

    /**
     * Runs only in the Paradis dimension and only when the level time value is a multiple of 10.
     * Quest checks are therefore ten times sparser than ticks.
     */
    public static void tick(class_3218 level) {
        if (level == null || !ReissChapelGenerator.isParadisDimension(level) || ((level.method_8510() % 10L) != 0L)) return;
        for (class_3222 player : level.method_18456()) {
            if (!LeviQuestSystem.isSeventhQuestActive(player)) continue;
            tickPlayer(level, player);
        }
    }

    private static void tickPlayer(class_3218 level, class_3222 player) {
        int stage = LeviQuestSystem.seventhQuestStage(player);
        class_2338 target = LeviQuestSystem.seventhQuestWaypoint(player);
        if (stage == STAGE_TRAVEL_TO_FOREST) {
            if (target != null) showWaypointFx(level, player, target, 0.25D, 0.85D);
            // Arrival needs both a horizontal distance within 92 blocks and the player standing in
            // the giant_forest biome.
            if (target != null && horizontalDistanceSq(player.method_24515(), target) <= FOREST_ENTRY_RADIUS * FOREST_ENTRY_RADIUS
                    && isGiantForest(level, player.method_24515())) {
                LeviQuestSystem.advanceSeventhQuest(player, STAGE_CLUE_1);
                player.method_7353(class_2561.method_43470("§2§lFLORESTA GIGANTE §8// §fA equipe desapareceu aqui. §7Encontre a primeira pista."), true);
                level.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.0F, 0.85F);
                LeviQuestNetworking.sync(player, false);
            }
            return;
        }
        if (stage >= STAGE_CLUE_1 && stage <= STAGE_CLUE_3) {
            if (target == null) return;
            showWaypointFx(level, player, target, 0.50D, 1.25D);
            // Within 7 blocks (49 squared) the current clue is found; the stage number selects
            // which clue.
            if (horizontalDistanceSq(player.method_24515(), target) <= CLUE_DISCOVERY_RADIUS * CLUE_DISCOVERY_RADIUS) discoverClue(level, player, stage);
            return;
        }
        if (stage == STAGE_FEMALE_BOSS) {
            // The boss is recovered before any spawn, so a boss that survived a reload is reused
            // rather than duplicated. A new one spawns only within 190 blocks of the saved
            // position and when method_22340 accepts it.
            FemaleTitanEntity boss = findMissionBoss(level, player);
            if (boss == null) {
                class_2338 bossPos = LeviQuestSystem.seventhQuestBossPos(player);
                if (bossPos != null && horizontalDistanceSq(player.method_24515(), bossPos) <= 190L * 190L && level.method_22340(bossPos)) boss = spawnFemaleBoss(level, player, bossPos);
            }
            if (boss != null) {
                // Retargets the player on every throttled tick in case the boss switched targets.
                if (boss.method_5968() != player) boss.method_5980(player);
                LeviQuestSystem.updateSeventhBossTracking(player, boss.method_5667(), boss.method_24515());
                // Defeat is also detected here, alongside onAnyDeath. onBossDefeated moves the
                // stage to 5, so a second call for the same boss finds the wrong stage and
                // returns.
                if (boss.isDefeated() || !boss.method_5805() || boss.method_6032() <= 0.0F) onBossDefeated(player, boss);
            }
        }
    }

    private static void discoverClue(class_3218 level, class_3222 player, int stage) {
        int clue = stage;
        level.method_14199(class_2398.field_11203, player.method_23317(), player.method_23318() + 1.2D, player.method_23321(), 20, 1.2D, 0.8D, 1.2D, 0.08D);
        // Pitch rises with the clue: 0.88, 0.96 and 1.04 for clues 1 to 3.
        level.method_8396(null, player.method_24515(), class_3417.field_14627, class_3419.field_15248, 0.9F, 0.8F + clue * 0.08F);
        if (clue == 1) {
            player.method_7353(class_2561.method_43470("§a§lPISTA ENCONTRADA §8// §f1 / 3 §7— lâminas quebradas e cilindros de gás."), true);
            LeviQuestSystem.advanceSeventhQuest(player, STAGE_CLUE_2);
        } else if (clue == 2) {
            player.method_7353(class_2561.method_43470("§a§lPISTA ENCONTRADA §8// §f2 / 3 §7— há marcas de combate recentes."), true);
            // The ambush spawns around the player's current position at clue 2, before the stage
            // moves on.
            spawnAmbush(level, player);
            LeviQuestSystem.advanceSeventhQuest(player, STAGE_CLUE_3);
        } else {
            player.method_7353(class_2561.method_43470("§c§lPISTA ENCONTRADA §8// §f3 / 3 §7— uma shifter esteve aqui. Prepare-se."), true);
            LeviQuestSystem.advanceSeventhQuest(player, STAGE_FEMALE_BOSS);
            class_2338 bossPos = LeviQuestSystem.seventhQuestBossPos(player);
            // The stage is already STAGE_FEMALE_BOSS here, so if this spawn fails, tickPlayer
            // retries it from the saved boss position.
            if (bossPos != null) spawnFemaleBoss(level, player, bossPos);
        }
        LeviQuestNetworking.sync(player, false);
    }

    private static void showWaypointFx(class_3218 level, class_3222 player, class_2338 target, double horizontalSpread, double verticalSpread) {
        // Particles show only while the player is within 72 blocks of the target.
        if (horizontalDistanceSq(player.method_24515(), target) > CLUE_PARTICLE_RADIUS * CLUE_PARTICLE_RADIUS) return;
        level.method_14199(class_2398.field_11207, target.method_10263() + 0.5D, target.method_10264() + 1.1D, target.method_10260() + 0.5D, 6, horizontalSpread, verticalSpread, horizontalSpread, 0.015D);
    }

    /**
     * Spawns two abnormal titans and one titan at fixed offsets from the player, each set on the
     * heightmap surface. For a player at x 100, z 200 they land at (122, 209), (76, 208) and (112,
     * 174). They carry the ambush owner prefix, not the boss one, so ownsBoss never matches them.
     */
    private static void spawnAmbush(class_3218 level, class_3222 player) {
        UUID instance = LeviQuestSystem.seventhQuestInstance(player);
        String ownerTag = AMBUSH_OWNER_PREFIX + player.method_5667();
        class_2338 center = player.method_24515();
        int[][] offsets = new int[][]{{22, 9}, {-24, 8}, {12, -26}};
        for (int i = 0; i < offsets.length; i++) {
            int x = center.method_10263() + offsets[i][0];
            int z = center.method_10260() + offsets[i][1];
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            // Two abnormal titans followed by one pure titan
            class_1308 mob = i < 2 ? (AbnormalTitanEntity) DannysAot.ABNORMAL_TITAN.method_5883(level) : (TitanEntity) (Object) DannysAot.TITAN.method_5883(level);
            if (mob == null) continue;
            // Yaw is the player's plus 180 degrees.
            mob.method_5808(x + 0.5D, y, z + 0.5D, player.method_36454() + 180.0F, 0.0F);
            mob.method_5780(ownerTag);
            if (instance != null) mob.method_5780(BOSS_INSTANCE_PREFIX + instance);
            mob.method_5971();
            mob.method_5980(player);
            level.method_8649((class_1297) mob);
        }
        level.method_8396(null, center, class_3417.field_14865, class_3419.field_15251, 1.4F, 0.65F);
        player.method_7353(class_2561.method_43470("§c§lEMBOSCADA §8// §fTitãs se aproximam entre as árvores!"), true);
    }

    /**
     * Called from both tickPlayer and discoverClue, so an already owned boss is returned first
     * instead of spawning a second one.
     */
    private static FemaleTitanEntity spawnFemaleBoss(class_3218 level, class_3222 player, class_2338 requestedPos) {
        FemaleTitanEntity existing = findMissionBoss(level, player);
        if (existing != null) return existing;
        class_2338 pos = safeSurface(level, requestedPos);
        FemaleTitanEntity boss = (FemaleTitanEntity) DannysAot.FEMALE_TITAN.method_5883(level);
        if (boss == null) return null;
        boss.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, player.method_36454() + 180.0F, 0.0F);
        boss.method_5665(class_2561.method_43470("Titã Fêmea — Alvo de Levi"));
        boss.method_5880(true);
        boss.method_5971();
        boss.method_5780(BOSS_OWNER_PREFIX + player.method_5667());
        UUID instance = LeviQuestSystem.seventhQuestInstance(player);
        if (instance != null) boss.method_5780(BOSS_INSTANCE_PREFIX + instance);
        boss.method_5980(player);
        level.method_8649(boss);
        // Called only after the boss has been added to the level.
        boss.spawnHitboxes();
        // Stores the boss UUID so findMissionBoss can look it up directly next time.
        LeviQuestSystem.updateSeventhBossTracking(player, boss.method_5667(), pos);
        level.method_14199(class_2398.field_11204, pos.method_10263() + 0.5D, pos.method_10264() + 4.0D, pos.method_10260() + 0.5D, 45, 4.0D, 5.0D, 4.0D, 0.08D);
        level.method_8396(null, pos, class_3417.field_14671, class_3419.field_15251, 2.0F, 0.72F);
        player.method_7353(class_2561.method_43470("§d§lTITÃ FÊMEA §8// §fAlvo localizado. §cDerrote-a."), true);
        LeviQuestNetworking.sync(player, false);
        return boss;
    }

    /**
     * Looks up the saved UUID first and accepts it only if that entity is a female titan tagged
     * for this player. Otherwise it falls back to the box search and takes the first owned match,
     * or null.
     */
    private static FemaleTitanEntity findMissionBoss(class_3218 level, class_3222 player) {
        UUID saved = LeviQuestSystem.seventhQuestBossUuid(player);
        if (saved != null) {
            class_1297 byId = level.method_14190(saved);
            if (byId instanceof FemaleTitanEntity female && ownsBoss(female, player)) return female;
        }
        class_238 area = player.method_5829().method_1009(BOSS_RECOVERY_SEARCH_RADIUS, 180.0D, BOSS_RECOVERY_SEARCH_RADIUS);
        List<FemaleTitanEntity> nearby = level.method_8390(FemaleTitanEntity.class, area, boss -> ownsBoss(boss, player));
        return nearby.isEmpty() ? null : nearby.get(0);
    }

    private static boolean ownsBoss(FemaleTitanEntity boss, class_3222 player) {
        return boss != null && player != null && boss.method_5752().contains(BOSS_OWNER_PREFIX + player.method_5667());
    }

    /**
     * Fires for every death but acts only on female titans in a class_3218 level. The owner must
     * be found through the server player list, so nothing happens while the owner is offline.
     */
    public static void onAnyDeath(class_1309 defeated) {
        if (!(defeated instanceof FemaleTitanEntity female) || !(defeated.method_37908() instanceof class_3218 level)) return;
        UUID owner = ownerFromBossTag(female);
        if (owner == null) return;
        class_3222 player = level.method_8503().method_3760().method_14602(owner);
        if (player != null) onBossDefeated(player, female);
    }

    /**
     * Returns null on the first owner-prefixed tag that is not a valid UUID, without checking any
     * later tags.
     */
    private static UUID ownerFromBossTag(FemaleTitanEntity boss) {
        for (String tag : boss.method_5752()) {
            if (!tag.startsWith(BOSS_OWNER_PREFIX)) continue;
            try {
                return UUID.fromString(tag.substring(BOSS_OWNER_PREFIX.length()));
            } catch (IllegalArgumentException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Acts only when the quest is active and at the boss stage. A null boss skips the ownership
     * check.
     */
    public static void onBossDefeated(class_3222 player, FemaleTitanEntity boss) {
        if (player == null || !LeviQuestSystem.isSeventhQuestActive(player) || LeviQuestSystem.seventhQuestStage(player) != STAGE_FEMALE_BOSS) return;
        if (boss != null && !ownsBoss(boss, player)) return;
        LeviQuestSystem.advanceSeventhQuest(player, STAGE_RETURN_TO_LEVI);
        player.method_7353(class_2561.method_43470("§a§lTITÃ FÊMEA DERROTADA §8// §fRetorne ao Capitão Levi."), true);
        LeviQuestNetworking.sync(player, false);
    }

    /**
     * In every level of the server, removes all female titans owned by this player within a
     * 1537-block square of full world height. The square is centred on the saved boss position, or
     * on the player when none is saved.
     */
    public static void cleanup(class_3222 player) {
        if (player == null) return;
        class_2338 savedPos = LeviQuestSystem.seventhQuestBossPos(player);
        for (class_3218 level : player.method_51469().method_8503().method_3738()) {
            class_2338 center = savedPos == null ? player.method_24515() : savedPos;
            class_238 area = new class_238(center.method_10263() - 768.0D, level.method_31607(), center.method_10260() - 768.0D, center.method_10263() + 769.0D, level.method_31600(), center.method_10260() + 769.0D);
            for (FemaleTitanEntity boss : level.method_8390(FemaleTitanEntity.class, area, female -> ownsBoss(female, player))) {
                boss.method_31472();
            }
        }
    }

    /**
     * True only for the biome key with namespace dannys-aot and path giant_forest; a biome without
     * a key yields false.
     */
    private static boolean isGiantForest(class_3218 level, class_2338 pos) {
        return level.method_23753(pos).method_40230().map(key -> "dannys-aot".equals(key.method_29177().method_12836()) && "giant_forest".equals(key.method_29177().method_12832())).orElse(false);
    }

    /**
     * A null position returns Long.MAX_VALUE, so every radius check fails. Widening to long keeps
     * large coordinate differences from overflowing when squared.
     */
    private static long horizontalDistanceSq(class_2338 a, class_2338 b) {
        if (a == null || b == null) return Long.MAX_VALUE;
        long dx = (long) a.method_10263() - b.method_10263();
        long dz = (long) a.method_10260() - b.method_10260();
        return dx * dx + dz * dz;
    }
}
