/*
 * Connects the titan selection menu and the skill-loadout editor to per-player server state over
 * Fabric play networking. register declares every payload type and attaches a receiver to each
 * client request, and each receiver queues its work with the server before calling a handler here.
 * The handlers check the request against ownership, unlocks, level, cooldowns and player state.
 * They then change the stored selection, loadout or upgrades and send sync packets so the client
 * shows server state. Several rejections, such as a cooldown or a failed upgrade, also resend
 * state so that what the client already showed is undone. MENU_TITANS sets both the order of
 * titans in the menu and the ids selectTitan accepts on its generic path.
 */
package calnonor.aot;

import daot.ShifterTitan;
import daot.TitanPowerData;
import daot.TitanPowerType;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import calnonor.aot.balance.CalnoNorTitanRuntimeStats;
import calnonor.aot.cosmic.CosmicBalanceCurve;
import calnonor.aot.cosmic.CosmicCartCatalog;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.network.CalnoNorSkillPayloads;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.progression.CalnoNorTitanUpgrades;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillCooldowns;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.skill.WarhammerMetalShieldAbility;
import calnonor.aot.variant.CartSkinCatalog;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;
import calnonor.aot.variant.CalnoNorFourArmsVariantProgress;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantProgress;

public final class CalnoNorTitanMenuServer {
    /**
     * getOwnedMenuTitans walks this list in order, so reordering it reorders the menu. The field
     * is not final because the static block replaces it with the lists returned by the catalog
     * appenders.
     */
    private static List<String> MENU_TITANS = List.of(
            "armored", "osseous", "cart", "colossal", "female", "female_armored", "female_platinum", "jaw", "beast",
            "attack", "four_arms", "warhammer", "warhammer_metal", "founding", "platinum_armored", "vulcan", "original", "war_trident",
            "cosmic_jaw", "cosmic_colossal", "cosmic_armored", "cosmic_attack", "cosmic_female", "cosmic_beast", "cosmic_warhammer", "cosmic_freida", "cosmic_founding", "beast_colossal",
            "star_sapphire", "atrocitus", "batman", "sinestro", "spider_man", "kilowog", "superman", "larfleeze");

    static {
        // The cosmic cart id is appended before the cart skin ids, so it comes ahead of them in
        // the menu. After these two calls the field holds whatever list the last append returned.
        MENU_TITANS = CosmicCartCatalog.append(MENU_TITANS, "cosmic_cart");
        MENU_TITANS = CartSkinCatalog.append(MENU_TITANS);
    }

    /**
     * Holds only static members, so it is never instantiated.
     */
    private CalnoNorTitanMenuServer() {
    }

    /**
     * Must run once during setup, before any client sends these payloads. All twelve
     * client-to-server and nine server-to-client types are registered first, and then each of the
     * twelve client-to-server types gets exactly one receiver below.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(CalnoNorTitanMenuPayloads.RequestTitanState.TYPE, CalnoNorTitanMenuPayloads.RequestTitanState.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorTitanMenuPayloads.RequestMenu.TYPE, CalnoNorTitanMenuPayloads.RequestMenu.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorTitanMenuPayloads.SelectTitan.TYPE, CalnoNorTitanMenuPayloads.SelectTitan.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorTitanMenuPayloads.RequestSkillsMenu.TYPE, CalnoNorTitanMenuPayloads.RequestSkillsMenu.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorTitanMenuPayloads.FoundingSprint.TYPE, CalnoNorTitanMenuPayloads.FoundingSprint.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorTitanMenuPayloads.ToggleTitanExplosion.TYPE, CalnoNorTitanMenuPayloads.ToggleTitanExplosion.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorTitanMenuPayloads.SyncMenu.TYPE, CalnoNorTitanMenuPayloads.SyncMenu.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorTitanMenuPayloads.SyncSkillsMenu.TYPE, CalnoNorTitanMenuPayloads.SyncSkillsMenu.CODEC);

        PayloadTypeRegistry.playC2S().register(CalnoNorSkillPayloads.MetalShieldBlock.TYPE, CalnoNorSkillPayloads.MetalShieldBlock.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorSkillPayloads.AssignSkill.TYPE, CalnoNorSkillPayloads.AssignSkill.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorSkillPayloads.MoveSkill.TYPE, CalnoNorSkillPayloads.MoveSkill.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorSkillPayloads.ClearSkill.TYPE, CalnoNorSkillPayloads.ClearSkill.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorSkillPayloads.UpgradeTitan.TYPE, CalnoNorSkillPayloads.UpgradeTitan.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorSkillPayloads.SyncLoadout.TYPE, CalnoNorSkillPayloads.SyncLoadout.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorSkillPayloads.SyncTitanUpgrades.TYPE, CalnoNorSkillPayloads.SyncTitanUpgrades.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorSkillPayloads.SyncSkillUnlocks.TYPE, CalnoNorSkillPayloads.SyncSkillUnlocks.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorSkillPayloads.SyncTitanMastery.TYPE, CalnoNorSkillPayloads.SyncTitanMastery.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorSkillPayloads.MindControlView.TYPE, CalnoNorSkillPayloads.MindControlView.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorSkillPayloads.CosmicState.TYPE, CalnoNorSkillPayloads.CosmicState.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorSkillPayloads.OpenStarRage.TYPE, CalnoNorSkillPayloads.OpenStarRage.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorSkillPayloads.ChooseStarRage.TYPE, CalnoNorSkillPayloads.ChooseStarRage.CODEC);

        // Each receiver only reads the payload in the callback and hands the real work to
        // context.server().execute, so the handlers below change player state through the server's
        // task queue. context.player() is the sender, and every handler acts on that player.
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.RequestTitanState.TYPE, (payload, context) ->
                context.server().execute(() -> syncLoginState(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.RequestMenu.TYPE, (payload, context) ->
                context.server().execute(() -> sendMenu(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.SelectTitan.TYPE, (payload, context) ->
                context.server().execute(() -> selectTitan(context.player(), payload.titanType())));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.RequestSkillsMenu.TYPE, (payload, context) ->
                context.server().execute(() -> sendSkillsMenu(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.FoundingSprint.TYPE, (payload, context) ->
                context.server().execute(() -> {
                    // Only a CalnoNorFoundingTitanEntity reacts to the sprint flag; for any other
                    // entity, or none, the packet does nothing.
                    net.minecraft.class_1297 entity = context.player().method_5854();
                    if (entity instanceof CalnoNorFoundingTitanEntity founding) founding.setControlledSprint(payload.sprinting());
                }));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.ToggleTitanExplosion.TYPE, (payload, context) ->
                context.server().execute(() -> CalnoNorTitanExplosionControl.toggle(context.player())));
        // The entity id sent by the client is passed on unchanged, and nothing in this class
        // checks it.
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorSkillPayloads.MetalShieldBlock.TYPE, (payload, context) ->
                context.server().execute(() -> WarhammerMetalShieldAbility.requestBlock(context.player(), payload.entityId(), payload.blocking())));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorSkillPayloads.AssignSkill.TYPE, (payload, context) ->
                context.server().execute(() -> assignSkill(context.player(), payload)));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorSkillPayloads.MoveSkill.TYPE, (payload, context) ->
                context.server().execute(() -> moveSkill(context.player(), payload)));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorSkillPayloads.ClearSkill.TYPE, (payload, context) ->
                context.server().execute(() -> clearSkill(context.player(), payload)));
        // The chosen titan id goes to CosmicAbilitySystem.chooseSummon exactly as the client sent
        // it, without the trimming or normalizing used by the handlers below.
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorSkillPayloads.ChooseStarRage.TYPE, (payload, context) ->
                context.server().execute(() -> CosmicAbilitySystem.chooseSummon(context.player(), payload.titan())));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorSkillPayloads.UpgradeTitan.TYPE, (payload, context) ->
                context.server().execute(() -> upgradeTitan(context.player(), payload)));
    }

    /**
     * Sends the full client state. Unlocks are refreshed from external progress first, so the
     * unlock packet reflects that progress. Mastery, upgrades and unlocks go out next, then one
     * loadout per owned titan that has a loadout, then the menu. A null player is ignored.
     * sendMenu sends mastery again, so the client gets it twice per call.
     */
    public static void syncLoginState(net.minecraft.class_3222 player) {
        if (player == null) return;
        CalnoNorSkillUnlocks.refreshFromExternalProgress(player);
        syncMastery(player);
        syncUpgrades(player);
        syncUnlocks(player);
        for (String titan : getOwnedMenuTitans(player)) {
            // ensureInitialized comes before syncLoadout, so a titan with no stored loadout gets
            // one created before it is sanitized and serialized.
            if (!CalnoNorTitanLoadout.supports(titan)) continue;
            CalnoNorTitanLoadout.ensureInitialized(player, titan);
            syncLoadout(player, titan);
        }
        sendMenu(player);
    }

    /**
     * Builds the menu packet as a comma-joined string. It lists the owned base ids in MENU_TITANS
     * order, followed by each unlocked variant id whose base titan is owned. Variant ids exist
     * only here and in selectTitan, never in MENU_TITANS.
     */
    private static void sendMenu(net.minecraft.class_3222 player) {
        syncMastery(player);
        List<String> owned = new ArrayList<>(getOwnedMenuTitans(player));
        // Example: a player who owns only attack and warhammer, with Grisha and the spear
        // unlocked, gets "attack,warhammer,attack_grisha,warhammer_spear".
        if (hasTitan(player, "attack") && CalnoNorAttackVariantProgress.isUnlocked(player)) owned.add("attack_grisha");
        if (hasTitan(player, "four_arms") && CalnoNorFourArmsVariantProgress.isUnlocked(player)) owned.add("four_arms_ben10");
        if (hasTitan(player, "warhammer") && CalnoNorWarhammerVariantProgress.unlocked(player, "spear")) owned.add("warhammer_spear");
        // The stored selection holds only base ids, and the variant choice is stored separately.
        // The active id is therefore mapped back to a variant id here: a selected "attack" with
        // Grisha chosen is reported as "attack_grisha".
        String active = CalnoNorTitanSelection.getSelected(player);
        if ("attack".equals(active) && CalnoNorAttackVariantProgress.isGrishaSelected(player)) active = "attack_grisha";
        if ("four_arms".equals(active) && CalnoNorFourArmsVariantProgress.isBen10Selected(player)) active = "four_arms_ben10";
        // Only the "spear" value maps to its own id; any other warhammer variant value is reported
        // as plain "warhammer".
        if ("warhammer".equals(active)) active = switch (CalnoNorWarhammerVariantProgress.selected(player)) {
            case "spear" -> "warhammer_spear";
            default -> "warhammer";
        };
        // Only attack and warhammer variant progress are sent in this packet; Four Arms variant
        // progress is not included.
        ServerPlayNetworking.send(player, new CalnoNorTitanMenuPayloads.SyncMenu(
                String.join(",", owned),
                active,
                CalnoNorAttackVariantProgress.progress(player),
                CalnoNorWarhammerVariantProgress.progress(player)));
    }

    /**
     * Runs the same refresh and sync steps as syncLoginState, but for the skill editor. Only owned
     * titans that support loadouts are listed, and variant ids are never included. Each listed
     * titan's loadout is sent before the SyncSkillsMenu packet that names it.
     */
    private static void sendSkillsMenu(net.minecraft.class_3222 player) {
        CalnoNorSkillUnlocks.refreshFromExternalProgress(player);
        syncMastery(player);
        syncUpgrades(player);
        syncUnlocks(player);
        List<String> owned = getOwnedMenuTitans(player).stream()
                .filter(CalnoNorTitanLoadout::supports)
                .toList();
        for (String titan : owned) {
            CalnoNorTitanLoadout.ensureInitialized(player, titan);
            syncLoadout(player, titan);
        }
        ServerPlayNetworking.send(player, new CalnoNorTitanMenuPayloads.SyncSkillsMenu(String.join(",", owned)));
    }

    /**
     * Sends the serialized unlock set. Unlike the neighbouring sync methods it has no null check,
     * so callers must pass a real player.
     */
    public static void syncUnlocks(net.minecraft.class_3222 player) {
        ServerPlayNetworking.send(player, new CalnoNorSkillPayloads.SyncSkillUnlocks(CalnoNorSkillUnlocks.serializeUnlocked(player)));
    }

    /**
     * Sends per-titan mastery together with the player's overall level in one packet; a null
     * player is skipped.
     */
    public static void syncMastery(net.minecraft.class_3222 player) {
        if (player == null) return;
        ServerPlayNetworking.send(player, new CalnoNorSkillPayloads.SyncTitanMastery(
                CalnoNorTitanProgression.serialize(player), CalnoNorPlayerProgression.getLevel(player)));
    }

    public static void syncUpgrades(net.minecraft.class_3222 player) {
        if (player == null) return;
        ServerPlayNetworking.send(player, new CalnoNorSkillPayloads.SyncTitanUpgrades(CalnoNorTitanUpgrades.serialize(player)));
    }

    /**
     * An unsupported titan is skipped and no packet is sent. sanitize runs before serialize, so
     * the client receives the corrected loadout rather than whatever was stored.
     */
    public static void syncLoadout(net.minecraft.class_3222 player, String titan) {
        if (!CalnoNorTitanLoadout.supports(titan)) return;
        CalnoNorTitanLoadout.sanitize(player, titan);
        ServerPlayNetworking.send(player, new CalnoNorSkillPayloads.SyncLoadout(titan, CalnoNorTitanLoadout.serialize(player, titan)));
    }

    /**
     * Editing requires both a titan that has a loadout and ownership of it, so loadouts for titans
     * the player lacks are never changed here.
     */
    private static boolean canEdit(net.minecraft.class_3222 player, String titan) {
        return CalnoNorTitanLoadout.supports(titan) && hasTitan(player, titan);
    }

    /**
     * Decides whether a slot change must be refused. A null or blank skill id never counts, so an
     * empty slot never blocks a change. Cooldowns apply only to the currently selected titan, so
     * loadouts of other titans can be edited at any time. The cooldown is looked up on the entity
     * the player currently rides, keyed by titan and skill.
     */
    private static boolean isCoolingDown(net.minecraft.class_3222 player, String titan, String skillId) {
        if (skillId == null || skillId.isBlank()) {
            return false;
        }

        if (!CalnoNorTitanSelection.getSelected(player).equals(titan)) {
            return false;
        }

        return CalnoNorSkillCooldowns.isCoolingDown(player.method_5854(), titan, skillId);
    }

    /**
     * The true argument shows the shared cooldown text as an overlay message rather than as a chat
     * line.
     */
    private static void cooldownMessage(net.minecraft.class_3222 player) {
        player.method_7353(
                net.minecraft.class_2561.method_43471("message.calnonor.titan.ability_cooldown")
                        .method_27692(net.minecraft.class_124.field_1061),
                true
        );
    }

    /**
     * Places a skill in one of nine slots, 0 to 8, of a titan's loadout. The checks run in this
     * order: editability and slot range, catalog permission, unlock state, then cooldowns of both
     * the incoming skill and the slot's current occupant. The first two kinds of failure return
     * silently. A locked skill resends the unlock set, and a cooldown resends the loadout.
     */
    private static void assignSkill(net.minecraft.class_3222 player, CalnoNorSkillPayloads.AssignSkill payload) {
        // The id is trimmed and lower-cased with Locale.ROOT, so "Attack " and "attack" name the
        // same loadout whatever the server's locale.
        String titan = payload.titan().trim().toLowerCase(java.util.Locale.ROOT);
        int slot = payload.slot();

        if (!canEdit(player, titan) || slot < 0 || slot >= 9) {
            return;
        }
        if (!CalnoNorSkillCatalog.allowedForTarget(titan, payload.skillId())) return;

        // A locked skill gets a message plus a fresh unlock set, which corrects a client that
        // offered a skill the server does not count as unlocked.
        if (!CalnoNorSkillUnlocks.isUnlocked(player, titan, payload.skillId())) {
            player.method_7353(
                    net.minecraft.class_2561.method_43471("message.calnonor.titan.skill_locked")
                            .method_27692(net.minecraft.class_124.field_1061),
                    true
            );
            syncUnlocks(player);
            return;
        }

        // Creates the loadout if it is missing, before any slot is read.
        CalnoNorTitanLoadout.ensureInitialized(player, titan);

        String incoming = payload.skillId();
        // existingSlot is where the incoming skill already sits, or a negative value if it is not
        // in the loadout. displaced is the skill now in the target slot, which may be empty.
        int existingSlot = CalnoNorTitanLoadout.findSkillSlot(player, titan, incoming);
        String displaced = CalnoNorTitanLoadout.getSlot(player, titan, slot);

        if (isCoolingDown(player, titan, incoming) || isCoolingDown(player, titan, displaced)) {
            cooldownMessage(player);
            syncLoadout(player, titan);
            return;
        }

        // Dropping a skill onto its own slot changes nothing but still resyncs.
        if (existingSlot == slot) {
            syncLoadout(player, titan);
            return;
        }

        // When the skill was already in another slot, the two slots swap, so this path does not
        // duplicate a skill. Example: slot 2 holds "roar" and slot 5 holds "punch"; assigning
        // "roar" to 5 leaves "punch" in slot 2 and "roar" in slot 5. If the skill was not in the
        // loadout, the displaced skill simply leaves it.
        if (existingSlot >= 0) {
            CalnoNorTitanLoadout.setSlot(player, titan, existingSlot, displaced);
        }

        CalnoNorTitanLoadout.setSlot(player, titan, slot, incoming);
        syncLoadout(player, titan);
    }

    /**
     * Swaps the contents of two different slots. Moving onto the same slot, or using a slot
     * outside 0 to 8, is ignored without a resync. Either slot may be empty, which turns the swap
     * into a plain move: from slot 0 holding "a" to an empty slot 3 leaves 0 empty and 3 holding
     * "a". A cooldown on either skill blocks the swap.
     */
    private static void moveSkill(net.minecraft.class_3222 player, CalnoNorSkillPayloads.MoveSkill payload) {
        String titan = payload.titan().trim().toLowerCase(java.util.Locale.ROOT);
        int from = payload.fromSlot();
        int to = payload.toSlot();

        if (!canEdit(player, titan)
                || from < 0 || from >= 9
                || to < 0 || to >= 9
                || from == to) {
            return;
        }

        String a = CalnoNorTitanLoadout.getSlot(player, titan, from);
        String b = CalnoNorTitanLoadout.getSlot(player, titan, to);

        if (isCoolingDown(player, titan, a) || isCoolingDown(player, titan, b)) {
            cooldownMessage(player);
            syncLoadout(player, titan);
            return;
        }

        // Both values were read before either write, which makes this a swap rather than a copy.
        CalnoNorTitanLoadout.setSlot(player, titan, from, b);
        CalnoNorTitanLoadout.setSlot(player, titan, to, a);
        syncLoadout(player, titan);
    }

    /**
     * Empties one slot. A skill on cooldown for the selected titan cannot be removed. Clearing a
     * slot that is already empty passes the cooldown check and still clears and resyncs.
     */
    private static void clearSkill(net.minecraft.class_3222 player, CalnoNorSkillPayloads.ClearSkill payload) {
        String titan = payload.titan().trim().toLowerCase(java.util.Locale.ROOT);
        int slot = payload.slot();

        if (!canEdit(player, titan) || slot < 0 || slot >= 9) {
            return;
        }

        String current = CalnoNorTitanLoadout.getSlot(player, titan, slot);

        if (isCoolingDown(player, titan, current)) {
            cooldownMessage(player);
            syncLoadout(player, titan);
            return;
        }

        CalnoNorTitanLoadout.clearSlot(player, titan, slot);
        syncLoadout(player, titan);
    }

    /**
     * Here the titan id goes through CalnoNorTitanProgression.normalize, not the trim/lower-case
     * used by the skill handlers. Every rejection re-sends the upgrades, so a client that showed
     * the change early is rolled back.
     */
    private static void upgradeTitan(net.minecraft.class_3222 player, CalnoNorSkillPayloads.UpgradeTitan payload) {
        // A null Attribute is rejected below, along with titans outside SUPPORTED_TITANS and
        // titans the player does not own.
        String titan = CalnoNorTitanProgression.normalize(payload.titan());
        CalnoNorTitanUpgrades.Attribute attribute = CalnoNorTitanUpgrades.Attribute.from(payload.attribute());
        if (!CalnoNorTitanProgression.SUPPORTED_TITANS.contains(titan) || !hasTitan(player, titan) || attribute == null) {
            syncUpgrades(player);
            return;
        }
        // upgrade signals failure by returning false. In that case the player sees the unavailable
        // message and nothing else changes here.
        if (!CalnoNorTitanUpgrades.upgrade(player, titan, attribute)) {
            player.method_7353(net.minecraft.class_2561.method_43471("message.calnonor.titan_upgrade.unavailable")
                    .method_27692(net.minecraft.class_124.field_1061), true);
            syncUpgrades(player);
            return;
        }
        // The success message names the attribute through its ui key and shows the rank read after
        // the upgrade.
        player.method_7353(net.minecraft.class_2561.method_43469("message.calnonor.titan_upgrade.applied",
                net.minecraft.class_2561.method_43471("ui.calnonor.titan_upgrade." + attribute.id()),
                CalnoNorTitanUpgrades.rank(player, titan, attribute)).method_27692(net.minecraft.class_124.field_1065), true);
        // A health upgrade takes effect on a live body right away. This happens only when the
        // player rides a living ShifterTitan whose active key equals this titan.
        if (attribute == CalnoNorTitanUpgrades.Attribute.HEALTH
                && player.method_5854() instanceof net.minecraft.class_1309 body
                && body instanceof ShifterTitan
                && titan.equals(CosmicBalanceCurve.activeKey(player, body))) {
            // Max health and health are captured first, the stats are recomputed, and any rise in
            // max health is added to current health, capped at the new max. Example: max 200 and
            // health 150, with a new max of 220, gives health 170. A body at 0 health is not
            // healed, and a lower or equal max leaves health alone.
            double oldMax = body.method_6063();
            float oldHp = body.method_6032();
            CalnoNorTitanRuntimeStats.tick(body);
            if (body.method_6063() > oldMax && oldHp > 0.0F) {
                float bonus = (float) (body.method_6063() - oldMax);
                body.method_6033(Math.min(body.method_6063(), oldHp + bonus));
            }
        }
        syncUpgrades(player);
    }

    /**
     * Returns the field itself rather than a copy.
     */
    public static List<String> adminTitanIds() {
        return MENU_TITANS;
    }

    /**
     * Collects the owned base ids in MENU_TITANS order into a new list on each call; variant ids
     * are not included.
     */
    public static List<String> getOwnedMenuTitans(net.minecraft.class_3222 player) {
        List<String> owned = new ArrayList<>();
        for (String titan : MENU_TITANS) {
            if (hasTitan(player, titan)) {
                owned.add(titan);
            }
        }
        return owned;
    }

    /**
     * Eligibility is checked first, so an ineligible player owns nothing. After that the first
     * matching rule wins. Hero ids are answered only by hero progress, and a cosmic id owned in
     * CosmicProgress returns true. Each named special id uses its own progress store. Anything
     * left is mapped to a power and checked in the world's TitanPowerData by the player's UUID. An
     * id that matches none of these, such as an unknown string, ends with a null power and returns
     * false.
     */
    public static boolean hasTitan(net.minecraft.class_3222 player, String titan) {
        if (!CalnoNorTitanEligibility.canHoldTitan(player)) return false;
        if (CalnoNorHeroCatalog.valid(titan)) return CalnoNorHeroProgress.owns(player, titan);
        // A false result here does not end the check; the id falls through to the rules below.
        if (CosmicProgress.ownsId(player, titan)) return true;
        if ("warhammer_metal".equals(titan)) return WarhammerMetalProgress.owns(player);
        if ("war_trident".equals(titan)) return WarTridentProgress.owns(player);
        if ("original".equals(titan)) return OriginalTitanProgress.owns(player);
        if ("founding".equals(titan)) return FoundingTitanProgress.owns(player);
        if ("vulcan".equals(titan)) return VulcanUnlockProgress.owns(player);
        if ("platinum_armored".equals(titan)) return PlatinumArmoredProgress.owns(player);
        if ("female_armored".equals(titan)) return FemaleArmoredProgress.owns(player);
        if ("female_platinum".equals(titan)) return FemalePlatinumProgress.owns(player);
        if ("four_arms".equals(titan)) return FourArmsTitanProgress.owns(player);
        if ("osseous".equals(titan)) return OsseousTitanProgress.owns(player);

        TitanPowerType power = toDannyPower(titan);
        return power != null
                && TitanPowerData.get(player.method_51469())
                .playerHoldsPower(player.method_5667(), power);
    }

    /**
     * Covers the eight base ids held through the power data. Every other id maps to null, which
     * hasTitan treats as not owned.
     */
    private static TitanPowerType toDannyPower(String titan) {

        return switch (titan) {
            case "armored" -> TitanPowerType.ARMORED;
            case "colossal" -> TitanPowerType.COLOSSAL;
            case "female" -> TitanPowerType.FEMALE;
            case "jaw" -> TitanPowerType.JAW;
            case "beast" -> TitanPowerType.BEAST;
            case "attack" -> TitanPowerType.ATTACK;
            case "warhammer" -> TitanPowerType.WARHAMMER;
            case "cart" -> TitanPowerType.CART;
            default -> null;
        };
    }

    /**
     * Stores a new active titan if the request passes every gate, and returns whether it did.
     * Eligibility comes first. The id is lower-cased but not trimmed, and a null id becomes the
     * empty string, which later fails as not available. The three variant ids are handled before
     * the generic path because they are not in MENU_TITANS. Each one stores its base id as the
     * selection and records the variant separately.
     */
    public static boolean selectTitan(net.minecraft.class_3222 player, String requestedType) {

        if (!CalnoNorTitanEligibility.requireEligible(player)) return false;

        String titan = requestedType == null ? "" : requestedType.toLowerCase(java.util.Locale.ROOT);
        // Each variant checks its gates in this order: the base titan is owned and the variant is
        // unlocked, the base titan's level requirement is met, then the player is alive, not a
        // spectator and not riding anything.
        if ("warhammer_spear".equals(titan)) {
            String variant = "spear";
            if (hasTitan(player, "warhammer") && CalnoNorWarhammerVariantProgress.unlocked(player, variant)) {
                if (!CalnoNorTitanProgression.meetsLevel(player, "warhammer")) {
                    player.method_7353(net.minecraft.class_2561.method_43469("message.calnonor.titan.level_locked",
                                    CalnoNorTitanProgression.requiredLevel("warhammer"), CalnoNorPlayerProgression.getLevel(player))
                            .method_27692(net.minecraft.class_124.field_1061), true);
                    return false;
                }
                if (!player.method_5805() || player.method_7325() || player.method_5854() != null) {
                    player.method_7353(net.minecraft.class_2561.method_43471("message.calnonor.titan.untransform_first")
                            .method_27692(net.minecraft.class_124.field_1061), true);
                    return false;
                }
                CalnoNorTitanSelection.setSelected(player, "warhammer");
                CalnoNorWarhammerVariantProgress.select(player, variant);
                player.method_7353(net.minecraft.class_2561.method_43471("message.calnonor.warhammer_variants.selected_" + variant)
                        .method_27692(net.minecraft.class_124.field_1065), true);
                sendMenu(player);
                return true;
            }
            // The locked message gets the current spear progress and a fixed 20 as its arguments.
            player.method_7353(net.minecraft.class_2561.method_43469("message.calnonor.warhammer_variants.locked",
                            CalnoNorWarhammerVariantProgress.progress(player), 20)
                    .method_27692(net.minecraft.class_124.field_1061), true);
            return false;
        }
        if ("four_arms_ben10".equals(titan)) {
            if (hasTitan(player, "four_arms") && CalnoNorFourArmsVariantProgress.isUnlocked(player)) {
                if (!CalnoNorTitanProgression.meetsLevel(player, "four_arms")) {
                    player.method_7353(net.minecraft.class_2561.method_43469("message.calnonor.titan.level_locked", CalnoNorTitanProgression.requiredLevel("four_arms"), CalnoNorPlayerProgression.getLevel(player)).method_27692(net.minecraft.class_124.field_1061), true);
                    return false;
                }
                if (!player.method_5805() || player.method_7325() || player.method_5854() != null) {
                    player.method_7353(net.minecraft.class_2561.method_43471("message.calnonor.titan.untransform_first")
                            .method_27692(net.minecraft.class_124.field_1061), true);
                    return false;
                }
                CalnoNorTitanSelection.setSelected(player, "four_arms");
                CalnoNorFourArmsVariantProgress.select(player, "ben10");
                // This branch uses literal text for its messages rather than translation keys, so
                // they are not localized.
                player.method_7353(net.minecraft.class_2561.method_43470("§6Four Arms — Ben 10 selecionado."), true);
                sendMenu(player);
                return true;
            }
            player.method_7353(net.minecraft.class_2561.method_43470("§cFour Arms — Ben 10 ainda está bloqueado."), true);
            return false;
        }
        if ("attack_grisha".equals(titan)) {
            if (hasTitan(player, "attack") && CalnoNorAttackVariantProgress.isUnlocked(player)) {
                if (!CalnoNorTitanProgression.meetsLevel(player, "attack")) {
                    player.method_7353(net.minecraft.class_2561.method_43469("message.calnonor.titan.level_locked", CalnoNorTitanProgression.requiredLevel("attack"), CalnoNorPlayerProgression.getLevel(player)).method_27692(net.minecraft.class_124.field_1061), true);
                    return false;
                }
                if (!player.method_5805() || player.method_7325() || player.method_5854() != null) {
                    player.method_7353(net.minecraft.class_2561.method_43471("message.calnonor.titan.untransform_first")
                            .method_27692(net.minecraft.class_124.field_1061), true);
                    return false;
                }

                CalnoNorTitanSelection.setSelected(player, "attack");
                CalnoNorAttackVariantProgress.select(player, "grisha");
                player.method_7353(net.minecraft.class_2561.method_43471("message.calnonor.attack_grisha_selected")
                        .method_27692(net.minecraft.class_124.field_1065), true);
                sendMenu(player);
                return true;
            }

            player.method_7353(net.minecraft.class_2561.method_43469("message.calnonor.attack_grisha_locked",
                            CalnoNorAttackVariantProgress.progress(player), 20)
                    .method_27692(net.minecraft.class_124.field_1061), true);
            return false;
        }

        // On the generic path the id must be in MENU_TITANS and owned, then meet its level
        // requirement, then pass the player-state check. The first check that fails sends its
        // message and stops.
        if (!MENU_TITANS.contains(titan) || !hasTitan(player, titan)) {
            player.method_7353(net.minecraft.class_2561.method_43471("message.calnonor.titan.not_available")
                    .method_27692(net.minecraft.class_124.field_1061), true);
            return false;
        }

        if (!CalnoNorTitanProgression.meetsLevel(player, titan)) {
            player.method_7353(net.minecraft.class_2561.method_43469(
                            "message.calnonor.titan.level_locked",
                            CalnoNorTitanProgression.requiredLevel(titan),
                            CalnoNorPlayerProgression.getLevel(player)
                    )
                    .method_27692(net.minecraft.class_124.field_1061), true);
            return false;
        }
        if (!player.method_5805() || player.method_7325() || player.method_5854() != null) {
            player.method_7353(net.minecraft.class_2561.method_43471("message.calnonor.titan.untransform_first")
                    .method_27692(net.minecraft.class_124.field_1061), true);
            return false;
        }

        // Choosing a base titan directly resets its variant to default, so selecting plain
        // "attack" after Grisha makes sendMenu report "attack" again. Hero ids whose base is
        // attack, cosmic_attack and cosmic_warhammer also reset the matching variant.
        CalnoNorTitanSelection.setSelected(player, titan);
        if ("attack".equals(CalnoNorHeroCatalog.base(titan)) || "cosmic_attack".equals(titan)) CalnoNorAttackVariantProgress.select(player, "default");
        if ("four_arms".equals(titan)) CalnoNorFourArmsVariantProgress.select(player, "default");
        if ("warhammer".equals(titan) || "cosmic_warhammer".equals(titan)) CalnoNorWarhammerVariantProgress.select(player, "default");
        // Cosmic and hero ids use the translation key "titan.calnonor.<id>", war_trident has its
        // own key, and all other ids use the literal from displayName.
        net.minecraft.class_2561 selectedName = titan.startsWith("cosmic_") || CalnoNorHeroCatalog.valid(titan) ? net.minecraft.class_2561.method_43471("titan.calnonor." + titan)
                : "war_trident".equals(titan) ? net.minecraft.class_2561.method_43471("titan.calnonor.war_trident")
                : net.minecraft.class_2561.method_43470(displayName(titan));
        player.method_7353(net.minecraft.class_2561.method_43469("message.calnonor.titan.selected", selectedName)
                .method_27692(net.minecraft.class_124.field_1075), true);
        sendMenu(player);
        return true;
    }

    /**
     * Gives literal names for ids that have no translation key here; an unknown id falls back to
     * the id itself.
     */
    private static String displayName(String titan) {
        return switch (titan) {
            case "armored" -> "Armored";
            case "colossal" -> "Colossal";
            case "female" -> "Female";
            case "female_armored" -> "Female Armored";
            case "female_platinum" -> "Female Platinum";
            case "jaw" -> "Jaw";
            case "beast" -> "Beast";
            case "attack" -> "Attack";
            case "four_arms" -> "Titã 4 Braços";
            case "attack_grisha" -> "Attack — Grisha";
            case "four_arms_ben10" -> "Titã 4 Braços — Ben 10";
            case "warhammer" -> "Warhammer";
            case "cart" -> "Cart Titan";
            case "warhammer_metal" -> "Warhammer Metal";
            case "founding" -> "Founding Titan";
            case "platinum_armored" -> "Platinum Armored";
            case "vulcan" -> "Vulcan Titan";
            case "original" -> "Original Titan";
            default -> titan;
        };
    }
}
