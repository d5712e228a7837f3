/*
 * Runs a ninth Levi quest on the server, stage by stage. tick() hands each player who has the
 * quest active to tickPlayer, which reads the stage and positions kept by LeviQuestSystem and
 * moves the stage forward when its condition is met. buildRoute derives the four mission points
 * from the district farthest from the origin. The Colossal boss, a Levi NPC and titan attackers
 * are spawned when needed and found again later by tags that name their owner, while allowDeath
 * and onAnyDeath tie the boss's death into the stage flow. AWAKEN_STARTED is the only in-memory
 * state, and shutdown and cleanup clear it.
 */
package calnonor.aot;

import daot.BladeItem;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.world.ParadisChunkGenerator;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import calnonor.aot.ackerman.CalnoNorAckermanAwakening;
import calnonor.aot.network.LeviQuestNetworking;

public final class LeviQuest9Manager {
    /**
     * Stages are stored as plain ints, and their order matters: checks such as stage >=
     * STAGE_COLOSSAL_PHASE_TWO or stage <= STAGE_COLOSSAL_PHASE_ONE depend on these values rising
     * in quest order.
     */
    public static final int STAGE_TRAVEL_TO_SHIGANSHINA = 0;
    public static final int STAGE_FIND_SURVIVORS = 1;
    public static final int STAGE_COLOSSAL_PHASE_ONE = 2;
    public static final int STAGE_PROTECT_LEVI = 3;
    public static final int STAGE_ACKERMAN_AWAKENING = 4;
    public static final int STAGE_COLOSSAL_PHASE_TWO = 5;
    public static final int STAGE_RETURN_TO_LEVI = 6;

    /**
     * Every mission entity gets its role tag plus OWNER_PREFIX followed by the player's UUID, and
     * owns() matches only that owner tag. The instance tag is added only when LeviQuestSystem
     * reports an instance, and no check in this class reads it.
     */
    public static final String MISSION_LEVI_TAG = "calnonor_levi_q9_mission";
    private static final String OWNER_PREFIX = "calnonor_levi_q9_owner:";
    private static final String INSTANCE_PREFIX = "calnonor_levi_q9_instance:";
    private static final String BOSS_TAG = "calnonor_levi_q9_colossal";
    private static final String ADD_TAG = "calnonor_levi_q9_attacker";

    /**
     * All of these radii are compared on X and Z only, so height is ignored. ADD_SEARCH_RADIUS is
     * the half-width of a box, not of a circle.
     */
    private static final int ARRIVAL_RADIUS = 88;
    private static final int SURVIVOR_RADIUS = 14;
    private static final int BOSS_RECOVERY_RADIUS = 430;
    private static final int ADD_SEARCH_RADIUS = 190;
    private static final int PROTECT_ADD_COUNT = 4;

    /**
     * Holds the method_8510 value at which each player's awakening stage began, keyed by player
     * UUID. It is in memory only, so after shutdown() the STAGE_ACKERMAN_AWAKENING branch starts
     * the timer again from the current value.
     */
    private static final Map<UUID, Long> AWAKEN_STARTED = new ConcurrentHashMap<>();

    private LeviQuest9Manager() {}

    public static void shutdown() {
        AWAKEN_STARTED.clear();
    }

    public record Route(class_2338 shiganshina, class_2338 survivors, class_2338 boss, class_2338 levi) {}

    /**
     * Picks the district with the largest squared distance from the origin; on a tie, the one with
     * the larger Z wins. Other points are placed from unit vectors pointing away from the origin
     * and to the side of it. Example: for a district at (300, 400), the length is 500, away is
     * (0.6, 0.8) and side is (-0.8, 0.6). Survivors land at (266, 425), the boss at (405, 540) and
     * Levi at (238, 411). Returns null when there is no usable district.
     */
    public static Route buildRoute(class_3218 world) {
        if (world == null) return null;
        int[][] districts = ParadisChunkGenerator.getAllDistrictCenters();
        if (districts == null || districts.length == 0) return null;

        int[] farthest = null;
        long maxDistance = Long.MIN_VALUE;
        int bestTieZ = Integer.MIN_VALUE;
        for (int[] district : districts) {
            if (district == null || district.length < 2) continue;
            long d = (long) district[0] * district[0] + (long) district[1] * district[1];
            if (farthest == null || d > maxDistance || (d == maxDistance && district[1] > bestTieZ)) {
                farthest = district;
                maxDistance = d;
                bestTieZ = district[1];
            }
        }
        if (farthest == null) return null;

        // The floor of 1.0 avoids dividing by zero. A district at (0, 0) gives zero vectors, so
        // all four points collapse onto it.
        double length = Math.max(1.0, Math.sqrt((double) farthest[0] * farthest[0] + (double) farthest[1] * farthest[1]));
        double awayX = farthest[0] / length;
        double awayZ = farthest[1] / length;
        double sideX = -awayZ;
        double sideZ = awayX;

        class_2338 shiganshina = safeSurface(world, new class_2338(farthest[0], 80, farthest[1]));
        class_2338 survivors = safeSurface(world, new class_2338(
            farthest[0] + (int) Math.round(sideX * 42),
            80,
            farthest[1] + (int) Math.round(sideZ * 42)));
        class_2338 boss = safeSurface(world, new class_2338(
            farthest[0] + (int) Math.round(awayX * 175),
            80,
            farthest[1] + (int) Math.round(awayZ * 175)));
        class_2338 levi = safeSurface(world, new class_2338(
            survivors.method_10263() - (int) Math.round(awayX * 28) + (int) Math.round(sideX * 14),
            80,
            survivors.method_10260() - (int) Math.round(awayZ * 28) + (int) Math.round(sideZ * 14)));
        return new Route(shiganshina, survivors, boss, levi);
    }

    /**
     * The Y of the input position, always 80 in buildRoute, is discarded. Only the column height
     * from method_8624 with field_13203 is kept.
     */
    private static class_2338 safeSurface(class_3218 world, class_2338 pos) {
        int y = world.method_8624(class_2902.class_2903.field_13203, pos.method_10263(), pos.method_10260());
        return new class_2338(pos.method_10263(), y, pos.method_10260());
    }

    public static void tick(class_3218 world) {
        // Work is done only when method_8510 is a multiple of 5, so every delay and count below is
        // measured in these passes.
        if (world == null || !ReissChapelGenerator.isParadisDimension(world) || world.method_8510() % 5L != 0L) return;
        for (class_3222 player : world.method_18456()) {
            if (!LeviQuestSystem.isNinthQuestActive(player)) continue;
            tickPlayer(world, player);
        }
    }

    private static void tickPlayer(class_3218 world, class_3222 player) {
        int stage = LeviQuestSystem.ninthQuestStage(player);
        class_2338 waypoint = LeviQuestSystem.ninthQuestWaypoint(player);
        // The waypoint marker is suppressed during the two Colossal fight stages and shown in
        // every other stage.
        if (waypoint != null && stage != STAGE_COLOSSAL_PHASE_ONE && stage != STAGE_COLOSSAL_PHASE_TWO) {
            showWaypointFx(world, player, waypoint);
        }

        if (stage == STAGE_TRAVEL_TO_SHIGANSHINA) {
            class_2338 target = LeviQuestSystem.ninthQuestShiganshina(player);
            // Arrival means being within 88 blocks horizontally of the stored Shiganshina point.
            // The method returns whether or not the player has arrived, so a pass handles only one
            // stage.
            if (target != null && horizontalDistanceSq(player.method_24515(), target) <= ARRIVAL_RADIUS * ARRIVAL_RADIUS) {
                LeviQuestSystem.advanceNinthQuest(player, STAGE_FIND_SURVIVORS);
                player.method_7353(class_2561.method_43470("§6§lSHIGANSHINA §8// §fA unidade cercada está próxima. §7Encontre os sobreviventes."), true);
                world.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.0f, 0.72f);
                LeviQuestNetworking.sync(player, false);
            }
            return;
        }

        if (stage == STAGE_FIND_SURVIVORS) {
            class_2338 survivors = LeviQuestSystem.ninthQuestSurvivors(player);
            // The boss appears only when the player is within 14 blocks of the survivors. If
            // ensureColossal returns null, for example because the target chunk is not yet ready,
            // the stage stays unchanged and is retried on the next pass.
            if (survivors == null || horizontalDistanceSq(player.method_24515(), survivors) > SURVIVOR_RADIUS * SURVIVOR_RADIUS) return;
            ColossalTitanEntity boss = ensureColossal(world, player);
            if (boss == null) return;
            boss.method_5977(false);
            boss.method_5980(player);
            LeviQuestSystem.advanceNinthQuest(player, STAGE_COLOSSAL_PHASE_ONE);
            player.method_7353(class_2561.method_43470("§c§lTITÃ COLOSSAL §8// §fEle está se aproximando. §7Sobreviva e derrube-o."), true);
            world.method_14199(class_2398.field_11221, boss.method_23317(), boss.method_23318() + 8.0D, boss.method_23321(), 2, 1.0D, 2.0D, 1.0D, 0.0D);
            LeviQuestNetworking.sync(player, false);
            return;
        }

        // From the first Colossal phase on, each pass finds the boss again (or spawns it) and
        // saves its current UUID and position, so later searches are centred where it now stands.
        // For STAGE_RETURN_TO_LEVI, ensureColossal returns null and nothing is tracked.
        ColossalTitanEntity boss = ensureColossal(world, player);
        if (boss != null) LeviQuestSystem.updateNinthBossTracking(player, boss.method_5667(), boss.method_24515());

        if (stage == STAGE_COLOSSAL_PHASE_ONE) {
            if (boss == null) return;
            boss.method_5977(false);
            if (boss.method_5968() != player) boss.method_5980(player);
            // The 65% threshold matches the floor used by stabilizeBossForAwakening, so the boss
            // enters the protect stage with its method_6032 value at 65% or more of method_6063.
            if (boss.isDefeated() || boss.method_6032() <= boss.method_6063() * 0.65F) {
                stabilizeBossForAwakening(boss);
                startProtectLevi(world, player, boss);
            }
            return;
        }

        if (stage == STAGE_PROTECT_LEVI) {
            if (boss != null) {
                stabilizeBossForAwakening(boss);
                boss.method_5977(true);
            }
            LeviQuestNpcEntity levi = ensureMissionLevi(world, player);
            List<class_1308> adds = liveProtectAdds(world, player);
            // Attackers are spawned only once per quest, guarded by a flag kept in
            // LeviQuestSystem. The list is queried again after spawning so the count below
            // includes the new mobs.
            if (!LeviQuestSystem.ninthProtectSpawned(player)) {
                spawnProtectAdds(world, player, levi);
                LeviQuestSystem.markNinthProtectSpawned(player);
                adds = liveProtectAdds(world, player);
            }
            if (levi != null) {
                for (class_1308 attacker : adds) {
                    if (attacker.method_5968() != levi) attacker.method_5980(levi);
                }
            }
            // Four attackers are spawned, so the pressure condition is met once two of them are
            // dead, or once the player's method_6032 falls to 60% of method_6063. If fewer than
            // three were spawned, or no Levi position exists so the list is empty, it is met at
            // once.
            boolean pressureReached = adds.size() <= 2 || player.method_6032() <= player.method_6063() * 0.60F;
            if (pressureReached) triggerAwakening(world, player);
            return;
        }

        if (stage == STAGE_ACKERMAN_AWAKENING) {
            if (boss != null) {
                stabilizeBossForAwakening(boss);
                boss.method_5977(true);
            }
            ensureMissionLevi(world, player);
            // computeIfAbsent keeps the value written by triggerAwakening. It only fills the entry
            // in when none is present, for example after shutdown() cleared the map.
            long started = AWAKEN_STARTED.computeIfAbsent(player.method_5667(), ignored -> world.method_8510());
            List<class_1308> adds = liveProtectAdds(world, player);
            // Phase two needs every remaining attacker to be dead and at least 40 method_8510
            // units to have passed. Because tick() only runs on multiples of 5, that is at least
            // eight passes.
            if (adds.isEmpty() && world.method_8510() - started >= 40L) startPhaseTwo(world, player, boss);
            return;
        }

        if (stage == STAGE_COLOSSAL_PHASE_TWO) {
            // These removals are repeated on every phase-two pass, not only in startPhaseTwo, so
            // attackers or a Levi that show up again in the search areas later are also discarded.
            removeProtectAdds(world, player);
            removeMissionLevi(world, player);
            if (boss == null) return;
            boss.method_5977(false);
            if (boss.method_5968() != player) boss.method_5980(player);
            // Defeat here covers a null boss, the defeated flag, a false method_5805, or a
            // method_6032 value of zero or less. finishBoss guards against advancing twice.
            if (isBossDefeated(boss)) finishBoss(player, boss);
        }
    }

    /**
     * Reached both from the phase-one threshold and from allowDeath. Any RuntimeException thrown
     * by the steam ability is swallowed so that the stage still advances and the client is synced.
     */
    private static void startProtectLevi(class_3218 world, class_3222 player, ColossalTitanEntity boss) {
        boss.method_5977(true);
        try { boss.triggerSteamAbility(); } catch (RuntimeException ignored) {}
        ensureMissionLevi(world, player);
        LeviQuestSystem.advanceNinthQuest(player, STAGE_PROTECT_LEVI);
        player.method_7353(class_2561.method_43470("§c§lPROTEJA O CAPITÃO LEVI §8// §fO vapor separou o esquadrão. §7Não deixe os Titãs alcançarem Levi!"), true);
        world.method_8396(null, player.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15251, 1.7f, 0.78f);
        LeviQuestNetworking.sync(player, false);
    }

    /**
     * Starts the Ackerman trial, records the start time used by the 40-unit wait, and advances the
     * stage before the particles, sound and messages.
     */
    private static void triggerAwakening(class_3218 world, class_3222 player) {
        CalnoNorAckermanAwakening.beginTrial(player);
        AWAKEN_STARTED.put(player.method_5667(), world.method_8510());
        LeviQuestSystem.advanceNinthQuest(player, STAGE_ACKERMAN_AWAKENING);
        world.method_14199(class_2398.field_29644, player.method_23317(), player.method_23318() + 1.1D, player.method_23321(), 70, 1.7D, 1.3D, 1.7D, 0.15D);
        world.method_14199(class_2398.field_11205, player.method_23317(), player.method_23318() + 1.0D, player.method_23321(), 45, 1.2D, 1.0D, 1.2D, 0.12D);
        world.method_8396(null, player.method_24515(), class_3417.field_14865, class_3419.field_15248, 1.2f, 1.25f);
        player.method_7353(class_2561.method_43471("message.calnonor.power_awakened_short").method_27695(class_124.field_1079, class_124.field_1067), false);
        player.method_7353(class_2561.method_43470("§c§lACKERMAN POWER AWAKENED §8// §fA barra de Fúria e o moveset Ackerman estão disponíveis. §7Seu sangue não mudou."), true);
        LeviQuestNetworking.sync(player, false);
    }

    /**
     * Clears the attackers, the mission Levi and the timer entry before advancing, so the
     * awakening branch cannot run again with stale state. The boss is pointed back at the player.
     */
    private static void startPhaseTwo(class_3218 world, class_3222 player, ColossalTitanEntity boss) {
        removeProtectAdds(world, player);
        removeMissionLevi(world, player);
        AWAKEN_STARTED.remove(player.method_5667());
        LeviQuestSystem.advanceNinthQuest(player, STAGE_COLOSSAL_PHASE_TWO);
        if (boss != null) {
            boss.method_5977(false);
            boss.method_5980(player);
            try { boss.triggerSteamAbility(); } catch (RuntimeException ignored) {}
        }
        player.method_7353(class_2561.method_43470("§6§lLEVI §8// §fEsse movimento... eu conheço. §7Depois conversamos. Termine o trabalho."), false);
        player.method_7353(class_2561.method_43470("§c§lOBJETIVO §8// §fElimine o Titã Colossal usando o poder que despertou."), true);
        LeviQuestNetworking.sync(player, false);
    }

    /**
     * Returning false cancels the death. Only a Colossal with BOSS_TAG whose owner is online with
     * the quest active, and still before phase two, is kept alive. Its method_6032 value is raised
     * back to at least 65% of method_6063. A lethal hit in stage 1 or 2 jumps straight to
     * protecting Levi, while in stages 3 and 4 the boss is only restored.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float damageAmount) {
        if (!(entity instanceof ColossalTitanEntity boss) || !boss.method_5752().contains(BOSS_TAG)) return true;
        if (!(boss.method_37908() instanceof class_3218 world)) return true;
        class_3222 owner = ownerPlayer(world, boss);
        if (owner == null || !LeviQuestSystem.isNinthQuestActive(owner)) return true;
        int stage = LeviQuestSystem.ninthQuestStage(owner);
        if (stage >= STAGE_COLOSSAL_PHASE_TWO) return true;

        stabilizeBossForAwakening(boss);
        // Antes da segunda fase o Colossal não pode morrer.
        boss.method_5977(true);
        if (stage <= STAGE_COLOSSAL_PHASE_ONE) startProtectLevi(world, owner, boss);
        return false;
    }

    /**
     * Only the first owner-prefixed tag is considered. A malformed UUID returns null without
     * looking at later tags, and a null owner makes allowDeath allow the death.
     */
    private static class_3222 ownerPlayer(class_3218 world, class_1297 entity) {
        for (String tag : entity.method_5752()) {
            if (!tag.startsWith(OWNER_PREFIX)) continue;
            try {
                return world.method_8503().method_3760().method_14602(UUID.fromString(tag.substring(OWNER_PREFIX.length())));
            } catch (IllegalArgumentException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Example: with a method_6063 value of 1000, anything below 650 is raised to 650. With a value
     * of 1, the Math.max floor gives 1 rather than 0.65.
     */
    private static void stabilizeBossForAwakening(ColossalTitanEntity boss) {
        if (boss == null) return;
        if (boss.isDefeated()) boss.setDefeated(false);
        float minimum = Math.max(1.0F, boss.method_6063() * 0.65F);
        if (boss.method_6032() < minimum) boss.method_6033(minimum);
    }

    private static boolean isBossDefeated(ColossalTitanEntity boss) {
        return boss == null || boss.isDefeated() || !boss.method_5805() || boss.method_6032() <= 0.0F;
    }

    /**
     * The stage check makes this safe to call both from the tick branch and from onAnyDeath. A
     * second call for the same kill returns early once the stage has reached STAGE_RETURN_TO_LEVI.
     */
    private static void finishBoss(class_3222 player, ColossalTitanEntity boss) {
        if (!LeviQuestSystem.isNinthQuestActive(player) || LeviQuestSystem.ninthQuestStage(player) >= STAGE_RETURN_TO_LEVI) return;
        if (boss != null) LeviQuestSystem.updateNinthBossTracking(player, boss.method_5667(), boss.method_24515());
        LeviQuestSystem.advanceNinthQuest(player, STAGE_RETURN_TO_LEVI);
        player.method_7353(class_2561.method_43470("§a§lTITÃ COLOSSAL DERROTADO §8// §fRetorne ao Capitão Levi para concluir a missão."), true);
        LeviQuestNetworking.sync(player, false);
    }

    /**
     * Only stages 1 to 5 have a boss, and beyond 430 blocks horizontally the method returns null
     * without searching. An existing boss is reused. A new one is spawned only within 340 blocks.
     */
    private static ColossalTitanEntity ensureColossal(class_3218 world, class_3222 player) {
        int stage = LeviQuestSystem.ninthQuestStage(player);
        if (stage < STAGE_FIND_SURVIVORS || stage > STAGE_COLOSSAL_PHASE_TWO) return null;
        class_2338 target = LeviQuestSystem.ninthQuestBossPos(player);
        if (target == null) return null;
        long distance = horizontalDistanceSq(player.method_24515(), target);
        if (distance > 430L * 430L) return null;

        ColossalTitanEntity current = findMissionBoss(world, player);
        if (current != null) return current;
        // Evita criar o entity enquanto o jogador estiver longe demais ou o chunk não estiver carregado.
        if (distance > 340L * 340L) return null;
        // When the target chunk is not loaded and no boss UUID is saved yet, the chunk is loaded
        // through method_8497 only when method_8510 is a multiple of 20, which is every fourth
        // pass. Chunk coordinates use floorDiv, so x = -17 maps to chunk -2.
        if (!world.method_22340(target)) {
            // Once a boss has been created, its chunk is not loaded from here: the terrain comes
            // back before its entities, so the search would miss the existing boss.
            if (LeviQuestSystem.ninthQuestBossUuid(player) != null) return null;
            if (world.method_8510() % 20L != 0L) return null;
            world.method_8497(Math.floorDiv(target.method_10263(), 16), Math.floorDiv(target.method_10260(), 16));
            current = findMissionBoss(world, player);
            if (current != null) return current;
        }

        // Also reached when the chunk is loaded but findMissionBoss found nothing, so a missing
        // boss is replaced at the stored position.
        return spawnColossal(world, player, target);
    }

    private static ColossalTitanEntity spawnColossal(class_3218 world, class_3222 player, class_2338 requested) {
        ColossalTitanEntity boss = (ColossalTitanEntity) DannysAot.COLOSSAL_TITAN.method_5883(world);
        if (boss == null) return null;
        class_2338 pos = safeSurface(world, requested);
        // The boss is centred on the block and faces the opposite direction from the player's yaw.
        // Its UUID and actual surface position are saved right after spawning.
        boss.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, player.method_36454() + 180.0F, 0.0F);
        boss.method_5665(class_2561.method_43470("Titã Colossal — Alvo de Levi"));
        boss.method_5880(true);
        boss.method_5971();
        boss.method_5977(false);
        boss.method_5780(BOSS_TAG);
        boss.method_5780(OWNER_PREFIX + player.method_5667());
        UUID instance = LeviQuestSystem.ninthQuestInstance(player);
        if (instance != null) boss.method_5780(INSTANCE_PREFIX + instance);
        world.method_8649(boss);
        boss.spawnHitboxes();
        boss.method_5980(player);
        LeviQuestSystem.updateNinthBossTracking(player, boss.method_5667(), pos);
        return boss;
    }

    /**
     * A lookup by the saved UUID comes first and must still pass the owner and boss tag checks.
     * After that comes a search box that is 430 blocks either side of the stored position and
     * spans the full world height; the +1 includes the far edge block. The first match is
     * returned.
     */
    private static ColossalTitanEntity findMissionBoss(class_3218 world, class_3222 player) {
        UUID saved = LeviQuestSystem.ninthQuestBossUuid(player);
        if (saved != null) {
            class_1297 entity = world.method_14190(saved);
            if (entity instanceof ColossalTitanEntity boss && owns(boss, player) && boss.method_5752().contains(BOSS_TAG)) return boss;
        }
        class_2338 target = LeviQuestSystem.ninthQuestBossPos(player);
        if (target == null) return null;
        class_238 box = new class_238(target.method_10263() - BOSS_RECOVERY_RADIUS, world.method_31607(), target.method_10260() - BOSS_RECOVERY_RADIUS,
            target.method_10263() + BOSS_RECOVERY_RADIUS + 1, world.method_31600(), target.method_10260() + BOSS_RECOVERY_RADIUS + 1);
        List<ColossalTitanEntity> found = world.method_8390(ColossalTitanEntity.class, box,
            boss -> boss.method_5752().contains(BOSS_TAG) && owns(boss, player));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * An existing owned Levi within 48 blocks horizontally and 24 vertically is reused. Otherwise
     * a new one is created at the stored position, tagged, given the equipment below and added to
     * the world.
     */
    private static LeviQuestNpcEntity ensureMissionLevi(class_3218 world, class_3222 player) {
        class_2338 pos = LeviQuestSystem.ninthQuestLeviPos(player);
        if (pos == null) return null;
        class_238 box = new class_238(pos).method_1009(48.0D, 24.0D, 48.0D);
        List<LeviQuestNpcEntity> levis = world.method_8390(LeviQuestNpcEntity.class, box,
            levi -> levi.method_5752().contains(MISSION_LEVI_TAG) && owns(levi, player));
        if (!levis.isEmpty()) return levis.get(0);

        LeviQuestNpcEntity levi = CalnoNorAotEntities.LEVI_QUEST_NPC.method_5883(world);
        if (levi == null) return null;
        levi.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, player.method_36454(), 0.0F);
        levi.method_5780(MISSION_LEVI_TAG);
        levi.method_5780(OWNER_PREFIX + player.method_5667());
        UUID instance = LeviQuestSystem.ninthQuestInstance(player);
        if (instance != null) levi.method_5780(INSTANCE_PREFIX + instance);
        levi.method_5665(class_2561.method_43470("Levi Ackerman"));
        levi.method_5880(true);
        levi.method_5971();
        levi.method_5684(true);
        levi.method_5977(true);
        levi.method_5875(false);
        equipMissionLevi(levi);
        world.method_8649(levi);
        return levi;
    }

    /**
     * Each hand gets its own blade stack, and each is passed through BladeItem.reloadBlade before
     * it is equipped.
     */
    private static void equipMissionLevi(LeviQuestNpcEntity levi) {
        CalnoNorOdmCompat.equip(levi);
        levi.method_5673(class_1304.field_6172, new class_1799(DannysAot.SCOUT_UNIFORM));
        levi.method_5673(class_1304.field_6166, new class_1799(DannysAot.ODM_BOOTS));
        class_1799 rightBlade = new class_1799(DannysAot.BLADE);
        class_1799 leftBlade = new class_1799(DannysAot.BLADE);
        BladeItem.reloadBlade(rightBlade);
        BladeItem.reloadBlade(leftBlade);
        levi.method_5673(class_1304.field_6173, rightBlade);
        levi.method_5673(class_1304.field_6171, leftBlade);
    }

    /**
     * Attackers are placed in a ring around Levi's position, a quarter turn apart and offset by
     * 0.45 radians, at radii of 28, 30, 32 and 34. Example: i = 0 lands at offset (25, 12) and i =
     * 1 at (-13, 27). Even indices use ABNORMAL_TITAN and odd ones TITAN, and a null creation is
     * skipped.
     */
    private static void spawnProtectAdds(class_3218 world, class_3222 player, LeviQuestNpcEntity levi) {
        class_2338 center = LeviQuestSystem.ninthQuestLeviPos(player);
        if (center == null) return;
        for (int i = 0; i < PROTECT_ADD_COUNT; i++) {
            double angle = (Math.PI * 0.5D * i) + 0.45D;
            int x = center.method_10263() + (int) Math.round(Math.cos(angle) * (28 + i * 2));
            int z = center.method_10260() + (int) Math.round(Math.sin(angle) * (28 + i * 2));
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            class_1308 mob = (i & 1) == 0 ? (class_1308) DannysAot.ABNORMAL_TITAN.method_5883(world) : (class_1308) DannysAot.TITAN.method_5883(world);
            if (mob == null) continue;
            mob.method_5808(x + 0.5D, y, z + 0.5D, player.method_36454() + 180.0F, 0.0F);
            mob.method_5971();
            mob.method_5665(class_2561.method_43470("▼").method_27695(class_124.field_1061, class_124.field_1067));
            mob.method_5880(true);
            mob.method_5780(ADD_TAG);
            mob.method_5780(OWNER_PREFIX + player.method_5667());
            UUID instance = LeviQuestSystem.ninthQuestInstance(player);
            if (instance != null) mob.method_5780(INSTANCE_PREFIX + instance);
            if (levi != null) mob.method_5980(levi);
            world.method_8649(mob);
        }
    }

    /**
     * Counts only mobs that pass method_5805, are not flagged by method_31481, and carry ADD_TAG
     * plus this player's owner tag. The search is a box 190 blocks across either way and 80
     * vertically around Levi's position. With no Levi position, the list is empty.
     */
    private static List<class_1308> liveProtectAdds(class_3218 world, class_3222 player) {
        class_2338 center = LeviQuestSystem.ninthQuestLeviPos(player);
        if (center == null) return List.of();
        class_238 area = new class_238(center).method_1009(ADD_SEARCH_RADIUS, 80.0D, ADD_SEARCH_RADIUS);
        return world.method_8390(class_1308.class, area,
            mob -> mob.method_5805() && !mob.method_31481() && mob.method_5752().contains(ADD_TAG) && owns(mob, player));
    }

    private static boolean owns(class_1297 entity, class_3222 player) {
        return entity != null && player != null && entity.method_5752().contains(OWNER_PREFIX + player.method_5667());
    }

    /**
     * Particles are sent only when the player is within 80 blocks horizontally, centred on the
     * block one above the waypoint.
     */
    private static void showWaypointFx(class_3218 world, class_3222 player, class_2338 pos) {
        if (horizontalDistanceSq(player.method_24515(), pos) > 80L * 80L) return;
        world.method_14199(class_2398.field_11207, pos.method_10263() + 0.5D, pos.method_10264() + 1.0D, pos.method_10260() + 0.5D, 2, 0.2D, 0.7D, 0.2D, 0.01D);
    }

    /**
     * Returns when field_9236 is set on the entity's world. Only the first owner tag is handled,
     * and a malformed UUID ends the method without effect.
     */
    public static void onAnyDeath(class_1309 defeated) {
        if (defeated == null || defeated.method_37908().field_9236) return;
        if (!defeated.method_5752().contains(BOSS_TAG)) return;
        if (!(defeated.method_37908() instanceof class_3218 world)) return;
        for (String tag : defeated.method_5752()) {
            if (!tag.startsWith(OWNER_PREFIX)) continue;
            try {
                class_3222 player = world.method_8503().method_3760().method_14602(UUID.fromString(tag.substring(OWNER_PREFIX.length())));
                if (player != null && LeviQuestSystem.isNinthQuestActive(player)) finishBoss(player, null);
            } catch (IllegalArgumentException ignored) {}
            return;
        }
    }

    /**
     * The world is looked up again through the server using the player's world key, falling back
     * to the player's own world. The search is centred on the boss position, then Levi's, then the
     * player. Every owned mission entity within 520 blocks horizontally and 160 vertically is
     * discarded, and the trial is cleared unless the awakening is already permanent.
     */
    public static void cleanup(class_3222 player) {
        if (player == null) return;
        class_3218 world = player.method_51469().method_8503().method_3847(player.method_51469().method_27983());
        if (world == null) world = player.method_51469();
        class_2338 bossPos = LeviQuestSystem.ninthQuestBossPos(player);
        class_2338 leviPos = LeviQuestSystem.ninthQuestLeviPos(player);
        class_2338 center = bossPos != null ? bossPos : (leviPos != null ? leviPos : player.method_24515());
        class_238 box = new class_238(center).method_1009(520.0D, 160.0D, 520.0D);
        for (class_1297 entity : world.method_8390(class_1297.class, box, target ->
                owns(target, player) && (target.method_5752().contains(BOSS_TAG)
                    || target.method_5752().contains(ADD_TAG)
                    || target.method_5752().contains(MISSION_LEVI_TAG)))) {
            entity.method_31472();
        }
        AWAKEN_STARTED.remove(player.method_5667());
        if (!CalnoNorAckermanAwakening.hasPermanent(player)) CalnoNorAckermanAwakening.clearTrial(player);
    }

    private static void removeProtectAdds(class_3218 world, class_3222 player) {
        for (class_1308 mob : liveProtectAdds(world, player)) mob.method_31472();
    }

    private static void removeMissionLevi(class_3218 world, class_3222 player) {
        class_2338 pos = LeviQuestSystem.ninthQuestLeviPos(player);
        if (pos == null) return;
        // This box is larger than the 48 by 24 box in ensureMissionLevi, so a Levi that has moved
        // somewhat away from its spot is still removed.
        class_238 box = new class_238(pos).method_1009(64.0D, 32.0D, 64.0D);
        for (LeviQuestNpcEntity levi : world.method_8390(LeviQuestNpcEntity.class, box,
                target -> target.method_5752().contains(MISSION_LEVI_TAG) && owns(target, player))) {
            levi.method_31472();
        }
    }

    /**
     * The long arithmetic keeps large coordinates from overflowing. A difference of 50000 squares
     * to 2.5 billion, which is more than an int can hold.
     */
    private static long horizontalDistanceSq(class_2338 a, class_2338 b) {
        long dx = (long) a.method_10263() - b.method_10263();
        long dz = (long) a.method_10260() - b.method_10260();
        return dx * dx + dz * dz;
    }
}
