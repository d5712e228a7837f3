/*
 * Builds and registers the whole /calnonor command tree on a Brigadier dispatcher. It covers
 * spawning NPCs and shifter villagers, summoning titan bodies, granting and revoking titan powers,
 * unlocking and selecting skins, soldier progression, family, titan mastery, Levi quests, raids
 * and raid points. `register` fills each subgroup builder with its children, attaches the groups
 * to the root near the end, adds the skins branch, and only then hands the root to the dispatcher.
 * Branches made with `adminLiteral` require permission level 2. Commands that change player state
 * usually finish by calling the matching sync or networking helper so the client view catches up.
 */
package calnonor.aot;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.TestShifterTitanEntity;
import daot.TitanPowerData;
import daot.TitanPowerHelper;
import daot.TitanPowerType;
import daot.WarhammerTitanEntity;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1646;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.network.RaidNetworking;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;
import calnonor.aot.variant.CalnoNorFourArmsVariantProgress;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorHeroEntityAccess;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;
import calnonor.aot.variant.CalnoNorWarhammerVariantProgress;

/**
 * Static holder for command registration and its helpers; the private constructor keeps it from
 * being instantiated.
 */
public final class CalnoNorCommands {
    private CalnoNorCommands() {
    }

    /**
     * Builds every subcommand on builders and registers the finished root once at the end.
     * Brigadier turns a child builder into a node at the moment it is passed to `then`, so each
     * group must have all its children before it is attached to the root. That is why
     * `familyGroup`, `spawn`, `summon`, `progression`, `titanMastery` and `raidPoints` are
     * attached only after their loops and helper calls have run.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The root literal has no permission check of its own, so any command source can reach
        // `help`; each admin branch adds its own level-2 requirement through `adminLiteral`.
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("calnonor");
        // The game-rule subtree is built separately and attached first; any permission rules for
        // it live inside that builder.
        root.then(CalnoNorGameRuleCommands.register());
        // These group builders are only filled here; they are attached to the root further down,
        // after all their children exist.
        LiteralArgumentBuilder<class_2168> familyGroup = adminLiteral("family");
        LiteralArgumentBuilder<class_2168> spawn = adminLiteral("spawn");
        LiteralArgumentBuilder<class_2168> summon = adminLiteral("summon");
        LiteralArgumentBuilder<class_2168> progression = adminLiteral("progression");
        LiteralArgumentBuilder<class_2168> titanMastery = adminLiteral("titan_mastery");
        LiteralArgumentBuilder<class_2168> raidPoints = adminLiteral("raid_points");
        // `status` without a player argument targets the executing player. The player lookup on
        // the source throws a syntax exception when the source is not a player, so the console has
        // to name a player explicitly.
        raidPoints.then(class_2170.method_9247("status")
                .executes(context -> raidPoints(context.getSource(), context.getSource().method_9207(), 0, "status"))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(context -> raidPoints(context.getSource(), class_2186.method_9315(context, "player"), 0, "status"))));
        // The same shape is registered for `set` and `add`; only the lower bound differs. `set`
        // accepts 0 so points can be cleared, while `add` starts at 1, so `raid_points add 0` is
        // rejected by the argument parser before `raidPoints` runs. Both cap at one billion.
        for (String action : new String[]{"set", "add"}) {
            // The lambda captures the loop's `action` string, and `raidPoints` later branches on
            // it.
            raidPoints.then(class_2170.method_9247(action).then(class_2170.method_9244("amount", IntegerArgumentType.integer(action.equals("set") ? 0 : 1, 1_000_000_000))
                    .executes(context -> raidPoints(context.getSource(), context.getSource().method_9207(), IntegerArgumentType.getInteger(context, "amount"), action))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(context -> raidPoints(context.getSource(), class_2186.method_9315(context, "player"), IntegerArgumentType.getInteger(context, "amount"), action)))));
        }
        // `help` is reachable without operator rights; a non-operator only gets a short notice,
        // yet the command still returns 1 (success).
        root.then(class_2170.method_9247("help").executes(context -> {
            class_2168 src = context.getSource();
            // Level 2 is the same threshold that `adminLiteral` applies to every admin branch, so
            // the full listing is shown only to sources that can actually run those commands.
            if (!src.method_9259(2)) {
                src.method_9226(() -> class_2561.method_43470("/calnonor help: demais subcomandos requerem permissao de operador (nivel 2)."), false);
                return 1;
            }
            // Both help texts go only to the caller (`false`), not to other operators.
            src.method_9226(() -> class_2561.method_43470("/calnonor family <set|status|reroll>; spawn <shifter>; summon <titan>; progression <set_level|status|set_division|add_xp|reset>; titan_mastery <set|add|status>; skins <unlock|select|status>; raid_points <set|add|status>; gamerule [rule] [true|false]. Use TAB para nomes e argumentos."), false);
            src.method_9226(() -> class_2561.method_43470("Posse de poderes: /calnonor shifter add <player> <titan> ou remove <player> <titan>. Aparencias: /calnonor skins <unlock|select|status>, incluindo Grisha, Four Arms Ben 10 e Warhammer Spear. Use TAB para nomes."), false);
            return 1;
        }));
        // Each native power gets a spawn entry that creates a villager carrying that power; see
        // `registerSpawnVillager` for the order of steps.
        registerSpawnVillager(spawn, "attack", TitanPowerType.ATTACK);
        registerSpawnVillager(spawn, "armored", TitanPowerType.ARMORED);
        registerSpawnVillager(spawn, "female", TitanPowerType.FEMALE);
        registerSpawnVillager(spawn, "colossal", TitanPowerType.COLOSSAL);
        registerSpawnVillager(spawn, "jaw", TitanPowerType.JAW);
        registerSpawnVillager(spawn, "warhammer", TitanPowerType.WARHAMMER);
        registerSpawnVillager(spawn, "beast", TitanPowerType.BEAST);
        registerSpawnVillager(spawn, "cart", TitanPowerType.CART);
        // The manager's return value is not inspected here, so this branch always reports success
        // and returns 1.
        spawn.then(class_2170.method_9247("estranho").executes(context -> {
            class_3222 player = context.getSource().method_9207();
            OsseousShifterManager.spawnForAdmin(context.getSource().method_9225(), player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454());
            context.getSource().method_9226(() -> class_2561.method_43470("\u00a7f\u00a7lEstranho summoned!"), true);
            return 1;
        }));
        // The table entity is created straight from its entity type; creation can yield null, in
        // which case the command returns 0 with no message.
        spawn.then(class_2170.method_9247("table").executes(context -> {
            class_3222 player = context.getSource().method_9207();
            class_3218 level = context.getSource().method_9225();
            TableShifterEntity table = CalnoNorAotEntities.TABLE_SHIFTER.method_5883(level);
            if (table == null) {
                return 0;
            }
            // Placed at the caller's exact position and yaw, with pitch forced to 0.
            table.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0f);
            // A fixed command tag is attached before the entity enters the world, so it is present
            // from the first tick.
            table.method_5780("calnonor_four_arms_carrier_table");
            // Marked persistent so the mob is not removed by natural despawning.
            table.method_5971();
            // The result of adding the entity to the world is not checked, so the success feedback
            // is sent either way.
            level.method_8649(table);
            context.getSource().method_9226(() -> class_2561.method_43470("\u00a78Table summoned."), true);
            return 1;
        }));
        // A null result from the manager means placement was refused; the error text names the
        // conditions it checks: two free blocks and a solid block underneath.
        spawn.then(class_2170.method_9247("frieda").executes(context -> {
            class_3222 player = context.getSource().method_9207();
            FriedaReissEntity fried = FriedaReissManager.spawnForAdmin(context.getSource().method_9225(), player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454());
            if (fried == null) {
                context.getSource().method_9213(class_2561.method_43470("Frieda precisa de dois blocos livres e um bloco solido no chao."));
                return 0;
            }
            context.getSource().method_9226(() -> class_2561.method_43470("\u00a7dFrieda Reiss invocada."), true);
            return 1;
        }));
        spawn.then(class_2170.method_9247("salsicha_braun").executes(context -> summonSalsicha(context.getSource())));
        // Unlike most spawn branches, success feedback here uses a translation key rather than a
        // literal string.
        spawn.then(class_2170.method_9247("john_victor").executes(context -> {
            class_3222 player = context.getSource().method_9207();
            JohnVictorEntity john = JohnVictorManager.spawnForAdmin(context.getSource().method_9225(), player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454());
            if (john == null) {
                context.getSource().method_9213(class_2561.method_43470("Could not spawn John Victor here."));
                return 0;
            }
            context.getSource().method_9226(() -> class_2561.method_43471("message.calnonor.infernal_warhammer.summoned"), true);
            return 1;
        }));
        // Carlos gets its space check in the command itself. The caller's block position and the
        // block above it must both be air; anything else fails with an error before the manager is
        // called.
        spawn.then(class_2170.method_9247("carlos").executes(context -> {
            class_3222 player = context.getSource().method_9207();
            class_3218 level = context.getSource().method_9225();
            class_2338 at = player.method_24515();
            if (!level.method_8320(at).method_26215() || !level.method_8320(at.method_10084()).method_26215()) {
                context.getSource().method_9213(class_2561.method_43470("Carlos needs two free blocks at your location."));
                return 0;
            }
            CarlosFritzEntity carlos = CarlosFritzManager.spawnForAdmin(level, player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454());
            // A null from the manager after the space check passed still fails, but silently, with
            // return 0.
            if (carlos == null) {
                return 0;
            }
            context.getSource().method_9226(() -> class_2561.method_43470(
                    "\u00a7e\u00a7lCarlos Fritz \u00a77(Vulcan battle carrier) summoned."),
                    true);
            return 1;
        }));
        // Zentri, Sofia, Bu and Refly share one pattern: spawn through the manager at the caller's
        // position and yaw, return 0 with no message on null, and otherwise broadcast a literal
        // success line to operators.
        spawn.then(class_2170.method_9247("zentri").executes(context -> {
            class_3222 p = context.getSource().method_9207();
            class_3218 lv = context.getSource().method_9225();
            ZentriShifterEntity zentri = ZentriShifterManager
                    .spawnForAdmin(lv, p.method_23317(), p.method_23318(), p.method_23321(), p.method_36454());
            if (zentri == null) return 0;
            context.getSource().method_9226(() -> class_2561.method_43470(
                    "\u00a7c\u00a7lZentri \u00a77(Platinum battle carrier) summoned."),
                    true);
            return 1;
        }));
        spawn.then(class_2170.method_9247("sofia").executes(context -> {
            class_3222 p = context.getSource().method_9207();
            SofiaShifterEntity sofia = SofiaShifterManager
                    .spawnForAdmin(context.getSource().method_9225(),
                            p.method_23317(), p.method_23318(), p.method_23321(), p.method_36454());
            if (sofia == null) return 0;
            context.getSource().method_9226(() -> class_2561.method_43470(
                    "\u00a7d\u00a7lSofia \u00a77(Female Armored carrier) summoned."),
                    true);
            return 1;
        }));
        spawn.then(class_2170.method_9247("bu").executes(context -> {
            class_3222 p = context.getSource().method_9207();
            BuShifterEntity bu = BuShifterManager
                    .spawnForAdmin(context.getSource().method_9225(),
                            p.method_23317(), p.method_23318(), p.method_23321(), p.method_36454());
            if (bu == null) return 0;
            context.getSource().method_9226(() -> class_2561.method_43470(
                    "\u00a7f\u00a7lBu \u00a77(Female Platinum battle carrier) summoned."),
                    true);
            return 1;
        }));
        spawn.then(class_2170.method_9247("refly").executes(context -> {
            class_3222 player = context.getSource().method_9207();
            class_3218 level = context.getSource().method_9225();
            ReflyReissEntity refly = ReflyReissManager
                    .spawnForAdmin(level, player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454());
            if (refly == null) return 0;
            context.getSource().method_9226(() -> class_2561.method_43470(
                    "\u00a75\u00a7lRefly Reiss summoned."), true);
            return 1;
        }));
        // `shifter add|remove <player> <titan>` changes power ownership. The suggestions come from
        // `shifterTitanNames`, which already leaves out skin ids, but any word typed by hand still
        // reaches the handler.
        root.then(adminLiteral("shifter")
                .then(class_2170.method_9247("add").then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("titan", StringArgumentType.word())
                                .suggests((context, builder) -> class_2172.method_9265(shifterTitanNames(), builder))
                                .executes(context -> {
                                    // Lowercased with `Locale.ROOT` so that, for example, `Attack`
                                    // matches the `attack` case in `grantTitanByCommand` whatever
                                    // the server's default locale is.
                                    String titanName = StringArgumentType.getString(context, "titan").toLowerCase(Locale.ROOT);
                                    // Skin ids are rejected before the player argument is
                                    // resolved, so typing a skin name gives the hint about
                                    // `/calnonor skins` instead of a grant failure.
                                    if (rejectShifterSkin(context.getSource(), titanName)) {
                                        return 0;
                                    }
                                    // Resolving the player argument throws a command syntax
                                    // exception when no single online player matches, which
                                    // Brigadier reports as an error.
                                    class_3222 target = class_2186.method_9315(context, "player");
                                    // On success the login state is re-sent, so the target's titan
                                    // menu shows the new ownership without a relog.
                                    if (grantTitanByCommand(target, titanName)) {
                                        CalnoNorTitanMenuServer.syncLoginState(target);
                                        context.getSource().method_9226(() -> class_2561.method_43470(
                                                "\u00a7aTitan " + titanName
                                                        + " added to " + target.method_5477().getString() + "."), true);
                                        return 1;
                                    }
                                    // A single message covers every false return: an unknown name,
                                    // an ineligible player, or, for native powers, a power the
                                    // player already holds.
                                    context.getSource().method_9213(class_2561.method_43470(
                                            "\u00a7cCould not add Titan: "
                                                    + titanName + ". Check the name, eligibility, or existing ownership."));
                                    return 0;
                                }))))
                .then(class_2170.method_9247("remove").then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("titan", StringArgumentType.word())
                                .suggests((context, builder) -> class_2172.method_9265(shifterTitanNames(), builder))
                                .executes(context -> {
                                    // Removal mirrors `add`. `revokeTitanByCommand` does not run
                                    // the eligibility check, so a power can be taken from a player
                                    // who would no longer qualify for it.
                                    String titanName = StringArgumentType.getString(context, "titan").toLowerCase(Locale.ROOT);
                                    if (rejectShifterSkin(context.getSource(), titanName)) {
                                        return 0;
                                    }
                                    class_3222 target = class_2186.method_9315(context, "player");
                                    if (revokeTitanByCommand(target, titanName)) {
                                        CalnoNorTitanMenuServer.syncLoginState(target);
                                        context.getSource().method_9226(() -> class_2561.method_43470(
                                                "\u00a7cTitan " + titanName
                                                        + " removed from " + target.method_5477().getString() + "."), true);
                                        return 1;
                                    }
                                    context.getSource().method_9213(class_2561.method_43470(
                                            "\u00a7cCould not remove Titan: "
                                                    + titanName + "."));
                                    return 0;
                                })))));
        // Read-only: prints the chapel generator's status text for the caller's world, only to the
        // caller.
        root.then(adminLiteral("reiss_chapel_status")
                .executes(context -> {
                    class_3218 level = context.getSource().method_9225();
                    context.getSource().method_9226(() -> class_2561.method_43470(ReissChapelGenerator.adminStatus(level)), false);
                    return 1;
                }));
        // Reloads the titan balance configuration and broadcasts the config path to operators, so
        // others can see which file was read.
        root.then(adminLiteral("balance_reload")
                .executes(context -> {
                    CalnoNorTitanBalance.reload();
                    context.getSource().method_9226(() -> class_2561.method_43470(
                            "\u00a7aRe:Legal Titan balance reloaded from \u00a7f"
                                    + CalnoNorTitanBalance.configPath()), true);
                    return 1;
                }));
        // Status always describes the executing player; the rank label is derived from the same
        // level value that is printed before it.
        progression.then(class_2170.method_9247("status")
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    context.getSource().method_9226(() -> class_2561.method_43470("\u00a76Soldier Lv."
                            + CalnoNorPlayerProgression.getLevel(player)
                            + " \u00a77("
                            + CalnoNorPlayerProgression.rankForLevel(CalnoNorPlayerProgression.getLevel(player))
                            + ") \u00a77| "
                            + CalnoNorPlayerProgression.division(player).displayName()
                            + " \u00a77| "
                            + CalnoNorFamilySystem.family(player).displayName()
                            + " \u00a77| XP "
                            + CalnoNorPlayerProgression.getXp(player)
                            + " \u00a77| Skill Points "
                            + CalnoNorPlayerProgression.availableSkillPoints(player)), false);
                    return 1;
                }));
        // Builds one line for all supported titans, for example `attack 5 | infernal 2`. The
        // `war_trident` id is displayed as `infernal`, matching the name the commands use.
        titanMastery.then(class_2170.method_9247("status").executes(context -> {
            class_3222 player = context.getSource().method_9207();
            StringBuilder status = new StringBuilder("\u00a76Titan Mastery \u00a77// ");
            // `first` stops a separator from being placed before the first entry; every later
            // entry gets one prepended.
            boolean first = true;
            for (String titanId : CalnoNorTitanProgression.SUPPORTED_TITANS) {
                if (!first) {
                    status.append(" \u00a78| ");
                }
                first = false;
                status.append("\u00a7f")
                        .append("war_trident".equals(titanId) ? "infernal" : titanId)
                        .append(" \u00a7b")
                        .append(CalnoNorTitanProgression.kills(player, titanId));
            }
            context.getSource().method_9226(() -> class_2561.method_43470(status.toString()), false);
            return 1;
        }));
        // `set` allows 0 so mastery can be cleared, while `add` requires at least 1 (see the bound
        // in `registerMasteryChange`).
        registerMasteryChange(titanMastery, "set", false);
        registerMasteryChange(titanMastery, "add", true);
        // Adds 1 to 100,000 XP to the caller under the reason "Admin test" and syncs progression.
        // It sends no chat feedback; the sync is the only visible effect of this command.
        progression.then(class_2170.method_9247("add_xp")
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 100_000))
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            int amount = IntegerArgumentType.getInteger(context, "amount");
                            CalnoNorPlayerProgression.addXp(player, amount, "Admin test");
                            CalnoNorProgressionNetworking.sync(player, false);
                            return 1;
                        })));
        // Levels 1 to 30. After the admin set, both the progression payload and the mastery view
        // are re-sent to the client.
        progression.then(class_2170.method_9247("set_level")
                .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, 30))
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            int levelValue = IntegerArgumentType.getInteger(context, "level");
                            CalnoNorPlayerProgression.setLevelForAdmin(player, levelValue);
                            CalnoNorProgressionNetworking.sync(player, false);
                            CalnoNorTitanMenuServer.syncMastery(player);
                            context.getSource().method_9226(() -> class_2561.method_43470("\u00a7a"
                                            + "Soldier level set to " + levelValue + "."),
                                    false);
                            return 1;
                        })));
        // Resets soldier progression for the caller and re-syncs it; family, skins and titan
        // ownership are not touched here.
        progression.then(class_2170.method_9247("reset")
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    CalnoNorPlayerProgression.reset(player);
                    CalnoNorProgressionNetworking.sync(player, false);
                    context.getSource().method_9226(() -> class_2561.method_43470("\u00a7e"
                            + "Soldier progression reset."), false);
                    return 1;
                }));
        // The three suggested ids are only a typing aid. Any word is passed to
        // `setDivisionForAdmin`, which decides validity and supplies the error text shown on
        // failure.
        progression.then(class_2170.method_9247("set_division")
                .then(class_2170.method_9244("division", StringArgumentType.word())
                        .suggests((context, builder) -> class_2172.method_9265(List.of(
                                "survey", "garrison", "military_police"), builder))
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            String divisionId = StringArgumentType.getString(context, "division");
                            CalnoNorPlayerProgression.UnlockResult result = CalnoNorPlayerProgression
                                    .setDivisionForAdmin(player, divisionId);
                            if (!result.success()) {
                                context.getSource().method_9213(
                                        class_2561.method_43470(result.message()));
                                return 0;
                            }
                            // Sync happens only after a successful change; on failure the client
                            // data is left as it was.
                            CalnoNorProgressionNetworking.sync(player, false);
                            context.getSource().method_9226(
                                    () -> class_2561.method_43470(
                                            "\u00a7a"
                                                    + "Division set to " + CalnoNorPlayerProgression.division(player).displayName()
                                                    + ". Career skills were reset; XP was preserved."),
                                    false);
                            return 1;
                        })));
        // Shows the caller's family name and its rarity label.
        familyGroup.then(class_2170.method_9247("status")
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    CalnoNorFamilySystem.Family family = CalnoNorFamilySystem.family(player);
                    context.getSource().method_9226(() -> class_2561.method_43470("\u00a76Family \u00a77// \u00a7f" + family.displayName() + " \u00a78[\u00a7e" + family.rarity().displayName() + "\u00a78]"), false);
                    return 1;
                }));
        // Rerolls the caller's family. `tickPlayer` runs after the new family is stored and before
        // the sync, so anything it recomputes from the family is already in place when state is
        // sent.
        familyGroup.then(class_2170.method_9247("reroll")
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    CalnoNorFamilySystem.Family rolled = CalnoNorFamilySystem.rollFamily(player);
                    CalnoNorFamilySystem.setFamily(player, rolled);
                    CalnoNorPlayerProgression.tickPlayer(player);
                    CalnoNorProgressionNetworking.sync(player, false);
                    context.getSource().method_9226(() -> class_2561.method_43470("\u00a7aFamily rerolled to " + rolled.displayName() + "."), false);
                    return 1;
                }));
        // Sets the caller's family by id; the suggestion list is only a typing aid, and validation
        // happens in the handler.
        familyGroup.then(class_2170.method_9247("set")
                .then(class_2170.method_9244("family", StringArgumentType.word())
                        .suggests((context, builder) -> class_2172.method_9265(List.of("none", "galliard", "leonhart", "braun", "yeager", "tybur", "reiss", "ackerman"), builder))
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            String familyId = StringArgumentType.getString(context, "family");
                            // `fromId` falls back to `NONE` for an unrecognised id, so a `NONE`
                            // result is accepted only when the input really was "none", in any
                            // case. Example: "ackermann" gives NONE, fails this test and errors,
                            // while "NONE" passes and clears the family.
                            CalnoNorFamilySystem.Family family = CalnoNorFamilySystem.Family.fromId(familyId);
                            if (family == CalnoNorFamilySystem.Family.NONE && !"none".equalsIgnoreCase(familyId)) {
                                context.getSource().method_9213(class_2561.method_43470("Unknown family: " + familyId));
                                return 0;
                            }
                            CalnoNorFamilySystem.setFamily(player, family);
                            CalnoNorPlayerProgression.tickPlayer(player);
                            CalnoNorProgressionNetworking.sync(player, false);
                            context.getSource().method_9226(() -> class_2561.method_43470("\u00a7aFamily set to " + family.displayName() + "."), false);
                            return 1;
                        })));
        // Prints the Levi quest debug text for the caller only.
        root.then(adminLiteral("levi_quest_debug").executes(context -> {
            class_3222 player = context.getSource().method_9207();
            context.getSource().method_9226(() -> class_2561.method_43470(LeviQuestSystem.debugStatus(player)), false);
            return 1;
        }));
        // `quest complete current|all|<mission>` marks Levi missions done through a mission number
        // (1 to 10); `quest reset` clears them. The feedback texts describe these as test actions
        // without rewards.
        root.then(adminLiteral("quest")
                .then(class_2170.method_9247("complete")
                        .then(class_2170.method_9247("current").executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            // The current quest is capped at 10. For example, if `currentQuest`
                            // reports 11, missions are completed only through 10.
                            int mission = Math.min(10, LeviQuestSystem.currentQuest(player));
                            // The message shows the mission number returned by
                            // `adminCompleteThrough`, not the requested one, so it reflects what
                            // the quest system actually applied.
                            int completed = LeviQuestSystem.adminCompleteThrough(player, mission);
                            context.getSource().method_9226(() -> class_2561.method_43470(
                                    "§aLevi missions completed through mission " + completed + " §7(test mode, no rewards)."),
                                    false);
                            return 1;
                        }))
                        .then(class_2170.method_9247("all").executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            LeviQuestSystem.adminCompleteThrough(player, 10);
                            context.getSource().method_9226(() -> class_2561.method_43470(
                                    "§aLevi missions 1-10 marked complete §7(test mode, no rewards)."),
                                    false);
                            return 1;
                        }))
                        .then(class_2170.method_9244("mission", IntegerArgumentType.integer(1, 10)).executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            int requested = IntegerArgumentType.getInteger(context, "mission");
                            int completed = LeviQuestSystem.adminCompleteThrough(player, requested);
                            context.getSource().method_9226(() -> class_2561.method_43470(
                                    "§aLevi missions completed through mission " + completed + " §7(test mode, no rewards)."),
                                    false);
                            return 1;
                        })))
                .then(class_2170.method_9247("reset")
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            LeviQuestSystem.adminResetAll(player);
                            context.getSource().method_9226(() -> class_2561.method_43470(
                                    "§eTodas as missões do Levi foram resetadas. §7XP, Skill Points, família e sangue foram preservados; o Despertar Ackerman da Quest 9 foi removido para permitir um teste limpo."),
                                    false);
                            return 1;
                        })
                        .then(class_2170.method_9247("all").executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            LeviQuestSystem.adminResetAll(player);
                            context.getSource().method_9226(() -> class_2561.method_43470(
                                    "§eTodas as missões do Levi foram resetadas. §7XP, Skill Points, família e sangue foram preservados; o Despertar Ackerman da Quest 9 foi removido para permitir um teste limpo."),
                                    false);
                            return 1;
                        }))));
        // Each teleport delegates to the raid NPC manager and returns its result unchanged as the
        // command result.
        root.then(adminLiteral("tp_armin").executes(context -> RaidNpcManager.teleportToNpc(context.getSource(), "armin")));
        root.then(adminLiteral("tp_eren").executes(context -> RaidNpcManager.teleportToNpc(context.getSource(), "eren")));
        root.then(adminLiteral("tp_mikasa").executes(context -> RaidNpcManager.teleportToNpc(context.getSource(), "mikasa")));
        // `raid complete all` or `raid complete <1-9>` marks raids done for the caller.
        root.then(adminLiteral("raid")
                .then(class_2170.method_9247("complete")
                        .then(class_2170.method_9247("all").executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            // `changed` is the count the manager returns; the message shows it as
                            // the number of newly marked raids.
                            int changed = RaidManager.adminCompleteAll(player);
                            context.getSource().method_9226(() -> class_2561.method_43470(
                                    "§aRaids 1-9 marcadas como concluídas §7(test mode, sem recompensas; novas=" + changed + ")."),
                                    false);
                            return 1;
                        }))
                        .then(class_2170.method_9244("raid", IntegerArgumentType.integer(1, 9)).executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            int raidId = IntegerArgumentType.getInteger(context, "raid");
                            // A false return from the manager is reported as an invalid raid, even
                            // though the argument range already limits ids to 1 to 9.
                            if (!RaidManager.adminCompleteRaid(player, raidId)) {
                                context.getSource().method_9213(class_2561.method_43470("§cRaid inválida."));
                                return 0;
                            }
                            context.getSource().method_9226(() -> class_2561.method_43470(
                                    "§aRaid " + raidId + " marcada como concluída §7(test mode, sem recompensas)."),
                                    false);
                            return 1;
                        }))));
        // A bare `tp_levi` behaves exactly like `tp_levi nearest`.
        root.then(adminLiteral("tp_levi")
                .executes(context -> LeviNpcManager.teleportToLevi(context.getSource(), "nearest"))
                .then(class_2170.method_9247("nearest").executes(context -> LeviNpcManager.teleportToLevi(context.getSource(), "nearest")))
                .then(class_2170.method_9247("maria").executes(context -> LeviNpcManager.teleportToLevi(context.getSource(), "maria")))
                .then(class_2170.method_9247("rose").executes(context -> LeviNpcManager.teleportToLevi(context.getSource(), "rose")))
                .then(class_2170.method_9247("sina").executes(context -> LeviNpcManager.teleportToLevi(context.getSource(), "sina"))));
        // The relocate builder is made elsewhere; the level-2 requirement is attached here so it
        // matches the other admin branches.
        root.then(RelocateCommand.register()
                .requires(source -> source.method_9259(2)));

        // One `summon` literal per supported titan, except ids starting with `cosmic_`, which get
        // none. `war_trident` is registered under the name `infernal`, but the lambda still passes
        // the original id to `summonTitan`.
        for (String titan : CalnoNorTitanProgression.SUPPORTED_TITANS) {
            if (titan.startsWith("cosmic_")) continue;
            summon.then(class_2170.method_9247(commandTitanName(titan))
                    .executes(context -> summonTitan(context.getSource(), titan)));
        }

        // The groups are attached only now, after every child was added above, because attaching a
        // builder turns it into a node at that moment.
        root.then(familyGroup)
                .then(spawn)
                .then(summon)
                .then(progression)
                .then(titanMastery)
                .then(raidPoints);
        // The skins branch is built and attached by its own helper, still before the dispatcher
        // registration below.
        registerSkins(root);
        // Registers the completed tree; any `then` call on `root` after this line would not reach
        // the dispatcher.
        dispatcher.register(root);
    }

    /**
     * Shared handler for `set`, `add` and `status`. `set` replaces the balance, `add` increases
     * it, and `status` only reads it. Example: a player with 100 points after `add 50` is shown
     * 150. The raid shop is refreshed only after a change. Feedback uses the `status` or `updated`
     * translation key and is broadcast to operators only for changes.
     */
    private static int raidPoints(class_2168 source, class_3222 target, int amount, String action) {
        if (action.equals("set")) {
            RaidPoints.set(target, amount);
        } else if (action.equals("add")) {
            RaidPoints.add(target, amount);
        }
        if (!action.equals("status")) {
            RaidNetworking.refreshShop(target);
        }
        source.method_9226(() -> class_2561.method_43469("command.calnonor.raid_points."
                + (action.equals("status") ? "status" : "updated"), target.method_5477().getString(), RaidPoints.get(target)), !action.equals("status"));
        return 1;
    }

    /**
     * Maps the internal `war_trident` id to the command name `infernal`; every other id is used
     * unchanged.
     */
    private static String commandTitanName(String titan) {
        return "war_trident".equals(titan) ? "infernal" : titan;
    }

    /**
     * Suggestions for `shifter add|remove`: the admin titan ids minus anything counted as a skin,
     * renamed for command use.
     */
    private static List<String> shifterTitanNames() {
        return CalnoNorTitanMenuServer.adminTitanIds().stream()
                .filter(titan -> !isCommandSkin(titan))
                .map(CalnoNorCommands::commandTitanName)
                .toList();
    }

    /**
     * The plain `attack_grisha` entry covers the menu id used for the Grisha skin, so both
     * `grisha` and `attack_grisha` are refused by the shifter commands.
     */
    private static boolean isCommandSkin(String titan) {
        return CalnoNorHeroCatalog.SKIN_IDS.contains(titan)
                || CLASSIC_SKINS.contains(titan)
                || "attack_grisha".equals(titan);
    }

    /**
     * Returns true when the name is a skin, after sending the caller an error that points to the
     * skins command; callers stop with return 0 in that case.
     */
    private static boolean rejectShifterSkin(class_2168 source, String titan) {
        if (!isCommandSkin(titan)) {
            return false;
        }
        source.method_9213(class_2561.method_43470(
                "Skins are managed with /calnonor skins unlock|select|status, not /calnonor shifter: " + titan));
        return true;
    }

    /**
     * These three skins are handled by dedicated variant progress classes instead of the hero
     * catalog, which is why `unlockSkin`, `skinUnlocked` and `skinStatus` switch on exactly these
     * ids.
     */
    private static final List<String> CLASSIC_SKINS = List.of(
            "grisha", "four_arms_ben10", "warhammer_spear");

    /**
     * Skin literals for the skins branch: hero catalog ids first, then the classic skins.
     */
    private static List<String> commandSkinNames() {
        return Stream.concat(
                        CalnoNorHeroCatalog.SKIN_IDS.stream(), CLASSIC_SKINS.stream())
                .toList();
    }

    /**
     * Registers `titan_mastery set|add <titan> <mastery>`. `add` adds to the current kill count,
     * `set` replaces it. The lower bound is 1 for `add` and 0 for `set`, and both cap the argument
     * at 10,000.
     */
    private static void registerMasteryChange(LiteralArgumentBuilder<class_2168> titanMastery,
                                              String name, boolean add) {
        titanMastery.then(class_2170.method_9247(name)
                .then(class_2170.method_9244("titan", StringArgumentType.word())
                        .suggests((context, builder) -> class_2172.method_9264(
                                CalnoNorTitanProgression.SUPPORTED_TITANS.stream()
                                        .map(CalnoNorCommands::commandTitanName), builder))
                        .then(class_2170.method_9244("mastery", IntegerArgumentType.integer(add ? 1 : 0, 10_000))
                                .executes(context -> {
                                    class_3222 player = context.getSource().method_9207();
                                    // The typed name goes through `normalize` and is then checked
                                    // against `SUPPORTED_TITANS`, so any input that does not end
                                    // up as a supported id is rejected with an error.
                                    String titan = CalnoNorTitanProgression.normalize(
                                            StringArgumentType.getString(context, "titan"));
                                    if (!CalnoNorTitanProgression.SUPPORTED_TITANS.contains(titan)) {
                                        context.getSource().method_9213(
                                                class_2561.method_43470("Unknown Titan: " + titan));
                                        return 0;
                                    }
                                    int amount = IntegerArgumentType.getInteger(context, "mastery");
                                    // The sum is computed as a long so that adding to a large
                                    // count cannot wrap. Example: 2,147,483,000 kills plus 10,000
                                    // gives 2,147,493,000, which exceeds `Integer.MAX_VALUE`
                                    // (2,147,483,647), so the command fails before anything is
                                    // stored.
                                    long total = add ? (long) CalnoNorTitanProgression.kills(player, titan) + amount : amount;
                                    if (total > Integer.MAX_VALUE) {
                                        context.getSource().method_9213(
                                                class_2561.method_43470("Titan Mastery exceeds the supported total."));
                                        return 0;
                                    }
                                    // After storing the kills, the mastery, upgrades, unlocks and
                                    // loadout for that titan are re-synced, since the titan menu
                                    // shows all of them.
                                    CalnoNorTitanProgression.setKills(player, titan, (int) total);
                                    CalnoNorTitanMenuServer.syncMastery(player);
                                    CalnoNorTitanMenuServer.syncUpgrades(player);
                                    CalnoNorTitanMenuServer.syncUnlocks(player);
                                    CalnoNorTitanMenuServer.syncLoadout(player, titan);
                                    context.getSource().method_9226(() -> class_2561.method_43470(
                                            "\u00a7a" + commandTitanName(titan)
                                                    + (add ? " mastery increased by " + amount + "; total: " : " mastery set to ")
                                                    + total + " points."), false);
                                    return 1;
                                }))));
    }

    /**
     * Builds `skins unlock|select <skin> [player]` with one literal per skin and `skins status
     * [player]`; without a player argument the caller is the target.
     */
    private static void registerSkins(LiteralArgumentBuilder<class_2168> root) {
        LiteralArgumentBuilder<class_2168> skins = adminLiteral("skins");
        LiteralArgumentBuilder<class_2168> unlock = class_2170.method_9247("unlock");
        LiteralArgumentBuilder<class_2168> select = class_2170.method_9247("select");
        for (String skin : commandSkinNames()) {
            unlock.then(class_2170.method_9247(skin)
                    .executes(context -> unlockSkin(context.getSource(),
                            context.getSource().method_9207(), skin))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(context -> unlockSkin(context.getSource(),
                                    class_2186.method_9315(context, "player"), skin))));
            select.then(class_2170.method_9247(skin)
                    .executes(context -> selectSkin(context.getSource(),
                            context.getSource().method_9207(), skin))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(context -> selectSkin(context.getSource(),
                                    class_2186.method_9315(context, "player"), skin))));
        }
        // The `unlock` and `select` builders get their skin children in the loop above before
        // being attached here, for the same build-on-attach reason as in `register`.
        skins.then(unlock).then(select)
                .then(class_2170.method_9247("status")
                        .executes(context -> skinStatus(context.getSource(),
                                context.getSource().method_9207()))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(context -> skinStatus(context.getSource(),
                                        class_2186.method_9315(context, "player")))));
        root.then(skins);
    }

    /**
     * Unlocks a skin for a player who passes the titan eligibility check. Ownership is read before
     * and after the grant, and success is decided by the second read, not by the grant's return
     * value. A skin already owned still reports success, as "Already unlocked".
     */
    private static int unlockSkin(class_2168 source, class_3222 target, String skin) {
        if (!CalnoNorTitanEligibility.requireEligible(target)) {
            source.method_9213(class_2561.method_43471("message.calnonor.titan.blood_forbidden"));
            return 0;
        }
        boolean ownedBefore = skinUnlocked(target, skin);
        // The three classic skins grant through their variant progress classes (Warhammer with the
        // `spear` variant); every other id goes to the hero progress grant.
        switch (skin) {
            case "grisha" -> CalnoNorAttackVariantProgress.grant(target);
            case "four_arms_ben10" -> CalnoNorFourArmsVariantProgress.grant(target);
            case "warhammer_spear" -> CalnoNorWarhammerVariantProgress.grant(target, "spear");
            default -> CalnoNorHeroProgress.grant(target, skin);
        }
        // If the skin is still not owned after the grant, the error points at the required titan
        // power, which the shown text names as the usual cause.
        if (!skinUnlocked(target, skin)) {
            source.method_9213(class_2561.method_43470(
                    "Could not unlock " + skin + ". Check the player's required Titan power."));
            return 0;
        }
        boolean fresh = !ownedBefore;
        source.method_9226(() -> class_2561.method_43470(
                        fresh ? "\u00a7aUnlocked "
                                : "\u00a7eAlready unlocked: ")
                .method_10852(skinName(skin))
                .method_10852(class_2561.method_43470(" \u00a77("
                        + target.method_5477().getString() + ")")), true);
        return 1;
    }

    /**
     * Selection goes through the titan menu server. The skin `grisha` maps to the menu id
     * `attack_grisha`; every other skin id is used as-is. A false result covers ownership, blood,
     * level and form checks, as the error text lists.
     */
    private static int selectSkin(class_2168 source, class_3222 target, String skin) {
        String menuId = "grisha".equals(skin) ? "attack_grisha" : skin;
        if (!CalnoNorTitanMenuServer.selectTitan(target, menuId)) {
            source.method_9213(class_2561.method_43470("Could not select " + skin + " for "
                    + target.method_5477().getString() + ". Check ownership, blood, level and whether the player is in human form."));
            return 0;
        }
        // After a successful selection the login state is re-sent so the client sees the new
        // choice.
        CalnoNorTitanMenuServer.syncLoginState(target);
        source.method_9226(() -> class_2561.method_43470("\u00a7aSelected ")
                .method_10852(skinName(skin))
                .method_10852(class_2561.method_43470(" \u00a77("
                        + target.method_5477().getString() + ")")), true);
        return 1;
    }

    /**
     * Sends a header line, then one line per skin with its unlocked and selected flags; the three
     * classic skins also get a progress counter.
     */
    private static int skinStatus(class_2168 source, class_3222 target) {
        source.method_9226(() -> class_2561.method_43470("\u00a76Skins \u00a77// "
                + target.method_5477().getString()), false);
        // The selected titan is read once and reused for every skin in the loop.
        String selectedTitan = CalnoNorTitanSelection.getSelected(target);
        for (String skin : commandSkinNames()) {
            boolean owned = skinUnlocked(target, skin);
            // A classic skin counts as selected only when its base titan is selected and the
            // variant flag is also set. Example: `attack` selected without Grisha active shows
            // grisha selected=false. Hero skins compare their own id with the selection.
            boolean selected = switch (skin) {
                case "grisha" -> "attack".equals(selectedTitan)
                        && CalnoNorAttackVariantProgress.isGrishaSelected(target);
                case "four_arms_ben10" -> "four_arms".equals(selectedTitan)
                        && CalnoNorFourArmsVariantProgress.isBen10Selected(target);
                case "warhammer_spear" -> "warhammer".equals(selectedTitan)
                        && "spear".equals(CalnoNorWarhammerVariantProgress.selected(target));
                default -> skin.equals(selectedTitan);
            };
            // Progress is shown out of 20 only for the three classic skins; hero skins show no
            // progress.
            String progress = switch (skin) {
                case "grisha" -> " | progress=" + CalnoNorAttackVariantProgress.progress(target) + "/20";
                case "four_arms_ben10" -> " | progress=" + CalnoNorFourArmsVariantProgress.progress(target) + "/20";
                case "warhammer_spear" -> " | progress=" + CalnoNorWarhammerVariantProgress.progress(target) + "/20";
                default -> "";
            };
            source.method_9226(() -> skinName(skin)
                    .method_10852(class_2561.method_43470(" \u00a77[" + skin + "] \u00a78| unlocked="
                            + owned + " | selected=" + selected + progress)), false);
        }
        return 1;
    }

    /**
     * Ownership check matching the dispatch in `unlockSkin`: the three classic skins ask their
     * variant classes, and everything else asks the hero progress store.
     */
    private static boolean skinUnlocked(class_3222 target, String skin) {
        return switch (skin) {
            case "grisha" -> CalnoNorAttackVariantProgress.isUnlocked(target);
            case "four_arms_ben10" -> CalnoNorFourArmsVariantProgress.isUnlocked(target);
            case "warhammer_spear" -> CalnoNorWarhammerVariantProgress.unlocked(target, "spear");
            default -> CalnoNorHeroProgress.owns(target, skin);
        };
    }

    /**
     * Display name for a skin. Four Arms Ben 10 uses fixed text; every other skin uses a
     * `titan.calnonor.` translation key, with `grisha` using the `attack_grisha` key.
     */
    private static class_5250 skinName(String skin) {
        if ("four_arms_ben10".equals(skin)) {
            return class_2561.method_43470("Four Arms — Ben 10");
        }
        return class_2561.method_43471("titan.calnonor." + ("grisha".equals(skin) ? "attack_grisha" : skin));
    }

    /**
     * Summons a titan body at the caller. `CalnoNorHeroCatalog.base` turns the id into a base body
     * name, and the switch creates the entity for that base. Unknown bases, or a failed creation,
     * give null and an error. `warhammer_metal` shares the Warhammer entity and is then given
     * variant 2.
     */
    private static int summonTitan(class_2168 source, String titanId) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_3218 level = source.method_9225();
        String base = CalnoNorHeroCatalog.base(titanId);
        class_1297 spawned = switch (base) {
            case "attack" -> (AttackTitanEntity) DannysAot.ATTACK_TITAN.method_5883(level);
            case "armored" -> (ArmoredTitanEntity) DannysAot.ARMORED_TITAN.method_5883(level);
            case "colossal" -> (ColossalTitanEntity) DannysAot.COLOSSAL_TITAN.method_5883(level);
            case "female" -> (FemaleTitanEntity) DannysAot.FEMALE_TITAN.method_5883(level);
            case "jaw" -> (TestShifterTitanEntity) DannysAot.TEST_SHIFTER_TITAN.method_5883(level);
            case "beast" -> (BeastTitanEntity) DannysAot.BEAST_TITAN.method_5883(level);
            case "warhammer", "warhammer_metal" -> (WarhammerTitanEntity) DannysAot.WARHAMMER_TITAN.method_5883(level);
            case "cart" -> (CartShifterTitanEntity) DannysAot.CART_SHIFTER_TITAN.method_5883(level);
            case "founding" -> CalnoNorAotEntities.FOUNDING_TITAN.method_5883(level);
            case "four_arms" -> CalnoNorAotEntities.FOUR_ARMS_TITAN.method_5883(level);
            case "osseous" -> CalnoNorAotEntities.OSSEOUS.method_5883(level);
            case "original" -> CalnoNorAotEntities.ORIGINAL_TITAN.method_5883(level);
            case "platinum_armored" -> CalnoNorAotEntities.PLATINUM_ARMORED.method_5883(level);
            case "female_armored" -> CalnoNorAotEntities.FEMALE_ARMORED.method_5883(level);
            case "female_platinum" -> CalnoNorAotEntities.FEMALE_PLATINUM.method_5883(level);
            case "vulcan" -> CalnoNorAotEntities.VULCAN.method_5883(level);
            case "war_trident" -> CalnoNorAotEntities.WAR_TRIDENT.method_5883(level);
            default -> null;
        };
        // Null covers both an unknown base in the switch and an entity type whose creation
        // returned null.
        if (spawned == null) {
            source.method_9213(class_2561.method_43470("Could not summon Titan: " + commandTitanName(titanId)));
            return 0;
        }
        ((class_1308) spawned).method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0f);
        ((class_1308) spawned).method_5971();
        // A Four Arms body copies the summoner's own Ben 10 selection, so the summoned titan
        // matches what the caller has chosen.
        if (spawned instanceof FourArmsTitanEntity fourArms) {
            fourArms.setBen10Variant(CalnoNorFourArmsVariantProgress.isBen10Selected(player));
        }
        // The variant is set only when the id is `warhammer_metal` and the entity implements the
        // variant access interface; plain `warhammer` keeps the entity's default variant.
        if ("warhammer_metal".equals(titanId)
                && spawned instanceof CalnoNorWarhammerVariantAccess metal) {
            metal.calnonor$setWarhammerVariant(2);
        }
        // A hero body needs the entity to implement CalnoNorHeroEntityAccess. If it does not, the
        // command fails before the entity is added to the level.
        if (CalnoNorHeroCatalog.valid(titanId)) {
            if (!(spawned instanceof CalnoNorHeroEntityAccess)) {
                source.method_9213(class_2561.method_43470("Hero Titan appearance is unavailable: " + titanId));
                return 0;
            }
            ((class_1308) spawned).method_5780("calnonor_hero_body:" + titanId);
            // The hero body tag has the form `calnonor_hero_body:<id>`. `restoreBody` runs after
            // the tag is added and before the entity enters the world.
            CalnoNorHeroProgress.restoreBody(spawned);
        }
        // If the world refuses the entity, the command returns 0 without an error message.
        if (!level.method_8649(spawned)) {
            return 0;
        }
        ((class_1308) spawned).method_6033(((class_1308) spawned).method_6063());
        // Health is raised to the maximum just before this block. Hitboxes are spawned only after
        // the entity is in the world, and only for these six entity types; any other body, such as
        // the jaw test shifter, gets none.
        if (spawned instanceof ArmoredTitanEntity armored) {
            armored.spawnHitboxes();
        } else if (spawned instanceof ColossalTitanEntity colossal) {
            colossal.spawnHitboxes();
        } else if (spawned instanceof WarhammerTitanEntity warhammer) {
            warhammer.spawnHitboxes();
        } else if (spawned instanceof FemaleTitanEntity female) {
            female.spawnHitboxes();
        } else if (spawned instanceof BeastTitanEntity beast) {
            beast.spawnHitboxes();
        } else if (spawned instanceof AttackTitanEntity attack) {
            attack.spawnHitboxes();
        }
        // Feedback uses the command name, so a summoned `war_trident` is reported as `infernal`.
        source.method_9226(() -> class_2561.method_43470(
                "\u00a7aTitan " + commandTitanName(titanId) + " summoned."), true);
        return 1;
    }

    /**
     * Spawns Salsicha Braun at the caller through its manager; a null result is reported as an
     * error and returns 0.
     */
    private static int summonSalsicha(class_2168 source) throws CommandSyntaxException {
        class_3222 caller = source.method_9207();
        class_3218 level = source.method_9225();
        SalsichaBraunEntity npc = SalsichaBraunManager.spawnForAdmin(level, caller.method_23317(), caller.method_23318(), caller.method_23321(), caller.method_36454());
        if (npc == null) {
            source.method_9213(class_2561.method_43470("Não foi possível invocar o Salsicha Braun nesta posição."));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Salsicha Braun summoned!"), true);
        return 1;
    }

    /**
     * Creates a literal that only sources with permission level 2 can see and run; every admin
     * branch of the tree is built through this helper.
     */
    private static LiteralArgumentBuilder<class_2168> adminLiteral(String name) {
        return class_2170.method_9247(name).requires(source -> source.method_9259(2));
    }

    /**
     * Adds a `spawn <command>` entry that creates a villager at the caller and makes it a shifter
     * of the given power. The power is stored against the villager's UUID and the identity is
     * applied before the villager is added to the world. The power is broadcast by entity id only
     * after the add. The spawn literal also carries its own level-2 requirement.
     */
    private static void registerSpawnVillager(LiteralArgumentBuilder<class_2168> spawn, String command, TitanPowerType power) {
        spawn.then(adminLiteral(command).executes(context -> {
            class_3222 player = context.getSource().method_9207();
            class_3218 level = context.getSource().method_9225();
            class_1646 villager = class_1299.field_6077.method_5883(level);
            // Villager creation can return null, in which case the command ends with 0 and no
            // message.
            if (villager == null) {
                return 0;
            }
            villager.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0f);
            TitanPowerData data = TitanPowerData.get(level);
            data.setPower(villager.method_5667(), power);
            HumanShifterIdentity.apply(villager, power);
            // The spawn result is not checked, so the power record and the broadcast still happen
            // even if the world refuses the villager.
            level.method_8649(villager);
            TitanPowerHelper.broadcastPowerAdd(level, villager.method_5628(), power);
            context.getSource().method_9226(() -> class_2561.method_43470("\u00a76" + power.getDisplayName() + " Titan Shifter Villager summoned!"), true);
            return 1;
        }));
    }

    /**
     * Grants a power by command name. It refuses a null target, skin ids and ineligible players.
     * `beast_colossal` goes through hero progress. `cosmic_` ids go to cosmic progress without the
     * prefix. Native powers go through `grantNativeTitan`; the rest use their own progress
     * classes.
     */
    private static boolean grantTitanByCommand(class_3222 target, String titan) {
        if (target == null || isCommandSkin(titan)
                || !CalnoNorTitanEligibility.requireEligible(target)) {
            return false;
        }
        if ("beast_colossal".equals(titan)) return CalnoNorHeroProgress.grant(target, titan);
        // `cosmic_` is seven characters, so `substring(7)` passes only the suffix; for example
        // `cosmic_x` grants `x`.
        if (titan.startsWith("cosmic_")) return CosmicProgress.grant(target, titan.substring(7));
        return switch (titan) {
            case "attack" -> grantNativeTitan(target, TitanPowerType.ATTACK);
            case "armored" -> grantNativeTitan(target, TitanPowerType.ARMORED);
            case "jaw" -> grantNativeTitan(target, TitanPowerType.JAW);
            case "female" -> grantNativeTitan(target, TitanPowerType.FEMALE);
            case "colossal" -> grantNativeTitan(target, TitanPowerType.COLOSSAL);
            case "beast" -> grantNativeTitan(target, TitanPowerType.BEAST);
            case "warhammer" -> grantNativeTitan(target, TitanPowerType.WARHAMMER);
            case "cart" -> grantNativeTitan(target, TitanPowerType.CART);
            // Founding counts as granted only when the grant returns true and a follow-up
            // ownership check also confirms it.
            case "founding" -> FoundingTitanProgress.grant(target) && FoundingTitanProgress.owns(target);
            case "four_arms" -> FourArmsTitanProgress.grant(target);
            case "osseous" -> OsseousTitanProgress.grant(target);
            case "original" -> OriginalTitanProgress.grant(target);
            case "platinum_armored" -> PlatinumArmoredProgress.grant(target.method_51469(), target);
            case "female_armored" -> FemaleArmoredProgress.grant(target);
            case "female_platinum" -> FemalePlatinumProgress.grant(target.method_51469(), target);
            case "vulcan" -> VulcanUnlockProgress.grant(target.method_51469(), target);
            // `war_trident` and `infernal` are aliases. On success the first-titan inheritance is
            // also marked complete; on failure it is left unchanged.
            case "war_trident", "infernal" -> {
                boolean granted = WarTridentProgress.grant(target);
                if (granted) {
                    CalnoNorFirstTitanInheritance.markComplete(target);
                }
                yield granted;
            }
            case "warhammer_metal" -> WarhammerMetalProgress.grant(target);
            default -> false;
        };
    }

    /**
     * Returns false if the player already holds the power. Otherwise it records the player as
     * holder, adds the power's tag, and re-reads the store, so the result reflects what
     * `setPlayerPower` actually kept.
     */
    private static boolean grantNativeTitan(class_3222 target, TitanPowerType power) {
        TitanPowerData data = TitanPowerData.get(target.method_51469());
        if (data.playerHoldsPower(target.method_5667(), power)) {
            return false;
        }
        data.setPlayerPower(target.method_5667(), power);
        target.method_5780(power.getTagName());
        return data.playerHoldsPower(target.method_5667(), power);
    }

    /**
     * Mirror of `grantTitanByCommand` for removal, with the same aliases and prefix handling. It
     * skips the eligibility check, and for custom titans success depends on the ownership read
     * passed into `revokeCustom`.
     */
    private static boolean revokeTitanByCommand(class_3222 target, String titan) {
        if (target == null || isCommandSkin(titan)) {
            return false;
        }
        if ("beast_colossal".equals(titan)) return CalnoNorHeroProgress.revoke(target, titan);
        if (titan.startsWith("cosmic_")) return CosmicProgress.revoke(target, titan.substring(7));
        return switch (titan) {
            case "attack" -> revokeNativeTitan(target, TitanPowerType.ATTACK);
            case "armored" -> revokeNativeTitan(target, TitanPowerType.ARMORED);
            case "jaw" -> revokeNativeTitan(target, TitanPowerType.JAW);
            case "female" -> revokeNativeTitan(target, TitanPowerType.FEMALE);
            case "colossal" -> revokeNativeTitan(target, TitanPowerType.COLOSSAL);
            case "beast" -> revokeNativeTitan(target, TitanPowerType.BEAST);
            case "warhammer" -> revokeNativeTitan(target, TitanPowerType.WARHAMMER);
            case "cart" -> revokeNativeTitan(target, TitanPowerType.CART);
            // Each ownership check is evaluated here, before `revokeCustom` runs, so it reflects
            // the state before removal.
            case "founding" -> revokeCustom(target, FoundingTitanProgress.owns(target), FoundingTitanProgress::revoke);
            case "four_arms" -> revokeCustom(target, FourArmsTitanProgress.owns(target), FourArmsTitanProgress::revoke);
            case "osseous" -> revokeCustom(target, OsseousTitanProgress.owns(target), OsseousTitanProgress::revoke);
            case "original" -> revokeCustom(target, OriginalTitanProgress.owns(target), OriginalTitanProgress::revoke);
            case "platinum_armored" -> revokeCustom(target, PlatinumArmoredProgress.owns(target), PlatinumArmoredProgress::revoke);
            case "female_armored" -> revokeCustom(target, FemaleArmoredProgress.owns(target), FemaleArmoredProgress::revoke);
            case "female_platinum" -> revokeCustom(target, FemalePlatinumProgress.owns(target), FemalePlatinumProgress::revoke);
            case "vulcan" -> revokeCustom(target, VulcanUnlockProgress.owns(target), VulcanUnlockProgress::revoke);
            case "war_trident", "infernal" -> revokeCustom(target, WarTridentProgress.owns(target), WarTridentProgress::revoke);
            case "warhammer_metal" -> revokeCustom(target, WarhammerMetalProgress.owns(target), WarhammerMetalProgress::revoke);
            default -> false;
        };
    }

    /**
     * Fails if the player does not hold the power. Otherwise it removes the holder record and the
     * power's tag, and the result is a re-read of the store.
     */
    private static boolean revokeNativeTitan(class_3222 target, TitanPowerType power) {
        TitanPowerData data = TitanPowerData.get(target.method_51469());
        if (!data.playerHoldsPower(target.method_5667(), power)) {
            return false;
        }
        data.removePlayerFromPower(target.method_5667(), power);
        target.method_5738(power.getTagName());
        // If the selected titan equals this power's tag name, the selection is cleared to an empty
        // string, so a removed power is not left selected.
        if (power.getTagName().equals(CalnoNorTitanSelection.getSelected(target))) {
            CalnoNorTitanSelection.setSelected(target, "");
        }
        return !data.playerHoldsPower(target.method_5667(), power);
    }

    /**
     * Returns false when the player did not own the titan. Otherwise it runs the revoke callback
     * and returns true; ownership is not checked again afterwards.
     */
    private static boolean revokeCustom(class_3222 target, boolean owned, Consumer<class_3222> revoke) {
        if (!owned) return false;
        revoke.accept(target);
        return true;
    }
}
