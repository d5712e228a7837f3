/*
 * Runs a chain of ten quests handed out by a Levi NPC to players whose progression division is
 * SURVEY. All quest state lives in string tags on the player: a flag tag counts by its presence,
 * and a value is a prefix ending in ':' followed by its text. Accept and claim methods check a
 * prerequisite tag, write the new tags and grant rewards. The state, stage and waypoint getters
 * read those tags back for syncing and debugging. Titan kill credit for quests 1, 3, 4 and 5 is
 * kept in four static maps that tickPendingKills sweeps and shutdown empties.
 */
package calnonor.aot;

import daot.AbnormalTitanEntity;
import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.DannysAot;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.ackerman.CalnoNorAckermanAwakening;
import calnonor.aot.item.CalnoNorAotItems;
import calnonor.aot.network.LeviQuestNetworking;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorProgressionCatalog;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;
import calnonor.aot.variant.CalnoNorFourArmsVariantProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantProgress;

public final class LeviQuestSystem {
    public static final String QUEST_ID = "levi_pure_titans_01";
    /**
     * Constants without a trailing ':' are flags that only matter by being present. Constants
     * ending in ':' are prefixes: setStringTag stores a value by appending it to the prefix, and
     * readStringTag gets it back by cutting the prefix off.
     */
    private static final String ACTIVE_TAG = "calnonor_quest_levi_pure_titans_01_active";
    private static final String COMPLETE_TAG = "calnonor_quest_levi_pure_titans_01_complete";
    private static final String KILLS_PREFIX = "calnonor_quest_levi_pure_titans_01_kills:";
    /**
     * This marker goes on the titan entity, not on the player, with the killer's UUID appended.
     * Any tag that starts with it makes hasAnyCountedMarker block a second immediate count for
     * that titan.
     */
    private static final String COUNTED_PREFIX = "calnonor_levi_counted:";

    public static final String QUEST_2_ID = "levi_rescue_02";
    private static final String Q2_ACTIVE_TAG = "calnonor_quest_levi_rescue_02_active";
    private static final String Q2_COMPLETE_TAG = "calnonor_quest_levi_rescue_02_complete";
    /**
     * The carrying flag is always removed from the new player in copyQuestTags, so a copied player
     * goes back to searching instead of carrying a survivor.
     */
    private static final String Q2_CARRYING_TAG = "calnonor_quest_levi_rescue_02_carrying";
    private static final String Q2_TARGET_PREFIX = "calnonor_quest_levi_rescue_02_target:";
    private static final String Q2_PENDING_TARGET_PREFIX = "calnonor_quest_levi_rescue_02_pending_target:";
    private static final String Q2_VARIANT_PREFIX = "calnonor_quest_levi_rescue_02_variant:";
    private static final String Q2_SEAT_PREFIX = "calnonor_quest_levi_rescue_02_seat:";
    /**
     * Holds a random UUID per acceptance. pickUpSurvivor compares it with the survivor entity's
     * mission instance, so a survivor left over from an earlier attempt cannot be picked up.
     */
    private static final String Q2_INSTANCE_PREFIX = "calnonor_quest_levi_rescue_02_instance:";
    public static final String QUEST_3_ID = "levi_attack_titan_03";
    private static final String Q3_ACTIVE_TAG = "calnonor_quest_levi_attack_titan_03_active";
    private static final String Q3_COMPLETE_TAG = "calnonor_quest_levi_attack_titan_03_complete";
    private static final String Q3_PROGRESS_PREFIX = "calnonor_quest_levi_attack_titan_03_progress:";
    public static final String QUEST_4_ID = "levi_abnormal_titans_04";
    private static final String Q4_ACTIVE_TAG = "calnonor_quest_levi_abnormal_titans_04_active";
    private static final String Q4_COMPLETE_TAG = "calnonor_quest_levi_abnormal_titans_04_complete";
    private static final String Q4_PROGRESS_PREFIX = "calnonor_quest_levi_abnormal_titans_04_progress:";

    public static final String QUEST_5_ID = "levi_armored_titan_05";
    private static final String Q5_ACTIVE_TAG = "calnonor_quest_levi_armored_titan_05_active";
    private static final String Q5_COMPLETE_TAG = "calnonor_quest_levi_armored_titan_05_complete";
    private static final String Q5_PROGRESS_PREFIX = "calnonor_quest_levi_armored_titan_05_progress:";


    public static final String QUEST_6_ID = "levi_scout_escort_06";
    private static final String Q6_ACTIVE_TAG = "calnonor_quest_levi_scout_escort_06_active";
    private static final String Q6_COMPLETE_TAG = "calnonor_quest_levi_scout_escort_06_complete";
    /**
     * Set by failSixthQuest when the last soldier dies. acceptSixthQuest removes it first, so the
     * escort can be started again after a failure; sixthQuestState checks it only after the
     * complete flag.
     */
    private static final String Q6_FAILED_TAG = "calnonor_quest_levi_scout_escort_06_failed";
    private static final String Q6_ALIVE_PREFIX = "calnonor_quest_levi_scout_escort_06_alive:";
    private static final String Q6_ARRIVED_PREFIX = "calnonor_quest_levi_scout_escort_06_arrived:";
    private static final String Q6_DEST_PREFIX = "calnonor_quest_levi_scout_escort_06_dest:";
    private static final String Q6_DEST_NAME_PREFIX = "calnonor_quest_levi_scout_escort_06_dest_name:";
    private static final String Q6_ORIGIN_PREFIX = "calnonor_quest_levi_scout_escort_06_origin:";
    private static final String Q6_INSTANCE_PREFIX = "calnonor_quest_levi_scout_escort_06_instance:";
    private static final String Q6_EVENT1_TYPE_PREFIX = "calnonor_quest_levi_scout_escort_06_event1_type:";
    private static final String Q6_EVENT2_TYPE_PREFIX = "calnonor_quest_levi_scout_escort_06_event2_type:";
    /**
     * The event index is appended straight to this prefix and the result is used as a flag, for
     * example the prefix plus "1" for the first event.
     */
    private static final String Q6_EVENT_DONE_PREFIX = "calnonor_quest_levi_scout_escort_06_event_done:";

    public static final String QUEST_7_ID = "levi_giant_forest_07";
    private static final String Q7_ACTIVE_TAG   = "calnonor_quest_levi_giant_forest_07_active";
    private static final String Q7_COMPLETE_TAG = "calnonor_quest_levi_giant_forest_07_complete";
    private static final String Q7_STAGE_PREFIX     = "calnonor_quest_levi_giant_forest_07_stage:";
    private static final String Q7_FOREST_PREFIX    = "calnonor_quest_levi_giant_forest_07_forest:";
    private static final String Q7_CLUE1_PREFIX     = "calnonor_quest_levi_giant_forest_07_clue1:";
    private static final String Q7_CLUE2_PREFIX     = "calnonor_quest_levi_giant_forest_07_clue2:";
    private static final String Q7_CLUE3_PREFIX     = "calnonor_quest_levi_giant_forest_07_clue3:";
    private static final String Q7_BOSS_POS_PREFIX  = "calnonor_quest_levi_giant_forest_07_boss_pos:";
    private static final String Q7_BOSS_UUID_PREFIX = "calnonor_quest_levi_giant_forest_07_boss_uuid:";
    private static final String Q7_INSTANCE_PREFIX  = "calnonor_quest_levi_giant_forest_07_instance:";

    public static final String QUEST_8_ID = "levi_beast_horizon_08";
    private static final String Q8_ACTIVE_TAG = "calnonor_quest_levi_beast_horizon_08_active";
    private static final String Q8_COMPLETE_TAG = "calnonor_quest_levi_beast_horizon_08_complete";
    private static final String Q8_STAGE_PREFIX = "calnonor_quest_levi_beast_horizon_08_stage:";
    private static final String Q8_OUTPOST_PREFIX = "calnonor_quest_levi_beast_horizon_08_outpost:";
    private static final String Q8_CLUE1_PREFIX = "calnonor_quest_levi_beast_horizon_08_clue1:";
    private static final String Q8_CLUE2_PREFIX = "calnonor_quest_levi_beast_horizon_08_clue2:";
    private static final String Q8_CLUE3_PREFIX = "calnonor_quest_levi_beast_horizon_08_clue3:";
    private static final String Q8_SIGNAL_PREFIX = "calnonor_quest_levi_beast_horizon_08_signal:";
    private static final String Q8_BOSS_POS_PREFIX = "calnonor_quest_levi_beast_horizon_08_boss_pos:";
    private static final String Q8_BOSS_UUID_PREFIX = "calnonor_quest_levi_beast_horizon_08_boss_uuid:";
    private static final String Q8_INSTANCE_PREFIX = "calnonor_quest_levi_beast_horizon_08_instance:";
    private static final String Q8_WAVE_SPAWNED_PREFIX = "calnonor_quest_levi_beast_horizon_08_wave_spawned:";
    private static final String Q8_WAVE_KILLS_PREFIX = "calnonor_quest_levi_beast_horizon_08_wave_kills:";
    /**
     * Flag only. clearEighthQuestTransientTags removes it by exact name because it has no ':'
     * value part.
     */
    private static final String Q8_PHASE2_TAG = "calnonor_quest_levi_beast_horizon_08_phase2";

    public static final String QUEST_9_ID = "levi_survival_instinct_09";
    private static final String Q9_ACTIVE_TAG   = "calnonor_quest_levi_survival_instinct_09_active";
    private static final String Q9_COMPLETE_TAG = "calnonor_quest_levi_survival_instinct_09_complete";
    private static final String Q9_STAGE_PREFIX = "calnonor_quest_levi_survival_instinct_09_stage:";
    private static final String Q9_SHIGANSHINA_PREFIX = "calnonor_quest_levi_survival_instinct_09_shiganshina:";
    private static final String Q9_SURVIVORS_PREFIX = "calnonor_quest_levi_survival_instinct_09_survivors:";
    private static final String Q9_BOSS_POS_PREFIX = "calnonor_quest_levi_survival_instinct_09_boss_pos:";
    private static final String Q9_LEVI_POS_PREFIX = "calnonor_quest_levi_survival_instinct_09_levi_pos:";
    private static final String Q9_BOSS_UUID_PREFIX = "calnonor_quest_levi_survival_instinct_09_boss_uuid:";
    private static final String Q9_INSTANCE_PREFIX = "calnonor_quest_levi_survival_instinct_09_instance:";
    /**
     * Flag only. clearNinthQuestTransientTags removes it by exact name so a new attempt can spawn
     * the protect scene again.
     */
    private static final String Q9_PROTECT_SPAWNED_TAG = "calnonor_quest_levi_survival_instinct_09_protect_spawned";

    public static final String QUEST_10_ID = "levi_final_battle_10";
    private static final String Q10_ACTIVE_TAG   = "calnonor_quest_levi_final_battle_10_active";
    private static final String Q10_COMPLETE_TAG = "calnonor_quest_levi_final_battle_10_complete";
    private static final String Q10_STAGE_PREFIX = "calnonor_quest_levi_final_battle_10_stage:";

    private static final String Q10_BATTLEFIELD_PREFIX = "calnonor_quest_levi_final_battle_10_battlefield:";
    private static final String Q10_INSTANCE_PREFIX = "calnonor_quest_levi_final_battle_10_instance:";
    /**
     * Stores an int whose low four bits record which of the four shifters are down.
     * claimTenthQuest accepts only the value 0b1111.
     */
    private static final String Q10_DEFEATED_MASK_PREFIX = "calnonor_quest_levi_final_battle_10_defeated_mask:";
    /**
     * Registry key for the "paradis" dimension in the "dannys-aot" namespace. Quests 2 and 7 to 10
     * look it up on the server and stop with a dialogue line when the lookup returns null.
     */
    private static final class_5321<class_1937> PARADIS_DIMENSION = class_5321.method_29179(
            class_7924.field_41223,
            class_2960.method_60655("dannys-aot", "paradis")
    );
    /**
     * Search radius for the predicted-Utgard fallback in quest 2 and for the biome searches in
     * quests 7 and 8. The search for an already generated Utgard uses Integer.MAX_VALUE instead.
     */
    private static final int UTGARD_PREDICT_SEARCH_RADIUS = 64_000;

    private static final int TARGET_KILLS = 10;
    private static final int REWARD_XP = 500;
    private static final int REWARD_POINTS = 1;
    private static final int RESCUE_REWARD_XP = 750;
    private static final int RESCUE_REWARD_POINTS = 1;
    /**
     * Each of quests 3, 4 and 5 is claimable once its progress tag reaches its target.
     * isMissionActiveFor stops crediting a player at that point, so progress never goes past the
     * target.
     */
    private static final int Q3_TARGET = 1; private static final int Q3_REWARD_XP = 1000; private static final int Q3_REWARD_POINTS = 1;
    private static final int Q4_TARGET = 5; private static final int Q4_REWARD_XP = 1250; private static final int Q4_REWARD_POINTS = 1;
    private static final int Q5_TARGET = 1; private static final int Q5_REWARD_XP = 1750; private static final int Q5_REWARD_POINTS = 2;
    /**
     * Escort reward is 1500 XP plus 250 per surviving soldier. For example, 3 survivors give 1500
     * + 3 * 250 = 2250 XP. claimSixthQuest gives 2 skill points only when all 4 survive.
     */
    private static final int Q6_SQUAD_SIZE = 4; private static final int Q6_BASE_REWARD_XP = 1500; private static final int Q6_PER_SURVIVOR_XP = 250;

    private static final int Q7_REWARD_XP     = 1500;
    private static final int Q7_REWARD_POINTS = 2;

    private static final int Q8_REWARD_XP     = 2000;
    private static final int Q8_REWARD_POINTS = 2;

    private static final int Q9_REWARD_XP     = 2500;
    private static final int Q9_REWARD_POINTS = 3;

    /**
     * recordDannyFinalPureTitanDamage treats an incoming damage amount of at least this value as
     * the finishing nape blow and credits the kill at once. Smaller hits only create a pending
     * kill.
     */
    private static final float  DANNY_FINAL_NAPE_DAMAGE = 1.0e30f;

    /**
     * Keyed by titan UUID, so each titan has at most one pending kill. A later hit by another
     * player replaces the entry, which gives the credit to the last player who hit before death.
     */
    private static final Map<UUID, PendingKill> PENDING_KILLS = new ConcurrentHashMap<>();
    /**
     * Maps a titan UUID to the server tick until which that titan cannot be credited again. The
     * afterDeath, nape and sweep paths all check it, so one death is counted once even when
     * several paths see it.
     */
    private static final Map<UUID, Long> CREDITED_UNTIL = new ConcurrentHashMap<>();
    /**
     * A pending kill is measured against the level's own time (method_8510) and lapses 160 ticks
     * after the hit. The credit window is added to the server tick counter (method_3780) and lasts
     * 400 ticks.
     */
    private static final long PENDING_TTL = 8L * 20L;
    private static final long CREDIT_TTL = 20L * 20L;

    /**
     * Keeps one watch per Attack, Abnormal or Armored target. The watch records who hit the target
     * and when, so everyone who took part can be credited when it falls.
     */
    private static final Map<UUID, MissionTargetWatch> MISSION_TARGET_WATCHES = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> MISSION_TARGET_CREDITED_UNTIL = new ConcurrentHashMap<>();
    /**
     * A participant counts only if their last hit on the target is within 1800 ticks, and a watch
     * with no hit for that long is dropped. After a target is credited, it is blocked from being
     * credited again for 600 ticks.
     */
    private static final long MISSION_PARTICIPATION_TTL = 90L * 20L;
    private static final long MISSION_TARGET_CREDIT_TTL = 30L * 20L;

    private LeviQuestSystem() {
    }

    /**
     * Clears only the in-memory kill and participation bookkeeping. Progress stored in player tags
     * stays, but hits that were waiting for a death are forgotten.
     */
    public static void shutdown() {
        PENDING_KILLS.clear();
        CREDITED_UNTIL.clear();
        MISSION_TARGET_WATCHES.clear();
        MISSION_TARGET_CREDITED_UNTIL.clear();
    }

    /**
     * Players outside the SURVEY division get a refusal line and nothing else. Any other player
     * just gets a sync with true, and taking or claiming a quest happens through the separate
     * accept and claim methods.
     */
    public static void interact(LeviQuestNpcEntity levi, class_3222 player) {
        if (levi == null || player == null) return;
        if (CalnoNorPlayerProgression.division(player) != CalnoNorProgressionCatalog.Division.SURVEY) {
            levi.showDialogue("Você não faz parte da Tropa de Exploração.", 80);
            return;
        }
        LeviQuestNetworking.sync(player, true);
    }

    public static void acceptFirstQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // Does nothing while the quest is active or complete, so clicking accept again cannot
        // reset the kill count to zero.
        if (!canUseLevi(player) || player.method_5752().contains(COMPLETE_TAG) || player.method_5752().contains(ACTIVE_TAG)) return;
        player.method_5780(ACTIVE_TAG);
        setKills(player, 0);
        levi.showDialogue("Elimine 10 Titãs Puros. Volte quando terminar.", 90);
    }

    public static void claimFirstQuest(LeviQuestNpcEntity levi, class_3222 player) {
        if (!canUseLevi(player) || !player.method_5752().contains(ACTIVE_TAG)) return;
        // Claiming requires the stored count to have reached TARGET_KILLS (10). Kills are capped
        // there, so the check only fails while the count is still below 10.
        if (getKills(player) < TARGET_KILLS) return;
        finishQuest(levi, player);
    }


    public static void acceptSecondQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // Quest 2 unlocks only after quest 1 is complete, and it cannot be accepted twice while
        // active or after completion.
        if (!canUseLevi(player) || !player.method_5752().contains(COMPLETE_TAG)
                || player.method_5752().contains(Q2_ACTIVE_TAG) || player.method_5752().contains(Q2_COMPLETE_TAG)) return;

        class_3218 paradis = player.method_51469().method_8503().method_3847(PARADIS_DIMENSION);
        if (paradis == null) { levi.showDialogue("Não consegui localizar Paradis para esta operação.", 100); return; }
        // Copies the player's current block coordinates into a new position that is used as the
        // search origin.
        class_2338 origin = new class_2338(player.method_24515().method_10263(), player.method_24515().method_10264(), player.method_24515().method_10260());
        // First looks for an Utgard that has already generated. Only if none is found does it fall
        // back to a predicted location within UTGARD_PREDICT_SEARCH_RADIUS. If both searches fail,
        // the method returns before any tag is written.
        class_2338 generated = SearchHelper.findGeneratedScatteredStructure(paradis, origin, "utgard", Integer.MAX_VALUE);
        class_2338 predicted = null;
        if (generated == null) {
            predicted = SearchHelper.findPredictedUtgard(paradis, origin, UTGARD_PREDICT_SEARCH_RADIUS);
            if (predicted == null) {
                levi.showDialogue("Nenhum Castelo de Utgard foi localizado para o resgate.", 120);
                player.method_7353(class_2561.method_43470("§cMISSÃO — LEVI §8// §7Não foi possível localizar um Castelo de Utgard."), true);
                return;
            }
        }

        UUID instance = UUID.randomUUID();
        // XORs the Paradis seed, both halves of the player's UUID and half of the fresh instance
        // UUID. This makes the variant and seat picks differ between acceptances, even for the
        // same player in the same world.
        long mix = paradis.method_8412() ^ player.method_5667().getMostSignificantBits()
                ^ player.method_5667().getLeastSignificantBits() ^ instance.getMostSignificantBits();
        class_5819 random = class_5819.method_43049(mix);

        player.method_5780(Q2_ACTIVE_TAG);
        // Both target tags are cleared before one of them is written, so exactly one of confirmed
        // or pending is present when the quest starts.
        clearTagsWithPrefix(player, Q2_TARGET_PREFIX);
        clearTagsWithPrefix(player, Q2_PENDING_TARGET_PREFIX);

        // A generated location is stored as the confirmed target. A predicted one is stored as
        // pending, and confirmSecondQuestTarget or deferSecondQuestTarget later move it between
        // the two tags.
        if (generated != null) setSecondQuestTarget(player, generated);
        else setSecondQuestPendingTarget(player, predicted);
        // Each pick draws a value from 0 to 2. secondQuestVariant and secondQuestSeat read them
        // back with floorMod 3.
        setIntTag(player, Q2_VARIANT_PREFIX, random.method_43048(3));
        setIntTag(player, Q2_SEAT_PREFIX, random.method_43048(3));
        setStringTag(player, Q2_INSTANCE_PREFIX, instance.toString());

        levi.showDialogue("Há um sobrevivente em Utgard. Encontre-o e traga-o de volta.", 110);
        player.method_7353(class_2561.method_43470(generated != null
                ? "§b§lMISSÃO — LEVI §8// §fOperação de Resgate iniciada. §7Siga o marcador até Utgard."
                : "§b§lMISSÃO — LEVI §8// §fOperação de Resgate iniciada. §7Localizando um Castelo de Utgard real..."), true);
    }
    public static void claimSecondQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // Requires the carrying flag, then looks within 24 blocks for a survivor. If none is
        // found, or the one found is not carried, the quest drops back to searching with a notice
        // instead of completing.
        if (!canUseLevi(player) || !isSecondQuestActive(player) || !isSecondQuestCarrying(player)) return;
        RescueSurvivorEntity survivor = UtgardRescueManager.findNearPlayer(player, 24.0D);
        if (survivor == null || !survivor.isCarried()) {
            resetSecondQuestToSearch(player, true);
            return;
        }
        String name = survivor.getSurvivorName();
        UtgardRescueManager.completeFor(player);
        // The variant tag is not cleared here, so secondQuestSurvivorName can still name the
        // survivor once the state is "complete".
        player.method_5738(Q2_ACTIVE_TAG); player.method_5738(Q2_CARRYING_TAG); player.method_5780(Q2_COMPLETE_TAG);
        clearTagsWithPrefix(player, Q2_TARGET_PREFIX); clearTagsWithPrefix(player, Q2_PENDING_TARGET_PREFIX);
        clearTagsWithPrefix(player, Q2_SEAT_PREFIX); clearTagsWithPrefix(player, Q2_INSTANCE_PREFIX);
        CalnoNorPlayerProgression.addBonusSkillPoints(player, RESCUE_REWARD_POINTS);
        CalnoNorPlayerProgression.addXp(player, RESCUE_REWARD_XP, "Operação de Resgate de Levi concluída");
        CalnoNorProgressionNetworking.sync(player, false);
        levi.showDialogue(name + " está seguro. Bom trabalho.", 110);
    }

    public static void acceptThirdQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // Each of quests 3, 4 and 5 needs the complete flag of the quest before it, and none can
        // be taken again while active or after completion.
        if (!canUseLevi(player) || !isSecondQuestComplete(player)
                || player.method_5752().contains(Q3_ACTIVE_TAG)
                || player.method_5752().contains(Q3_COMPLETE_TAG)) return;
        player.method_5780(Q3_ACTIVE_TAG);
        // Writes progress 0 through setQuestProgress, which also removes any older progress tag
        // with the same prefix.
        setQuestProgress(player, Q3_PROGRESS_PREFIX, 0, Q3_TARGET);
        levi.showDialogue("Encontre e derrote o Titã de Ataque.", 100);
        player.method_7353(class_2561.method_43470("§b§lMISSÃO — LEVI §8// §fCaçada ao Titã de Ataque iniciada."), true);
    }

    public static void claimThirdQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // getThirdQuestProgress clamps to the target, so the claim passes exactly when the stored
        // progress has reached Q3_TARGET.
        if (!canUseLevi(player) || !player.method_5752().contains(Q3_ACTIVE_TAG)
                || getThirdQuestProgress(player) < Q3_TARGET) return;
        finishCombatQuest(levi, player, Q3_ACTIVE_TAG, Q3_COMPLETE_TAG, Q3_PROGRESS_PREFIX, Q3_REWARD_XP,
                Q3_REWARD_POINTS, "Caçada ao Titã de Ataque", "O Titã de Ataque caiu. Prepare-se para a próxima ordem.");
    }

    public static void acceptFourthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // Uses the same guard shape as quest 3, with quest 3 completion as the prerequisite.
        if (!canUseLevi(player) || !player.method_5752().contains(Q3_COMPLETE_TAG)
                || player.method_5752().contains(Q4_ACTIVE_TAG)
                || player.method_5752().contains(Q4_COMPLETE_TAG)) return;
        player.method_5780(Q4_ACTIVE_TAG);
        setQuestProgress(player, Q4_PROGRESS_PREFIX, 0, Q4_TARGET);
        levi.showDialogue("Elimine " + Q4_TARGET + " Titãs Anormais.", 100);
        player.method_7353(class_2561.method_43470("§b§lMISSÃO — LEVI §8// §fEliminação de Anormais iniciada: 0 / " + Q4_TARGET + "."), true);
    }

    public static void claimFourthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        if (!canUseLevi(player) || !player.method_5752().contains(Q4_ACTIVE_TAG)
                || getFourthQuestProgress(player) < Q4_TARGET) return;
        finishCombatQuest(levi, player, Q4_ACTIVE_TAG, Q4_COMPLETE_TAG, Q4_PROGRESS_PREFIX, Q4_REWARD_XP,
                Q4_REWARD_POINTS, "Eliminação de Anormais", "Cinco Anormais eliminados. Ainda não terminamos.");
    }


    public static void acceptFifthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // Uses the same guard shape, with quest 4 completion as the prerequisite.
        if (!canUseLevi(player) || !player.method_5752().contains(Q4_COMPLETE_TAG)
                || player.method_5752().contains(Q5_ACTIVE_TAG)
                || player.method_5752().contains(Q5_COMPLETE_TAG)) return;
        player.method_5780(Q5_ACTIVE_TAG);
        setQuestProgress(player, Q5_PROGRESS_PREFIX, 0, Q5_TARGET);
        levi.showDialogue("Derrube o Titã Blindado.", 100);
        player.method_7353(class_2561.method_43470("§b§lMISSÃO — LEVI §8// §fQueda do Titã Blindado iniciada."), true);
    }

    public static void claimFifthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        if (!canUseLevi(player) || !player.method_5752().contains(Q5_ACTIVE_TAG)
                || getFifthQuestProgress(player) < Q5_TARGET) return;
        finishCombatQuest(levi, player, Q5_ACTIVE_TAG, Q5_COMPLETE_TAG, Q5_PROGRESS_PREFIX, Q5_REWARD_XP,
                Q5_REWARD_POINTS, "Queda do Titã Blindado", "O Blindado foi derrotado. Bom trabalho.");
    }


    public static void acceptSixthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // Escort needs quest 5 complete. A failed earlier attempt leaves neither the active nor
        // the complete flag, so it passes this guard and can be retried.
        if (!canUseLevi(player) || !player.method_5752().contains(Q5_COMPLETE_TAG)
                || player.method_5752().contains(Q6_ACTIVE_TAG)
                || player.method_5752().contains(Q6_COMPLETE_TAG)) return;
        // The destination is taken from the NPC's position, not the player's, while the origin
        // stored below is the player's position.
        LeviNpcManager.ExpeditionDestination destination = LeviNpcManager.nearestOtherWallDestination(levi.method_24515());
        UUID instance = UUID.randomUUID();
        class_2338 origin = player.method_24515();
        // Seeds the event picks from the overworld seed and both halves of the instance UUID, so
        // the two event types change with every attempt.
        class_5819 random = class_5819.method_43049(player.method_51469().method_8412() ^ instance.getMostSignificantBits() ^ instance.getLeastSignificantBits());
        // The failed flag is removed before the active flag is set, so sixthQuestState reports
        // "active" instead of "failed" for the new attempt.
        player.method_5738(Q6_FAILED_TAG);
        player.method_5780(Q6_ACTIVE_TAG);
        setIntTag(player, Q6_ALIVE_PREFIX, Q6_SQUAD_SIZE);
        setIntTag(player, Q6_ARRIVED_PREFIX, 0);
        setStringTag(player, Q6_DEST_PREFIX, encodePos(destination.pos()));
        setStringTag(player, Q6_ORIGIN_PREFIX, encodePos(origin));
        setStringTag(player, Q6_DEST_NAME_PREFIX, destination.wallName());
        setStringTag(player, Q6_INSTANCE_PREFIX, instance.toString());
        setIntTag(player, Q6_EVENT1_TYPE_PREFIX, random.method_43048(3));
        setIntTag(player, Q6_EVENT2_TYPE_PREFIX, random.method_43048(3));
        // Clears the event-done flags of any earlier attempt, so both events can fire again.
        clearTagsWithPrefix(player, Q6_EVENT_DONE_PREFIX);
        // Spawns the squad only after all tags are written, including the instance UUID that death
        // and arrival callbacks compare against.
        EscortMissionManager.spawnSquad(player, instance, destination.pos());
        levi.showDialogue("Escolte o esquadrão até " + destination.wallName() + ". Não perca todos.", 120);
        player.method_7353(class_2561.method_43470("§b§lMISSÃO — LEVI §8// §fEscolta da Tropa iniciada. §7Destino: §e" + destination.wallName()), true);
        LeviQuestNetworking.sync(player, false);
    }

    public static void claimSixthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        if (!canUseLevi(player) || !player.method_5752().contains(Q6_ACTIVE_TAG)) return;
        // At least one soldier must have reached the destination before a claim is possible.
        if (getSixthQuestArrived(player) <= 0) return;
        class_2338 destination = getSixthQuestDestination(player);
        // The player must be within 96 blocks horizontally of the stored destination; the squared
        // limit is 9216. For example, 90 east and 30 north gives 8100 + 900 = 9000, which passes.
        if (destination == null || horizontalDistanceSq(player.method_24515(), destination) > (96L * 96L)) return;
        int alive = getSixthQuestAlive(player);
        int xp = Q6_BASE_REWARD_XP + alive * Q6_PER_SURVIVOR_XP;
        // Alive is clamped to 0..4, so "alive >= 4" means exactly 4: a full squad earns 2 points,
        // and anything less earns 1.
        int points = alive >= 4 ? 2 : 1;
        player.method_5738(Q6_ACTIVE_TAG);
        player.method_5738(Q6_FAILED_TAG);
        player.method_5780(Q6_COMPLETE_TAG);
        CalnoNorPlayerProgression.addBonusSkillPoints(player, points);
        CalnoNorPlayerProgression.addXp(player, xp, "Escolta da Tropa de Levi concluída");
        CalnoNorProgressionNetworking.sync(player, false);
        EscortMissionManager.cleanup(player);
        levi.showDialogue(alive == 4 ? "Todos chegaram vivos. Excelente trabalho." : "A missão foi concluída. Lembre-se dos que ficaram para trás.", 120);
        player.method_7353(class_2561.method_43470("§a§lEXPEDIÇÃO CONCLUÍDA §8// §fSoldados sobreviventes: §a" + alive + " / " + Q6_SQUAD_SIZE), true);
        player.method_7353(class_2561.method_43470("§2§lNOVA ORDEM §8// §fMissão 07 — Operação Floresta Gigante desbloqueada."), false);
    }

    public static boolean isSixthQuestActive(class_3222 player) {
        return player != null && player.method_5752().contains(Q6_ACTIVE_TAG);
    }

    public static boolean isSixthQuestComplete(class_3222 player) {
        return player != null && player.method_5752().contains(Q6_COMPLETE_TAG);
    }

    public static String sixthQuestState(class_3222 player) {
        // Checks run in a fixed order: locked without quest 5, then complete, then failed, then
        // available without the active flag. An active escort is "ready" once anyone has arrived.
        if (player == null || !player.method_5752().contains(Q5_COMPLETE_TAG)) return "locked";
        if (player.method_5752().contains(Q6_COMPLETE_TAG)) return "complete";
        if (player.method_5752().contains(Q6_FAILED_TAG)) return "failed";
        if (!player.method_5752().contains(Q6_ACTIVE_TAG)) return "available";
        return getSixthQuestArrived(player) > 0 ? "ready" : "active";
    }

    public static int getSixthQuestAlive(class_3222 player) {
        if (player == null) return 0;
        // A missing alive tag reads as the full squad of 4, and any stored value is clamped to
        // 0..4.
        return Math.max(0, Math.min(Q6_SQUAD_SIZE, readIntTag(player, Q6_ALIVE_PREFIX, Q6_SQUAD_SIZE)));
    }

    public static int getSixthQuestArrived(class_3222 player) {
        if (player == null) return 0;
        // A missing arrival tag reads as 0, and the value is clamped to 0..4.
        return Math.max(0, Math.min(Q6_SQUAD_SIZE, readIntTag(player, Q6_ARRIVED_PREFIX, 0)));
    }

    public static class_2338 getSixthQuestDestination(class_3222 player) {
        return decodePos(readStringTag(player, Q6_DEST_PREFIX));
    }

    public static class_2338 getSixthQuestOrigin(class_3222 player) {
        return decodePos(readStringTag(player, Q6_ORIGIN_PREFIX));
    }

    public static String sixthQuestDestinationName(class_3222 player) {
        String value = readStringTag(player, Q6_DEST_NAME_PREFIX);
        return value == null ? "" : value;
    }

    public static UUID sixthQuestInstance(class_3222 player) {
        // Returns null for a missing, blank or malformed value, so callers compare against a null
        // instance and ignore events.
        String value = readStringTag(player, Q6_INSTANCE_PREFIX);
        if (value == null || value.isBlank()) return null;
        try { return UUID.fromString(value); } catch (IllegalArgumentException ignored) { return null; }
    }

    public static void onEscortSoldierDeath(class_3222 player, ScoutEscortNpcEntity soldier) {
        if (!isSixthQuestActive(player) || soldier == null) return;
        UUID instance = sixthQuestInstance(player);
        // Soldiers from another instance, such as a squad from an earlier attempt, are ignored.
        if (instance == null || !instance.equals(soldier.getMissionInstanceUuid())) return;
        // Never goes below 0. When the count reaches 0, failSixthQuest moves the quest to the
        // failed state.
        int alive = Math.max(0, getSixthQuestAlive(player) - 1);
        setIntTag(player, Q6_ALIVE_PREFIX, alive);
        player.method_7353(class_2561.method_43470("§c§lESQUADRÃO §8// §f" + soldier.method_5477().getString()
                + " caiu. §7Sobreviventes: §f" + alive + " / 4"), true);
        if (alive <= 0) failSixthQuest(player);
        LeviQuestNetworking.sync(player, false);
    }

    public static void onEscortSoldierArrived(class_3222 player, ScoutEscortNpcEntity soldier) {
        if (!isSixthQuestActive(player) || soldier == null) return;
        UUID instance = sixthQuestInstance(player);
        if (instance == null || !instance.equals(soldier.getMissionInstanceUuid())) return;
        // Arrivals are capped at the squad size. Only the first arrival sends the "talk to Levi"
        // notice, because later ones give arrived values above 1.
        int arrived = Math.min(Q6_SQUAD_SIZE, getSixthQuestArrived(player) + 1);
        setIntTag(player, Q6_ARRIVED_PREFIX, arrived);
        if (arrived == 1) {
            player.method_7353(class_2561.method_43470("§a§lDESTINO ALCANÇADO §8// §fFale com Levi nesta muralha para concluir a escolta."), true);
        }
        LeviQuestNetworking.sync(player, false);
    }

    public static void failSixthQuest(class_3222 player) {
        // Does nothing unless the quest is active, so a later death event cannot fail an escort
        // that was already claimed or failed.
        if (!isSixthQuestActive(player)) return;
        player.method_5738(Q6_ACTIVE_TAG);
        player.method_5780(Q6_FAILED_TAG);
        player.method_7353(class_2561.method_43470("§c§lMISSÃO FALHOU §8// §fTodos os soldados da escolta morreram. Retorne ao Levi para tentar novamente."), true);
        LeviQuestNetworking.sync(player, false);
    }

    public static int sixthEventType(class_3222 player, int index) {
        // Index 1 reads the first event type, and any other index reads the second. A missing or
        // malformed tag gives 2.
        return readIntTag(player, index == 1 ? Q6_EVENT1_TYPE_PREFIX : Q6_EVENT2_TYPE_PREFIX, 2);
    }

    public static boolean sixthEventDone(class_3222 player, int index) {
        return player != null && player.method_5752().contains(Q6_EVENT_DONE_PREFIX + index);
    }

    public static void markSixthEventDone(class_3222 player, int index) {
        if (player == null) return;
        player.method_5780(Q6_EVENT_DONE_PREFIX + index);
    }


    // ── Quest 7: Operação Floresta Gigante ────────────────────────────────────

    public static void acceptSeventhQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // Quest 7 unlocks after quest 6 and cannot be accepted twice while active or complete.
        if (!canUseLevi(player) || !player.method_5752().contains(Q6_COMPLETE_TAG)) return;
        if (player.method_5752().contains(Q7_ACTIVE_TAG) || player.method_5752().contains(Q7_COMPLETE_TAG)) return;

        class_3218 paradis = player.method_51469().method_8503().method_3847(PARADIS_DIMENSION);
        if (paradis == null) {
            levi.showDialogue("Não consegui localizar Paradis para esta operação.", 100);
            return;
        }

        // Inside Paradis, the player's own position is the search origin. From another dimension,
        // x and z are kept but y is fixed at 80.
        class_2338 searchOrigin = player.method_37908() == paradis
                ? player.method_24515()
                : new class_2338(player.method_24515().method_10263(), 80, player.method_24515().method_10260());

        class_2338 forest = SearchHelper.findBiome(paradis, searchOrigin, "giant_forest", UTGARD_PREDICT_SEARCH_RADIUS);
        if (forest == null) {
            levi.showDialogue("Não consegui localizar a Floresta Gigante.", 100);
            player.method_7353(class_2561.method_43470("§c§lMISSÃO — LEVI §8// §fA Giant Forest não foi encontrada em Paradis."), true);
            return;
        }

        UUID instance = UUID.randomUUID();
        // The route is built before any tag is touched. If it is null, the player's quest state is
        // left as it was.
        LeviQuest7Manager.Route route = LeviQuest7Manager.buildRoute(paradis, forest, instance);
        if (route == null) {
            levi.showDialogue("A rota de investigação não pôde ser preparada.", 100);
            return;
        }

        // Clears the transient tags of any earlier route before writing stage 0 and the route
        // points.
        clearSeventhQuestTransientTags(player);
        player.method_5780(Q7_ACTIVE_TAG);
        setIntTag(player, Q7_STAGE_PREFIX, 0);
        setStringTag(player, Q7_FOREST_PREFIX,    encodePos(route.forest()));
        setStringTag(player, Q7_CLUE1_PREFIX,     encodePos(route.clue1()));
        setStringTag(player, Q7_CLUE2_PREFIX,     encodePos(route.clue2()));
        setStringTag(player, Q7_CLUE3_PREFIX,     encodePos(route.clue3()));
        setStringTag(player, Q7_BOSS_POS_PREFIX,  encodePos(route.boss()));
        setStringTag(player, Q7_INSTANCE_PREFIX,  instance.toString());

        levi.showDialogue("Uma equipe desapareceu na Floresta Gigante. Descubra o que aconteceu.", 130);
        player.method_7353(class_2561.method_43470(
                "§2§lMISSÃO 07 — OPERAÇÃO FLORESTA GIGANTE §8// §fVá até a Giant Forest e investigue o desaparecimento."), true);
        LeviQuestNetworking.sync(player, false);
    }

    public static void claimSeventhQuest(LeviQuestNpcEntity levi, class_3222 player) {
        if (!canUseLevi(player) || !player.method_5752().contains(Q7_ACTIVE_TAG)) return;
        // Claiming needs the stage to have reached the manager's return-to-Levi stage, which that
        // manager sets through advanceSeventhQuest.
        if (seventhQuestStage(player) < LeviQuest7Manager.STAGE_RETURN_TO_LEVI) return;

        player.method_5738(Q7_ACTIVE_TAG);
        player.method_5780(Q7_COMPLETE_TAG);
        // The manager's cleanup runs after the flags change but before the route tags are cleared.
        // Quest 8's claim calls cleanup before changing flags.
        LeviQuest7Manager.cleanup(player);
        clearSeventhQuestTransientTags(player);

        CalnoNorPlayerProgression.addBonusSkillPoints(player, Q7_REWARD_POINTS);
        CalnoNorPlayerProgression.addXp(player, Q7_REWARD_XP, "Operação Floresta Gigante concluída");
        CalnoNorProgressionNetworking.sync(player, false);
        levi.showDialogue("Então era uma shifter. Você fez o que precisava ser feito.", 130);
        player.method_7353(class_2561.method_43470(
                "§a§lMISSÃO 07 CONCLUÍDA §8// §fOperação Floresta Gigante §7— +" + Q7_REWARD_XP + " XP, +" + Q7_REWARD_POINTS + " Skill Points."), true);
        LeviQuestNetworking.sync(player, false);
    }

    public static boolean isSeventhQuestActive(class_3222 player) {
        return player != null && player.method_5752().contains(Q7_ACTIVE_TAG);
    }

    public static boolean isSeventhQuestComplete(class_3222 player) {
        return player != null && player.method_5752().contains(Q7_COMPLETE_TAG);
    }

    public static String seventhQuestState(class_3222 player) {
        if (player == null || !player.method_5752().contains(Q6_COMPLETE_TAG)) return "locked";
        if (player.method_5752().contains(Q7_COMPLETE_TAG)) return "complete";
        if (!player.method_5752().contains(Q7_ACTIVE_TAG)) return "available";
        return seventhQuestStage(player) >= LeviQuest7Manager.STAGE_RETURN_TO_LEVI ? "ready" : "active";
    }

    public static int seventhQuestStage(class_3222 player) {
        if (player == null) return 0;
        // The stage is clamped to 0..5, the range that seventhQuestWaypoint handles.
        return Math.max(0, Math.min(5, readIntTag(player, Q7_STAGE_PREFIX, 0)));
    }

    /** Clues found = stage - 1, limited to 0..3. */
    public static int seventhQuestCluesFound(class_3222 player) {
        // Stages 4 and 5 both report 3 clues, and a missing stage reads 0.
        int stage = seventhQuestStage(player);
        if (stage <= 0) return 0;
        if (stage == 1) return 0;
        if (stage == 2) return 1;
        if (stage == 3) return 2;
        return 3;
    }

    public static class_2338 seventhQuestForest(class_3222 player) {
        return decodePos(readStringTag(player, Q7_FOREST_PREFIX));
    }

    public static class_2338 seventhQuestClue(class_3222 player, int clue) {
        // Any clue number other than 1 or 2 reads the third clue.
        String prefix = clue == 1 ? Q7_CLUE1_PREFIX : clue == 2 ? Q7_CLUE2_PREFIX : Q7_CLUE3_PREFIX;
        return decodePos(readStringTag(player, prefix));
    }

    public static class_2338 seventhQuestBossPos(class_3222 player) {
        return decodePos(readStringTag(player, Q7_BOSS_POS_PREFIX));
    }

    public static UUID seventhQuestBossUuid(class_3222 player) {
        String value = readStringTag(player, Q7_BOSS_UUID_PREFIX);
        if (value == null || value.isBlank()) return null;
        try { return UUID.fromString(value); } catch (IllegalArgumentException ignored) { return null; }
    }

    public static UUID seventhQuestInstance(class_3222 player) {
        String value = readStringTag(player, Q7_INSTANCE_PREFIX);
        if (value == null || value.isBlank()) return null;
        try { return UUID.fromString(value); } catch (IllegalArgumentException ignored) { return null; }
    }

    public static class_2338 seventhQuestWaypoint(class_3222 player) {
        if (player == null || !isSeventhQuestActive(player)) return null;
        // Stage 0 points at the forest, stages 1 to 3 at the matching clue, stage 4 at the boss,
        // and stage 5 at the nearest Levi.
        return switch (seventhQuestStage(player)) {
            case 0 -> seventhQuestForest(player);
            case 1 -> seventhQuestClue(player, 1);
            case 2 -> seventhQuestClue(player, 2);
            case 3 -> seventhQuestClue(player, 3);
            case 4 -> seventhQuestBossPos(player);
            case 5 -> LeviNpcManager.nearestLeviWaypoint(player);
            default -> null;
        };
    }

    static void advanceSeventhQuest(class_3222 player, int stage) {
        if (player == null || !isSeventhQuestActive(player)) return;
        // Out-of-range stages are clamped, so 7 becomes 5. The write is skipped unless quest 7 is
        // active.
        setIntTag(player, Q7_STAGE_PREFIX, Math.max(0, Math.min(5, stage)));
    }

    static void updateSeventhBossTracking(class_3222 player, UUID bossUuid, class_2338 bossPos) {
        if (player == null || !isSeventhQuestActive(player)) return;
        // A null argument keeps the previously stored value for that field.
        if (bossUuid != null) setStringTag(player, Q7_BOSS_UUID_PREFIX, bossUuid.toString());
        if (bossPos  != null) setStringTag(player, Q7_BOSS_POS_PREFIX,  encodePos(bossPos));
    }

    private static void clearSeventhQuestTransientTags(class_3222 player) {
        clearTagsWithPrefix(player, Q7_STAGE_PREFIX);
        clearTagsWithPrefix(player, Q7_FOREST_PREFIX);
        clearTagsWithPrefix(player, Q7_CLUE1_PREFIX);
        clearTagsWithPrefix(player, Q7_CLUE2_PREFIX);
        clearTagsWithPrefix(player, Q7_CLUE3_PREFIX);
        clearTagsWithPrefix(player, Q7_BOSS_POS_PREFIX);
        clearTagsWithPrefix(player, Q7_BOSS_UUID_PREFIX);
        clearTagsWithPrefix(player, Q7_INSTANCE_PREFIX);
    }



    // ── Quest 8: A Besta no Horizonte ─────────────────────────────────────────

    public static void acceptEighthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // Quest 8 unlocks after quest 7 and cannot be accepted twice while active or complete.
        if (!canUseLevi(player) || !player.method_5752().contains(Q7_COMPLETE_TAG)) return;
        if (player.method_5752().contains(Q8_ACTIVE_TAG) || player.method_5752().contains(Q8_COMPLETE_TAG)) return;
        class_3218 paradis = player.method_51469().method_8503().method_3847(PARADIS_DIMENSION);
        if (paradis == null) {
            levi.showDialogue("Não consegui localizar Paradis para esta operação.", 100);
            return;
        }
        // Uses the same search-origin rule as quest 7: the player's own position inside Paradis,
        // otherwise x and z at y 80.
        class_2338 searchOrigin = player.method_37908() == paradis
                ? player.method_24515()
                : new class_2338(player.method_24515().method_10263(), 80, player.method_24515().method_10260());
        // Searches for a "titan_highlands" biome within the shared radius. If none is found, the
        // quest is not started.
        class_2338 highlands = SearchHelper.findBiome(paradis, searchOrigin, "titan_highlands", UTGARD_PREDICT_SEARCH_RADIUS);
        if (highlands == null) {
            levi.showDialogue("Não consegui localizar um posto seguro fora das muralhas.", 110);
            player.method_7353(class_2561.method_43470("§c§lMISSÃO — LEVI §8// §fNenhuma região de Titan Highlands foi encontrada em Paradis."), true);
            return;
        }
        UUID instance = UUID.randomUUID();
        LeviQuest8Manager.Route route = LeviQuest8Manager.buildRoute(paradis, highlands, instance);
        if (route == null) {
            levi.showDialogue("A área de reconhecimento não pôde ser preparada.", 100);
            return;
        }
        // The route is already confirmed non-null here, so clearing and rewriting the tags cannot
        // leave the quest half set up.
        clearEighthQuestTransientTags(player);
        player.method_5780(Q8_ACTIVE_TAG);
        setIntTag(player, Q8_STAGE_PREFIX, 0);
        setStringTag(player, Q8_OUTPOST_PREFIX, encodePos(route.outpost()));
        setStringTag(player, Q8_CLUE1_PREFIX, encodePos(route.clue1()));
        setStringTag(player, Q8_CLUE2_PREFIX, encodePos(route.clue2()));
        setStringTag(player, Q8_CLUE3_PREFIX, encodePos(route.clue3()));
        setStringTag(player, Q8_SIGNAL_PREFIX, encodePos(route.signal()));
        setStringTag(player, Q8_BOSS_POS_PREFIX, encodePos(route.boss()));
        setStringTag(player, Q8_INSTANCE_PREFIX, instance.toString());
        levi.showDialogue("Um posto avançado parou de responder. Há relatos de pedras caindo do céu.", 140);
        player.method_7353(class_2561.method_43470("§6§lMISSÃO 08 — A BESTA NO HORIZONTE §8// §fVá até o posto avançado e descubra o que aconteceu."), true);
        LeviQuestNetworking.sync(player, false);
    }

    public static void claimEighthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        if (!canUseLevi(player) || !player.method_5752().contains(Q8_ACTIVE_TAG)) return;
        if (eighthQuestStage(player) < LeviQuest8Manager.STAGE_RETURN_TO_LEVI) return;
        // Cleanup runs while the active flag and route tags still exist; only after that are the
        // flags swapped and the transient tags cleared.
        LeviQuest8Manager.cleanup(player);
        player.method_5738(Q8_ACTIVE_TAG);
        player.method_5780(Q8_COMPLETE_TAG);
        clearEighthQuestTransientTags(player);
        CalnoNorPlayerProgression.addBonusSkillPoints(player, Q8_REWARD_POINTS);
        CalnoNorPlayerProgression.addXp(player, Q8_REWARD_XP, "A Besta no Horizonte concluída");
        CalnoNorProgressionNetworking.sync(player, false);
        levi.showDialogue("Ele estava comandando os outros. Isso muda muita coisa. Descanse enquanto pode.", 150);
        player.method_7353(class_2561.method_43470("§a§lMISSÃO 08 CONCLUÍDA §8// §fA Besta no Horizonte §7— +" + Q8_REWARD_XP + " XP, +" + Q8_REWARD_POINTS + " Skill Points."), true);
        LeviQuestNetworking.sync(player, false);
    }

    public static boolean isEighthQuestActive(class_3222 player) {
        return player != null && player.method_5752().contains(Q8_ACTIVE_TAG);
    }

    public static boolean isEighthQuestComplete(class_3222 player) {
        return player != null && player.method_5752().contains(Q8_COMPLETE_TAG);
    }

    public static String eighthQuestState(class_3222 player) {
        if (player == null || !player.method_5752().contains(Q7_COMPLETE_TAG)) return "locked";
        if (player.method_5752().contains(Q8_COMPLETE_TAG)) return "complete";
        if (!player.method_5752().contains(Q8_ACTIVE_TAG)) return "available";
        return eighthQuestStage(player) >= LeviQuest8Manager.STAGE_RETURN_TO_LEVI ? "ready" : "active";
    }

    public static int eighthQuestStage(class_3222 player) {
        if (player == null) return 0;
        // The stage is clamped to 0..10, the range that eighthQuestWaypoint covers.
        return Math.max(0, Math.min(10, readIntTag(player, Q8_STAGE_PREFIX, 0)));
    }

    public static int eighthQuestWave(class_3222 player) {
        int stage = eighthQuestStage(player);
        // Stages inside the wave-one to wave-three range map to stage minus 4, so a stage of 6 in
        // that range gives wave 2. Any other stage gives 0.
        return stage >= LeviQuest8Manager.STAGE_WAVE_1 && stage <= LeviQuest8Manager.STAGE_WAVE_3 ? stage - 4 : 0;
    }

    public static class_2338 eighthQuestOutpost(class_3222 player) {
        return decodePos(readStringTag(player, Q8_OUTPOST_PREFIX));
    }

    public static class_2338 eighthQuestClue(class_3222 player, int clue) {
        String prefix = clue == 1 ? Q8_CLUE1_PREFIX : clue == 2 ? Q8_CLUE2_PREFIX : Q8_CLUE3_PREFIX;
        return decodePos(readStringTag(player, prefix));
    }

    public static class_2338 eighthQuestSignal(class_3222 player) {
        return decodePos(readStringTag(player, Q8_SIGNAL_PREFIX));
    }

    public static class_2338 eighthQuestBossPos(class_3222 player) {
        return decodePos(readStringTag(player, Q8_BOSS_POS_PREFIX));
    }

    public static UUID eighthQuestBossUuid(class_3222 player) {
        String value = readStringTag(player, Q8_BOSS_UUID_PREFIX);
        if (value == null || value.isBlank()) return null;
        try { return UUID.fromString(value); } catch (IllegalArgumentException ignored) { return null; }
    }

    public static UUID eighthQuestInstance(class_3222 player) {
        String value = readStringTag(player, Q8_INSTANCE_PREFIX);
        if (value == null || value.isBlank()) return null;
        try { return UUID.fromString(value); } catch (IllegalArgumentException ignored) { return null; }
    }

    public static class_2338 eighthQuestWaypoint(class_3222 player) {
        if (player == null || !isEighthQuestActive(player)) return null;
        // Stage 0 points at the outpost, stages 1 to 3 at the clues, stage 4 at the signal, stages
        // 5 to 7 back at the outpost, stages 8 and 9 at the boss, and stage 10 at the nearest
        // Levi.
        return switch (eighthQuestStage(player)) {
            case 0 -> eighthQuestOutpost(player);
            case 1 -> eighthQuestClue(player, 1);
            case 2 -> eighthQuestClue(player, 2);
            case 3 -> eighthQuestClue(player, 3);
            case 4 -> eighthQuestSignal(player);
            case 5, 6, 7 -> eighthQuestOutpost(player);
            case 8, 9 -> eighthQuestBossPos(player);
            case 10 -> LeviNpcManager.nearestLeviWaypoint(player);
            default -> null;
        };
    }

    static void advanceEighthQuest(class_3222 player, int stage) {
        if (player == null || !isEighthQuestActive(player)) return;
        // Clamped to 0..10 and ignored unless quest 8 is active.
        setIntTag(player, Q8_STAGE_PREFIX, Math.max(0, Math.min(10, stage)));
    }

    static void updateEighthBossTracking(class_3222 player, UUID bossUuid, class_2338 bossPos) {
        if (player == null || !isEighthQuestActive(player)) return;
        if (bossUuid != null) setStringTag(player, Q8_BOSS_UUID_PREFIX, bossUuid.toString());
        if (bossPos != null) setStringTag(player, Q8_BOSS_POS_PREFIX, encodePos(bossPos));
    }

    static boolean eighthWaveSpawned(class_3222 player, int wave) {
        // Checks only the exact wave number. markEighthWaveSpawned keeps at most one wave flag, so
        // an earlier wave reads false once a later one is marked.
        return player != null && player.method_5752().contains(Q8_WAVE_SPAWNED_PREFIX + wave);
    }

    static void markEighthWaveSpawned(class_3222 player, int wave) {
        if (player == null) return;
        // Earlier wave flags are cleared first, and the wave is clamped to 1..3.
        clearEighthWaveSpawned(player);
        player.method_5780(Q8_WAVE_SPAWNED_PREFIX + Math.max(1, Math.min(3, wave)));
    }

    static void clearEighthWaveSpawned(class_3222 player) {
        if (player != null) clearTagsWithPrefix(player, Q8_WAVE_SPAWNED_PREFIX);
    }

    public static int eighthQuestWaveKills(class_3222 player) {
        if (player == null) return 0;
        // Wave kills are clamped to 0..10, and a missing tag reads 0.
        return Math.max(0, Math.min(10, readIntTag(player, Q8_WAVE_KILLS_PREFIX, 0)));
    }

    static void setEighthQuestWaveKills(class_3222 player, int kills) {
        if (player == null) return;
        setIntTag(player, Q8_WAVE_KILLS_PREFIX, Math.max(0, Math.min(10, kills)));
    }

    static int incrementEighthQuestWaveKills(class_3222 player) {
        // The count saturates at 10; for example, 10 stays 10.
        int next = Math.min(10, eighthQuestWaveKills(player) + 1);
        setEighthQuestWaveKills(player, next);
        return next;
    }

    static void clearEighthQuestWaveKills(class_3222 player) {
        if (player != null) clearTagsWithPrefix(player, Q8_WAVE_KILLS_PREFIX);
    }

    static boolean eighthQuestPhaseTwo(class_3222 player) {
        return player != null && player.method_5752().contains(Q8_PHASE2_TAG);
    }

    static void markEighthQuestPhaseTwo(class_3222 player) {
        if (player != null) player.method_5780(Q8_PHASE2_TAG);
    }

    private static void clearEighthQuestTransientTags(class_3222 player) {
        clearTagsWithPrefix(player, Q8_STAGE_PREFIX);
        clearTagsWithPrefix(player, Q8_OUTPOST_PREFIX);
        clearTagsWithPrefix(player, Q8_CLUE1_PREFIX);
        clearTagsWithPrefix(player, Q8_CLUE2_PREFIX);
        clearTagsWithPrefix(player, Q8_CLUE3_PREFIX);
        clearTagsWithPrefix(player, Q8_SIGNAL_PREFIX);
        clearTagsWithPrefix(player, Q8_BOSS_POS_PREFIX);
        clearTagsWithPrefix(player, Q8_BOSS_UUID_PREFIX);
        clearTagsWithPrefix(player, Q8_INSTANCE_PREFIX);
        clearTagsWithPrefix(player, Q8_WAVE_SPAWNED_PREFIX);
        clearTagsWithPrefix(player, Q8_WAVE_KILLS_PREFIX);
        // The phase-two flag has no value part, so it is removed by exact name.
        player.method_5738(Q8_PHASE2_TAG);
    }


    // ── Quest 9: Instinto de Sobrevivência ───────────────────────────────────

    public static void acceptNinthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // Quest 9 unlocks after quest 8 and cannot be accepted twice while active or complete.
        if (!canUseLevi(player) || !player.method_5752().contains(Q8_COMPLETE_TAG)) return;
        if (player.method_5752().contains(Q9_ACTIVE_TAG) || player.method_5752().contains(Q9_COMPLETE_TAG)) return;
        class_3218 paradis = player.method_51469().method_8503().method_3847(PARADIS_DIMENSION);
        if (paradis == null) { levi.showDialogue("Não consegui localizar Paradis para esta operação.", 100); return; }
        // Unlike quests 7 and 8, the route is built from the Paradis level alone, without the
        // player's position.
        LeviQuest9Manager.Route route = LeviQuest9Manager.buildRoute(paradis);
        if (route == null) {
            levi.showDialogue("Não consegui localizar Shiganshina para esta ordem.", 110);
            player.method_7353(class_2561.method_43470("§c§lMISSÃO 09 §8// §fNão foi possível localizar o distrito sul de Paradis."), true);
            return;
        }
        UUID instance = UUID.randomUUID();
        clearNinthQuestTransientTags(player);
        // Any Ackerman trial state from an earlier attempt is cleared before the new attempt
        // begins.
        CalnoNorAckermanAwakening.clearTrial(player);
        player.method_5780(Q9_ACTIVE_TAG);
        setIntTag(player, Q9_STAGE_PREFIX, 0);
        setStringTag(player, Q9_SHIGANSHINA_PREFIX, encodePos(route.shiganshina()));
        setStringTag(player, Q9_SURVIVORS_PREFIX,  encodePos(route.survivors()));
        setStringTag(player, Q9_BOSS_POS_PREFIX,   encodePos(route.boss()));
        setStringTag(player, Q9_LEVI_POS_PREFIX,   encodePos(route.levi()));
        setStringTag(player, Q9_INSTANCE_PREFIX,   instance.toString());
        levi.showDialogue("Uma unidade ficou cercada em Shiganshina. Você vem comigo.", 130);
        player.method_7353(class_2561.method_43470("§6§lMISSÃO 09 — INSTINTO DE SOBREVIVÊNCIA §8// §fVá até Shiganshina e localize a unidade cercada."), true);
        LeviQuestNetworking.sync(player, false);
    }

    public static void claimNinthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        if (!canUseLevi(player) || !player.method_5752().contains(Q9_ACTIVE_TAG)) return;
        if (ninthQuestStage(player) < LeviQuest9Manager.STAGE_RETURN_TO_LEVI) return;
        // The permanent Ackerman awakening is granted before the manager's cleanup and before the
        // quest flags change.
        CalnoNorAckermanAwakening.grantPermanent(player);
        LeviQuest9Manager.cleanup(player);
        player.method_5738(Q9_ACTIVE_TAG);
        player.method_5780(Q9_COMPLETE_TAG);
        clearNinthQuestTransientTags(player);
        CalnoNorPlayerProgression.addBonusSkillPoints(player, Q9_REWARD_POINTS);
        CalnoNorPlayerProgression.addXp(player, Q9_REWARD_XP, "Instinto de Sobrevivência concluída");
        CalnoNorProgressionNetworking.sync(player, false);
        levi.showDialogue("Esse movimento... eu conheço. Não me interessa qual sangue corre nas suas veias. Aprenda a controlar isso.", 180);
        player.method_7353(class_2561.method_43471("message.calnonor.ackerman_awakened")
                .method_27695(class_124.field_1079, class_124.field_1067), false);
        player.method_7353(class_2561.method_43470(
                "§a§lMISSÃO 09 CONCLUÍDA §8// §fInstinto de Sobrevivência §7— Despertar Ackerman permanente, +"
                        + Q9_REWARD_XP + " XP, +" + Q9_REWARD_POINTS + " Skill Points."), true);
        LeviQuestNetworking.sync(player, false);
    }

    public static boolean isNinthQuestActive(class_3222 player) {
        return player != null && player.method_5752().contains(Q9_ACTIVE_TAG);
    }

    public static boolean isNinthQuestComplete(class_3222 player) {
        return player != null && player.method_5752().contains(Q9_COMPLETE_TAG);
    }

    public static String ninthQuestState(class_3222 player) {
        if (player == null || !player.method_5752().contains(Q8_COMPLETE_TAG)) return "locked";
        if (player.method_5752().contains(Q9_COMPLETE_TAG)) return "complete";
        if (!player.method_5752().contains(Q9_ACTIVE_TAG)) return "available";
        return ninthQuestStage(player) >= LeviQuest9Manager.STAGE_RETURN_TO_LEVI ? "ready" : "active";
    }

    public static int ninthQuestStage(class_3222 player) {
        if (player == null) return 0;
        // The stage is clamped to 0..6, the range that ninthQuestWaypoint covers.
        return Math.max(0, Math.min(6, readIntTag(player, Q9_STAGE_PREFIX, 0)));
    }

    public static class_2338 ninthQuestShiganshina(class_3222 p) { return decodePos(readStringTag(p, Q9_SHIGANSHINA_PREFIX)); }
    public static class_2338 ninthQuestSurvivors(class_3222 p)   { return decodePos(readStringTag(p, Q9_SURVIVORS_PREFIX)); }
    public static class_2338 ninthQuestBossPos(class_3222 p)     { return decodePos(readStringTag(p, Q9_BOSS_POS_PREFIX)); }
    public static class_2338 ninthQuestLeviPos(class_3222 p)     { return decodePos(readStringTag(p, Q9_LEVI_POS_PREFIX)); }

    public static UUID ninthQuestBossUuid(class_3222 player) {
        String v = readStringTag(player, Q9_BOSS_UUID_PREFIX);
        if (v == null || v.isBlank()) return null;
        try { return UUID.fromString(v); } catch (IllegalArgumentException e) { return null; }
    }

    public static UUID ninthQuestInstance(class_3222 player) {
        String v = readStringTag(player, Q9_INSTANCE_PREFIX);
        if (v == null || v.isBlank()) return null;
        try { return UUID.fromString(v); } catch (IllegalArgumentException e) { return null; }
    }

    public static class_2338 ninthQuestWaypoint(class_3222 player) {
        if (player == null || !isNinthQuestActive(player)) return null;
        // Stage 0 points at Shiganshina, stage 1 at the survivors, stage 2 at the boss, stages 3
        // and 4 at Levi's scene position, stage 5 back at the boss, and stage 6 at the nearest
        // Levi NPC.
        return switch (ninthQuestStage(player)) {
            case 0 -> ninthQuestShiganshina(player);
            case 1 -> ninthQuestSurvivors(player);
            case 2 -> ninthQuestBossPos(player);
            case 3, 4 -> ninthQuestLeviPos(player);
            case 5 -> ninthQuestBossPos(player);
            case 6 -> LeviNpcManager.nearestLeviWaypoint(player);
            default -> null;
        };
    }

    static void advanceNinthQuest(class_3222 player, int stage) {
        if (player == null || !isNinthQuestActive(player)) return;
        // Clamped to 0..6 and ignored unless quest 9 is active.
        setIntTag(player, Q9_STAGE_PREFIX, Math.max(0, Math.min(6, stage)));
    }

    static void updateNinthBossTracking(class_3222 player, UUID uuid, class_2338 pos) {
        if (player == null || !isNinthQuestActive(player)) return;
        if (uuid != null) setStringTag(player, Q9_BOSS_UUID_PREFIX, uuid.toString());
        if (pos  != null) setStringTag(player, Q9_BOSS_POS_PREFIX,  encodePos(pos));
    }

    static boolean ninthProtectSpawned(class_3222 player) {
        return player != null && player.method_5752().contains(Q9_PROTECT_SPAWNED_TAG);
    }

    static void markNinthProtectSpawned(class_3222 player) {
        if (player != null) player.method_5780(Q9_PROTECT_SPAWNED_TAG);
    }

    public static boolean ninthQuestAckermanAwakened(class_3222 player) {
        return CalnoNorAckermanAwakening.hasOverlay(player);
    }

    private static void clearNinthQuestTransientTags(class_3222 player) {
        clearTagsWithPrefix(player, Q9_STAGE_PREFIX);
        clearTagsWithPrefix(player, Q9_SHIGANSHINA_PREFIX);
        clearTagsWithPrefix(player, Q9_SURVIVORS_PREFIX);
        clearTagsWithPrefix(player, Q9_BOSS_POS_PREFIX);
        clearTagsWithPrefix(player, Q9_LEVI_POS_PREFIX);
        clearTagsWithPrefix(player, Q9_BOSS_UUID_PREFIX);
        clearTagsWithPrefix(player, Q9_INSTANCE_PREFIX);
        player.method_5738(Q9_PROTECT_SPAWNED_TAG);
    }


    // ── Quest 10: Batalha Final ───────────────────────────────────────────────

    public static void acceptTenthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // Quest 10 unlocks after quest 9 and cannot be accepted twice while active or complete.
        if (!canUseLevi(player) || !player.method_5752().contains(Q9_COMPLETE_TAG)) return;
        if (player.method_5752().contains(Q10_ACTIVE_TAG) || player.method_5752().contains(Q10_COMPLETE_TAG)) return;
        class_3218 paradis = player.method_51469().method_8503().method_3847(PARADIS_DIMENSION);
        if (paradis == null) { levi.showDialogue("Não consegui localizar Paradis para a batalha final.", 100); return; }
        // The battlefield is chosen relative to the player's current position.
        class_2338 battlefield = LeviQuest10Manager.chooseBattlefield(paradis, player.method_24515());
        if (battlefield == null) { levi.showDialogue("Não consegui localizar um campo de batalha seguro.", 100); return; }
        // The manager is cleaned up and every quest 10 value tag is cleared before a fresh stage,
        // battlefield, instance and defeat mask of 0 are written.
        LeviQuest10Manager.cleanup(player);
        clearTenthQuestTransientTags(player);
        player.method_5780(Q10_ACTIVE_TAG);
        setIntTag(player, Q10_STAGE_PREFIX, 0);
        setStringTag(player, Q10_BATTLEFIELD_PREFIX, encodePos(battlefield));
        setStringTag(player, Q10_INSTANCE_PREFIX, UUID.randomUUID().toString());
        setIntTag(player, Q10_DEFEATED_MASK_PREFIX, 0);
        levi.showDialogue("Quatro shifters foram localizados juntos. Elimine todos e volte vivo.", 130);
        player.method_7353(class_2561.method_43470("§4§lMISSÃO 10 — BATALHA FINAL §8// §fVá ao campo marcado e elimine os quatro Shifters."), true);
        LeviQuestNetworking.sync(player, false);
    }

    public static void claimTenthQuest(LeviQuestNpcEntity levi, class_3222 player) {
        if (!canUseLevi(player) || !player.method_5752().contains(Q10_ACTIVE_TAG)) return;
        // Reaching the return stage is not enough on its own: all four defeat bits must also be
        // set.
        if (tenthQuestStage(player) < LeviQuest10Manager.STAGE_RETURN_TO_LEVI || tenthQuestDefeatedMask(player) != 0b1111) return;
        LeviQuest10Manager.cleanup(player);
        player.method_5738(Q10_ACTIVE_TAG);
        player.method_5780(Q10_COMPLETE_TAG);
        clearTenthQuestTransientTags(player);

        // ── Recompensa final ──────────────────────────────────────────────────
        // Scout Uniform + ODM Harness
        giveOrDrop(player, new class_1799(DannysAot.SCOUT_UNIFORM));
        // The harness comes from CalnoNorOdmCompat instead of a plain stack. Any stack that does
        // not fit in the inventory is dropped by giveOrDrop.
        giveOrDrop(player, CalnoNorOdmCompat.newHarnessWithFullGas());
        // 2 ODM Grips (Blades)
        giveOrDrop(player, new class_1799(DannysAot.BLADE));
        giveOrDrop(player, new class_1799(DannysAot.BLADE));
        // Gas Canister
        giveOrDrop(player, new class_1799(DannysAot.GAS_CANISTER));
        // Scout Command Trench Coat + Scout Cloak
        giveOrDrop(player, new class_1799(DannysAot.COMMANDER_TRENCH_COAT_SCOUT));
        giveOrDrop(player, new class_1799(DannysAot.GREEN_SCOUT_CLOAK));

        levi.showDialogue("Quatro shifters. E você voltou. Não tenho mais nenhuma ordem para dar.", 150);
        player.method_7353(class_2561.method_43471("message.calnonor.levi_orders_complete")
                .method_27695(class_124.field_1065, class_124.field_1067), false);
        player.method_7353(class_2561.method_43470(
                "§2§lKIT FINAL RECEBIDO §8// §fScout Uniform, ODM, 2 ODM Grips, Gas Canister, Scout Command Trench e Scout Cloak."), true);
        LeviQuestNetworking.sync(player, false);
    }

    public static boolean isTenthQuestActive(class_3222 player) {
        return player != null && player.method_5752().contains(Q10_ACTIVE_TAG);
    }

    public static boolean isTenthQuestComplete(class_3222 player) {
        return player != null && player.method_5752().contains(Q10_COMPLETE_TAG);
    }

    public static String tenthQuestState(class_3222 player) {
        if (player == null || !player.method_5752().contains(Q9_COMPLETE_TAG)) return "locked";
        if (player.method_5752().contains(Q10_COMPLETE_TAG)) return "complete";
        if (!player.method_5752().contains(Q10_ACTIVE_TAG)) return "available";
        return tenthQuestStage(player) >= LeviQuest10Manager.STAGE_RETURN_TO_LEVI ? "ready" : "active";
    }

    public static int tenthQuestStage(class_3222 player) {
        if (player == null) return 0;
        // The stage is clamped to 0..2. tenthQuestWaypoint gives a target for stages 0 and 2 only.
        return Math.max(0, Math.min(2, readIntTag(player, Q10_STAGE_PREFIX, 0)));
    }

    public static class_2338 tenthQuestBattlefield(class_3222 player) {
        return decodePos(readStringTag(player, Q10_BATTLEFIELD_PREFIX));
    }

    public static UUID tenthQuestInstance(class_3222 player) {
        String value = readStringTag(player, Q10_INSTANCE_PREFIX);
        if (value == null || value.isBlank()) return null;
        try { return UUID.fromString(value); } catch (IllegalArgumentException ignored) { return null; }
    }

    public static int tenthQuestDefeatedMask(class_3222 player) {
        if (player == null) return 0;
        // A completed quest always reports all four bits, even after its mask tag has been
        // cleared.
        if (player.method_5752().contains(Q10_COMPLETE_TAG)) return 0b1111;
        // Masks the stored int to its low four bits, so bits set above them are ignored.
        return readIntTag(player, Q10_DEFEATED_MASK_PREFIX, 0) & 0b1111;
    }

    static int markTenthBossDefeated(class_3222 player, int bit) {
        if (player == null || !isTenthQuestActive(player)) return tenthQuestDefeatedMask(player);
        // ORs in the new bit and keeps four bits. For example, mask 0b0101 with bit 0b0010 becomes
        // 0b0111. When the quest is not active, the current mask is returned without a write.
        int next = (tenthQuestDefeatedMask(player) | bit) & 0b1111;
        setIntTag(player, Q10_DEFEATED_MASK_PREFIX, next);
        return next;
    }

    static void advanceTenthQuest(class_3222 player, int stage) {
        if (player == null || !isTenthQuestActive(player)) return;
        // Clamped to 0..2 and ignored unless quest 10 is active.
        setIntTag(player, Q10_STAGE_PREFIX, Math.max(0, Math.min(2, stage)));
    }

    public static class_2338 tenthQuestWaypoint(class_3222 player) {
        if (player == null || !isTenthQuestActive(player)) return null;
        return switch (tenthQuestStage(player)) {
            case 0 -> tenthQuestBattlefield(player);
            case 2 -> LeviNpcManager.nearestLeviWaypoint(player);
            default -> null;
        };
    }

    private static void clearTenthQuestTransientTags(class_3222 player) {
        clearTagsWithPrefix(player, Q10_STAGE_PREFIX);
        clearTagsWithPrefix(player, Q10_BATTLEFIELD_PREFIX);
        clearTagsWithPrefix(player, Q10_INSTANCE_PREFIX);
        clearTagsWithPrefix(player, Q10_DEFEATED_MASK_PREFIX);
    }


    // ── Admin helpers ─────────────────────────────────────────────────────────

    /** Limpa TODO o progresso de Levi da conta do jogador e zera os estados dele. */
    public static void adminResetAll(class_3222 player) {
        if (player == null) return;
        // Every manager is cleaned up first, while the player's tags still describe the running
        // quests.
        UtgardRescueManager.cleanupLoadedFor(player);
        EscortMissionManager.cleanup(player);
        LeviQuest7Manager.cleanup(player);
        LeviQuest8Manager.cleanup(player);
        LeviQuest9Manager.cleanup(player);
        LeviQuest10Manager.cleanup(player);
        // Matching tags are collected before any is removed, so the tag set is not changed while
        // it is being iterated.
        java.util.ArrayList<String> remove = new java.util.ArrayList<>();
        for (String tag : player.method_5752()) if (isQuestTag(tag)) remove.add(tag);
        for (String tag : remove) player.method_5738(tag);
        CalnoNorAckermanAwakening.resetQuestReward(player);
        // Drops this player's pending kills and removes them from every participant map, so no
        // later credit reaches them. Watches and credit windows for the titans themselves remain.
        PENDING_KILLS.entrySet().removeIf(e -> e.getValue().playerId().equals(player.method_5667()));
        for (MissionTargetWatch watch : MISSION_TARGET_WATCHES.values()) {
            watch.participants.remove(player.method_5667());
        }
        LeviQuestNetworking.sync(player, false);
    }

    /** Limpa o progresso e marca todas as missões até {@code mission} (1..10) como completas. */
    public static int adminCompleteThrough(class_3222 player, int mission) {
        if (player == null) return 0;
        // Clamps the mission to 1..10, so 0 becomes 1 and 15 becomes 10. Every completion flag up
        // to that mission is then set on a cleared tag set.
        int target = Math.max(1, Math.min(10, mission));
        UtgardRescueManager.cleanupLoadedFor(player);
        EscortMissionManager.cleanup(player);
        LeviQuest7Manager.cleanup(player);
        LeviQuest8Manager.cleanup(player);
        LeviQuest9Manager.cleanup(player);
        LeviQuest10Manager.cleanup(player);
        java.util.ArrayList<String> remove = new java.util.ArrayList<>();
        for (String tag : player.method_5752()) if (isQuestTag(tag)) remove.add(tag);
        for (String tag : remove) player.method_5738(tag);

        if (target >= 1) player.method_5780(COMPLETE_TAG);
        if (target >= 2) player.method_5780(Q2_COMPLETE_TAG);
        if (target >= 3) player.method_5780(Q3_COMPLETE_TAG);
        if (target >= 4) player.method_5780(Q4_COMPLETE_TAG);
        if (target >= 5) player.method_5780(Q5_COMPLETE_TAG);
        if (target >= 6) {
            player.method_5780(Q6_COMPLETE_TAG);
            // Marking quest 6 complete also stores 4 alive and 4 arrived, so the escort readouts
            // show a full squad.
            setIntTag(player, Q6_ALIVE_PREFIX, Q6_SQUAD_SIZE);
            setIntTag(player, Q6_ARRIVED_PREFIX, Q6_SQUAD_SIZE);
        }
        if (target >= 7) player.method_5780(Q7_COMPLETE_TAG);
        if (target >= 8) player.method_5780(Q8_COMPLETE_TAG);
        if (target >= 9) player.method_5780(Q9_COMPLETE_TAG);
        if (target >= 10) player.method_5780(Q10_COMPLETE_TAG);
        LeviQuestNetworking.sync(player, false);
        return target;
    }

    /** Coloca o sobrevivente da missão 2 nos braços do jogador dono da instância. */
    public static void pickUpSurvivor(class_3222 player, RescueSurvivorEntity survivor) {
        // Ignored when quest 2 is not active or the player is already carrying.
        if (player == null || survivor == null || !isSecondQuestActive(player) || isSecondQuestCarrying(player)) return;
        if (!player.method_5667().equals(survivor.getOwnerUuid())) return;
        // secondQuestInstance never returns null because of its name-based fallback, so this
        // equals call always has a receiver.
        if (!secondQuestInstance(player).equals(survivor.getMissionInstanceUuid())) return;
        player.method_5780(Q2_CARRYING_TAG);
        survivor.setCarried(true);
        player.method_7353(class_2561.method_43470("§a§lSOBREVIVENTE RESGATADO §8// §f" + survivor.getSurvivorName() + " §7— retorne ao Levi Ackerman."), true);
        LeviQuestNetworking.sync(player, false);
    }

    public static void resetSecondQuestToSearch(class_3222 player, boolean notify) {
        if (player == null || !isSecondQuestActive(player)) return;
        // The boolean returned by the removal shows whether the carrying flag was there. The
        // notice and sync happen only when it actually changed.
        boolean changed = player.method_5738(Q2_CARRYING_TAG);
        if (changed && notify) {
            player.method_7353(class_2561.method_43470("§eMISSÃO — LEVI §8// §7O sobrevivente voltou ao ponto de resgate em Utgard."), true);
        }
        if (changed) LeviQuestNetworking.sync(player, false);
    }

    private static boolean canUseLevi(class_3222 player) {
        return player != null && CalnoNorPlayerProgression.division(player) == CalnoNorProgressionCatalog.Division.SURVEY;
    }

    /** Registra um hit em Titã Puro e guarda um abate pendente para quem tem a missão 1 ativa. */
    public static void notePureTitanDamage(class_1309 titan, class_1282 source) {
        // Returns early on null input or when the level's field_9236 flag is set, and keeps only
        // entities that CalnoNorProgressionCombat classes as pure titans.
        if (titan == null || source == null || titan.method_37908().field_9236) return;
        if (!CalnoNorProgressionCombat.isPureTitan(titan)) return;
        // Repassa o hit também ao progresso das variantes.
        CalnoNorAttackVariantProgress.notePureTitanDamage(titan, source);
        CalnoNorWarhammerVariantProgress.notePureTitanDamage(titan, source);
        CalnoNorFourArmsVariantProgress.notePureTitanDamage(titan, source);
        class_3222 killer = resolveKiller(titan, source);
        // Only a resolved player with quest 1 active and in the SURVEY division gets a pending
        // kill.
        if (killer == null || !killer.method_5752().contains(ACTIVE_TAG)) return;
        if (CalnoNorPlayerProgression.division(killer) != CalnoNorProgressionCatalog.Division.SURVEY) return;
        if (!(titan.method_37908() instanceof class_3218 level)) return;
        // Stores the titan reference, its level, its x and z, and the level time of the hit. The
        // sweep uses that time to expire the entry after PENDING_TTL.
        PENDING_KILLS.put(titan.method_5667(), new PendingKill(
                titan.method_5667(), killer.method_5667(), titan, level,
                titan.method_23317(), titan.method_23321(), level.method_8510()
        ));
    }


    /** Registra o jogador participante de um hit em alvo de missão de combate. */
    public static void noteMissionTargetDamage(class_1309 target, class_1282 source) {
        if (target == null || source == null || target.method_37908().field_9236) return;
        // Only Attack, Abnormal and Armored titans that pass the eligibility checks are watched.
        MissionTargetType type = missionTargetType(target);
        if (type == null || !isMissionTargetEligible(target, type)) return;
        class_3222 participant = resolveKiller(target, source);
        if (participant == null || !canUseLevi(participant) || !isMissionActiveFor(participant, type)) return;
        if (!(target.method_37908() instanceof class_3218 level)) return;
        long serverTick = level.method_8503().method_3780();
        Long creditedUntil = MISSION_TARGET_CREDITED_UNTIL.get(target.method_5667());
        // While a target is inside its credit window, new hits start no watch, so a just-credited
        // target is not counted twice.
        if (creditedUntil != null && creditedUntil >= serverTick) return;

        // Keeps the existing watch only when it holds the same entity object and type, refreshing
        // its last-hit time. Otherwise a new watch replaces it, so a stale entry for a reused UUID
        // cannot carry old participants.
        MissionTargetWatch watch = MISSION_TARGET_WATCHES.compute(target.method_5667(), (id, previous) -> {
            if (previous != null && previous.target == target && previous.type == type) {
                previous.lastHitTick = level.method_8510();
                return previous;
            }
            return new MissionTargetWatch(target.method_5667(), type, target, level, level.method_8510());
        });
        // Records or refreshes this player's hit time. creditMissionTargetDeath later skips
        // participants whose last hit is older than 1800 ticks.
        watch.participants.put(participant.method_5667(), level.method_8510());
    }

    /** Depois do dano, relê o estado real do alvo e credita a missão se ele foi derrotado. */
    public static void afterMissionTargetDamage(class_1309 target, class_1282 source) {
        if (target == null || source == null || target.method_37908().field_9236) return;
        // Registers the hit first, so the player who dealt the final damage is a participant
        // before any credit is given.
        noteMissionTargetDamage(target, source);
        if (!(target.method_37908() instanceof class_3218 level)) return;
        if (!isMissionTargetDefeated(target)) return;
        // The watch is removed before it is credited, so the sweep cannot find and credit the same
        // watch again.
        MissionTargetWatch watch = MISSION_TARGET_WATCHES.remove(target.method_5667());
        if (watch != null) creditMissionTargetDeath(level.method_8503(), watch);
    }

    public static void tickPendingKills(MinecraftServer server) {
        if (server == null) return;
        long now = server.method_3780();
        // Expired credit windows are dropped first, so a titan whose window ran out can be
        // credited again.
        CREDITED_UNTIL.entrySet().removeIf(entry -> entry.getValue() < now);
        MISSION_TARGET_CREDITED_UNTIL.entrySet().removeIf(entry -> entry.getValue() < now);
        // A pending kill stays only while its titan has health left and the hit is recent. Once the
        // titan is dead or gone the entry is always removed, whether or not a kill was credited.
        PENDING_KILLS.entrySet().removeIf(entry -> {
            PendingKill pending = entry.getValue();
            class_1309 titan = pending.titan();
            long worldNow = pending.level().method_8510();
            // Age is measured on the titan's level clock. An entry older than 160 ticks is dropped
            // without credit, even if the titan has since died.
            if (worldNow - pending.hitTick() > PENDING_TTL) return true;
            // A null or zero-health titan counts as a death. A living titan that was only removed
            // from the world (unloaded, discarded) is not credited.
            boolean deadOrGone = titan == null || titan.method_6032() <= 0.0F;
            if (!deadOrGone) return false;
            class_3222 killer = server.method_3760().method_14602(pending.playerId());
            // The killer must still be online, and the titan must not be inside a credit window. A
            // new window opens only when recordPureTitanKill actually counted the kill.
            if (killer != null && !alreadyCredited(pending.titanId(), now) && recordPureTitanKill(killer, pending.level(), pending.x(), pending.z())) {
                CREDITED_UNTIL.put(pending.titanId(), now + CREDIT_TTL);
            }
            return true;
        });

        // Alvos observados que morreram ou sumiram são creditados; os sem hit recente expiram.
        MISSION_TARGET_WATCHES.entrySet().removeIf(entry -> {
            MissionTargetWatch watch = entry.getValue();
            long worldNow = watch.level.method_8510();
            // Any of the engine checks, or isMissionTargetDefeated, counts as defeat. Unlike
            // pending pure titan kills, a target that is no longer present is also credited.
            boolean deadOrGone = watch.target == null || watch.target.method_31481()
                    || !watch.target.method_5805() || watch.target.method_6032() <= 0.0F
                    || isMissionTargetDefeated(watch.target);
            if (deadOrGone) {
                creditMissionTargetDeath(server, watch);
                return true;
            }
            // Live targets keep their watch until 1800 ticks pass with no hit.
            return worldNow - watch.lastHitTick > MISSION_PARTICIPATION_TTL;
        });
    }

    public static void afterDeath(class_1309 defeated, class_1282 source) {
        if (defeated == null || defeated.method_37908().field_9236) return;
        // The four scene managers see every death, including ones with no damage source, before
        // any kill crediting.
        LeviQuest7Manager.onAnyDeath(defeated);
        LeviQuest8Manager.onAnyDeath(defeated);
        LeviQuest9Manager.onAnyDeath(defeated);
        LeviQuest10Manager.onAnyDeath(defeated);
        if (source == null) return;
        // Notes the last hit first, so the final attacker joins the watch that is then removed and
        // credited at once.
        noteMissionTargetDamage(defeated, source);
        MissionTargetWatch combatWatch = MISSION_TARGET_WATCHES.remove(defeated.method_5667());
        if (combatWatch != null && defeated.method_37908() instanceof class_3218 combatLevel) {
            creditMissionTargetDeath(combatLevel.method_8503(), combatWatch);
        }
        if (!CalnoNorProgressionCombat.isPureTitan(defeated)) return;
        // Runs the damage hook so the variant trackers and the pending map see the final blow,
        // even when the immediate credit below is skipped.
        notePureTitanDamage(defeated, source);
        // Casts the level to class_3218 for the server tick. A counted marker or an open credit
        // window stops a second count.
        if (hasAnyCountedMarker(defeated) || alreadyCredited(defeated.method_5667(), ((class_3218) defeated.method_37908()).method_8503().method_3780())) return;
        class_3222 killer = resolveKiller(defeated, source);
        if (killer == null) return;
        if (recordPureTitanKill(killer, defeated)) {
            markCounted(defeated, killer);
            CREDITED_UNTIL.put(defeated.method_5667(), ((class_3218) defeated.method_37908()).method_8503().method_3780() + CREDIT_TTL);
            // The pending entry is removed after a successful count, so the sweep does not handle
            // this titan again.
            PENDING_KILLS.remove(defeated.method_5667());
        }
    }

    /** Credita o abate de Titã Puro na hora quando o dano chega ao valor do golpe final na nuca. */
    public static void recordDannyFinalPureTitanDamage(class_1309 titan, class_1282 source, float amount) {
        if (titan == null || source == null || titan.method_37908().field_9236) return;
        notePureTitanDamage(titan, source);
        // Below the nape threshold, the call only records the hit through notePureTitanDamage, and
        // the kill waits for the death or the sweep.
        if (amount < DANNY_FINAL_NAPE_DAMAGE) return;
        if (!CalnoNorProgressionCombat.isPureTitan(titan)) return;
        if (hasAnyCountedMarker(titan) || alreadyCredited(titan.method_5667(), ((class_3218) titan.method_37908()).method_8503().method_3780())) return;
        class_3222 killer = resolveKiller(titan, source);
        if (killer == null) return;
        if (recordPureTitanKill(killer, titan)) {
            markCounted(titan, killer);
            CREDITED_UNTIL.put(titan.method_5667(), ((class_3218) titan.method_37908()).method_8503().method_3780() + CREDIT_TTL);
            PENDING_KILLS.remove(titan.method_5667());
        }
    }

    /** Registra um golpe final na nuca feito diretamente por um jogador. */
    public static void recordFinalNapeKill(class_3222 killer, class_1309 titan) {
        if (killer == null || titan == null || titan.method_37908().field_9236) return;
        if (!CalnoNorProgressionCombat.isPureTitan(titan)) return;
        // A pending entry is stored first, so if the immediate credit below is skipped, the sweep
        // still has this killer to process after the titan dies.
        if (titan.method_37908() instanceof class_3218 level) {
            PENDING_KILLS.put(titan.method_5667(), new PendingKill(
                    titan.method_5667(), killer.method_5667(), titan, level,
                    titan.method_23317(), titan.method_23321(), level.method_8510()
            ));
        }
        if (hasAnyCountedMarker(titan) || alreadyCredited(titan.method_5667(), ((class_3218) titan.method_37908()).method_8503().method_3780())) return;
        if (recordPureTitanKill(killer, titan)) {
            markCounted(titan, killer);
            CREDITED_UNTIL.put(titan.method_5667(), ((class_3218) titan.method_37908()).method_8503().method_3780() + CREDIT_TTL);
            PENDING_KILLS.remove(titan.method_5667());
        }
    }

    private static boolean recordPureTitanKill(class_3222 killer, class_1309 defeated) {
        // Only titans in a class_3218 level can be counted. For anything else the result is false,
        // and callers then leave their markers and windows unset.
        if (defeated.method_37908() instanceof class_3218 level) {
            return recordPureTitanKill(killer, level, defeated.method_23317(), defeated.method_23321());
        }
        return false;
    }

    private static boolean recordPureTitanKill(class_3222 killer, class_3218 level, double x, double z) {
        // Counts only while quest 1 is active, the player is in SURVEY, and the count is still
        // under 10. The caller then uses the return value to decide whether to mark and lock the
        // titan.
        if (!killer.method_5752().contains(ACTIVE_TAG)) return false;
        if (CalnoNorPlayerProgression.division(killer) != CalnoNorProgressionCatalog.Division.SURVEY) return false;
        int current = getKills(killer);
        if (current >= TARGET_KILLS) return false;

        int updated = Math.min(TARGET_KILLS, current + 1);
        setKills(killer, updated);
        LeviQuestNetworking.sync(killer, false);
        // Reaching the target sends the return-to-Levi message. Otherwise the progress message
        // gets the new count and the target; for example, 3 becomes 4 and shows 4 and 10.
        if (updated >= TARGET_KILLS) {
            killer.method_7353(class_2561.method_43471("message.calnonor.levi_return_10").method_27695(class_124.field_1060, class_124.field_1067), true);
        } else {
            killer.method_7353(class_2561.method_43469("message.calnonor.levi_pures_progress", updated, TARGET_KILLS).method_27695(class_124.field_1075, class_124.field_1067), true);
        }
        return true;
    }

    private static void markCounted(class_1309 titan, class_3222 killer) {
        titan.method_5780(COUNTED_PREFIX + killer.method_5667());
    }

    private static boolean hasAnyCountedMarker(class_1309 entity) {
        for (String tag : entity.method_5752()) if (tag.startsWith(COUNTED_PREFIX)) return true;
        return false;
    }

    private static void finishQuest(LeviQuestNpcEntity levi, class_3222 player) {
        // The active flag and kill tags are removed before the complete flag is added, so getKills
        // then reports 10 from the complete flag.
        player.method_5738(ACTIVE_TAG);
        clearTagsWithPrefix(player, KILLS_PREFIX);
        player.method_5780(COMPLETE_TAG);
        CalnoNorPlayerProgression.addBonusSkillPoints(player, REWARD_POINTS);
        CalnoNorPlayerProgression.addXp(player, REWARD_XP, "Missão de Levi concluída");
        CalnoNorProgressionNetworking.sync(player, false);
        giveOrDrop(player, new class_1799(DannysAot.UNIFORM));
        giveOrDrop(player, new class_1799(DannysAot.ODM_BOOTS));
        giveOrDrop(player, new class_1799(CalnoNorAotItems.FAMILY_REROLL_BOOK));
        player.method_7353(class_2561.method_43470("§2§lKIT DE CADETE RECEBIDO §8// §fUniforme, Botas de ODM e Livro de Família."), true);
        levi.showDialogue("Pelo menos conseguiu voltar vivo. Nada mal. Pegue este equipamento de cadete.", 110);
    }

    public static String state(class_3222 player) {
        if (player == null) return "locked";
        if (player.method_5752().contains(COMPLETE_TAG)) return "complete";
        if (!player.method_5752().contains(ACTIVE_TAG)) return "available";
        // An active quest is "ready" once the kill count reaches 10.
        return getKills(player) >= TARGET_KILLS ? "ready" : "active";
    }

    public static int unlockedQuestCount(class_3222 player) {
        // Gives how many quests can be opened. Completing quest N unlocks N + 1, except that
        // quests 9 and 10 both give 10. A null player gives 1.
        if (player == null) return 1;
        if (player.method_5752().contains(Q10_COMPLETE_TAG)) return 10;
        if (player.method_5752().contains(Q9_COMPLETE_TAG)) return 10;
        if (player.method_5752().contains(Q8_COMPLETE_TAG)) return 9;
        if (player.method_5752().contains(Q7_COMPLETE_TAG)) return 8;
        if (player.method_5752().contains(Q6_COMPLETE_TAG)) return 7;
        if (player.method_5752().contains(Q5_COMPLETE_TAG)) return 6;
        if (player.method_5752().contains(Q4_COMPLETE_TAG)) return 5;
        if (player.method_5752().contains(Q3_COMPLETE_TAG)) return 4;
        if (player.method_5752().contains(Q2_COMPLETE_TAG)) return 3;
        return player.method_5752().contains(COMPLETE_TAG) ? 2 : 1;
    }

    public static int currentQuest(class_3222 player) {
        if (player == null) return 1;
        // Checks from the highest quest down, so the newest flag wins. Completing a quest points
        // at the next one, and a failed escort still reports 6.
        if (player.method_5752().contains(Q10_ACTIVE_TAG) || player.method_5752().contains(Q10_COMPLETE_TAG)) return 10;
        if (player.method_5752().contains(Q9_COMPLETE_TAG)) return 10;
        if (player.method_5752().contains(Q9_ACTIVE_TAG)) return 9;
        if (player.method_5752().contains(Q8_COMPLETE_TAG)) return 9;
        if (player.method_5752().contains(Q8_ACTIVE_TAG)) return 8;
        if (player.method_5752().contains(Q7_COMPLETE_TAG)) return 8;
        if (player.method_5752().contains(Q7_ACTIVE_TAG)) return 7;
        if (player.method_5752().contains(Q6_COMPLETE_TAG)) return 7;
        if (player.method_5752().contains(Q6_ACTIVE_TAG) || player.method_5752().contains(Q6_FAILED_TAG)) return 6;
        if (player.method_5752().contains(Q5_COMPLETE_TAG)) return 6;
        if (player.method_5752().contains(Q5_ACTIVE_TAG)) return 5;
        if (player.method_5752().contains(Q4_COMPLETE_TAG)) return 5;
        if (player.method_5752().contains(Q4_ACTIVE_TAG)) return 4;
        if (player.method_5752().contains(Q3_COMPLETE_TAG)) return 4;
        if (player.method_5752().contains(Q3_ACTIVE_TAG)) return 3;
        if (player.method_5752().contains(Q2_COMPLETE_TAG)) return 3;
        if (player.method_5752().contains(Q2_ACTIVE_TAG)) return 2;
        if (player.method_5752().contains(COMPLETE_TAG)) return 2;
        return 1;
    }

    public static String secondQuestState(class_3222 player) {
        if (player == null || !player.method_5752().contains(COMPLETE_TAG)) return "locked";
        if (player.method_5752().contains(Q2_COMPLETE_TAG)) return "complete";
        if (!player.method_5752().contains(Q2_ACTIVE_TAG)) return "available";
        // An active rescue is "carrying" while the carrying flag is set and "searching" otherwise.
        return player.method_5752().contains(Q2_CARRYING_TAG) ? "carrying" : "searching";
    }

    public static boolean isSecondQuestActive(class_3222 player) {
        return player != null && player.method_5752().contains(Q2_ACTIVE_TAG);
    }

    public static boolean isSecondQuestCarrying(class_3222 player) {
        return isSecondQuestActive(player) && player.method_5752().contains(Q2_CARRYING_TAG);
    }

    public static boolean isSecondQuestComplete(class_3222 player) {
        return player != null && player.method_5752().contains(Q2_COMPLETE_TAG);
    }


    /**
     * Each state string uses the generic combat-quest rule, with the previous quest's complete
     * flag as the prerequisite.
     */
    public static String thirdQuestState(class_3222 player) { return combatQuestState(player, Q2_COMPLETE_TAG, Q3_ACTIVE_TAG, Q3_COMPLETE_TAG, Q3_PROGRESS_PREFIX, Q3_TARGET); }
    public static String fourthQuestState(class_3222 player) { return combatQuestState(player, Q3_COMPLETE_TAG, Q4_ACTIVE_TAG, Q4_COMPLETE_TAG, Q4_PROGRESS_PREFIX, Q4_TARGET); }
    public static String fifthQuestState(class_3222 player) { return combatQuestState(player, Q4_COMPLETE_TAG, Q5_ACTIVE_TAG, Q5_COMPLETE_TAG, Q5_PROGRESS_PREFIX, Q5_TARGET); }
    /**
     * Progress reads clamp to the target and report the full target once the quest is complete.
     */
    public static int getThirdQuestProgress(class_3222 player) { return getCombatProgress(player, Q3_COMPLETE_TAG, Q3_PROGRESS_PREFIX, Q3_TARGET); }
    public static int getFourthQuestProgress(class_3222 player) { return getCombatProgress(player, Q4_COMPLETE_TAG, Q4_PROGRESS_PREFIX, Q4_TARGET); }
    public static int getFifthQuestProgress(class_3222 player) { return getCombatProgress(player, Q5_COMPLETE_TAG, Q5_PROGRESS_PREFIX, Q5_TARGET); }
    public static int thirdQuestTarget() { return Q3_TARGET; }
    public static int fourthQuestTarget() { return Q4_TARGET; }
    public static int fifthQuestTarget() { return Q5_TARGET; }

    public static class_2338 getSecondQuestTarget(class_3222 player) {
        if (player == null) return null;
        // Parses the stored "x,y,z" text. A missing, blank, wrong-length or non-numeric value
        // gives null instead of an exception.
        String raw = readStringTag(player, Q2_TARGET_PREFIX);
        if (raw == null || raw.isBlank()) return null;
        String[] parts = raw.split(",");
        if (parts.length != 3) return null;
        try {
            return new class_2338(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException ex) { return null; }
    }

    static class_2338 getSecondQuestPendingTarget(class_3222 player) {
        if (player == null) return null;
        String raw = readStringTag(player, Q2_PENDING_TARGET_PREFIX);
        if (raw == null || raw.isBlank()) return null;
        String[] parts = raw.split(",");
        if (parts.length != 3) return null;
        try {
            return new class_2338(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException ex) { return null; }
    }

    static void confirmSecondQuestTarget(class_3222 player, class_2338 target) {
        if (player == null || target == null) return;
        // Writes the confirmed target before clearing the pending one, so a position is stored at
        // every step.
        setSecondQuestTarget(player, target);
        clearTagsWithPrefix(player, Q2_PENDING_TARGET_PREFIX);
    }

    static void deferSecondQuestTarget(class_3222 player, class_2338 candidate) {
        if (player == null || candidate == null) return;
        // The reverse move: clears the confirmed target and stores the new position as pending.
        clearTagsWithPrefix(player, Q2_TARGET_PREFIX);
        setSecondQuestPendingTarget(player, candidate);
    }

    /**
     * floorMod keeps the result in 0..2 even for a negative stored value; for example, -1 becomes
     * 2. A missing tag gives 0.
     */
    public static int secondQuestVariant(class_3222 player) { return Math.floorMod(readIntTag(player, Q2_VARIANT_PREFIX, 0), 3); }
    public static int secondQuestSeat(class_3222 player) { return Math.floorMod(readIntTag(player, Q2_SEAT_PREFIX, 0), 3); }
    public static UUID secondQuestInstance(class_3222 player) {
        String raw = readStringTag(player, Q2_INSTANCE_PREFIX);
        if (raw != null) {
            try { return UUID.fromString(raw); } catch (IllegalArgumentException ignored) {}
        }
        // Without a readable stored UUID, a name-based UUID is built from a fixed prefix and the
        // player's UUID (or "none"). This gives the same value on every call for that player.
        String key = "calnonor-rescue:" + (player == null ? "none" : player.method_5667());
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
    }
    public static String secondQuestSurvivorName(class_3222 player) {
        String state = secondQuestState(player);
        // The survivor's name is hidden, as an empty string, until it has been picked up.
        if (!"carrying".equals(state) && !"complete".equals(state)) return "";
        return RescueSurvivorEntity.variantName(secondQuestVariant(player));
    }

    public static class_2338 secondQuestWaypoint(class_3222 player) {
        if (!isSecondQuestActive(player)) return null;
        return isSecondQuestCarrying(player) ? LeviNpcManager.nearestLeviWaypoint(player) : getSecondQuestTarget(player);
    }

    public static int targetKills() { return TARGET_KILLS; }

    public static int getKills(class_3222 player) {
        if (player == null) return 0;
        // Once quest 1 is complete, the count is always 10. Otherwise the stored value is
        // returned; setKills keeps it within 0..10.
        if (player.method_5752().contains(COMPLETE_TAG)) return TARGET_KILLS;
        return readIntTag(player, KILLS_PREFIX, 0);
    }


    public static void copyQuestTags(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) return;
        // The new player's existing quest tags are removed first, so the old player's set replaces
        // them instead of mixing with them.
        newPlayer.method_5752().stream().filter(LeviQuestSystem::isQuestTag).toList().forEach(newPlayer::method_5738);
        for (String tag : oldPlayer.method_5752()) if (isQuestTag(tag)) newPlayer.method_5780(tag);

        // The awakened tag is not a quest tag, so it is copied separately here.
        if (oldPlayer.method_5752().contains("calnonor_ackerman_awakened")) {
            newPlayer.method_5780("calnonor_ackerman_awakened");
        }

        // Done last so it overrides the copied carrying flag, putting the new player back into
        // search mode.
        newPlayer.method_5738(Q2_CARRYING_TAG);
    }

    private static boolean isQuestTag(String tag) {
        // Matches every flag and prefix in this class plus the Ackerman trial tag. The awakened
        // tag is not matched, so admin resets leave it to
        // CalnoNorAckermanAwakening.resetQuestReward.
        return ACTIVE_TAG.equals(tag) || COMPLETE_TAG.equals(tag) || tag.startsWith(KILLS_PREFIX)
                || Q2_ACTIVE_TAG.equals(tag) || Q2_COMPLETE_TAG.equals(tag) || Q2_CARRYING_TAG.equals(tag) || tag.startsWith(Q2_TARGET_PREFIX) || tag.startsWith(Q2_PENDING_TARGET_PREFIX) || tag.startsWith(Q2_VARIANT_PREFIX) || tag.startsWith(Q2_SEAT_PREFIX) || tag.startsWith(Q2_INSTANCE_PREFIX)
                || Q3_ACTIVE_TAG.equals(tag) || Q3_COMPLETE_TAG.equals(tag) || tag.startsWith(Q3_PROGRESS_PREFIX)
                || Q4_ACTIVE_TAG.equals(tag) || Q4_COMPLETE_TAG.equals(tag) || tag.startsWith(Q4_PROGRESS_PREFIX)
                || Q5_ACTIVE_TAG.equals(tag) || Q5_COMPLETE_TAG.equals(tag) || tag.startsWith(Q5_PROGRESS_PREFIX)
                || Q6_ACTIVE_TAG.equals(tag) || Q6_COMPLETE_TAG.equals(tag) || Q6_FAILED_TAG.equals(tag) || tag.startsWith(Q6_ALIVE_PREFIX) || tag.startsWith(Q6_ARRIVED_PREFIX) || tag.startsWith(Q6_DEST_PREFIX) || tag.startsWith(Q6_DEST_NAME_PREFIX) || tag.startsWith(Q6_ORIGIN_PREFIX) || tag.startsWith(Q6_INSTANCE_PREFIX) || tag.startsWith(Q6_EVENT1_TYPE_PREFIX) || tag.startsWith(Q6_EVENT2_TYPE_PREFIX) || tag.startsWith(Q6_EVENT_DONE_PREFIX)
                || Q7_ACTIVE_TAG.equals(tag) || Q7_COMPLETE_TAG.equals(tag) || tag.startsWith(Q7_STAGE_PREFIX) || tag.startsWith(Q7_FOREST_PREFIX) || tag.startsWith(Q7_CLUE1_PREFIX) || tag.startsWith(Q7_CLUE2_PREFIX) || tag.startsWith(Q7_CLUE3_PREFIX) || tag.startsWith(Q7_BOSS_POS_PREFIX) || tag.startsWith(Q7_BOSS_UUID_PREFIX) || tag.startsWith(Q7_INSTANCE_PREFIX)
                || Q8_ACTIVE_TAG.equals(tag) || Q8_COMPLETE_TAG.equals(tag) || tag.startsWith(Q8_STAGE_PREFIX) || tag.startsWith(Q8_OUTPOST_PREFIX) || tag.startsWith(Q8_CLUE1_PREFIX) || tag.startsWith(Q8_CLUE2_PREFIX) || tag.startsWith(Q8_CLUE3_PREFIX) || tag.startsWith(Q8_SIGNAL_PREFIX) || tag.startsWith(Q8_BOSS_POS_PREFIX) || tag.startsWith(Q8_BOSS_UUID_PREFIX) || tag.startsWith(Q8_INSTANCE_PREFIX) || tag.startsWith(Q8_WAVE_SPAWNED_PREFIX) || tag.startsWith(Q8_WAVE_KILLS_PREFIX) || Q8_PHASE2_TAG.equals(tag)
                || Q9_ACTIVE_TAG.equals(tag) || Q9_COMPLETE_TAG.equals(tag) || tag.startsWith(Q9_STAGE_PREFIX) || tag.startsWith(Q9_SHIGANSHINA_PREFIX) || tag.startsWith(Q9_SURVIVORS_PREFIX) || tag.startsWith(Q9_BOSS_POS_PREFIX) || tag.startsWith(Q9_LEVI_POS_PREFIX) || tag.startsWith(Q9_BOSS_UUID_PREFIX) || tag.startsWith(Q9_INSTANCE_PREFIX) || Q9_PROTECT_SPAWNED_TAG.equals(tag)
                || Q10_ACTIVE_TAG.equals(tag) || Q10_COMPLETE_TAG.equals(tag) || tag.startsWith(Q10_STAGE_PREFIX) || tag.startsWith(Q10_BATTLEFIELD_PREFIX) || tag.startsWith(Q10_INSTANCE_PREFIX) || tag.startsWith(Q10_DEFEATED_MASK_PREFIX)
                || "calnonor_ackerman_trial".equals(tag);
    }

    private static void giveOrDrop(class_3222 player, class_1799 stack) {
        // Empty or null stacks are skipped. When adding the stack to the inventory returns false,
        // the stack is dropped near the player instead.
        if (player == null || stack == null || stack.method_7960()) return;
        if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
    }

    private static void setKills(class_3222 player, int value) {
        clearTagsWithPrefix(player, KILLS_PREFIX);
        // Clamps to 0..10, so 12 is stored as 10 and -1 as 0.
        player.method_5780(KILLS_PREFIX + Math.max(0, Math.min(TARGET_KILLS, value)));
    }

    private static String combatQuestState(class_3222 player, String prerequisiteTag, String activeTag,
                                            String completeTag, String progressPrefix, int target) {
        if (player == null || !player.method_5752().contains(prerequisiteTag)) return "locked";
        if (player.method_5752().contains(completeTag)) return "complete";
        if (!player.method_5752().contains(activeTag)) return "available";
        // Reads the raw progress value, so a stored value at or above the target makes the quest
        // "ready".
        return readIntTag(player, progressPrefix, 0) >= target ? "ready" : "active";
    }

    private static int getCombatProgress(class_3222 player, String completeTag, String prefix, int target) {
        if (player == null) return 0;
        if (player.method_5752().contains(completeTag)) return target;
        // Clamps to 0..target, with the full target once the quest is complete.
        return Math.max(0, Math.min(target, readIntTag(player, prefix, 0)));
    }

    private static void setQuestProgress(class_3222 player, String prefix, int value, int target) {
        clearTagsWithPrefix(player, prefix);
        // Old tags with the prefix are removed first, so only one progress value exists.
        player.method_5780(prefix + Math.max(0, Math.min(target, value)));
    }

    private static void finishCombatQuest(LeviQuestNpcEntity levi, class_3222 player, String activeTag,
                                           String completeTag, String progressPrefix, int xp, int points,
                                           String xpReason, String dialogue) {
        // Removes the active flag and progress tags before adding the complete flag, so the
        // getters read the complete branch from then on.
        player.method_5738(activeTag);
        clearTagsWithPrefix(player, progressPrefix);
        player.method_5780(completeTag);
        CalnoNorPlayerProgression.addBonusSkillPoints(player, points);
        CalnoNorPlayerProgression.addXp(player, xp, xpReason + " concluída");
        CalnoNorProgressionNetworking.sync(player, false);
        levi.showDialogue(dialogue, 110);
    }


    private static void setSecondQuestTarget(class_3222 player, class_2338 target) {
        setStringTag(player, Q2_TARGET_PREFIX, target.method_10263() + "," + target.method_10264() + "," + target.method_10260());
    }

    private static void setSecondQuestPendingTarget(class_3222 player, class_2338 target) {
        setStringTag(player, Q2_PENDING_TARGET_PREFIX, target.method_10263() + "," + target.method_10264() + "," + target.method_10260());
    }

    private static void setIntTag(class_3222 player, String prefix, int value) { setStringTag(player, prefix, Integer.toString(value)); }

    private static void setStringTag(class_3222 player, String prefix, String value) {
        // All tags with the prefix are removed first, so each prefix holds at most one value. The
        // trailing ':' keeps a shorter prefix, such as the escort destination, from matching the
        // destination-name tags.
        clearTagsWithPrefix(player, prefix);
        player.method_5780(prefix + value);
    }

    private static String readStringTag(class_3222 player, String prefix) {
        if (player == null) return null;
        // Returns the text after the prefix of the first matching tag. That text can be empty when
        // encodePos stored a null position.
        for (String tag : player.method_5752()) if (tag.startsWith(prefix)) return tag.substring(prefix.length());
        return null;
    }

    private static String encodePos(class_2338 pos) {
        // A null position is stored as an empty string, which decodePos reads back as null.
        return pos == null ? "" : pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    private static class_2338 decodePos(String raw) {
        if (raw == null || raw.isBlank()) return null;
        String[] parts = raw.split(",");
        if (parts.length != 3) return null;
        try {
            return new class_2338(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException ignored) { return null; }
    }

    private static long horizontalDistanceSq(class_2338 a, class_2338 b) {
        // Uses long arithmetic so large coordinates do not overflow. For example, dx = 60000
        // squares to 3.6e9, which is above Integer.MAX_VALUE.
        long dx = a.method_10263() - (long) b.method_10263();
        long dz = a.method_10260() - (long) b.method_10260();
        return dx * dx + dz * dz;
    }

    private static int readIntTag(class_3222 player, String prefix, int fallback) {
        if (player == null) return fallback;
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(prefix)) continue;
            // The first tag with the prefix decides the result. A non-numeric value returns the
            // fallback without looking at any other tag.
            try { return Integer.parseInt(tag.substring(prefix.length())); } catch (NumberFormatException ex) { return fallback; }
        }
        return fallback;
    }

    private static void clearTagsWithPrefix(class_3222 player, String prefix) {
        // Matching tags are collected first and removed afterward, so the tag set is not changed
        // while it is being iterated.
        java.util.ArrayList<String> remove = new java.util.ArrayList<>();
        for (String tag : player.method_5752()) if (tag.startsWith(prefix)) remove.add(tag);
        for (String tag : remove) player.method_5738(tag);
    }

    private static class_3222 resolveKiller(class_1309 defeated, class_1282 source) {
        // Tries the entity from the source's method_5529, then the entity from method_5526, then
        // the defeated entity's method_6124 result if that is a player. The first one that
        // resolves to a player wins.
        class_3222 player = resolvePlayerOwner(source.method_5529());
        if (player != null) return player;
        player = resolvePlayerOwner(source.method_5526());
        if (player != null) return player;
        return defeated.method_6124() instanceof class_3222 credited ? credited : null;
    }

    private static class_3222 resolvePlayerOwner(class_1297 attacker) {
        if (attacker == null) return null;
        if (attacker instanceof class_3222 player) return player;
        // A non-player attacker gives credit to the first player riding it.
        for (class_1297 passenger : attacker.method_5685()) {
            if (passenger instanceof class_3222 player) return player;
        }
        try {
            // Last, calls a public getShifterUUID method by reflection and looks that UUID up
            // among online players. A missing method, a failed call or a non-UUID result gives
            // null.
            Method getter = attacker.getClass().getMethod("getShifterUUID");
            Object value = getter.invoke(attacker);
            if (!(value instanceof UUID uuid) || !(attacker.method_37908() instanceof class_3218 level)) return null;
            return level.method_8503().method_3760().method_14602(uuid);
        } catch (ReflectiveOperationException | RuntimeException ignored) { return null; }
    }

    private enum MissionTargetType { ATTACK, ABNORMAL, ARMORED }

    /**
     * Returns null for every other entity, which makes noteMissionTargetDamage ignore it.
     */
    private static MissionTargetType missionTargetType(class_1309 entity) {
        if (entity == null) return null;
        // Abnormal aceita subclasses; Attack e Armored exigem a classe exata.
        if (entity.getClass() == AttackTitanEntity.class) return MissionTargetType.ATTACK;
        if (entity instanceof AbnormalTitanEntity) return MissionTargetType.ABNORMAL;
        if (entity.getClass() == ArmoredTitanEntity.class) return MissionTargetType.ARMORED;
        return null;
    }

    private static boolean isMissionTargetDefeated(class_1309 entity) {
        // A null entity counts as defeated. The three engine checks also count as defeat.
        if (entity == null) return true;
        if (!entity.method_5805() || entity.method_31481() || entity.method_6032() <= 0.0F) return true;
        try {
            // Calls a public isDefeated method by reflection, so a titan can count as defeated
            // while still alive to the engine. A missing method or a failure reads as not
            // defeated.
            Method method = entity.getClass().getMethod("isDefeated");
            Object value = method.invoke(entity);
            return value instanceof Boolean defeated && defeated;
        } catch (ReflectiveOperationException | RuntimeException ignored) { return false; }
    }

    private static boolean isMissionTargetEligible(class_1309 entity, MissionTargetType type) {
        if (entity == null || type == null) return false;
        // Attack/Armored controlados por jogador ou com shifter online não contam para a missão.
        if (type == MissionTargetType.ATTACK || type == MissionTargetType.ARMORED) {
            // Two separate reflective checks, each of which is skipped if it fails. Abnormal
            // titans skip both and are always eligible.
            try {
                Method controlled = entity.getClass().getMethod("isPlayerControlled");
                Object value = controlled.invoke(entity);
                if (value instanceof Boolean b && b) return false;
            } catch (ReflectiveOperationException | RuntimeException ignored) { }
            try {
                Method ownerGetter = entity.getClass().getMethod("getShifterUUID");
                Object value = ownerGetter.invoke(entity);
                if (value instanceof UUID owner && entity.method_37908() instanceof class_3218 level
                        && level.method_8503().method_3760().method_14602(owner) != null) return false;
            } catch (ReflectiveOperationException | RuntimeException ignored) { }
        }
        return true;
    }

    private static boolean isMissionActiveFor(class_3222 player, MissionTargetType type) {
        if (player == null || type == null) return false;
        return switch (type) {
            // A player is a valid participant only while the matching quest is active and still
            // below its target.
            case ATTACK -> player.method_5752().contains(Q3_ACTIVE_TAG) && getThirdQuestProgress(player) < Q3_TARGET;
            case ABNORMAL -> player.method_5752().contains(Q4_ACTIVE_TAG) && getFourthQuestProgress(player) < Q4_TARGET;
            case ARMORED -> player.method_5752().contains(Q5_ACTIVE_TAG) && getFifthQuestProgress(player) < Q5_TARGET;
        };
    }

    private static void creditMissionTargetDeath(MinecraftServer server, MissionTargetWatch watch) {
        if (server == null || watch == null) return;
        long serverTick = server.method_3780();
        // The credit window is set before any participant is processed, so a second call for the
        // same target within 600 ticks returns at once.
        Long creditedUntil = MISSION_TARGET_CREDITED_UNTIL.get(watch.targetId);
        if (creditedUntil != null && creditedUntil >= serverTick) return;
        MISSION_TARGET_CREDITED_UNTIL.put(watch.targetId, serverTick + MISSION_TARGET_CREDIT_TTL);
        long worldNow = watch.level.method_8510();
        for (Map.Entry<UUID, Long> participant : watch.participants.entrySet()) {
            // Participants whose last hit is older than 1800 ticks on the target's level clock are
            // skipped.
            if (worldNow - participant.getValue() > MISSION_PARTICIPATION_TTL) continue;
            class_3222 player = server.method_3760().method_14602(participant.getKey());
            // Every online participant who is in SURVEY and still has the quest open gets one
            // progress point. Credit is shared, not given only to the last hitter.
            if (player != null && canUseLevi(player) && isMissionActiveFor(player, watch.type)) {
                recordMissionTargetProgress(player, watch.type);
            }
        }
    }

    private static void recordMissionTargetProgress(class_3222 player, MissionTargetType type) {
        String prefix;
        int target;
        String label;
        switch (type) {
            case ATTACK -> { prefix = Q3_PROGRESS_PREFIX; target = Q3_TARGET; label = "Titã de Ataque"; }
            case ABNORMAL -> { prefix = Q4_PROGRESS_PREFIX; target = Q4_TARGET; label = "Titãs Anormais"; }
            case ARMORED -> { prefix = Q5_PROGRESS_PREFIX; target = Q5_TARGET; label = "Titã Blindado"; }
            default -> { return; }
        }
        int current = readIntTag(player, prefix, 0);
        // No write or message happens once the target is reached.
        if (current >= target) return;
        int updated = Math.min(target, current + 1);
        setQuestProgress(player, prefix, updated, target);
        LeviQuestNetworking.sync(player, false);
        // Reaching the target sends the return-to-Levi message. Otherwise a progress line with the
        // label and counts is sent; for example, "Titãs Anormais: 2 / 5".
        if (updated >= target) {
            player.method_7353(class_2561.method_43470("§a§lMISSÃO — LEVI §8// §f" + updated + " / " + target
                    + " §7— missão concluída. Retorne ao Levi Ackerman."), true);
        } else {
            player.method_7353(class_2561.method_43470("§b§lMISSÃO — LEVI §8// §f" + label + ": " + updated + " / " + target), true);
        }
    }

    private static boolean alreadyCredited(UUID titanId, long now) {
        Long until = CREDITED_UNTIL.get(titanId);
        // The window includes its end tick: a titan is still blocked on the tick equal to the
        // stored value.
        return until != null && until >= now;
    }

    /**
     * Builds one line covering quests 1 to 9, the rescue target and survivor, division, dimension,
     * block x and z, and the sizes of the three tracking maps. The seat is shown 1-based.
     */
    public static String debugStatus(class_3222 player) {
        if (player == null) return "Levi quest: no player";
        class_3218 level = player.method_51469();
        int x = (int) Math.floor(player.method_23317());
        int z = (int) Math.floor(player.method_23321());
        class_2338 rescue = getSecondQuestTarget(player);
        return "Levi quest | q1=" + state(player) + " | kills=" + getKills(player) + "/" + TARGET_KILLS
                + " | q2=" + secondQuestState(player) + " | q3=" + thirdQuestState(player) + ":" + getThirdQuestProgress(player) + "/" + Q3_TARGET
                + " | q4=" + fourthQuestState(player) + ":" + getFourthQuestProgress(player) + "/" + Q4_TARGET
                + " | q5=" + fifthQuestState(player) + ":" + getFifthQuestProgress(player) + "/" + Q5_TARGET
                + " | q6=" + sixthQuestState(player) + ":alive=" + getSixthQuestAlive(player) + ",arrived=" + getSixthQuestArrived(player)
                + " | q7=" + seventhQuestState(player) + ":stage=" + seventhQuestStage(player) + ",clues=" + seventhQuestCluesFound(player) + "/3"
                + " | q8=" + eighthQuestState(player) + ":stage=" + eighthQuestStage(player) + ",wave=" + eighthQuestWave(player) + ",kills=" + eighthQuestWaveKills(player)
                + " | q9=" + ninthQuestState(player) + ":stage=" + ninthQuestStage(player) + ",ackerman=" + ninthQuestAckermanAwakened(player)
                + " | rescue=" + (rescue == null ? "none" : rescue.method_23854())
                + " | survivor=" + RescueSurvivorEntity.variantName(secondQuestVariant(player)) + " | seat=" + (secondQuestSeat(player) + 1)
                + " | division=" + CalnoNorPlayerProgression.division(player).id() + " | dimension=" + level.method_27983().method_29177()
                + " | pos=" + x + "," + z + " | q1LocationRule=disabled | pending=" + PENDING_KILLS.size()
                + " | combatTargets=" + MISSION_TARGET_WATCHES.size() + " | combatCredited=" + MISSION_TARGET_CREDITED_UNTIL.size();
    }

    public static LeviQuestNpcEntity findNearbyLevi(class_3222 player, double distance) {
        if (player == null) return null;
        // Expands the player's box by the distance in every direction and keeps only Levi NPC
        // entities with the "calnonor_levi_quest_npc" tag. The first match is returned, or null
        // when there is none.
        class_238 area = player.method_5829().method_1014(distance);
        List<LeviQuestNpcEntity> list = player.method_37908().method_8390(LeviQuestNpcEntity.class, area,
                entity -> entity.method_5752().contains("calnonor_levi_quest_npc"));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Watch state for one combat target. The entity reference lets noteMissionTargetDamage tell a
     * new entity with the same UUID from the old one. Participants map each player UUID to the
     * level tick of their last hit.
     */
    private static final class MissionTargetWatch {
        private final UUID targetId;
        private final MissionTargetType type;
        private final class_1309 target;
        private final class_3218 level;
        private final Map<UUID, Long> participants = new ConcurrentHashMap<>();
        /**
         * lastHitTick is volatile because it is updated inside the map's compute while the sweep
         * reads it.
         */
        private volatile long lastHitTick;

        private MissionTargetWatch(UUID targetId, MissionTargetType type, class_1309 target,
                                   class_3218 level, long lastHitTick) {
            this.targetId = targetId;
            this.type = type;
            this.target = target;
            this.level = level;
            this.lastHitTick = lastHitTick;
        }
    }

    /**
     * One pending pure titan kill: the titan and the player to credit, the titan's level and x and
     * z at the hit, and the level tick that PENDING_TTL is measured from.
     */
    private record PendingKill(UUID titanId, UUID playerId, class_1309 titan, class_3218 level, double x, double z, long hitTick) {
    }
}
