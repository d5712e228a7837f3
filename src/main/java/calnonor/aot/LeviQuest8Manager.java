/*
 * Runs a per-player, staged mission in the Paradis dimension. tick fires on level times divisible
 * by 5 and, for each player whose eighth quest is active, hands off to tickPlayer, which reads the
 * stage from LeviQuestSystem and advances it when the player reaches a point, clears a wave or
 * brings the boss down. LeviQuestSystem holds the stage, route points, kill counts, boss UUID and
 * phase flag; this class keeps only two static maps of bombardment timing keyed by player UUID.
 * Every titan it spawns carries owner, wave or instance tags, which later lookups, kill credit and
 * cleanup depend on.
 */
package calnonor.aot;

import daot.AbnormalTitanEntity;
import daot.BeastTitanEntity;
import daot.DannysAot;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

import calnonor.aot.network.LeviQuestNetworking;

/**
 * Gerenciador da MISSÃO 8 do Capitão Levi.
 *
 * Estrutura:
 * 0 = VÁ ATÉ O POSTO AVANÇADO
 * 1-3 = TRÊS PISTAS DA DESTRUIÇÃO
 * 4 = ALCANCE O PONTO DE SINALIZAÇÃO
 * 5/6/7 = ONDAS DE 10 TITÃS
 * 8 = AVANCE ATÉ O TITÃ BESTIAL
 * 9 = DERROTE A BESTA
 * 10 = RETORNE AO CAPITÃO LEVI
 *
 * A simulação é executada apenas na Dimensão Paradis.
 */
public final class LeviQuest8Manager {

    /**
     * Titans per wave: reaching this many kills ends the wave, and spawn slots split the circle
     * into this many angles.
     */
    public static final int WAVE_TARGET = 10;
    /**
     * Stage numbers are compared by range in tickPlayer and tickPendingImpact, so clues 1-3, waves
     * 5-7 and the bombardment stages 4-8 must stay contiguous and in this order.
     */
    public static final int STAGE_TRAVEL_TO_OUTPOST = 0;
    public static final int STAGE_CLUE_1 = 1;
    public static final int STAGE_CLUE_2 = 2;
    public static final int STAGE_CLUE_3 = 3;
    public static final int STAGE_SIGNAL = 4;
    public static final int STAGE_WAVE_1 = 5;
    public static final int STAGE_WAVE_2 = 6;
    public static final int STAGE_WAVE_3 = 7;
    public static final int STAGE_ADVANCE_TO_BEAST = 8;
    public static final int STAGE_BEAST_BOSS = 9;
    public static final int STAGE_RETURN_TO_LEVI = 10;

    /**
     * Tag prefixes are followed by a player UUID, a quest instance UUID or a wave number, and
     * ownerFromWaveTag, waveFromTag and ownerFromBossTag parse them back by cutting off the
     * prefix.
     */
    private static final String BOSS_OWNER_PREFIX = "calnonor_levi_q8_boss_owner:";
    private static final String BOSS_INSTANCE_PREFIX = "calnonor_levi_q8_instance:";
    private static final String WAVE_OWNER_PREFIX = "calnonor_levi_q8_wave_owner:";
    private static final String WAVE_INDEX_PREFIX = "calnonor_levi_q8_wave_index:";
    /**
     * Added to a wave titan once it has been credited, so a later death or final-damage event for
     * the same entity adds no second kill.
     */
    private static final String WAVE_COUNTED_TAG = "calnonor_levi_q8_wave_counted";

    /**
     * Radii are in blocks and are compared with squared horizontal distance, so each is squared
     * before use; 28 means within 784 squared blocks.
     */
    private static final int OUTPOST_ARRIVAL_RADIUS = 28;
    private static final int CLUE_RADIUS = 7;
    private static final int SIGNAL_RADIUS = 7;
    private static final int BOSS_ENGAGE_RADIUS = 78;
    private static final int BOSS_RECOVERY_RADIUS = 420;
    private static final int WAVE_SEARCH_RADIUS = 190;
    private static final int WAYPOINT_FX_RADIUS = 72;
    /**
     * Intervals are in level time units. Because tick only acts on multiples of 5, a throw can
     * start at most every 140 units, and its ground warning lasts 104 units before the rock lands.
     */
    private static final long BOMBARD_INTERVAL = 140L;
    private static final long IMPACT_WARNING_TICKS = 104L;

    /**
     * Holds the level time of each player's last rock throw. It is shared by all levels and
     * cleared only by cleanup and shutdown.
     */
    private static final Map<UUID, Long> LAST_BOMBARD = new ConcurrentHashMap<>();
    /**
     * Holds at most one landing rock per player. While an entry exists, tickBombardment starts no
     * new throw.
     */
    private static final Map<UUID, PendingImpact> PENDING_IMPACTS = new ConcurrentHashMap<>();

    private LeviQuest8Manager() {
    }

    /**
     * Drops only the in-memory bombardment timing. Spawned entities and quest progress in
     * LeviQuestSystem stay as they are.
     */
    public static void shutdown() {
        LAST_BOMBARD.clear();
        PENDING_IMPACTS.clear();
    }

    /**
     * The six route points, listed in the order the player visits them.
     */
    public record Route(class_2338 outpost, class_2338 clue1, class_2338 clue2, class_2338 clue3,
                        class_2338 signal, class_2338 boss) {
    }

    /**
     * Ground position of an incoming rock and the level time at which it lands.
     */
    private record PendingImpact(class_2338 pos, long impactTick) {
    }

    /** Monta uma rota determinada pela instância da missão. */
    public static Route buildRoute(class_3218 level, class_2338 outpostAnchor, UUID instance) {
        // Without a level or an anchor there is no route, and the caller gets null.
        if (level == null || outpostAnchor == null) return null;
        // The two halves of the instance UUID are XORed, so one quest instance always produces the
        // same route; a null instance gives seed 0 and base angle 0.
        long seed = instance == null ? 0L : instance.getMostSignificantBits() ^ instance.getLeastSignificantBits();
        // The low 16 bits are mapped onto 0 to 2π. For example, 0x8000 gives 32768/65535 ≈ 0.5,
        // which is an angle of about π.
        double angle = ((seed & 0xFFFFL) / 65535.0D) * Math.PI * 2.0D;
        class_2338 outpost = safeSurface(level, outpostAnchor);

        // The points spread out at 18, 34, 52 and 72 blocks at rising angle offsets, and each one
        // must be at least 12 blocks from the one before it. The boss point is 178 blocks out, on
        // the side opposite the base angle.
        class_2338 clue1 = highlandPoint(level, outpost, angle + 0.30D, 18, outpost);
        class_2338 clue2 = highlandPoint(level, outpost, angle + 1.45D, 34, clue1);
        class_2338 clue3 = highlandPoint(level, outpost, angle + 2.60D, 52, clue2);
        class_2338 signal = highlandPoint(level, outpost, angle + 3.45D, 72, clue3);
        class_2338 boss = highlandPoint(level, outpost, angle + Math.PI, 178, signal);
        return new Route(outpost, clue1, clue2, clue3, signal, boss);
    }

    private static class_2338 highlandPoint(class_3218 level, class_2338 origin, double angle,
                                            int distance, class_2338 avoid) {
        // There are up to ten tries. Each turns 0.36 rad further and pulls in by 0, 9 or 18 blocks
        // in turn, never closer than 14. For a distance of 18, the second try uses max(14, 9) =
        // 14.
        for (int attempt = 0; attempt < 10; attempt++) {
            double a = angle + attempt * 0.36D;
            int d = Math.max(14, distance - (attempt % 3) * 9);
            int x = origin.method_10263() + (int) Math.round(Math.cos(a) * d);
            int z = origin.method_10260() + (int) Math.round(Math.sin(a) * d);
            class_2338 candidate = new class_2338(x, origin.method_10264(), z);
            // Asks SearchHelper.findBiome for a "titan_highlands" position within 256 of the
            // candidate. A null result makes this try fail.
            class_2338 found = SearchHelper.findBiome(level, candidate, "titan_highlands", 256);
            // 144 is 12 squared, so a found point counts as too close when it lies within 12
            // blocks horizontally of the previous route point.
            if (found != null && (avoid == null || horizontalDistanceSq(found, avoid) >= 144L)) {
                return safeSurface(level, found);
            }
        }
        // If all ten tries fail, the point falls back to the origin's surface, so it can coincide
        // with the outpost.
        return safeSurface(level, origin);
    }

    private static class_2338 safeSurface(class_3218 level, class_2338 pos) {
        // Keeps x and z and takes y from the level's height query for that column, so route points
        // and spawns sit at the height the level reports there.
        int y = level.method_8624(class_2902.class_2903.field_13203, pos.method_10263(), pos.method_10260());
        return new class_2338(pos.method_10263(), y, pos.method_10260());
    }

    public static void tick(class_3218 level) {
        // Work is limited to the Paradis dimension and to every fifth level time, so every delay
        // and modulo further down is counted in steps of 5.
        if (level == null || !ReissChapelGenerator.isParadisDimension(level) || level.method_8510() % 5L != 0L) {
            return;
        }

        for (class_3222 player : level.method_18456()) {
            if (!LeviQuestSystem.isEighthQuestActive(player)) continue;
            tickPlayer(level, player);
        }
    }

    /**
     * Order matters here. A pending rock is resolved first, then effects are shown, and then
     * exactly one stage branch runs. Stages 0-3 return before the boss is looked up, so the Beast
     * can only appear from stage 4 on.
     */
    private static void tickPlayer(class_3218 level, class_3222 player) {
        int stage = LeviQuestSystem.eighthQuestStage(player);
        class_2338 outpost = LeviQuestSystem.eighthQuestOutpost(player);
        class_2338 waypoint = LeviQuestSystem.eighthQuestWaypoint(player);

        // Runs at every stage. tickPendingImpact drops a rock by itself once the stage leaves 4-8
        // or the player goes far away.
        tickPendingImpact(level, player);

        // The outpost marker shows only through the clue stages. The waypoint marker is hidden
        // during the boss fight.
        if (stage <= STAGE_CLUE_3 && outpost != null) {
            showOutpostFx(level, player, outpost);
        }
        if (waypoint != null && stage != STAGE_BEAST_BOSS) {
            showWaypointFx(level, player, waypoint);
        }

        if (stage == STAGE_TRAVEL_TO_OUTPOST) {
            // The player arrives within 28 blocks horizontally, so height is ignored.
            if (outpost != null && horizontalDistanceSq(player.method_24515(), outpost)
                    <= OUTPOST_ARRIVAL_RADIUS * OUTPOST_ARRIVAL_RADIUS) {
                LeviQuestSystem.advanceEighthQuest(player, STAGE_CLUE_1);
                player.method_7353(class_2561.method_43470("§6§lPOSTO AVANÇADO §8// §fO local foi destruído. §7Procure sinais do que aconteceu."), true);
                level.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.0F, 0.72F);
                LeviQuestNetworking.sync(player, false);
            }
            // The return keeps stage 0 from reaching the boss lookup below.
            return;
        }

        if (stage >= STAGE_CLUE_1 && stage <= STAGE_CLUE_3) {
            if (waypoint != null && horizontalDistanceSq(player.method_24515(), waypoint)
                    <= CLUE_RADIUS * CLUE_RADIUS) {
                discoverClue(level, player, stage);
            }
            return;
        }

        // ensureBeast returns null outside stages 4-9, so at stage 10 every boss branch below does
        // nothing.
        BeastTitanEntity boss = ensureBeast(level, player, stage);
        if (boss != null) {
            // Refreshes the saved boss UUID and position, which findMissionBoss and the stage 8
            // engage distance rely on.
            LeviQuestSystem.updateEighthBossTracking(player, boss.method_5667(), boss.method_24515());
        }
        // In stages 4-8 the boss is held with method_5977(true), turned to the player and made to
        // throw rocks. The stage 8 engage step and the boss stage both switch it back to false.
        if (stage >= STAGE_SIGNAL && stage <= STAGE_ADVANCE_TO_BEAST && boss != null) {
            boss.method_5977(true);
            facePlayer(boss, player);
            tickBombardment(level, player, boss);
        }

        if (stage == STAGE_SIGNAL) {
            if (waypoint != null && horizontalDistanceSq(player.method_24515(), waypoint)
                    <= SIGNAL_RADIUS * SIGNAL_RADIUS) {
                activateSignal(level, player);
            }
            return;
        }

        if (stage >= STAGE_WAVE_1 && stage <= STAGE_WAVE_3) {
            // Maps stage to wave number: 5→1, 6→2, 7→3.
            int wave = stage - 5 + 1;
            tickWave(level, player, wave);
            return;
        }

        if (stage == STAGE_ADVANCE_TO_BEAST) {
            // The engage check uses the saved boss position rather than the entity, so it works
            // even when the boss is not loaded.
            class_2338 bossPos = LeviQuestSystem.eighthQuestBossPos(player);
            if (bossPos != null && horizontalDistanceSq(player.method_24515(), bossPos)
                    <= BOSS_ENGAGE_RADIUS * BOSS_ENGAGE_RADIUS) {
                if (boss != null) {
                    boss.cancelRockThrow();
                    boss.method_5977(false);
                    boss.method_5980(player);
                    boss.triggerRoar();
                }
                // Any rock still in flight is cancelled so it cannot land after the melee fight
                // begins.
                PENDING_IMPACTS.remove(player.method_5667());
                LeviQuestSystem.advanceEighthQuest(player, STAGE_BEAST_BOSS);
                player.method_7353(class_2561.method_43470("§6§lTITÃ BESTIAL §8// §fVocê alcançou a Besta. §cDerrote-a."), true);
                level.method_8396(null, player.method_24515(), class_3417.field_14671, class_3419.field_15251, 2.0F, 0.75F);
                LeviQuestNetworking.sync(player, false);
            }
            return;
        }

        if (stage == STAGE_BEAST_BOSS) {
            if (boss != null) {
                boss.method_5977(false);
                // Only sets the target again when it has changed.
                if (boss.method_5968() != player) {
                    boss.method_5980(player);
                }
                // Phase two starts once, when health falls to half of method_6063 or below. With a
                // maximum of 400 that happens at 200. The flag lives in LeviQuestSystem, so it is
                // not lost when the boss entity is reloaded.
                if (!LeviQuestSystem.eighthQuestPhaseTwo(player)
                        && boss.method_6032() <= boss.method_6063() * 0.50F
                        && boss.method_5805()
                        && !boss.isDefeated()) {
                    LeviQuestSystem.markEighthQuestPhaseTwo(player);
                    boss.triggerRoar();
                    spawnPhaseTwoAdds(level, player, boss.method_24515());
                    player.method_7353(class_2561.method_43470("§c§lRUGIDO DA BESTA §8// §fTitãs Anormais responderam ao chamado!"), true);
                    LeviQuestNetworking.sync(player, false);
                }
                // Defeat is caught here as well as in onAnyDeath. Whichever call runs second stops
                // at the stage check in onBossDefeated.
                if (boss.isDefeated() || !boss.method_5805() || boss.method_6032() <= 0.0F) {
                    onBossDefeated(player, boss);
                }
            }
        }
    }

    /**
     * Each clue moves the stage on by one, 1→2→3→4, and the sound pitch rises with the stage:
     * 0.88, 0.94, 1.00.
     */
    private static void discoverClue(class_3218 level, class_3222 player, int stage) {
        level.method_14199(class_2398.field_11203, player.method_23317(), player.method_23318() + 1.0D, player.method_23321(), 18, 1.0D, 0.7D, 1.0D, 0.06D);
        level.method_8396(null, player.method_24515(), class_3417.field_14627, class_3419.field_15248, 0.9F, 0.82F + stage * 0.06F);

        if (stage == STAGE_CLUE_1) {
            player.method_7353(class_2561.method_43470("§a§lPISTA 1 / 3 §8// §fCaixas de suprimentos esmagadas. Nada foi levado."), true);
            LeviQuestSystem.advanceEighthQuest(player, STAGE_CLUE_2);
        } else if (stage == STAGE_CLUE_2) {
            player.method_7353(class_2561.method_43470("§a§lPISTA 2 / 3 §8// §fUma rocha enorme atravessou o posto. §7Ela veio de muito longe."), true);
            LeviQuestSystem.advanceEighthQuest(player, STAGE_CLUE_3);
        } else {
            player.method_7353(class_2561.method_43470("§c§lPISTA 3 / 3 §8// §fOs Titãs se moviam em formação. §7Alguém estava comandando-os."), true);
            LeviQuestSystem.advanceEighthQuest(player, STAGE_SIGNAL);
            // STAGE_SIGNAL is passed in directly, so the Beast can spawn and roar in the same pass
            // that reveals the third clue, if the player is within the spawn range.
            BeastTitanEntity boss = ensureBeast(level, player, STAGE_SIGNAL);
            if (boss != null) {
                facePlayer(boss, player);
                boss.triggerRoar();
            }
            level.method_8396(null, player.method_24515(), class_3417.field_14865, class_3419.field_15251, 1.4F, 0.68F);
            player.method_7353(class_2561.method_43470("§6§lA BESTA NO HORIZONTE §8// §fUm Titã Bestial observa o posto. §eAlcance o ponto de sinalização."), true);
        }
        LeviQuestNetworking.sync(player, false);
    }

    private static void activateSignal(class_3218 level, class_3222 player) {
        class_2338 signal = LeviQuestSystem.eighthQuestSignal(player);
        // If no signal point is saved, the effects play at the player's position instead.
        class_2338 pos = signal == null ? player.method_24515() : signal;
        level.method_14199(class_2398.field_11248, pos.method_10263() + 0.5D, pos.method_10264() + 2.0D, pos.method_10260() + 0.5D,
                42, 0.7D, 4.0D, 0.7D, 0.12D);
        level.method_8396(null, pos, class_3417.field_14702, class_3419.field_15248, 1.6F, 0.95F);
        player.method_7353(class_2561.method_43470("§b§lSINAL ENVIADO §8// §fReforços estão a caminho. §cSegure o posto!"), true);
        // The spawned flag and kill count are cleared after moving to wave 1, so the first wave
        // starts with nothing spawned and zero kills.
        LeviQuestSystem.advanceEighthQuest(player, STAGE_WAVE_1);
        LeviQuestSystem.clearEighthWaveSpawned(player);
        LeviQuestSystem.clearEighthQuestWaveKills(player);
        LeviQuestNetworking.sync(player, false);
    }

    /**
     * Works through one wave each pass. It finishes the wave if enough kills are in, throws out
     * leftover titans, spawns a fresh wave if none is marked as spawned, and otherwise refreshes
     * markers and tops up missing titans.
     */
    private static void tickWave(class_3218 level, class_3222 player, int wave) {
        class_2338 outpost = LeviQuestSystem.eighthQuestOutpost(player);
        if (outpost == null) return;
        // More than 240 blocks from the outpost, the wave pauses: nothing spawns and the kill
        // count stays as it is.
        if (horizontalDistanceSq(player.method_24515(), outpost) > 240L * 240L) return;

        int kills = LeviQuestSystem.eighthQuestWaveKills(player);
        // The kill count is checked before any spawning, so a kill credited by a death event ends
        // the wave on the next pass.
        if (kills >= WAVE_TARGET) {
            finishWave(level, player, wave, outpost);
            return;
        }

        List<class_1308> live = liveWaveMobs(level, player, wave, outpost);
        // Onda antiga sem marcadores: é descartada e invocada de novo.
        boolean legacySmallWave = LeviQuestSystem.eighthWaveSpawned(player, wave)
                && kills == 0
                && !live.isEmpty()
                && live.size() != WAVE_TARGET
                && live.stream().anyMatch(mob -> !hasWaveMarker(mob));
        // Removing these mobs and clearing the flag makes the branch below respawn a full, marked
        // wave.
        if (legacySmallWave) {
            for (class_1308 mob : live) {
                mob.method_31472();
            }
            live = List.of();
            LeviQuestSystem.clearEighthWaveSpawned(player);
        }
        // On the first pass of a wave, leftover tagged mobs are removed, kills are reset and all
        // ten slots are spawned before the wave is marked as spawned.
        if (!LeviQuestSystem.eighthWaveSpawned(player, wave)) {
            for (class_1308 mob : live) {
                mob.method_31472();
            }
            live = List.of();
            LeviQuestSystem.setEighthQuestWaveKills(player, 0);
            spawnWaveMissing(level, player, wave, outpost, WAVE_TARGET);
            LeviQuestSystem.markEighthWaveSpawned(player, wave);
            LeviQuestNetworking.sync(player, false);
            return;
        }

        // The marker is applied again on every pass, so a titan whose name was changed is marked
        // again.
        for (class_1308 mob : live) {
            applyWaveMarker(mob);
        }
        // 10 over a 5-step tick means particles show on every other pass.
        if (level.method_8510() % 10L == 0L) {
            showWaveMarkerParticles(level, live);
        }
        // Kills lower how many titans should be alive. With 3 kills and 5 alive, 7 are expected
        // and 2 are spawned, at most once every 40 time units.
        int expectedAlive = Math.max(0, WAVE_TARGET - kills);
        if (live.size() < expectedAlive && level.method_8510() % 40L == 0L) {
            spawnWaveMissing(level, player, wave, outpost, expectedAlive - live.size());
        }
    }

    /**
     * Removes what is left of the wave, clears the counters and moves the stage on: wave 1 to
     * stage 6, wave 2 to 7, wave 3 to stage 8.
     */
    private static void finishWave(class_3218 level, class_3222 player, int wave, class_2338 outpost) {
        removeWaveMobsForWave(level, player, wave, outpost);
        LeviQuestSystem.clearEighthWaveSpawned(player);
        LeviQuestSystem.clearEighthQuestWaveKills(player);
        if (wave < 3) {
            LeviQuestSystem.advanceEighthQuest(player, 5 + wave);
            player.method_7353(class_2561.method_43470("§e§lONDA " + wave + " SUPERADA §8// §f10 / 10 Titãs eliminados. Prepare-se para a próxima."), true);
        } else {
            LeviQuestSystem.advanceEighthQuest(player, STAGE_ADVANCE_TO_BEAST);
            player.method_7353(class_2561.method_43470("§a§lCERCO ROMPIDO §8// §f30 Titãs eliminados. §6Avance até o Titã Bestial."), true);
        }
        LeviQuestNetworking.sync(player, false);
    }

    /**
     * Slots carry on from the number already alive, so refills get later slots, which changes
     * their angle, ring and whether they are abnormal. For wave 2, slot 7 sits at angle 2π·7/10 +
     * 0.94, radius 34 + 3·6 = 52, and is abnormal.
     */
    private static void spawnWaveMissing(class_3218 level, class_3222 player, int wave,
                                         class_2338 center, int amount) {
        // A zero or negative amount spawns nothing and plays no announcement.
        if (amount <= 0) return;
        int existing = liveWaveMobs(level, player, wave, center).size();
        UUID instance = LeviQuestSystem.eighthQuestInstance(player);
        for (int n = 0; n < amount; n++) {
            int slot = existing + n;
            boolean abnormal = isAbnormalSlot(wave, slot);
            double angle = Math.PI * 2.0D * slot / WAVE_TARGET + wave * 0.47D;
            int radius = 34 + (slot % 4) * 6;
            int x = center.method_10263() + (int) Math.round(Math.cos(angle) * radius);
            int z = center.method_10260() + (int) Math.round(Math.sin(angle) * radius);
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            class_1308 titan = abnormal
                    ? DannysAot.ABNORMAL_TITAN.method_5883(level)
                    : DannysAot.TITAN.method_5883(level);
            // When a creation returns null that slot is skipped, so fewer titans than amount may
            // appear. tickWave's top-up covers the gap later.
            if (titan == null) continue;
            titan.method_5808(x + 0.5D, y, z + 0.5D, player.method_36454() + 180.0F, 0.0F);
            titan.method_5971();
            titan.method_5980(player);
            // The owner and wave tags are what liveWaveMobs and creditWaveTarget match on. The
            // instance tag is added only when an instance exists.
            titan.method_5780(WAVE_OWNER_PREFIX + player.method_5667());
            titan.method_5780(WAVE_INDEX_PREFIX + wave);
            if (instance != null) {
                titan.method_5780(BOSS_INSTANCE_PREFIX + instance);
            }
            applyWaveMarker(titan);
            level.method_8649(titan);
        }
        // The wave announcement plays only when no titans of this wave were alive, which means on
        // a fresh spawn rather than a top-up.
        if (existing == 0) {
            level.method_8396(null, center, class_3417.field_14671, class_3419.field_15251, 1.25F, 0.60F + wave * 0.08F);
            player.method_7353(class_2561.method_43470("§c§lONDA " + wave + " / 3 §8// §fElimine os 10 Titãs marcados com a seta vermelha."), true);
        }
    }

    /**
     * Wave 1 has no abnormal titans. Wave 2 makes slots 7 and up abnormal, and wave 3 slots 5 and
     * up, so refill slots past 9 are abnormal too.
     */
    private static boolean isAbnormalSlot(int wave, int slot) {
        return switch (wave) {
            case 2 -> slot >= 7;
            case 3 -> slot >= 5;
            default -> false;
        };
    }

    private static boolean hasWaveMarker(class_1308 mob) {
        // Recognises the marker by an exact match of the custom name text. Titans without it mark
        // an unmarked wave in tickWave.
        return mob != null
                && mob.method_5797() != null
                && "▼".equals(mob.method_5797().getString());
    }

    private static void applyWaveMarker(class_1308 mob) {
        if (mob == null) return;
        mob.method_5665(class_2561.method_43470("▼").method_27695(class_124.field_1061, class_124.field_1067));
        mob.method_5880(true);
    }

    private static void showWaveMarkerParticles(class_3218 level, List<class_1308> mobs) {
        for (class_1308 mob : mobs) {
            if (!mob.method_5805()) continue;
            double y = mob.method_23318() + mob.method_17682() + 1.2D;
            level.method_14199(class_2398.field_11207, mob.method_23317(), y, mob.method_23321(),
                    1, 0.05D, 0.08D, 0.05D, 0.0D);
        }
    }

    /**
     * Searches 190 blocks around the centre in x and z over the full build height. Only living,
     * not-removed mobs carrying both this player's owner tag and this wave's tag match, so
     * phase-two adds (wave 4) are left out.
     */
    private static List<class_1308> liveWaveMobs(class_3218 level, class_3222 player,
                                                 int wave, class_2338 center) {
        class_238 area = new class_238(
                center.method_10263() - WAVE_SEARCH_RADIUS, level.method_31607(), center.method_10260() - WAVE_SEARCH_RADIUS,
                center.method_10263() + WAVE_SEARCH_RADIUS + 1, level.method_31600(), center.method_10260() + WAVE_SEARCH_RADIUS + 1);
        String ownerTag = WAVE_OWNER_PREFIX + player.method_5667();
        String waveTag = WAVE_INDEX_PREFIX + wave;
        return level.method_8390(class_1308.class, area, mob ->
                mob.method_5805()
                        && !mob.method_31481()
                        && mob.method_5752().contains(ownerTag)
                        && mob.method_5752().contains(waveTag));
    }

    private static void removeWaveMobsForWave(class_3218 level, class_3222 player,
                                              int wave, class_2338 center) {
        for (class_1308 mob : liveWaveMobs(level, player, wave, center)) {
            mob.method_31472();
        }
    }

    /**
     * Gives back the boss for stages 4-9 within 420 blocks. An existing boss is reused first; a
     * new one is spawned only within 360 blocks, and only after its chunk is loaded.
     */
    private static BeastTitanEntity ensureBeast(class_3218 level, class_3222 player, int stage) {
        if (stage < STAGE_SIGNAL || stage > STAGE_BEAST_BOSS) return null;
        class_2338 bossPos = LeviQuestSystem.eighthQuestBossPos(player);
        if (bossPos == null) return null;
        long distanceSq = horizontalDistanceSq(player.method_24515(), bossPos);
        // 420 squared is 176400.
        if (distanceSq > (long) BOSS_RECOVERY_RADIUS * BOSS_RECOVERY_RADIUS) return null;

        // Um chefe já existente é reaproveitado antes do limite de invocação.
        BeastTitanEntity existing = findMissionBoss(level, player);
        if (existing != null) return existing;

        // Um chefe novo só é invocado com o jogador a até 360 blocos.
        if (distanceSq > 129600L) {
            return null;
        }

        if (!level.method_22340(bossPos)) {
            // Once a boss has been created, its chunk is not loaded from here: the terrain comes
            // back before its entities, so the lookup would miss the existing boss.
            if (LeviQuestSystem.eighthQuestBossUuid(player) != null) return null;
            // The load attempt happens only on level times divisible by 20.
            if (level.method_8510() % 20L != 0L) return null;
            // floorDiv turns block coordinates into chunk coordinates and rounds negatives down,
            // so x = -1 goes into chunk -1, not 0.
            level.method_8497(Math.floorDiv(bossPos.method_10263(), 16), Math.floorDiv(bossPos.method_10260(), 16));
            if (!level.method_22340(bossPos)) return null;
            existing = findMissionBoss(level, player);
            if (existing != null) return existing;
        }
        // The ranged flag is true for stages 4-8 and false once the boss stage has begun.
        return spawnBeastBoss(level, player, bossPos, stage < STAGE_BEAST_BOSS);
    }

    private static BeastTitanEntity spawnBeastBoss(class_3218 level, class_3222 player,
                                                   class_2338 requestedPos, boolean rangedPhase) {
        // A failed creation returns null and leaves the saved tracking as it was.
        BeastTitanEntity boss = DannysAot.BEAST_TITAN.method_5883(level);
        if (boss == null) return null;
        class_2338 pos = safeSurface(level, requestedPos);
        boss.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, player.method_36454() + 180.0F, 0.0F);
        boss.method_5665(class_2561.method_43470("Titã Bestial — Alvo de Levi"));
        boss.method_5880(true);
        boss.method_5971();
        boss.method_5977(rangedPhase);
        boss.method_5780(BOSS_OWNER_PREFIX + player.method_5667());
        UUID instance = LeviQuestSystem.eighthQuestInstance(player);
        if (instance != null) {
            boss.method_5780(BOSS_INSTANCE_PREFIX + instance);
        }
        level.method_8649(boss);
        // spawnHitboxes is called after the boss has been added to the level.
        boss.spawnHitboxes();
        // Saving the UUID straight away lets the next findMissionBoss find it directly, and makes
        // ensureBeast stop loading the chunk.
        LeviQuestSystem.updateEighthBossTracking(player, boss.method_5667(), pos);
        facePlayer(boss, player);
        level.method_14199(class_2398.field_11204, pos.method_10263() + 0.5D, pos.method_10264() + 7.0D, pos.method_10260() + 0.5D,
                55, 5.0D, 7.0D, 5.0D, 0.06D);
        return boss;
    }

    /**
     * Looks up the saved UUID first and accepts it only if the ownership tag matches. Otherwise it
     * scans 420 blocks around the saved position (or the player) and takes the first owned Beast,
     * or returns null.
     */
    private static BeastTitanEntity findMissionBoss(class_3218 level, class_3222 player) {
        UUID saved = LeviQuestSystem.eighthQuestBossUuid(player);
        if (saved != null) {
            class_1297 entity = level.method_14190(saved);
            if (entity instanceof BeastTitanEntity beast && ownsBoss(beast, player)) {
                return beast;
            }
        }

        class_2338 bossPos = LeviQuestSystem.eighthQuestBossPos(player);
        class_2338 center = bossPos == null ? player.method_24515() : bossPos;
        class_238 area = new class_238(
                center.method_10263() - BOSS_RECOVERY_RADIUS, level.method_31607(), center.method_10260() - BOSS_RECOVERY_RADIUS,
                center.method_10263() + BOSS_RECOVERY_RADIUS + 1, level.method_31600(), center.method_10260() + BOSS_RECOVERY_RADIUS + 1);
        List<BeastTitanEntity> nearby = level.method_8390(BeastTitanEntity.class, area,
                beast -> ownsBoss(beast, player));
        return nearby.isEmpty() ? null : nearby.get(0);
    }

    /**
     * Ownership rests only on the owner tag. Instance tags are not checked.
     */
    private static boolean ownsBoss(BeastTitanEntity boss, class_3222 player) {
        return boss != null && player != null
                && boss.method_5752().contains(BOSS_OWNER_PREFIX + player.method_5667());
    }

    /**
     * Starts at most one rock per player and only when the throw phase is 0. The landing spot is a
     * point 2.5 to 6.35 blocks from the player, announced 104 units before the rock lands.
     */
    private static void tickBombardment(class_3218 level, class_3222 player, BeastTitanEntity boss) {
        if (boss == null || !boss.method_5805() || boss.isDefeated()) return;
        facePlayer(boss, player);

        // Whenever the throw phase is 2, triggerThrow is called on this pass.
        if (boss.getRockThrowPhase() == 2) {
            boss.triggerThrow();
        }

        long now = level.method_8510();
        if (PENDING_IMPACTS.containsKey(player.method_5667())) return;

        // The default of -2^62 lets the first comparison pass without long overflow.
        long last = LAST_BOMBARD.getOrDefault(player.method_5667(), -4611686018427387904L);
        if (now - last < BOMBARD_INTERVAL || boss.getRockThrowPhase() != 0) return;

        boss.triggerRockGrab();
        LAST_BOMBARD.put(player.method_5667(), now);

        // The time is mixed with the player UUID. The low 10 bits set the angle, and 512 gives
        // about π; the next 3 bits add 0 to 7 steps of 0.55 to a radius of 2.5.
        long mix = now ^ player.method_5667().getLeastSignificantBits();
        double angle = ((mix & 1023L) / 1023.0D) * Math.PI * 2.0D;
        double radius = 2.5D + ((mix >>> 10) & 7L) * 0.55D;
        int x = class_3532.method_15357(player.method_23317() + Math.cos(angle) * radius);
        int z = class_3532.method_15357(player.method_23321() + Math.sin(angle) * radius);
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        PENDING_IMPACTS.put(player.method_5667(), new PendingImpact(new class_2338(x, y, z), now + IMPACT_WARNING_TICKS));
        player.method_7353(class_2561.method_43470("§c§lPEDRAS! §8// §fSaia da área marcada!"), true);
    }

    /**
     * Plays warning particles until the landing time, then removes the entry and hits every living
     * entity in the box around the spot except the boss and this player's wave titans.
     */
    private static void tickPendingImpact(class_3218 level, class_3222 player) {
        PendingImpact impact = PENDING_IMPACTS.get(player.method_5667());
        if (impact == null) return;
        int stage = LeviQuestSystem.eighthQuestStage(player);
        class_2338 pos = impact.pos();
        // A rock is dropped without landing if the stage leaves 4-8 or the player moves more than
        // 120 blocks away.
        if (stage < STAGE_SIGNAL || stage > STAGE_ADVANCE_TO_BEAST || horizontalDistanceSq(player.method_24515(), pos) > 120L * 120L) {
            PENDING_IMPACTS.remove(player.method_5667());
            return;
        }

        long now = level.method_8510();
        if (now < impact.impactTick()) {
            level.method_14199(class_2398.field_11251, pos.method_10263() + 0.5D, pos.method_10264() + 0.15D, pos.method_10260() + 0.5D,
                    8, 2.8D, 0.05D, 2.8D, 0.015D);
            level.method_14199(class_2398.field_11205, pos.method_10263() + 0.5D, pos.method_10264() + 0.35D, pos.method_10260() + 0.5D,
                    5, 2.4D, 0.05D, 2.4D, 0.02D);
            return;
        }

        // The entry is removed before the impact, so each rock lands only once.
        PENDING_IMPACTS.remove(player.method_5667());
        BeastTitanEntity boss = findMissionBoss(level, player);
        level.method_14199(class_2398.field_11221, pos.method_10263() + 0.5D, pos.method_10264() + 0.6D, pos.method_10260() + 0.5D,
                2, 0.2D, 0.2D, 0.2D, 0.0D);
        level.method_14199(class_2398.field_11204, pos.method_10263() + 0.5D, pos.method_10264() + 0.8D, pos.method_10260() + 0.5D,
                32, 3.0D, 1.0D, 3.0D, 0.08D);
        level.method_8396(null, pos, class_3417.field_15152.comp_349(), class_3419.field_15251, 1.8F, 0.72F);

        // The unit block at the spot, grown by 5.5 in x and z and by 3 in y, gives a 12×7×12 hit
        // box.
        class_238 hit = new class_238(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                pos.method_10263() + 1.0D, pos.method_10264() + 1.0D, pos.method_10260() + 1.0D)
                .method_1009(5.5D, 3.0D, 5.5D);
        for (class_1309 entity : level.method_8390(class_1309.class, hit, e ->
                e.method_5805() && e != boss
                        && !e.method_5752().contains(WAVE_OWNER_PREFIX + player.method_5667()))) {
            // Damage needs the boss, because it is the damage source. Entities of class_3222 take
            // 12 and others take 18. Knockback applies even without a boss.
            if (boss != null) {
                entity.method_5643(boss.method_48923().method_48812(boss), entity instanceof class_3222 ? 12.0F : 18.0F);
            }
            class_243 away = entity.method_19538().method_1020(class_243.method_24953(pos));
            // Horizontal distance has a floor of 0.25, so an entity right at the centre still gets
            // a finite push: 1.15 outward and 0.55 upward.
            double len = Math.max(0.25D, Math.sqrt(away.field_1352 * away.field_1352 + away.field_1350 * away.field_1350));
            entity.method_5762(away.field_1352 / len * 1.15D, 0.55D, away.field_1350 / len * 1.15D);
        }
    }

    /**
     * Spawns two abnormal titans 28 blocks from the boss at angles 0.6 and π + 0.6, on opposite
     * sides. Wave tag 4 keeps them out of kill credit and liveWaveMobs, but the owner tag still
     * lets removeWaveMobs and cleanup remove them.
     */
    private static void spawnPhaseTwoAdds(class_3218 level, class_3222 player, class_2338 center) {
        for (int i = 0; i < 2; i++) {
            double angle = i * Math.PI + 0.6D;
            int x = center.method_10263() + (int) Math.round(Math.cos(angle) * 28.0D);
            int z = center.method_10260() + (int) Math.round(Math.sin(angle) * 28.0D);
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            AbnormalTitanEntity titan = DannysAot.ABNORMAL_TITAN.method_5883(level);
            if (titan == null) continue;
            titan.method_5808(x + 0.5D, y, z + 0.5D, player.method_36454() + 180.0F, 0.0F);
            titan.method_5971();
            titan.method_5980(player);
            titan.method_5780(WAVE_OWNER_PREFIX + player.method_5667());
            titan.method_5780(WAVE_INDEX_PREFIX + 4);
            level.method_8649(titan);
        }
    }

    /**
     * atan2(dz, dx) minus 90° turns the direction into yaw. A player straight toward +z gives 90°
     * - 90° = 0. The same yaw is written to all three rotations.
     */
    private static void facePlayer(BeastTitanEntity boss, class_3222 player) {
        double dx = player.method_23317() - boss.method_23317();
        double dz = player.method_23321() - boss.method_23321();
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
        boss.method_36456(yaw);
        boss.method_5847(yaw);
        boss.method_5636(yaw);
    }

    private static void showOutpostFx(class_3218 level, class_3222 player, class_2338 outpost) {
        // Outpost effects show only within 96 blocks.
        if (horizontalDistanceSq(player.method_24515(), outpost) > 96L * 96L) return;
        level.method_14199(class_2398.field_17430, outpost.method_10263() + 0.5D, outpost.method_10264() + 0.4D, outpost.method_10260() + 0.5D,
                2, 2.8D, 0.5D, 2.8D, 0.01D);
        level.method_14199(class_2398.field_22247, outpost.method_10263() + 0.5D, outpost.method_10264() + 1.0D, outpost.method_10260() + 0.5D,
                4, 5.0D, 1.5D, 5.0D, 0.01D);
    }

    private static void showWaypointFx(class_3218 level, class_3222 player, class_2338 target) {
        if (horizontalDistanceSq(player.method_24515(), target) > WAYPOINT_FX_RADIUS * WAYPOINT_FX_RADIUS) return;
        level.method_14199(class_2398.field_11207, target.method_10263() + 0.5D, target.method_10264() + 1.1D, target.method_10260() + 0.5D,
                5, 0.45D, 1.0D, 0.45D, 0.015D);
    }

    /**
     * Routes a death to the boss handler when the entity is a Beast with a readable owner tag and
     * an online owner, then always tries wave credit.
     */
    public static void onAnyDeath(class_1309 defeated) {
        if (defeated == null || !(defeated.method_37908() instanceof class_3218 level)) return;
        if (defeated instanceof BeastTitanEntity beast) {
            UUID owner = ownerFromBossTag(beast);
            if (owner != null) {
                // The owner is looked up through the server's player list. An offline owner gets
                // no boss credit.
                class_3222 player = level.method_8503().method_3760().method_14602(owner);
                if (player != null) {
                    onBossDefeated(player, beast);
                }
            }
        }
        creditWaveTarget(level, defeated);
    }

    /**
     * Conta um Titã da onda quando ele recebe o dano final (valor de pelo menos 1e20),
     * sem exigir que a entidade seja removida.
     */
    public static void onDannyFinalWaveDamage(class_1309 titan, float amount) {
        // Hits below 1e20 are ignored here, and the entity does not need to be removed.
        if (titan == null || amount < 1.0e20F || !(titan.method_37908() instanceof class_3218 level)) return;
        creditWaveTarget(level, titan);
    }

    /**
     * Credits a wave titan only once, and only when its tags name an online owner, its wave is 1-3
     * and that wave is the owner's current one, so deaths from finished waves do not count.
     */
    private static void creditWaveTarget(class_3218 level, class_1309 defeated) {
        if (defeated == null || defeated.method_5752().contains(WAVE_COUNTED_TAG)) return;
        UUID owner = ownerFromWaveTag(defeated);
        int wave = waveFromTag(defeated);
        if (owner == null || wave < 1 || wave > 3) return;

        class_3222 player = level.method_8503().method_3760().method_14602(owner);
        if (player == null || !LeviQuestSystem.isEighthQuestActive(player)
                || LeviQuestSystem.eighthQuestWave(player) != wave) return;

        // The counted tag is set before the increment, so an onAnyDeath call and an
        // onDannyFinalWaveDamage call for the same titan add only one kill.
        defeated.method_5780(WAVE_COUNTED_TAG);
        int kills = LeviQuestSystem.incrementEighthQuestWaveKills(player);
        player.method_7353(class_2561.method_43470("§cONDA " + wave + "/3 §8— §fTITÃS §e" + kills + "/" + WAVE_TARGET),
                true);
        LeviQuestNetworking.sync(player, false);
    }

    private static UUID ownerFromWaveTag(class_1309 entity) {
        // The first tag with the prefix decides the result. A malformed UUID gives null rather
        // than looking for another tag.
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(WAVE_OWNER_PREFIX)) {
                try {
                    return UUID.fromString(tag.substring(WAVE_OWNER_PREFIX.length()));
                } catch (IllegalArgumentException ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns -1 when there is no tag or the number is malformed; creditWaveTarget's 1-3 check
     * then rejects it.
     */
    private static int waveFromTag(class_1309 entity) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(WAVE_INDEX_PREFIX)) {
                try {
                    return Integer.parseInt(tag.substring(WAVE_INDEX_PREFIX.length()));
                } catch (NumberFormatException ignored) {
                    return -1;
                }
            }
        }
        return -1;
    }

    private static UUID ownerFromBossTag(BeastTitanEntity boss) {
        for (String tag : boss.method_5752()) {
            if (tag.startsWith(BOSS_OWNER_PREFIX)) {
                try {
                    return UUID.fromString(tag.substring(BOSS_OWNER_PREFIX.length()));
                } catch (IllegalArgumentException ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Acts only at the boss stage, so repeat calls after moving on do nothing. A null boss skips
     * the ownership check and the titan cleanup but still completes the stage.
     */
    public static void onBossDefeated(class_3222 player, BeastTitanEntity boss) {
        if (player == null || !LeviQuestSystem.isEighthQuestActive(player)) return;
        if (LeviQuestSystem.eighthQuestStage(player) != STAGE_BEAST_BOSS) return;
        if (boss != null && !ownsBoss(boss, player)) return;
        PENDING_IMPACTS.remove(player.method_5667());
        if (boss != null && boss.method_37908() instanceof class_3218 level) {
            removeWaveMobs(level, player);
        }
        LeviQuestSystem.advanceEighthQuest(player, STAGE_RETURN_TO_LEVI);
        player.method_7353(class_2561.method_43470("§a§lTITÃ BESTIAL DERROTADO §8// §fRetorne ao Capitão Levi."), true);
        LeviQuestNetworking.sync(player, false);
    }

    /**
     * Removes every mob with this player's wave owner tag, including phase-two adds, within 520
     * blocks of the outpost (or the player), with no alive check.
     */
    private static void removeWaveMobs(class_3218 level, class_3222 player) {
        class_2338 center = LeviQuestSystem.eighthQuestOutpost(player);
        if (center == null) center = player.method_24515();
        class_238 area = new class_238(
                center.method_10263() - 520.0D, level.method_31607(), center.method_10260() - 520.0D,
                center.method_10263() + 521.0D, level.method_31600(), center.method_10260() + 521.0D);
        for (class_1308 mob : level.method_8390(class_1308.class, area,
                m -> m.method_5752().contains(WAVE_OWNER_PREFIX + player.method_5667()))) {
            mob.method_31472();
        }
    }

    /**
     * Clears the player's timing entries, then in each server level removes boss and wave mobs
     * owned by this player within 900 blocks of the outpost coordinates, or the player position
     * when there is no outpost.
     */
    public static void cleanup(class_3222 player) {
        if (player == null) return;
        PENDING_IMPACTS.remove(player.method_5667());
        LAST_BOMBARD.remove(player.method_5667());
        class_2338 centerHint = LeviQuestSystem.eighthQuestOutpost(player);
        for (class_3218 level : player.method_51469().method_8503().method_3738()) {
            class_2338 center = centerHint == null ? player.method_24515() : centerHint;
            class_238 area = new class_238(
                    center.method_10263() - 900.0D, level.method_31607(), center.method_10260() - 900.0D,
                    center.method_10263() + 901.0D, level.method_31600(), center.method_10260() + 901.0D);
            level.method_8390(class_1308.class, area, m -> ownsAnyMissionEntity(m, player))
                    .forEach(class_1308::method_31472);
        }
    }

    private static boolean ownsAnyMissionEntity(class_1308 mob, class_3222 player) {
        return mob != null && player != null
                && (mob.method_5752().contains(BOSS_OWNER_PREFIX + player.method_5667())
                || mob.method_5752().contains(WAVE_OWNER_PREFIX + player.method_5667()));
    }

    /**
     * Null gives Long.MAX_VALUE so every radius check fails. The long casts keep large coordinate
     * differences from overflowing int when squared.
     */
    private static long horizontalDistanceSq(class_2338 a, class_2338 b) {
        if (a == null || b == null) return Long.MAX_VALUE;
        long dx = (long) a.method_10263() - b.method_10263();
        long dz = (long) a.method_10260() - b.method_10260();
        return dx * dx + dz * dz;
    }
}
