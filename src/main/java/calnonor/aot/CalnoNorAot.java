/*
 * Wires the mod into the Fabric server at startup by registering content and then subscribing
 * handlers for lifecycle, connection, interaction, death, entity load, chunk load, tick and
 * command events. Game logic lives in the called systems, and this class sets when each runs and
 * in what order. Per-player work is spread over tick rates: movement every tick, reactive checks
 * every 4 ticks, eligibility and unlock awards every 20, advancements every 100, and titan battle
 * AI every 5 world ticks. Join handlers reconcile stored progress before a deferred menu sync,
 * while disconnect and stopping handlers release the state the systems hold.
 */
package calnonor.aot;

import daot.ShifterTitan;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import calnonor.aot.ackerman.CalnoNorAckermanAwakening;
import calnonor.aot.advancement.CalnoNorAdvancements;
import calnonor.aot.balance.CalnoNorPlayerTitanLifecycle;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorTitanBattleAi;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.family.CalnoNorFamilySkillSystem;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;
import calnonor.aot.item.CalnoNorAotItems;
import calnonor.aot.network.LeviQuestNetworking;
import calnonor.aot.network.RaidNetworking;
import calnonor.aot.network.CalnoNorCombatStanceNetworking;
import calnonor.aot.network.CalnoNorHumanSkillNetworking;
import calnonor.aot.network.CalnoNorProfileNetworking;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.odm.OdmSkinEquipment;
import calnonor.aot.profile.CalnoNorPlayerProfileStats;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.progression.CalnoNorProgressionRewards;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.progression.CalnoNorTitanUpgrades;
import calnonor.aot.skill.AttackCrystalCocoonAbility;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicMeteorEntities;
import calnonor.aot.skill.CosmicOrbitalAbility;
import calnonor.aot.skill.OriginalMindControlAbility;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.VulcanMagmaAbilities;
import calnonor.aot.skill.WarTridentAbilities;
import calnonor.aot.team.TeamManager;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;
import calnonor.aot.variant.CalnoNorFourArmsVariantProgress;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantProgress;

/**
 * Fabric entrypoint for the mod. It holds no state beyond the two constants, and everything it
 * sets up is attached to Fabric events inside onInitialize.
 */
public class CalnoNorAot implements ModInitializer {
    /**
     * Used both as the logger name and as the bracketed prefix in this class's log lines.
     */
    public static final String MOD_ID = "re-legal-aot";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Runs once while the mod loads. The registrations run in the order written, so a handler
     * registered earlier on the same event is called before one registered later.
     */
    @Override
    public void onInitialize() {
        // Meteor entities are registered first, before game rules, blocks, worldgen and the
        // balance load.
        CosmicMeteorEntities.register();
        CalnoNorGameRules.init();
        CalnoNorAotBlocks.init();
        CalnoNorOverworldWorldgen.register();
        // Balance data is loaded here, but it is only pushed into the titan config by the
        // SERVER_STARTED handler below, once a server exists.
        CalnoNorTitanBalance.load();
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Eligibility is started for this server before the balance is applied, in that order.
            CalnoNorTitanEligibility.onServerStart(server);
            CalnoNorTitanBalance.applyToDannyConfig();
        });
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Stopping handlers run while the server still exists. The ones given the server can
            // use it to save or release per-world state, and the rest clear static state.
            CalnoNorTitanEligibility.onServerStop(server);
            TeamManager.shutdown(server);
            RaidManager.shutdown();
            FoundingColossalSummonManager.shutdown();
            MultiplayerTitanInheritanceManager.shutdown(server);
            CalnoNorPureTitanCompat.shutdown(server);
            CalnoNorCustomTitanOwnership.shutdown(server);
            SalsichaBraunManager.shutdown();
            OsseousShifterManager.shutdown();
            SofiaShifterManager.shutdown();
            BuShifterManager.shutdown();
            CalnoNorPlayerTitanLifecycle.shutdown();
            CalnoNorTitanUpgrades.shutdown();
            OverworldVillageShifterManager.shutdown(server);
            CalnoNorWarhammerVariantProgress.shutdown();
            FriedaReissManager.shutdown();
            OriginalMindControlAbility.shutdown(server);
            CosmicAbilitySystem.shutdown();
            VulcanMagmaAbilities.shutdown();
            WarTridentAbilities.shutdown();
        });
        // Runtime state is cleared only after the server has fully stopped, which is after every
        // SERVER_STOPPING handler above has run.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPED
                .register(CalnoNorRuntimeState::shutdown);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Runtime state and upgrades are keyed by UUID (method_5667), so they get the id. The
            // other systems receive the player object itself.
            CalnoNorRuntimeState.disconnect(handler.method_32311().method_5667());
            RaidManager.onDisconnect(handler.method_32311());
            TeamManager.disconnect(handler.method_32311());
            MultiplayerTitanInheritanceManager.onDisconnect(handler.method_32311());
            CalnoNorPlayerTitanLifecycle.onDisconnect(handler.method_32311());
            CalnoNorTitanUpgrades.forget(handler.method_32311().method_5667());
            FriedaReissManager.disconnect(handler.method_32311());
            OriginalMindControlAbility.disconnect(handler.method_32311());
            CosmicAbilitySystem.disconnect(handler.method_32311());
            VulcanMagmaAbilities.disconnect(handler.method_32311());
            WarTridentAbilities.disconnect(handler.method_32311());
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The player from the connection handler is captured once and used both for the
            // immediate reconciles and inside the deferred task.
            class_3222 player = handler.method_32311();
            TeamManager.join(player);
            // Stored progress is reconciled in a fixed order, from team and eligibility through
            // inheritance, ownership, cosmic and hero progress to advancements, all before the
            // login sync below is queued.
            CalnoNorTitanEligibility.reconcile(player);
            CalnoNorFirstTitanInheritance.reconcilePlayer(player);
            CalnoNorCustomTitanOwnership.reconcilePlayer(player);
            CosmicProgress.reconcile(player);
            CalnoNorHeroProgress.reconcile(player);
            CalnoNorAdvancements.reconcile(player);
            // The login sync is queued with server.execute instead of run inline, so it runs after
            // the reconciles above and after this join handler returns.
            server.execute(() -> {
                // The task is skipped if field_13987 is null. It is also skipped if the server's
                // lookup by this player's UUID now returns a different object, so a player who
                // left or rejoined before the task ran is not synced through the stale object.
                if (player.field_13987 == null) return;
                if (server.method_3760().method_14602(player.method_5667()) != player) return;
                CalnoNorTitanMenuServer.syncLoginState(player);
            });
        });
        // A player possessed by Original Mind Control may not attack or use blocks, entities or items.
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> player instanceof class_3222 server
                && OriginalMindControlAbility.isPossessed(server) ? class_1269.field_5814 : class_1269.field_5811);
        // Same possession check as the block-attack handler. Players who are not possessed, or who
        // are not class_3222, get the other result and are not blocked here.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> player instanceof class_3222 server
                && OriginalMindControlAbility.isPossessed(server) ? class_1269.field_5814 : class_1269.field_5811);
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> player instanceof class_3222 server
                && OriginalMindControlAbility.isPossessed(server) ? class_1269.field_5814 : class_1269.field_5811);
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> player instanceof class_3222 server
                && OriginalMindControlAbility.isPossessed(server) ? class_1269.field_5814 : class_1269.field_5811);
        // Item use needs a typed result that carries the held stack. The two factory calls return
        // that same stack, with the blocking variant when possessed.
        UseItemCallback.EVENT.register((player, world, hand) -> player instanceof class_3222 server
                && OriginalMindControlAbility.isPossessed(server)
                ? class_1271.method_22431(player.method_5998(hand))
                : class_1271.method_22430(player.method_5998(hand)));
        // Menu, inheritance and the networking systems register their handlers here, after the
        // interaction callbacks and before the death handlers.
        CalnoNorTitanMenuServer.register();
        MultiplayerTitanInheritanceManager.registerNetworking();
        CalnoNorProgressionNetworking.register();
        CalnoNorHumanSkillNetworking.register();
        CalnoNorProfileNetworking.register();
        CalnoNorCombatStanceNetworking.register();
        LeviQuestNetworking.register();
        RaidNetworking.register();
        TeamManager.register();
        // Five AFTER_DEATH listeners run in this order for every death: rewards, profile stats,
        // Levi quests, raids and village shifters.
        ServerLivingEntityEvents.AFTER_DEATH.register(CalnoNorProgressionRewards::afterDeath);
        ServerLivingEntityEvents.AFTER_DEATH.register(CalnoNorPlayerProfileStats::afterDeath);
        ServerLivingEntityEvents.AFTER_DEATH.register(LeviQuestSystem::afterDeath);
        ServerLivingEntityEvents.AFTER_DEATH.register(RaidManager::afterDeath);
        ServerLivingEntityEvents.AFTER_DEATH.register(OverworldVillageShifterManager::afterDeath);
        // The ALLOW_DEATH listeners are chained, and returning false cancels the death. Raid and
        // inheritance checks run first, then the per-type dispatcher, then combat progression and
        // quest 9.
        ServerLivingEntityEvents.ALLOW_DEATH.register(RaidManager::allowDeath);
        ServerLivingEntityEvents.ALLOW_DEATH.register(MultiplayerTitanInheritanceManager::allowDeath);
        // Each manager sees every loaded entity and must filter for its own kind.
        ServerEntityEvents.ENTITY_LOAD.register(RaidManager::onEntityLoad);
        ServerEntityEvents.ENTITY_LOAD.register(SalsichaBraunManager::onEntityLoad);
        ServerEntityEvents.ENTITY_LOAD.register(OsseousShifterManager::onEntityLoad);
        ServerEntityEvents.ENTITY_LOAD.register(SofiaShifterManager::onEntityLoad);
        ServerEntityEvents.ENTITY_LOAD.register(BuShifterManager::onEntityLoad);
        ServerEntityEvents.ENTITY_LOAD.register(OverworldVillageShifterManager::onEntityLoad);
        // Dispatches by entity type so that exactly one shifter manager decides. For example, a
        // BuShifterEntity is judged by BuShifterManager only, and any entity not matched above,
        // villagers or not, is passed to VillagerShifterManager.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (entity instanceof FriedaReissEntity) return FriedaReissManager.allowDeath(entity, source, amount);
            if (entity instanceof TableShifterEntity) return TableShifterManager.allowDeath(entity, source, amount);
            if (entity instanceof JohnVictorEntity) return JohnVictorManager.allowDeath(entity, source, amount);
            if (entity instanceof SalsichaBraunEntity) return SalsichaBraunManager.allowDeath(entity, source, amount);
            if (entity instanceof OsseousShifterEntity) return OsseousShifterManager.allowDeath(entity, source, amount);
            if (entity instanceof CarlosFritzEntity) return CarlosFritzManager.allowDeath(entity, source, amount);
            if (entity instanceof ZentriShifterEntity) return ZentriShifterManager.allowDeath(entity, source, amount);
            if (entity instanceof SofiaShifterEntity) return SofiaShifterManager.allowDeath(entity, source, amount);
            if (entity instanceof BuShifterEntity) return BuShifterManager.allowDeath(entity, source, amount);
            return VillagerShifterManager.allowDeath(entity, source, amount);
        });
        ServerLivingEntityEvents.ALLOW_DEATH.register(CalnoNorProgressionCombat::allowDeath);
        ServerLivingEntityEvents.ALLOW_DEATH.register(LeviQuest9Manager::allowDeath);
        // Items, hero progress and entities are initialised after all the event hooks, and before
        // the tick handlers.
        CalnoNorAotItems.init();
        CalnoNorHeroProgress.register();
        CalnoNorAotEntities.init();
        // END_SERVER_TICK handlers run once per server tick, across all worlds.
        ServerTickEvents.END_SERVER_TICK.register(CalnoNorTitanTransformation::tickPendingPlatinum);
        ServerTickEvents.END_SERVER_TICK.register(FriedaReissManager::tickPaths);
        ServerTickEvents.END_SERVER_TICK.register(OriginalMindControlAbility::tick);
        ServerTickEvents.END_SERVER_TICK.register(VulcanMagmaAbilities::tick);
        ServerTickEvents.END_SERVER_TICK.register(CosmicAbilitySystem::tick);
        ServerTickEvents.END_SERVER_TICK.register(WarTridentAbilities::tick);
        ServerTickEvents.END_SERVER_TICK.register(MultiplayerTitanInheritanceManager::tick);
        ServerTickEvents.END_SERVER_TICK.register(CalnoNorPureTitanCompat::tick);
        ServerTickEvents.END_SERVER_TICK.register(CalnoNorHumanSkillSystem::tick);
        ServerTickEvents.END_SERVER_TICK.register(CalnoNorFamilySkillSystem::tick);
        ServerTickEvents.END_SERVER_TICK.register(CalnoNorGameRules::tickHudRule);
        ServerTickEvents.END_SERVER_TICK.register(LeviQuestSystem::tickPendingKills);
        ServerTickEvents.END_SERVER_TICK.register(CalnoNorAttackVariantProgress::tickPending);
        ServerTickEvents.END_SERVER_TICK.register(CalnoNorFourArmsVariantProgress::tickPending);
        ServerTickEvents.END_SERVER_TICK.register(CalnoNorWarhammerVariantProgress::tick);
        ServerTickEvents.END_SERVER_TICK.register(CalnoNorTitanProgression::tickPending);
        ServerTickEvents.END_SERVER_TICK.register(RaidManager::tick);
        ServerTickEvents.END_SERVER_TICK.register(OdmSkinEquipment::tick);
        // END_WORLD_TICK handlers run once per loaded world each tick, so each of these managers
        // is called separately for every level.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_WORLD_TICK.register(VillagerShifterManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(TableShifterManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(ZentriShifterManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(SofiaShifterManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(BuShifterManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(CarlosFritzManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(JohnVictorManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(SalsichaBraunManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(OsseousShifterManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(FriedaReissManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(ShifterCarrierRespawnManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(CalnoNorTargetBossBarManager::tick);
        // Chapel generation is split into two parts: chunk loads are noted as they happen, and the
        // work is advanced on the world tick.
        ServerChunkEvents.CHUNK_LOAD.register(ReissChapelGenerator::onChunkLoad);
        ServerTickEvents.END_WORLD_TICK.register(ReissChapelGenerator::tick);
        ServerTickEvents.END_WORLD_TICK.register(ReflyReissManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(FoundingColossalSummonManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(LeviNpcManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(RaidNpcManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(ScoutCityNpcManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(UtgardRescueManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(EscortMissionManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(LeviQuest7Manager::tick);
        ServerTickEvents.END_WORLD_TICK.register(LeviQuest8Manager::tick);
        ServerTickEvents.END_WORLD_TICK.register(LeviQuest9Manager::tick);
        ServerTickEvents.END_WORLD_TICK.register(LeviQuest10Manager::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Movement is ticked for every player every tick. The reactive pass runs on a quarter
            // of the ticks: tick & 3 is 0 only for multiples of 4, so ticks 8 and 12 run it, and
            // 9, 10 and 11 skip it.
            int tick = server.method_3780();
            boolean reactiveTick = (tick & 3) == 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                CalnoNorPlayerProgression.tickMovement(player);
                if (reactiveTick) CalnoNorPlayerProgression.tickReactive(player);
            }
        });
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The heavier per-player pass runs on ticks divisible by 20, which is once a second at
            // the standard 20 ticks per second.
            if (server.method_3780() % 20 != 0) return;
            for (class_3222 player : server.method_3760().method_14571()) {
                class_3218 level = player.method_51469();
                CalnoNorTitanEligibility.reconcile(player);
                CalnoNorPlayerProgression.tickPlayer(player);
                CalnoNorAckermanAwakening.tickPlayer(player);
                AttackCrystalCocoonAbility.tickPlayerState(player);
                // This is nested inside the 20-tick gate. Because 200 and 100 are multiples of 20,
                // these syncs still fire on every 200th and 100th tick, with no ticks missed.
                if (server.method_3780() % 200 == 0) CalnoNorProgressionNetworking.sync(player, false);
                if (server.method_3780() % 100 == 0) {
                    CalnoNorAckermanAwakening.syncDannyFury(player);
                    LeviQuestNetworking.sync(player, false);
                }
                // The unlock sync is sent only when the refresh reports a change.
                if (CalnoNorSkillUnlocks.refreshFromExternalProgress(player)) CalnoNorTitanMenuServer.syncUnlocks(player);
                // The scoreboard tag makes the syringe a one-time award. It is added after
                // delivery, so later passes skip the requirement check entirely.
                if (!player.method_5752().contains("re_legal_aot.founding_2_syringe_awarded")
                        && Founding2Progress.hasAllRequirements(level, player)) {
                    class_1799 syringe = new class_1799(CalnoNorAotItems.FOUNDING_2_SYRINGE);
                    // If the insert call returns false, the stack is handed to method_7328
                    // instead, so the award is not lost when the inventory is full.
                    if (!player.method_31548().method_7394(syringe)) player.method_7328(syringe, false);
                    player.method_5780("re_legal_aot.founding_2_syringe_awarded");
                    player.method_7353(class_2561.method_43471("message.calnonor.founding_requirements")
                            .method_27692(class_124.field_1076), false);
                }
                // Because of short-circuiting, grant is only attempted when canAutoAward passes,
                // and the message and log appear only when grant itself returns true.
                if (PlatinumArmoredProgress.canAutoAward(level, player) && PlatinumArmoredProgress.grant(level, player)) {
                    player.method_7353(class_2561.method_43471("message.calnonor.platinum_acquired")
                            .method_27695(class_124.field_1075, class_124.field_1067), false);
                    LOGGER.info("[{}] {} acquired Platinum Armored.", MOD_ID, player.method_5477().getString());
                }
                if (FemalePlatinumProgress.canAutoAward(level, player)
                        && FemalePlatinumProgress.grant(level, player)) {
                    player.method_7353(class_2561.method_43471("message.calnonor.female_platinum_acquired")
                            .method_27695(class_124.field_1075, class_124.field_1067), false);
                    // Female Platinum also resends the full login state, whereas Vulcan, below,
                    // resends only unlocks.
                    CalnoNorTitanMenuServer.syncLoginState(player);
                    LOGGER.info("[{}] {} acquired Female Platinum from Female + Warhammer.", MOD_ID,
                            player.method_5477().getString());
                }
                if (VulcanUnlockProgress.canAutoAward(level, player) && VulcanUnlockProgress.grant(level, player)) {
                    player.method_7353(class_2561.method_43471("message.calnonor.vulcan_acquired")
                            .method_27695(class_124.field_1065, class_124.field_1067), false);
                    CalnoNorTitanMenuServer.syncUnlocks(player);
                    LOGGER.info("[{}] {} acquired Vulcan by completing all five requirements.", MOD_ID,
                            player.method_5477().getString());
                }
            }
        });
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Advancements are reconciled for every online player every 100 ticks. Joins also
            // reconcile them at once.
            if (server.method_3780() % 100 != 0) return;
            for (class_3222 player : server.method_3760().method_14571()) {
                CalnoNorAdvancements.reconcile(player);
            }
        });
        // Tick Zeke's vision helper once per second.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.method_3780() % 20 == 0) ZekesVisionHelper.tick(server);
        });
        // Every 5 ticks, run the battle AI once for each shifter titan near any player, skipping raid titans,
        // founding colossal summons and the Refly founding titan.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_WORLD_TICK.register(level -> {
            // Uses this level's own time, so each world keeps its own 5-tick rhythm.
            long time = level.method_8510();
            if (time % 5L != 0L) return;
            // A fresh set is made on each pass so that a titan near several players is ticked
            // once. If two players 50 blocks apart both have the same titan in range, the second
            // add returns false and it is skipped.
            java.util.HashSet<java.util.UUID> processed = new java.util.HashSet<>();
            for (class_3222 player : level.method_18456()) {
                // The search box reaches 96 blocks out horizontally and 64 vertically around each
                // player's bounding box.
                net.minecraft.class_238 box = player.method_5829().method_1009(96.0D, 64.0D, 96.0D);
                // Founding titans are excluded only when they carry the Refly tag. Any other
                // entity carrying the raid or summon tag is excluded whatever its type.
                for (class_1308 mob : level.method_8390(class_1308.class, box, entity -> entity instanceof ShifterTitan
                        && !entity.method_5752().contains("calnonor_raid_entity")
                        && !entity.method_5752().contains("calnonor_founding_colossal_summon")
                        && (!(entity instanceof CalnoNorFoundingTitanEntity)
                        || !entity.method_5752().contains("calnonor_refly_founding_titan")))) {
                    // The pattern match rebinds the mob as a ShifterTitan for the AI call.
                    // processed.add returning false marks a titan already handled in this pass.
                    if (mob instanceof ShifterTitan shifter && processed.add(mob.method_5667())) {
                        CalnoNorTitanBattleAi.tick(level, mob, shifter);
                    }
                }
            }
        });
        // Commands are registered on each dispatcher Fabric provides. The registry access and
        // environment are not used.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> CalnoNorCommands.register(dispatcher));
        LOGGER.info("[{}] Re:Legal AOT initialized without external Titan-storage addons.", MOD_ID);
        // Orbital ability setup is the last step, after the initialization log line.
        CosmicOrbitalAbility.initialize();
    }
}
