/*
 * Sets up the mod's client side. At startup it does five things: it loads the HUD config, gives
 * the syringes a model predicate, registers entity renderers and HUD overlays, registers key
 * bindings, and adds a receiver for each server payload. Each receiver passes its work to the
 * client thread with execute. There it copies the payload into a static client-state holder and
 * may open, refresh or close a screen. One end-of-tick callback drives the rest: it clears state
 * when the world changes or the player is gone, sends one-shot sync requests guarded by static
 * flags, and turns key presses into screens or request payloads.
 */
package com.example.client;

import daot.DannysAotClient;
import daot.TitanShiftHandler;
import daot.WarhammerTitanRenderer;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5272;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_897;

import org.lwjgl.glfw.GLFW;

import calnonor.aot.CalnoNorAotEntities;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.client.AttackCrystalCocoonClientState;
import calnonor.aot.client.AttackCrystalCocoonRenderer;
import calnonor.aot.client.BuShifterRenderer;
import calnonor.aot.client.CarlosFritzRenderer;
import calnonor.aot.client.CosmicMeteorClient;
import calnonor.aot.client.FemaleArmoredTitanRenderer;
import calnonor.aot.client.FemalePlatinumTitanRenderer;
import calnonor.aot.client.FoundingTitanRenderer;
import calnonor.aot.client.FourArmsTitanRenderer;
import calnonor.aot.client.FriedaMindControlClientState;
import calnonor.aot.client.FriedaReissRenderer;
import calnonor.aot.client.JohnVictorRenderer;
import calnonor.aot.client.LeviQuestNpcRenderer;
import calnonor.aot.client.OriginalTitanRenderer;
import calnonor.aot.client.OsseousShifterRenderer;
import calnonor.aot.client.OsseousTitanRenderer;
import calnonor.aot.client.PlatinumArmoredTitanRenderer;
import calnonor.aot.client.RaidNpcRenderer;
import calnonor.aot.client.ReflyReissRenderer;
import calnonor.aot.client.RescueSurvivorRenderer;
import calnonor.aot.client.SalsichaBraunRenderer;
import calnonor.aot.client.ScoutCityNpcRenderer;
import calnonor.aot.client.ScoutEscortNpcRenderer;
import calnonor.aot.client.SofiaShifterRenderer;
import calnonor.aot.client.TableShifterRenderer;
import calnonor.aot.client.VulcanTitanRenderer;
import calnonor.aot.client.WarhammerMetalShieldInput;
import calnonor.aot.client.ZentriShifterRenderer;
import calnonor.aot.client.ackerman.CalnoNorAckermanClientState;
import calnonor.aot.client.gui.CosmicStarRageScreen;
import calnonor.aot.client.gui.LeviQuestScreen;
import calnonor.aot.client.gui.RaidScreen;
import calnonor.aot.client.gui.CalnoNorCombatStanceScreen;
import calnonor.aot.client.gui.CalnoNorHudSettingsScreen;
import calnonor.aot.client.gui.CalnoNorPlayerProfileScreen;
import calnonor.aot.client.gui.CalnoNorProgressionScreen;
import calnonor.aot.client.gui.CalnoNorTeamScreen;
import calnonor.aot.client.gui.CalnoNorTitanInheritanceScreen;
import calnonor.aot.client.gui.CalnoNorTitanScreen;
import calnonor.aot.client.gui.CalnoNorTitanSkillsScreen;
import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;
import calnonor.aot.client.humanskills.CalnoNorHumanSkillDannyFx;
import calnonor.aot.client.humanskills.CalnoNorHumanSkillHud;
import calnonor.aot.client.humanskills.CalnoNorHumanSkillMode;
import calnonor.aot.client.odm.OdmSkinRendering;
import calnonor.aot.client.profile.CalnoNorClientProfile;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.client.progression.CalnoNorClientTitanSelection;
import calnonor.aot.client.progression.CalnoNorDmzHud;
import calnonor.aot.client.progression.CalnoNorHudConfig;
import calnonor.aot.client.quest.LeviQuestClientState;
import calnonor.aot.client.quest.LeviQuestHud;
import calnonor.aot.client.raid.RaidClientState;
import calnonor.aot.client.raid.RaidHud;
import calnonor.aot.client.raid.RaidOdmBoundaryGuard;
import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.client.skill.CalnoNorClientSkillUnlocks;
import calnonor.aot.client.skill.CalnoNorClientTitanProgression;
import calnonor.aot.client.skill.CalnoNorClientTitanUpgrades;
import calnonor.aot.client.skill.CalnoNorCustomAbilityHud;
import calnonor.aot.client.stamina.CalnoNorTitanStaminaClientState;
import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import calnonor.aot.client.team.TeamClientState;
import calnonor.aot.item.CalnoNorAotItems;
import calnonor.aot.network.LeviQuestPayloads;
import calnonor.aot.network.RaidPayloads;
import calnonor.aot.network.CalnoNorCombatStancePayloads;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;
import calnonor.aot.network.CalnoNorInheritancePayloads;
import calnonor.aot.network.CalnoNorProfilePayloads;
import calnonor.aot.network.CalnoNorProgressionPayloads;
import calnonor.aot.network.CalnoNorSkillPayloads;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.network.TeamPayloads;
import calnonor.aot.skill.CosmicAbilitySystem;

/**
 * Implements ClientModInitializer, so Fabric calls onInitializeClient once at client startup when
 * the class is listed as the client entrypoint; the annotation marks it as client-only.
 */
@Environment(EnvType.CLIENT)
public class CalnoNorAotClient implements ClientModInitializer {
    /**
     * Key bindings stay null until onInitializeClient registers them. The tick callback reads them
     * without null checks, which works because that callback is registered later in the same
     * method.
     */
    private static class_304 TITAN_MENU;
    private static class_304 TITAN_SKILLS_MENU;
    private static class_304 PLAYER_SKILLS_MENU;
    private static class_304 HUMAN_SKILL_MODE;
    private static class_304 TITAN_EXPLOSION_TOGGLE;
    private static class_304 PLAYER_PROFILE_MENU;
    private static class_304 HUD_SETTINGS;
    private static class_304 TEAM_MENU;
    /**
     * Whether the shift key was down on the last tick that reached the shift check, so the titan
     * shift fires once per press rather than on every held tick. It keeps its old value on ticks
     * cut short by mind control.
     */
    private static boolean wasDannyShiftKeyDown;
    /**
     * One-shot guards. Each is set when its sync request is sent, and the human-skill and raid
     * flags are also set when their data arrives, so each request goes out at most once per
     * session. All four are cleared on any tick with no player.
     */
    private static boolean progressionHudSyncRequested;
    private static boolean humanSkillSyncRequested;
    private static boolean leviQuestSyncRequested;
    private static boolean raidSyncRequested;
    /**
     * Last founding-sprint value sent to the server, so the payload goes out only when the value
     * flips.
     */
    private static boolean lastFoundingSprintSent;
    /**
     * Guard for the titan state request. Only resetTitanClientState clears it, so a world switch
     * or a disconnect makes the tick callback request titan state again.
     */
    private static boolean titanStateSyncRequested;
    /**
     * World the titan caches were last reset for. It is compared by reference each tick, so any
     * new world object counts as a switch, even one for the same server.
     */
    private static class_638 titanStateWorld;

    /**
     * Clears every titan-related client cache plus the request guard; it runs on disconnect and on
     * world switches. Because the guard is cleared too, the tick callback sends a fresh
     * RequestTitanState on the first tick a player exists, in the same tick as the reset.
     */
    private static void resetTitanClientState() {
        CalnoNorClientLoadouts.reset();
        CalnoNorClientTitanSelection.reset();
        CalnoNorClientSkillUnlocks.reset();
        CalnoNorClientTitanProgression.reset();
        CalnoNorClientTitanUpgrades.reset();
        CalnoNorTitanStaminaClientState.reset();
        CalnoNorDmzHud.reset();
        CosmicAbilitySystem.resetClientState();
        titanStateSyncRequested = false;
    }

    /**
     * Lets code holding raw key and scan codes test them against the titan menu binding, and
     * follows the current binding if the player rebinds it. Before registration the field is null
     * and this returns false instead of throwing.
     */
    public static boolean matchesTitanMenuKey(int keyCode, int scanCode) {
        return TITAN_MENU != null && TITAN_MENU.method_1417(keyCode, scanCode);
    }

    private static class_897<WarTridentTitanEntity> nativeWarhammerRenderer(
        class_5617.class_5618 context
    ) {
        // The renderer's entity type does not match generically, so it is passed through a raw cast
        return (class_897) new WarhammerTitanRenderer(context);
    }

    @Override
    public void onInitializeClient() {
        // The HUD config is loaded here, before any HUD overlay is registered below.
        CosmicMeteorClient.register();
        CalnoNorHudConfig.load();
        OdmSkinRendering.registerModels();
        // On disconnect, the titan caches, shield input, team data and mind-control view are
        // cleared and titanStateWorld is set to null. The next non-null world the tick callback
        // sees then counts as a switch and resets the titan caches once more.
        ClientPlayConnectionEvents.DISCONNECT.register((
            handler,
            client
        ) -> {
            resetTitanClientState();
            WarhammerMetalShieldInput.reset();
            TeamClientState.reset();
            titanStateWorld = null;
            FriedaMindControlClientState.reset(client);
        });
        // Gives each cosmic syringe a pulling predicate. While the holder is using this exact
        // stack, it reports the ticks used so far divided by 20, otherwise 0. With a max use time
        // of 72000 and 71960 ticks left, the value is 40 / 20 = 2.0. The value is 0 for a null
        // entity, for an entity not using an item, or for one using a different stack.
        for (class_1792 item : CalnoNorAotItems.COSMIC_SYRINGES.values()) {
            class_5272.method_27879(
                item,
                class_2960.method_60656("pulling"),
                (stack, level, entity, seed) -> entity != null
                    && entity.method_6115()
                    && entity.method_6030() == stack
                    ? (stack.method_7935(entity) - entity.method_6014()) / 20.0F
                    : 0.0F
            );
        }
        // Binds each mod entity type to a renderer factory, which Fabric calls with a renderer
        // context when entity renderers are built. Each entity type needs an entry here to have a
        // renderer.
        EntityRendererRegistry.register(CalnoNorAotEntities.ORIGINAL_TITAN, OriginalTitanRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.FRIEDA_REISS, FriedaReissRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.VULCAN, VulcanTitanRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.CARLOS_FRITZ, CarlosFritzRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.JOHN_VICTOR, JohnVictorRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.SALSICHA_BRAUN, SalsichaBraunRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.WAR_TRIDENT, CalnoNorAotClient::nativeWarhammerRenderer);
        EntityRendererRegistry.register(CalnoNorAotEntities.PLATINUM_ARMORED, PlatinumArmoredTitanRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.FEMALE_ARMORED, FemaleArmoredTitanRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.FEMALE_PLATINUM, FemalePlatinumTitanRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.SOFIA_SHIFTER, SofiaShifterRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.BU_SHIFTER, BuShifterRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.FOUR_ARMS_TITAN, FourArmsTitanRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.OSSEOUS, OsseousTitanRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.OSSEOUS_SHIFTER, OsseousShifterRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.TABLE_SHIFTER, TableShifterRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.ZENTRI_SHIFTER, ZentriShifterRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.FOUNDING_TITAN, FoundingTitanRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.REFLY_REISS, ReflyReissRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.LEVI_QUEST_NPC, LeviQuestNpcRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.RESCUE_SURVIVOR, RescueSurvivorRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.SCOUT_ESCORT_NPC, ScoutEscortNpcRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.RAID_NPC, RaidNpcRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.SCOUT_CITY_NPC, ScoutCityNpcRenderer::new);
        // The cocoon renderer is built through a lambda instead of a constructor reference; both
        // give the same factory.
        EntityRendererRegistry.register(CalnoNorAotEntities.ATTACK_CRYSTAL_COCOON, context -> new AttackCrystalCocoonRenderer(context));
        // Each HUD registers its own render hook here. They get no state from this class except
        // through the static holders that the receivers below fill.
        CalnoNorCustomAbilityHud.register();
        CalnoNorDmzHud.register();
        CalnoNorHumanSkillHud.register();
        LeviQuestHud.register();
        RaidHud.register();
        // Every binding here is a keyboard key with a GLFW default under the shared category.
        // Players can rebind them, so the tick code reads the bindings, never the raw default
        // keys.
        TEAM_MENU = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.calnonor.team_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
                "category.calnonor"
            )
        );
        // Team data is always stored. The team screen opens only when the server asks and a player
        // exists. Otherwise an open team screen refreshes in place, so its data stays current
        // without replacing the screen.
        ClientPlayNetworking.registerGlobalReceiver(
            TeamPayloads.Sync.TYPE,
            (payload, context) -> context.client().execute(() -> {
                TeamClientState.sync(payload.data());
                if (payload.openScreen() && context.client().field_1724 != null) {
                    context.client().method_1507(new CalnoNorTeamScreen());
                } else if (context.client().field_1755 instanceof CalnoNorTeamScreen screen) {
                    screen.refresh();
                }
            })
        );
        // The default here is the digit 0, unlike the letter O used for the team menu above.
        TITAN_MENU = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.calnonor.titan_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_0,
                "category.calnonor"
            )
        );
        TITAN_SKILLS_MENU = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.calnonor.titan_skills_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_P,
                "category.calnonor"
            )
        );
        PLAYER_SKILLS_MENU = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.calnonor.player_skills_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "category.calnonor"
            )
        );
        HUMAN_SKILL_MODE = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.calnonor.human_skill_mode",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Z,
                "category.calnonor"
            )
        );
        TITAN_EXPLOSION_TOGGLE = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.calnonor.titan_explosion_toggle",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_N,
                "category.calnonor"
            )
        );
        PLAYER_PROFILE_MENU = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.calnonor.player_profile",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_J,
                "category.calnonor"
            )
        );
        HUD_SETTINGS = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.calnonor.hud_settings",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F8,
                "category.calnonor"
            )
        );
        // Titan names arrive as one comma-separated string. A blank string gives an empty list,
        // and empty pieces are dropped, so "A,,B" yields [A, B]. Pieces are not trimmed, so "A, B"
        // keeps " B". The inheritance screen always opens and replaces any current screen.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorInheritancePayloads.OpenChoice.TYPE,
            (payload, context) -> context.client().execute(() -> {
                List<String> titans = payload.titans().isBlank()
                    ? List.of()
                    : Arrays.stream(payload.titans().split(",")).filter(t -> !t.isBlank()).toList();
                context.client()
                    .method_1507(new CalnoNorTitanInheritanceScreen(payload.sessionId(), payload.defeatedName(), titans));
            })
        );
        // The acceptance reaches the screen only while it is open and its session id matches. A
        // late message from an earlier choice session is ignored.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorInheritancePayloads.ChoiceAccepted.TYPE,
            (payload, context) -> context.client().execute(() -> {
                if (context.client().field_1755 instanceof CalnoNorTitanInheritanceScreen screen
                    && screen.matches(payload.sessionId())) {
                    screen.accepted(payload.titan(), payload.seconds());
                }
            })
        );
        // The screen closes only for the matching session id, so a close meant for an older choice
        // leaves a newer choice screen, or any other screen, alone.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorInheritancePayloads.CloseChoice.TYPE,
            (payload, context) -> context.client().execute(() -> {
                if (context.client().field_1755 instanceof CalnoNorTitanInheritanceScreen screen
                    && screen.matches(payload.sessionId())) {
                    context.client().method_1507(null);
                }
            })
        );
        // The active titan is recorded even with no titan screen open. The parsed list and
        // progress values go only into an open titan screen, which the tick callback opens just
        // before it sends RequestMenu.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorTitanMenuPayloads.SyncMenu.TYPE,
            (payload, context) -> context.client().execute(() -> {
                CalnoNorClientTitanSelection.sync(payload.activeTitan());
                class_437 currentScreen = context.client().field_1755;
                if (currentScreen instanceof CalnoNorTitanScreen screen) {
                    List<String> titans = payload.titans().isBlank()
                        ? List.of()
                        : Arrays.stream(payload.titans().split(",")).filter(s -> !s.isBlank()).toList();
                    screen.setAvailableTitans(
                        titans,
                        payload.activeTitan(),
                        payload.grishaProgress(),
                        payload.warhammerProgress()
                    );
                }
            })
        );
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorSkillPayloads.CosmicState.TYPE,
            (payload, context) -> context.client().execute(() -> {
                // The current world time is stored with the remaining and fury values as their
                // reference time. With no world there is no time to store, so the update is
                // dropped.
                if (context.client().field_1687 != null) {
                    CosmicAbilitySystem.setClientState(
                        payload.remaining(),
                        payload.furyCharge(),
                        payload.furyActive(),
                        context.client().field_1687.method_8510()
                    );
                }
            })
        );
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorSkillPayloads.OpenStarRage.TYPE,
            (payload, context) -> context.client().execute(() -> {
                // The screen opens only when the flag is true and a player exists. A false flag
                // does not close an open screen.
                if (payload.open() && context.client().field_1724 != null) {
                    context.client().method_1507(new CosmicStarRageScreen());
                }
            })
        );
        // Mind-control view state goes to its holder. While that holder reports active, the tick
        // callback returns early and skips every key handler.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorSkillPayloads.MindControlView.TYPE,
            (payload, context) -> context.client().execute(() -> FriedaMindControlClientState.sync(
                context.client(),
                payload.entityId(),
                payload.active()
            ))
        );
        // This payload and the next three only copy their fields into the matching client holder,
        // and none of them touches a screen. resetTitanClientState clears those holders again.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorSkillPayloads.SyncLoadout.TYPE,
            (payload, context) -> context.client()
                .execute(() -> CalnoNorClientLoadouts.sync(payload.titan(), payload.slots()))
        );
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorSkillPayloads.SyncSkillUnlocks.TYPE,
            (payload, context) -> context.client()
                .execute(() -> CalnoNorClientSkillUnlocks.sync(payload.unlocked()))
        );
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorSkillPayloads.SyncTitanMastery.TYPE,
            (payload, context) -> context.client()
                .execute(() -> CalnoNorClientTitanProgression.sync(payload.progress(), payload.playerLevel()))
        );
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorSkillPayloads.SyncTitanUpgrades.TYPE,
            (payload, context) -> context.client()
                .execute(() -> CalnoNorClientTitanUpgrades.sync(payload.upgrades()))
        );
        // Sent in reply to the skills key. An empty titan list shows the translated no_titan
        // message as an overlay (the true flag) instead of opening a skills screen with nothing in
        // it. The message needs a player, so with none the reply is silently dropped.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorTitanMenuPayloads.SyncSkillsMenu.TYPE,
            (payload, context) -> context.client().execute(() -> {
                List<String> titans = payload.titans().isBlank()
                    ? List.of()
                    : Arrays.stream(payload.titans().split(",")).filter(s -> !s.isBlank()).toList();
                if (titans.isEmpty()) {
                    if (context.client().field_1724 != null) {
                        context.client().field_1724.method_7353(
                            class_2561.method_43471("message.calnonor.no_titan")
                                .method_27692(class_124.field_1061),
                            true
                        );
                    }
                } else {
                    context.client().method_1507(new CalnoNorTitanSkillsScreen(titans));
                }
            })
        );
        // Setting the request flag here means data the server pushes on its own also stops the
        // tick callback from asking for it again.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorHumanSkillPayloads.Sync.TYPE,
            (payload, context) -> context.client().execute(() -> {
                CalnoNorClientHumanSkills.sync(
                    payload.unlocked(),
                    payload.slots(),
                    payload.cooldowns(),
                    payload.effects()
                );
                humanSkillSyncRequested = true;
            })
        );
        // Every profile sync opens the profile screen, so this acts as the reply to the profile
        // key, whose request is only sent when no screen is open.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorProfilePayloads.Sync.TYPE,
            (payload, context) -> context.client().execute(() -> {
                CalnoNorClientProfile.sync(payload.state());
                context.client().method_1507(new CalnoNorPlayerProfileScreen());
            })
        );
        // Effects are played straight from the payload; no state is stored here.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorHumanSkillPayloads.Fx.TYPE,
            (payload, context) -> context.client().execute(() -> CalnoNorHumanSkillDannyFx.play(context.client(), payload))
        );
        // Quest progress is always stored. The quest screen opens only when the payload asks for
        // it.
        ClientPlayNetworking.registerGlobalReceiver(
            LeviQuestPayloads.Sync.TYPE,
            (payload, context) -> context.client().execute(() -> {
                LeviQuestClientState.sync(
                    payload.currentQuest(),
                    payload.kills(),
                    payload.target(),
                    payload.unlockedCount(),
                    payload.state()
                );
                if (payload.openScreen()) {
                    context.client().method_1507(new LeviQuestScreen());
                }
            })
        );
        // This and the following quest payloads each overwrite one section of LeviQuestClientState
        // and never open or close a screen.
        ClientPlayNetworking.registerGlobalReceiver(
            LeviQuestPayloads.SyncRescue.TYPE,
            (payload, context) -> context.client().execute(() -> LeviQuestClientState.syncRescue(
                payload.waypointX(),
                payload.waypointY(),
                payload.waypointZ(),
                payload.state(),
                payload.survivorName(),
                payload.hasWaypoint()
            ))
        );
        ClientPlayNetworking.registerGlobalReceiver(
            LeviQuestPayloads.SyncCombat.TYPE,
            (payload, context) -> context.client().execute(() -> LeviQuestClientState.syncCombat(
                payload.q3State(),
                payload.q3Progress(),
                payload.q4State(),
                payload.q4Progress(),
                payload.q5State(),
                payload.q5Progress()
            ))
        );
        ClientPlayNetworking.registerGlobalReceiver(
            LeviQuestPayloads.SyncEscort.TYPE,
            (payload, context) -> context.client().execute(() -> LeviQuestClientState.syncEscort(
                payload.state(),
                payload.alive(),
                payload.arrived(),
                payload.waypoint(),
                payload.destinationName()
            ))
        );
        ClientPlayNetworking.registerGlobalReceiver(
            LeviQuestPayloads.SyncForest.TYPE,
            (payload, context) -> context.client().execute(() -> LeviQuestClientState.syncForest(
                payload.state(),
                payload.stage(),
                payload.clues(),
                payload.waypoint()
            ))
        );
        ClientPlayNetworking.registerGlobalReceiver(
            LeviQuestPayloads.SyncBeast.TYPE,
            (payload, context) -> context.client().execute(() -> LeviQuestClientState.syncBeast(
                payload.state(),
                payload.stage(),
                payload.wave(),
                payload.waveKills(),
                payload.waypoint()
            ))
        );
        ClientPlayNetworking.registerGlobalReceiver(
            LeviQuestPayloads.SyncSurvival.TYPE,
            (payload, context) -> context.client().execute(() -> LeviQuestClientState.syncSurvival(
                payload.state(),
                payload.stage(),
                payload.waypoint(),
                payload.ackermanAwakened()
            ))
        );
        ClientPlayNetworking.registerGlobalReceiver(
            LeviQuestPayloads.SyncFinal.TYPE,
            (payload, context) -> context.client().execute(() -> LeviQuestClientState.syncFinal(
                payload.state(),
                payload.stage(),
                payload.defeatedMask(),
                payload.waypoint()
            ))
        );
        // Owned skins come as a mask and the selection as a separate value; both go to
        // RaidClientState unchanged.
        ClientPlayNetworking.registerGlobalReceiver(
            RaidPayloads.SyncOdmSkins.TYPE,
            (payload, context) -> context.client().execute(() -> RaidClientState.syncOdmSkins(
                payload.ownedMask(),
                payload.selected()
            ))
        );
        // Storing the menu also sets the raid request flag, so the tick callback will not send its
        // one-shot raid sync after the server has already pushed data.
        ClientPlayNetworking.registerGlobalReceiver(
            RaidPayloads.SyncMenu.TYPE,
            (payload, context) -> context.client().execute(() -> {
                RaidClientState.syncMenu(
                    payload.role(),
                    payload.playerLevel(),
                    payload.completedMask(),
                    payload.mikasaUnlocked(),
                    payload.raidPoints()
                );
                raidSyncRequested = true;
                if (payload.openScreen()) {
                    context.client().method_1507(new RaidScreen());
                }
            })
        );
        // A positive raid id closes an open raid screen, so the menu goes away once a raid runs. A
        // raid id of zero or less leaves any screen as it is.
        ClientPlayNetworking.registerGlobalReceiver(
            RaidPayloads.SyncActive.TYPE,
            (payload, context) -> context.client().execute(() -> {
                RaidClientState.syncActive(
                    payload.raidId(),
                    payload.wave(),
                    payload.kills(),
                    payload.target(),
                    payload.activeEnemies(),
                    payload.phase()
                );
                raidSyncRequested = true;
                if (payload.raidId() > 0 && context.client().field_1755 instanceof RaidScreen) {
                    context.client().method_1507(null);
                }
            })
        );
        // Lobby data always updates the state. The raid screen opens only on request, replacing
        // whatever screen is shown.
        ClientPlayNetworking.registerGlobalReceiver(
            RaidPayloads.SyncLobby.TYPE,
            (payload, context) -> context.client().execute(() -> {
                RaidClientState.syncLobby(payload.data());
                raidSyncRequested = true;
                if (payload.openScreen()) {
                    context.client().method_1507(new RaidScreen());
                }
            })
        );
        // Progression stores the data first. CalnoNorClientProgression then decides from the state
        // value whether the screen should open.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorProgressionPayloads.SyncProgression.TYPE,
            (payload, context) -> context.client().execute(() -> {
                CalnoNorClientProgression.sync(
                    payload.level(),
                    payload.totalXp(),
                    payload.xpIntoLevel(),
                    payload.xpNeeded(),
                    payload.skillPoints(),
                    payload.state()
                );
                if (CalnoNorClientProgression.openRequested(payload.state())) {
                    context.client().method_1507(new CalnoNorProgressionScreen());
                }
            })
        );
        // Levels arrive in offensive, defensive, mobility order. split with limit -1 keeps empty
        // trailing pieces so each index is present, and parseStanceLevel maps those to 1. For
        // example, "3,," gives 3, 1, 1 and "9" gives 5, 1, 1.
        ClientPlayNetworking.registerGlobalReceiver(
            CalnoNorCombatStancePayloads.Sync.TYPE,
            (payload, context) -> context.client().execute(() -> {
                String[] parts = payload.levels().split(",", -1);
                int offensive = parseStanceLevel(parts, 0);
                int defensive = parseStanceLevel(parts, 1);
                int mobility = parseStanceLevel(parts, 2);
                CalnoNorClientCombatStance.sync(
                    payload.currentStance(),
                    offensive,
                    defensive,
                    mobility,
                    payload.availablePoints(),
                    payload.manuals()
                );
                // An already open stance screen is kept rather than replaced, so a repeat sync
                // does not rebuild it.
                if (payload.openScreen() && !(context.client().field_1755 instanceof CalnoNorCombatStanceScreen)) {
                    context.client().method_1507(new CalnoNorCombatStanceScreen());
                }
            })
        );
        // These lock handlers run at the start of each tick and are called again inside the
        // end-of-tick callback, so they act both before and after the tick's input handling.
        ClientTickEvents.START_CLIENT_TICK.register(AttackCrystalCocoonClientState::lockMovementKeys);
        ClientTickEvents.START_CLIENT_TICK.register(FriedaMindControlClientState::lock);
        // The boundary guard and shield input tick on their own, separately from the main callback
        // below.
        ClientTickEvents.END_CLIENT_TICK.register(RaidOdmBoundaryGuard::tick);
        ClientTickEvents.END_CLIENT_TICK.register(WarhammerMetalShieldInput::tick);
        // Main per-tick loop. Its order matters: the world-switch reset comes first, then sync
        // requests and state clearing, then the mind-control early return, and only after that any
        // input handling.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A world switch, including to or from null, wipes the titan caches and clears
            // titanStateSyncRequested. The request check just below can then send in the same
            // tick.
            if (client.field_1687 != titanStateWorld) {
                titanStateWorld = client.field_1687;
                resetTitanClientState();
            }
            // Titan state is requested once per world, as soon as a player exists.
            if (client.field_1724 != null && !titanStateSyncRequested) {
                ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.RequestTitanState("sync"));
                titanStateSyncRequested = true;
            }
            AttackCrystalCocoonClientState.lockMovementKeys(client);
            FriedaMindControlClientState.lock(client);
            // With no player, every per-session holder is reset and the one-shot flags are
            // cleared, so the next session asks for all its data again. This runs on every tick
            // without a player, not only once.
            if (client.field_1724 == null) {
                FriedaMindControlClientState.reset(client);
                CalnoNorClientProgression.reset();
                CalnoNorClientHumanSkills.reset();
                CalnoNorClientProfile.reset();
                CalnoNorClientCombatStance.reset();
                CalnoNorHumanSkillMode.reset();
                LeviQuestClientState.reset();
                RaidClientState.reset();
                CalnoNorAckermanClientState.reset();
                progressionHudSyncRequested = false;
                humanSkillSyncRequested = false;
                leviQuestSyncRequested = false;
                raidSyncRequested = false;
                lastFoundingSprintSent = false;
            } else {
                // Each request is sent at most once per session. It is skipped if the holder
                // already reports synced, and the flag stops a repeat while the reply is still on
                // its way.
                if (!CalnoNorClientProgression.isSynced() && !progressionHudSyncRequested) {
                    ClientPlayNetworking.send(new CalnoNorProgressionPayloads.RequestProgression("sync"));
                    progressionHudSyncRequested = true;
                }
                if (!CalnoNorClientHumanSkills.isSynced() && !humanSkillSyncRequested) {
                    ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.RequestSync("sync"));
                    humanSkillSyncRequested = true;
                }
                if (!LeviQuestClientState.synced() && !leviQuestSyncRequested) {
                    ClientPlayNetworking.send(new LeviQuestPayloads.Action("sync"));
                    leviQuestSyncRequested = true;
                }
                // The raid sync is sent once per session whether or not raid data exists, unless a
                // raid payload has already set the flag.
                if (!raidSyncRequested) {
                    ClientPlayNetworking.send(new RaidPayloads.Action("sync", 0));
                    raidSyncRequested = true;
                }
            }
            // While mind control is active, no sprint state, key press or shift is processed. Key
            // presses stay queued until it ends.
            if (FriedaMindControlClientState.active()) {
                return;
            }
            // True only while the player rides a founding titan and the game-options key binding
            // read here is held. Leaving the titan or releasing the key sends false once.
            boolean foundingSprint = client.field_1724 != null
                && client.field_1724.method_5854() instanceof CalnoNorFoundingTitanEntity
                && client.field_1690.field_1867.method_1434();
            if (foundingSprint != lastFoundingSprintSent) {
                ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.FoundingSprint(foundingSprint));
                lastFoundingSprintSent = foundingSprint;
            }
            // The titan screen opens locally at once, and the server is asked for menu data, which
            // arrives as SyncMenu and fills that screen. Using if instead of while handles one
            // press per tick, and only when no screen is open.
            if (client.field_1755 == null && TITAN_MENU.method_1436()) {
                client.method_1507(new CalnoNorTitanScreen());
                ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.RequestMenu("open"));
            }
            // The while loops drain every queued press, sending one request per press. The
            // player-skills key sends both a progression open and a human-skill screen sync.
            while (TITAN_SKILLS_MENU.method_1436()) {
                ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.RequestSkillsMenu("open"));
            }
            while (PLAYER_SKILLS_MENU.method_1436()) {
                ClientPlayNetworking.send(new CalnoNorProgressionPayloads.RequestProgression("open"));
                ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.RequestSync("screen"));
            }
            // Presses are drained even when a screen is open, so those presses are dropped and not
            // replayed when the screen closes.
            while (PLAYER_PROFILE_MENU.method_1436()) {
                if (client.field_1755 == null) {
                    ClientPlayNetworking.send(new CalnoNorProfilePayloads.Request("open"));
                }
            }
            while (TEAM_MENU.method_1436()) {
                if (client.field_1755 == null) {
                    ClientPlayNetworking.send(new TeamPayloads.Action("open", ""));
                }
            }
            while (HUD_SETTINGS.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new CalnoNorHudSettingsScreen());
                }
            }
            // Toggled only with no screen open, and one press per tick. Mode tick runs on every
            // tick after this, whether or not the key was pressed.
            if (client.field_1755 == null && HUMAN_SKILL_MODE.method_1436()) {
                CalnoNorHumanSkillMode.toggle(client);
            }
            CalnoNorHumanSkillMode.tick(client);
            // Checks all nine hotbar skill slots, 0 through 8, using the HUD's binding for each.
            // consumeRawSkillPress decides whether that slot's press counts, and each one that
            // does sends one UseSlot with the slot index.
            if (client.field_1755 == null && CalnoNorHumanSkillMode.usable(client)) {
                for (int slot = 0; slot < 9; slot++) {
                    class_304 key = CalnoNorHumanSkillHud.key(slot);
                    if (CalnoNorHumanSkillMode.consumeRawSkillPress(client, slot, key)) {
                        ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.UseSlot(slot));
                    }
                }
            }
            // Each drained press sends one toggle, but only with no screen open; presses made
            // inside a screen are discarded.
            while (TITAN_EXPLOSION_TOGGLE.method_1436()) {
                if (client.field_1755 == null) {
                    ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.ToggleTitanExplosion("toggle"));
                }
            }
            // The shift binding belongs to DannysAotClient and may be null, which counts as not
            // held.
            boolean shiftDown = DannysAotClient.TITAN_SHIFT_KEY != null && DannysAotClient.TITAN_SHIFT_KEY.method_1434();
            // Fires only on the press edge, only while the player rides nothing and only with a
            // non-blank selected titan. Holding the key does not repeat it, and a press while
            // riding is dropped even after dismounting.
            if (shiftDown
                && !wasDannyShiftKeyDown
                && client.field_1724 != null
                && client.field_1724.method_5854() == null
                && !CalnoNorTitanSelection.getSelected(client.field_1724).isBlank()) {
                TitanShiftHandler.onTitanShiftKeyPressed();
            }
            wasDannyShiftKeyDown = shiftDown;
        });
    }

    /**
     * Turns one comma piece into a stance level clamped to 1..5. A missing index, an empty piece
     * or any unparsable text such as "x" or " 3" gives 1; "0" gives 1 and "9" gives 5.
     */
    private static int parseStanceLevel(String[] parts, int index) {
        if (index < 0 || index >= parts.length) {
            return 1;
        }
        try {
            return Math.max(1, Math.min(5, Integer.parseInt(parts[index])));
        } catch (NumberFormatException ignored) {
            return 1;
        }
    }
}
