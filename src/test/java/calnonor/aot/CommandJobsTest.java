/*
 * Runs the mod's console commands in a shared game host and checks their chat, error, spawn and
 * payload output line by line. Most tests call Host.run and search the text it returns. Two tests
 * instead start a separate game process on a temporary run directory, and each of them gets a
 * fresh world. The static server field and the per-test entity snapshot let tests read live game
 * state and delete whatever a test spawned. Many tests undo their own changes in finally blocks,
 * because every in-process test shares one world and one player.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.impl.launch.Knot;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The /calnonor command jobs (J2-J18) and the start (J1), run through the console. */
class CommandJobsTest {
    /**
     * Set only from the end-of-tick callback below, so it stays null until the shared host has
     * finished at least one tick.
     */
    private static MinecraftServer server;

    static {
        // Registered when the class loads, before any test runs. Every finished tick then stores
        // the running server here.
        ServerTickEvents.END_SERVER_TICK.register(running -> server = running);
    }

    /** The joined player, read from the running server (the console runs commands as this player). */
    private static class_3222 player() {
        // Running one tick first means the tick callback has set server before it is used on the
        // next line.
        Host.run("tick 1");
        // Looks the player up by the profile name "Player". It throws if that player is not
        // online, for example before the console has joined it.
        return server.method_3760().method_14571().stream().filter(p -> p.method_7334().getName().equals("Player")).findFirst().orElseThrow();
    }

    /**
     * Snapshot of the non-player entities that existed before the current test. JUnit gives each
     * test method its own instance, so the list starts empty for each test.
     */
    private final List<class_1297> before = new ArrayList<>();

    /**
     * Collects every non-player entity in every loaded world. It returns an empty list while no
     * tick has set the server yet.
     */
    private static List<class_1297> entities() {
        List<class_1297> all = new ArrayList<>();
        if (server != null) {
            for (class_3218 world : server.method_3738()) {
                // The box spans ±1e8 blocks horizontally and ±1e4 vertically, so in practice it
                // covers every loaded entity. The filter keeps players out, so the cleanup never
                // removes a player.
                all.addAll(world.method_8333(null, new class_238(-1e8, -1e4, -1e8, 1e8, 1e4, 1e8),
                        entity -> !(entity instanceof class_3222)));
            }
        }
        return all;
    }

    @BeforeEach
    void rememberEntities() {
        // Taken before the test body, so anything the test spawns is missing from this list.
        before.addAll(entities());
    }

    /** Removes what a test spawned, so titans and carriers do not act in later tests. */
    @AfterEach
    void removeSpawnedEntities() {
        // Any entity not found in the snapshot was spawned during this test and is removed here.
        // Entities that already existed are kept.
        for (class_1297 entity : entities()) if (!before.contains(entity)) entity.method_31472();
    }

    /**
     * Returns capture group 1 of the last match in out, or null when nothing matches. Tests use it
     * to read the most recent sync payload after a series of commands.
     */
    private static String lastMatch(String out, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(out);
        String last = null;
        while (matcher.find()) last = matcher.group(1);
        return last;
    }

    // J1: the README's start in its own JVM: entrypoints, config, join sync, key bindings, quit; a second start on
    // the same run directory finds the players as they left.
    @Test
    void startJoinsThePlayerSyncsTheTitanMenuAndQuitStopsCleanly() throws Exception {
        // Both launches share this directory, so the second process loads the world and player
        // data the first one saved at quit.
        Path runDir = Files.createTempDirectory("re-legal-aot-start");
        // The child JVM needs the same -javaagent flag as this test JVM. orElseThrow fails the
        // test if the flag is absent.
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(arg -> arg.startsWith("-javaagent:")).findFirst().orElseThrow();
        // The first input sets level, family and a second player's raid points, then quits. The
        // second input only reads them back. Each string ends with quit so the child exits by
        // itself.
        String[] inputs = {"tick 1\nkey key.calnonor.titan_menu\ntick 1\n/calnonor progression set_level 12\n/calnonor family set braus\n"
                + "join Alex\n/calnonor raid_points set 250 Alex\nquit\n", "/calnonor progression status\njoin Alex\n/calnonor raid_points status Alex\nquit\n"};
        String[] outs = new String[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            // Starts the Knot launcher in a new JVM with this test's class path, passing the run
            // directory as its argument. Error output is merged into the same stream, so the later
            // checks for [error] and Exception also see stderr.
            Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    agent, "-cp", System.getProperty("java.class.path"), Knot.class.getName(), runDir.toString())
                    .redirectErrorStream(true).start();
            // All input is written at once and stdin is then closed. The child reads its console
            // lines from this stream.
            process.getOutputStream().write(inputs[i].getBytes(StandardCharsets.UTF_8));
            process.getOutputStream().close();
            // readAllBytes returns only after the child closes its output, so the whole transcript
            // is available for the assertions.
            outs[i] = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(process.waitFor(60, TimeUnit.SECONDS));
            // The transcript is passed as the failure message, so a nonzero exit shows what the
            // child printed.
            assertEquals(0, process.exitValue(), outs[i]);
        }
        String out = outs[0];
        // Each player's data was saved at quit and is read back when it joins again.
        assertTrue(outs[1].contains("Soldier Lv.12 ") && outs[1].contains("Braus ") && outs[1].contains("[chat] Alex: 250 Raid Points"), outs[1]);
        assertTrue(out.contains("Re:Legal AOT initialized"), out);
        Path balance = runDir.resolve("config/re-legal-aot/titan_balance.json");
        // The balance file must exist after the first start and contain the napeHits key.
        assertTrue(Files.readString(balance).contains("\"napeHits\""), out);
        assertTrue(out.contains("Titan Rebalance V5 loaded from " + balance), out);
        assertTrue(out.contains("[spawn] minecraft:player"), out);
        // The deferred login sync is a server task of the first tick, sent before the client's first requests.
        int sync = out.indexOf("[payload s2c] re-legal-aot:sync_titan_menu SyncMenu[titans=, activeTitan=");
        // Both indexOf results must be present and in this order. If the request is missing, its
        // index is -1, so sync < -1 is false and the test fails. If the sync is missing, sync >= 0
        // is false.
        assertTrue(sync >= 0 && sync < out.indexOf("[payload c2s] re-legal-aot:request_titan_state"), out);
        assertTrue(out.contains("[screen]"), out);
        assertFalse(out.contains("[error]") || out.contains("Exception"), out);
    }

    // A custom titan owners file that cannot be read (an invalid byte) is left as it is: a claim in that run does not
    // rewrite it from an empty map.
    @Test
    void anUnreadableTitanOwnersFileIsNotRewrittenByTheNextClaim() throws Exception {
        // Builds a world folder that already holds the owners file before the game starts.
        Path runDir = Files.createTempDirectory("re-legal-aot-owners");
        Path owners = Files.createDirectories(runDir.resolve("saves/world")).resolve("calnonor_custom_titan_owners.tsv");
        // Encoding with ISO_8859_1 turns each character into exactly one byte. The comparison at
        // the end decodes with the same charset, so it checks the file byte for byte.
        byte[] kept = "female_armored\t00000000-0000-0000-0000-000000000001\n\u00ff\n".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(owners, kept);
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(arg -> arg.startsWith("-javaagent:")).findFirst().orElseThrow();
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                agent, "-cp", System.getProperty("java.class.path"), Knot.class.getName(), runDir.toString()).redirectErrorStream(true).start();
        // Grants the armored shifter, then gives and uses a syringe, which makes a claim in this
        // run. The 20 ticks give the claim time to finish before quit.
        process.getOutputStream().write("/calnonor shifter add Player armored\ngive re-legal-aot:cosmic_syringe_armored\nuse\ntick 20\nquit\n"
                .getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The unlock chat line proves the claim ran. The byte comparison below then shows the file
        // was left as written.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS) && out.contains("[chat] Titan unlocked: Armored Cosmic"), out);
        assertEquals(new String(kept, StandardCharsets.ISO_8859_1), new String(Files.readAllBytes(owners), StandardCharsets.ISO_8859_1));
    }

    // J2 and the permission gates: help answers everyone, admin branches need level 2, saddle has no gate.
    @Test
    void helpGivesANonOperatorTheShortLineAndAdminBranchesStayClosed() {
        // Every command here runs as the rival, who lacks operator level 2.
        SocialJobsTest.rival();
        String out = Host.run("as Rival /calnonor help", "as Rival /calnonor raid_points status", "as Rival /calnonor saddle remove");
        assertTrue(out.contains("[chat] /calnonor help: demais subcomandos requerem permissao de operador (nivel 2)."), out);
        assertFalse(out.contains("Posse de poderes"), out);
        // Brigadier counts positions in the command without its slash. "calnonor " is 9
        // characters, so position 9 marks the subcommand: the raid_points branch is not visible to
        // this player at all.
        assertTrue(out.contains("[error] Incorrect argument for command at position 9"), out);
        assertFalse(out.contains("Raid Points"), out);
        // The saddle branch has no permission gate, so the rival reaches its own "no saddle"
        // reply.
        assertTrue(out.contains("[actionbar] You do not have a saddle equipped."), out);
    }

    // J3: the max-level rule (a mixin's branch) sets, resyncs and queries; a boolean rule toggles.
    @Test
    void gameruleSetsTheMaxLevelAndResyncsThePlayer() {
        try {
            // One tick runs between the set and the query, and the output must carry max_level=60.
            // The last command, with no rule name, lists every rule with its value.
            String out = Host.run("/calnonor gamerule calnonorMaxLevel 60", "tick 1", "/calnonor gamerule calnonorMaxLevel",
                    "/calnonor gamerule calnonorCustomHud false", "/calnonor gamerule");
            assertTrue(out.contains("[chat] Gamerule calnonorMaxLevel is now set to: 60"), out);
            assertTrue(out.contains("max_level=60"), out);
            assertTrue(out.contains("[chat] Gamerule calnonorMaxLevel is currently set to: 60"), out);
            assertTrue(out.contains("[chat] Gamerule calnonorCustomHud is now set to: false"), out);
            assertTrue(out.contains("calnonorCustomHud = false; multiple_shifters_addon = false"), out);
        } finally {
            // Puts back 40 and true, the values the other tests expect. For example, the next test
            // asserts the max level reads 40.
            Host.run("/calnonor gamerule calnonorMaxLevel 40", "/calnonor gamerule calnonorCustomHud true");
        }
    }

    @Test
    void gameruleRejectsMaxLevelsOutside40To100AndResyncsOnInheritanceRuleChanges() {
        // Both values fall outside the 40..100 range and are rejected by the argument parser. The
        // query then shows the rule still reads 40.
        String out = Host.run("/calnonor gamerule calnonorMaxLevel 39", "/calnonor gamerule calnonorMaxLevel 101",
                "/calnonor gamerule calnonorMaxLevel");
        assertTrue(out.contains("[error] Integer must not be less than 40, found 39"), out);
        assertTrue(out.contains("[error] Integer must not be more than 100, found 101"), out);
        assertTrue(out.contains("is currently set to: 40"), out);
        try {
            out = Host.run("/calnonor gamerule calnonorTitanSkillInheritance false");
            int sync = out.indexOf("[payload s2c] re-legal-aot:sync_skill_unlocks");
            // The sync_skill_unlocks payload must be sent before the chat line confirming the
            // change.
            assertTrue(sync >= 0 && sync < out.indexOf("Gamerule calnonorTitanSkillInheritance is now set to: false"), out);
        } finally {
            Host.run("/calnonor gamerule calnonorTitanSkillInheritance true");
        }
    }

    // J4
    @Test
    void raidPointsSetAddAndStatusForAPlayer() {
        // set with no name targets the console's player. 50 plus 7 gives the 57 checked below. add
        // must be at least 1 and set at least 0, so the last two commands are rejected.
        String out = Host.run("/calnonor raid_points set 50", "/calnonor raid_points add 7 Player",
                "/calnonor raid_points status Player", "/calnonor raid_points add 0", "/calnonor raid_points set -1");
        assertTrue(out.contains("[chat] Player now has 50 Raid Points."), out);
        assertTrue(out.contains("[chat] Player now has 57 Raid Points."), out);
        assertTrue(out.contains("[chat] Player: 57 Raid Points"), out);
        assertTrue(out.contains("[error] Integer must not be less than 1, found 0"), out);
        assertTrue(out.contains("[error] Integer must not be less than 0, found -1"), out);
        // Sets the player's raid points back to 0 for later tests.
        Host.run("/calnonor raid_points set 0");
    }

    // J5
    @Test
    void spawnPoweredVillagersCarryTheirPower() {
        // Each row holds the command argument, the display name in the chat line, and the power
        // number expected in the spawn line. The numbers run from 0 to 7 in row order.
        String[][] cases = {{"attack", "Attack", "0"}, {"armored", "Armored", "1"}, {"female", "Female", "2"},
                {"colossal", "Colossal", "3"}, {"beast", "Beast", "4"}, {"jaw", "Jaw", "5"}, {"cart", "Cart", "6"},
                {"warhammer", "War Hammer", "7"}};
        for (String[] c : cases) {
            String out = Host.run("/calnonor spawn " + c[0]);
            assertTrue(out.contains("[spawn] minecraft:villager"), out);
            assertTrue(out.contains(", power=" + c[2] + "]"), out);
            assertTrue(out.contains("[chat] §6" + c[1] + " Titan Shifter Villager summoned!"), out);
        }
    }

    // J6
    @Test
    void spawnNamedCarriers() {
        // Each row holds the command argument, the entity id suffix, and a fragment of the summon
        // message.
        String[][] cases = {{"estranho", "osseous_shifter", "Estranho summoned!"}, {"table", "table_shifter", "Table summoned."},
                {"frieda", "frieda_reiss", "Frieda Reiss invocada."}, {"salsicha_braun", "salsicha_braun", "Salsicha Braun summoned!"},
                {"john_victor", "john_victor", "John Victor summoned"}, {"carlos", "carlos_fritz", "Carlos Fritz"},
                {"zentri", "zentri_shifter", "Zentri"}, {"sofia", "sofia_shifter", "Sofia"}, {"bu", "bu_shifter", "Bu"},
                {"refly", "refly_reiss", "Refly Reiss summoned."}};
        for (String[] c : cases) {
            String out = Host.run("/calnonor spawn " + c[0]);
            // The trailing space makes the id end at this point. Without it, a longer id that
            // starts with the same text would also match.
            assertTrue(out.contains("[spawn] re-legal-aot:" + c[1] + " "), out);
            assertTrue(out.contains(c[2]), out);
        }
    }

    @Test
    void friedaAndCarlosRefuseWithoutTwoFreeBlocks() {
        class_3222 player = player();
        class_3218 world = player.method_51469();
        // The block one above the player's position. Filling it leaves fewer than the two free
        // blocks that both carriers need.
        class_2338 head = player.method_24515().method_10084();
        world.method_8501(head, class_2246.field_10340.method_9564());
        try {
            String out = Host.run("/calnonor spawn frieda", "/calnonor spawn carlos");
            assertTrue(out.contains("[error] Frieda precisa de dois blocos livres e um bloco solido no chao."), out);
            assertTrue(out.contains("[error] Carlos needs two free blocks at your location."), out);
            assertFalse(out.contains("[spawn]"), out);
        } finally {
            // Restores the block in finally, so later tests spawn in open space even if an
            // assertion fails.
            world.method_8501(head, class_2246.field_10124.method_9564());
        }
    }

    // J7
    @Test
    void summonTitansIncludingYmirAndRedDragon() {
        // The last argument is not a titan. Its error points at position 16, where the argument
        // starts in "calnonor summon ".
        String out = Host.run("/calnonor summon attack", "/calnonor summon infernal", "/calnonor summon ymir_fritz",
                "/calnonor summon red_dragon", "/calnonor summon titan_that_is_not");
        assertTrue(out.contains("[spawn] dannys-aot:attack_titan "), out);
        // Summoning attack also produces a separate nape entity, checked here by its own id.
        assertTrue(out.contains("[spawn] dannys-aot:attack_titan_nape"), out);
        assertTrue(out.contains("[chat] §aTitan attack summoned."), out);
        // The infernal argument spawns the war_trident entity.
        assertTrue(out.contains("[spawn] re-legal-aot:war_trident "), out);
        assertTrue(out.contains("[chat] §aTitan infernal summoned."), out);
        assertTrue(out.contains("[spawn] re-legal-aot:ymir_fritz "), out);
        assertTrue(out.contains("Ymir Fritz summoned."), out);
        assertTrue(out.contains("[spawn] re-legal-aot:red_dragon "), out);
        assertTrue(out.contains("Summoned Red Dragon Titan."), out);
        assertTrue(out.contains("[error] Incorrect argument for command at position 16"), out);
    }

    // J8
    @Test
    void shifterAddAndRemoveGrantAndRevokePowers() throws IOException {
        // Removing first means the first add starts from a player without attack. Its failure, if
        // attack was not owned, does not matter here.
        Host.run("/calnonor shifter remove Player attack");
        try {
            String out = Host.run("/calnonor shifter add Player attack", "/calnonor shifter add Player ymir_fritz",
                    "/calnonor shifter add Player red_dragon", "/calnonor shifter add Player attack");
            assertTrue(out.contains("[chat] §aTitan attack added to Player."), out);
            assertTrue(out.contains("[chat] §aTitan ymir_fritz added to Player."), out);
            assertTrue(out.contains("[chat] §aTitan red_dragon added to Player."), out);
            // The regex captures a comma-separated list. For "titans=attack,ymir_fritz,red_dragon,
            // activeTitan" it yields "attack,ymir_fritz,red_dragon". lastMatch reads the sync sent
            // after the last add.
            String titans = lastMatch(out, "SyncMenu\\[titans=([^,\\]]*(?:,[a-z_]+)*), activeTitan");
            assertTrue(titans.contains("attack") && titans.contains("ymir_fritz") && titans.contains("red_dragon"), out);
            // The second add of attack fails because the player already owns it.
            assertTrue(out.contains("[error] §cCould not add Titan: attack. Check the name, eligibility, or existing ownership."), out);
            // Ymir and the Red Dragon have one owner each, kept in the world folder.
            String owners = Files.readString(server.method_27050(class_5218.field_24188).resolve("calnonor_custom_titan_owners.tsv"));
            // The owners file maps each single-owner titan to the owner's UUID, separated by a
            // tab.
            assertTrue(owners.contains("ymir_fritz\t" + player().method_5667()), owners);
        } finally {
            // Removing in finally cleans up even when an assertion failed. The repeated remove of
            // attack must fail, which also shows the first remove took effect.
            String out = Host.run("/calnonor shifter remove Player attack", "/calnonor shifter remove Player ymir_fritz",
                    "/calnonor shifter remove Player red_dragon", "/calnonor shifter remove Player attack");
            assertTrue(out.contains("[chat] §cTitan attack removed from Player."), out);
            assertTrue(out.contains("[chat] §cTitan ymir_fritz removed from Player."), out);
            assertTrue(out.contains("[chat] §cTitan red_dragon removed from Player."), out);
            assertTrue(out.contains("[error] §cCould not remove Titan: attack."), out);
        }
    }

    @Test
    void shifterRefusesSkinsAndUnknownTitans() {
        String out = Host.run("/calnonor shifter add Player grisha", "/calnonor shifter remove Player batman",
                "/calnonor shifter add Player bogus", "/calnonor shifter add Nobody attack");
        // Skin ids are turned away with a pointer to the skins command. The same check applies to
        // remove, as the batman line shows.
        assertTrue(out.contains("[error] Skins are managed with /calnonor skins unlock|select|remove|status, not /calnonor shifter: grisha"), out);
        assertTrue(out.contains("not /calnonor shifter: batman"), out);
        assertTrue(out.contains("[error] §cCould not add Titan: bogus."), out);
        // No grant succeeds: bogus is unknown and Nobody is not online.
        assertFalse(out.contains("added to"), out);
    }

    // J9: set_level's bound is 1..100 (a mixin) and the world's max level caps it (a mixin).
    @Test
    void progressionSetLevelAddXpDivisionAndReset() {
        try {
            // Starting from a reset, 500 XP puts the player at level 3 in the progression sync.
            // set_level then moves straight to 31.
            String out = Host.run("/calnonor progression reset", "/calnonor progression add_xp 500",
                    "/calnonor progression set_level 31", "/calnonor progression set_division survey",
                    "/calnonor progression status");
            assertTrue(out.contains("[actionbar] +500 Soldier XP // Admin test"), out);
            assertTrue(out.contains("SyncProgression[level=3, totalXp=500"), out);
            assertTrue(out.contains("[chat] §aSoldier level set to 31."), out);
            assertTrue(out.contains("Division set to DIVISÃO DE RECONHECIMENTO"), out);
            assertTrue(out.contains("[chat] §6Soldier Lv.31 "), out);
            out = Host.run("/calnonor progression reset", "/calnonor progression status");
            assertTrue(out.contains("[chat] §eSoldier progression reset."), out);
            assertTrue(out.contains("[chat] §6Soldier Lv.1 §7(Cadete) §7| SEM DIVISÃO"), out);
        } finally {
            // Leaves the player at level 1 with no division for later tests.
            Host.run("/calnonor progression reset");
        }
    }

    @Test
    void setLevelIsBoundedAndCappedByTheMaxLevelRule() {
        try {
            // 0 and 101 fail the argument bounds of 1..100. 41 passes the bounds but is over the
            // world cap of 40. Once the rule is raised to 100, the same command is accepted for
            // level 100.
            String out = Host.run("/calnonor progression set_level 0", "/calnonor progression set_level 101",
                    "/calnonor progression set_level 41", "/calnonor gamerule calnonorMaxLevel 100",
                    "/calnonor progression set_level 100", "/calnonor progression set_division bogus");
            assertTrue(out.contains("[error] Integer must not be less than 1, found 0"), out);
            assertTrue(out.contains("[error] Integer must not be more than 100, found 101"), out);
            assertTrue(out.contains("[error] This world is capped at level 40. Change /gamerule calnonorMaxLevel to increase it."), out);
            assertTrue(out.contains("[chat] §aSoldier level set to 100."), out);
            assertTrue(out.contains("[error] Unknown military division."), out);
        } finally {
            // Puts back the level and the cap of 40 the other tests rely on.
            Host.run("/calnonor progression reset", "/calnonor gamerule calnonorMaxLevel 40");
        }
    }

    // J10
    @Test
    void titanMasterySetAddAndStatus() {
        // infernal is set to 5 and then raised by 3, giving the total of 8 checked below. add must
        // be at least 1.
        String out = Host.run("/calnonor titan_mastery set attack 12", "/calnonor titan_mastery set infernal 5",
                "/calnonor titan_mastery add infernal 3", "/calnonor titan_mastery status",
                "/calnonor titan_mastery add bogus 3", "/calnonor titan_mastery add attack 0");
        assertTrue(out.contains("[chat] §aattack mastery set to 12 points."), out);
        assertTrue(out.contains("[chat] §ainfernal mastery increased by 3; total: 8 points."), out);
        // The loadout sync names the entity id war_trident for the infernal titan.
        assertTrue(out.contains("SyncLoadout[titan=war_trident"), out);
        assertTrue(out.contains("§fattack §b12 §8|") && out.contains("§finfernal §b8 §8|"), out);
        assertTrue(out.contains("[error] Unknown Titan: bogus"), out);
        assertTrue(out.contains("[error] Integer must not be less than 1, found 0"), out);
        // set accepts 0 (add does not), so this clears both titans' mastery for later tests.
        Host.run("/calnonor titan_mastery set attack 0", "/calnonor titan_mastery set infernal 0");
    }

    // J11: family ids are suggested from the whole Family enum (a mixin), set/status/reroll work.
    @Test
    void familySetStatusRerollAndSuggestions() {
        // The prefix f narrows the suggestions to the families starting with it. An empty argument
        // lists them all, with none first.
        String suggested = Host.run("suggest /calnonor family set f");
        assertTrue(suggested.contains("[suggest] fritz falken"), suggested);
        String all = Host.run("suggest /calnonor family set ");
        assertTrue(all.contains("[suggest] none galliard leonhart braun "), all);
        try {
            String out = Host.run("/calnonor family set fritz", "/calnonor family status", "/calnonor family set bogus",
                    "/calnonor family reroll");
            assertTrue(out.contains("[chat] §aFamily set to Família Fritz."), out);
            assertTrue(out.contains("[chat] §6Family §7// §fFamília Fritz §8[§e"), out);
            // The family id appears between semicolons in the output.
            assertTrue(out.contains(";fritz;"), out);
            assertTrue(out.contains("[error] Unknown family: bogus"), out);
            assertTrue(out.contains("[chat] §aFamily rerolled to "), out);
        } finally {
            // Resets the family to none, since reroll leaves it at a random value.
            Host.run("/calnonor family set none");
        }
    }

    // J12
    @Test
    void questCompleteResetAndDebug() {
        // After reset, "current" completes mission 1, and 4 completes through mission 4. The debug
        // line then shows missions 1 to 4 complete and mission 5 available. 11 exceeds the maximum
        // of 10.
        String out = Host.run("/calnonor quest reset", "/calnonor quest complete current", "/calnonor quest complete 4",
                "/calnonor levi_quest_debug", "/calnonor quest complete 11");
        assertTrue(out.contains("[chat] §aLevi missions completed through mission 1 §7(test mode, no rewards)."), out);
        assertTrue(out.contains("[chat] §aLevi missions completed through mission 4 §7(test mode, no rewards)."), out);
        assertTrue(out.contains("[chat] Levi quest | q1=complete | kills=10/10 | q2=complete | q3=complete:1/1 | q4=complete:5/5 | q5=available:0/1"), out);
        assertTrue(out.contains("[error] Integer must not be more than 10, found 11"), out);
        out = Host.run("/calnonor quest complete all", "/calnonor quest reset all", "/calnonor levi_quest_debug");
        // complete all moves the sync to quest 10 of 10. reset all brings it back to quest 1 with
        // zero kills.
        assertTrue(out.contains("Sync[currentQuest=10, kills=10, target=10, unlockedCount=10, state=complete"), out);
        assertTrue(out.contains("[chat] §eTodas as missões do Levi foram resetadas."), out);
        assertTrue(out.contains("Sync[currentQuest=1, kills=0, target=10, unlockedCount=1, state=available"), out);
        assertTrue(out.contains("q1=available"), out);
    }

    // J13
    @Test
    void raidCompleteOneThenAll() {
        // Raid 3 is bit 1 << 2, which is 4 in the completed mask.
        String out = Host.run("/calnonor raid complete 3");
        assertTrue(out.contains("[chat] §aRaid 3 marcada como concluída §7(test mode, sem recompensas)."), out);
        int mask = Integer.parseInt(lastMatch(out, "completedMask=(\\d+)"));
        assertEquals(4, mask & 4, out);
        out = Host.run("/calnonor raid complete all", "/calnonor raid complete 0");
        // The count of new completions is 9 minus the raids already done. For example, if the mask
        // held only raid 3 (value 4, one bit set), the message says novas=8.
        assertTrue(out.contains("novas=" + (9 - Integer.bitCount(mask)) + ")."), out);
        // 511 is 2^9 - 1: all nine raid bits are set.
        assertEquals("511", lastMatch(out, "completedMask=(\\d+)"), out);
        // Raid numbers start at 1, so 0 is rejected by the argument parser.
        assertTrue(out.contains("[error] Integer must not be less than 1, found 0"), out);
    }

    // J14
    @Test
    void teleportsToTheRaidNpcsAndLeviGates() {
        String out = Host.run("/calnonor tp_armin", "/calnonor tp_eren", "/calnonor tp_mikasa",
                "/calnonor tp_levi rose", "/calnonor tp_levi", "/calnonor tp_levi sina");
        assertTrue(out.contains("Teleportado para §eArmin Arlert§f. §7(X 12 Y 64 Z 1300)"), out);
        assertTrue(out.contains("Teleportado para §eEren Yeager§f. §7(X 81 Y 64 Z 1594)"), out);
        assertTrue(out.contains("Teleportado para §eMikasa Ackerman§f. §7(X 10 Y 64 Z 1292)"), out);
        // Without an argument the nearest gate is chosen: the player is at Wall Rose's.
        assertEquals(2, out.split("portão principal da §bWall Rose§f. §7\\(X 0 Y 64 Z 6995\\)", -1).length - 1, out);
        assertTrue(out.contains("da §bWall Sina§f. §7(X 0 Y 64 Z 995)"), out);
        // The last teleport went to Wall Sina, so the player must stand at Z 995 in the Paradis
        // dimension.
        class_3222 player = player();
        assertEquals(995, player.method_24515().method_10260());
        assertEquals("dannys-aot:paradis", player.method_51469().method_27983().method_29177().toString());
    }

    // J15: the walls are "wall", "wall_maria", "wall_rose", "wall_sina"; biomes are giant_forest,
    // titan_highlands and all. Anything else is not in the command's grammar.
    @Test
    void relocateStructuresAndBiomes() {
        // The teleport to Wall Maria fixes the start point, so every reported distance is measured
        // from there. The last two commands name ids outside the grammar.
        String out = Host.run("/calnonor tp_levi maria", "/calnonor relocate structure wall",
                "/calnonor relocate structure wall_rose", "/calnonor relocate structure reiss_chapel",
                "/calnonor relocate structure red_dragon_tower", "/calnonor relocate biome all",
                "/calnonor relocate biome titan_highlands", "/calnonor relocate structure walls",
                "/calnonor relocate biome beach");
        assertTrue(out.contains("[chat] §6[re-legal-aot] §fWall Maria §8[Paradis]§f: §eX 3 Y 64 Z 13000 §7(5 blocks)"), out);
        // Distances are printed with digit grouping, so 5995 appears as "5,995".
        assertTrue(out.contains("[chat] §6[re-legal-aot] §fWall Rose §8[Paradis]§f: §eX 1 Y 64 Z 7000 §7(5,995 blocks)"), out);
        assertTrue(out.contains("§fReiss Chapel §8[Paradis]§f: §eX 3000 Y 67 Z -2500 §7(15,782 blocks)"), out);
        assertTrue(out.contains("[chat] Red Dragon Tower [Paradis]: X 448 Y 0 Z 12464 (693 blocks)"), out);
        assertTrue(out.contains("[chat] §6Danny's AOT biomes: §e/calnonor relocate biome giant_forest"), out);
        assertTrue(out.contains("[chat] §6[re-legal-aot] §fTitan Highlands §8[Paradis]§f: §eX -126 Y 64 Z 13123 §7(181 blocks)"), out);
        // "calnonor relocate structure " is 28 characters, so the error marks the start of the
        // unknown structure argument. For biome the argument starts at 24.
        assertTrue(out.contains("[error] Incorrect argument for command at position 28: ...structure <--[HERE]"), out);
        assertTrue(out.contains("[error] Incorrect argument for command at position 24: ...ate biome <--[HERE]"), out);
    }

    // J15: structures placed on their sets' seeded grids in the biomes they need (the camp in
    // Overworld plains, the relics in Paradis past the placement gate), Utgard in the highlands,
    // the docks predicted on a beach, then generated and recorded when none is predicted near.
    @Test
    void relocateGeneratedStructures() {
        // The docks are located twice. Near the origin only a distant prediction exists. After the
        // teleport to 20000, 64, 20000, nothing is predicted nearby, so docks are generated and
        // recorded. The overworld portal reports the same spot. The final teleport puts the player
        // back at the origin for later tests.
        String out = Host.run("/calnonor tp_levi maria", "/calnonor relocate biome giant_forest",
                "/calnonor relocate structure utgard_castle", "/calnonor relocate structure ymir_origin_tree",
                "tp 0.5 64 0.5 minecraft:overworld", "/calnonor relocate structure abandoned_camp",
                "/calnonor relocate structure abandoned_tent_camp", "/calnonor relocate structure forgotten_cemetery",
                "/calnonor relocate structure docks", "tp 20000 64 20000", "/calnonor relocate structure docks",
                "/calnonor relocate structure overworld_portal", "tp 0.5 64 0.5");
        assertTrue(out.contains("§fGiant Forest §8[Paradis]§f: §eX 4866 Y 64 Z 17987 §7(6,970 blocks)"), out);
        assertTrue(out.contains("§fUtgard Castle §8[Paradis]§f: §eX 2680 Y 67 Z 14680 §7(3,164 blocks)"), out);
        assertTrue(out.contains("[chat] §7Utgard was not recorded yet"), out);
        assertTrue(out.contains("[chat] Ymir's Origin Tree [Paradis]: X 32 Y 0 Z 12704 (293 blocks)"), out);
        assertTrue(out.contains("§fAbandoned Camp / Acampamento Abandonado §8[Overworld]§f: §eX 80 Y 0 Z 128 §7(151 blocks)"), out);
        assertTrue(out.contains("[chat] Abandoned Tent Camp [Paradis]: X -416 Y 0 Z 688 (804 blocks)"), out);
        assertTrue(out.contains("[chat] Forgotten Cemetery [Paradis]: X 64 Y 0 Z 896 (898 blocks)"), out);
        assertTrue(out.contains("§fThe Docks §8[Overworld]§f: §eX -4097 Y 67 Z -4408 §7(6,018 blocks)\n[chat] §7Danny's docks tracker was empty."), out);
        assertTrue(out.contains("§fThe Docks §8[Overworld]§f: §eX 19544 Y 64 Z 20472 §7(656 blocks)\n[chat] §7No generated docks was recorded"), out);
        assertTrue(out.contains("§fOverworld Portal §8[Overworld]§f: §eX 19544 Y 64 Z 20472 §7(656 blocks)\n"), out);
    }

    // J15/J42: the Paradis relic gate turns away grid starts by the Reiss chapel and inside a
    // village; the nearest start past them is found instead.
    @Test
    void relicsAreKeptOffTheChapelAndTheVillages() {
        // The first teleport puts the player at the Reiss chapel's coordinates, and the second
        // places the player where the nearest grid start lies inside a village. The last teleport
        // returns the player to the overworld origin.
        String out = Host.run("tp 3000 70 -2500 dannys-aot:paradis", "/calnonor relocate structure forgotten_cemetery",
                "tp -1146 64 -1492", "/calnonor relocate structure abandoned_tent_camp", "tp 0.5 64 0.5 minecraft:overworld");
        assertTrue(out.contains("[chat] Forgotten Cemetery [Paradis]: X 3568 Y 0 Z -2208 (639 blocks)"), out);
        assertTrue(out.contains("[chat] Abandoned Tent Camp [Paradis]: X -848 Y 0 Z -1232 (395 blocks)"), out);
    }

    // J16
    @Test
    void skinsUnlockSelectStatusAndRemove() {
        try {
            // Removing grisha first makes the unlock start from a locked skin. The attack grant
            // and level 10 are set before unlocking.
            String out = Host.run("/calnonor skins remove grisha", "/calnonor shifter add Player attack",
                    "/calnonor progression set_level 10",
                    "/calnonor skins unlock grisha", "/calnonor skins unlock grisha", "/calnonor skins select grisha",
                    "/calnonor skins status");
            assertTrue(out.contains("[chat] §aUnlocked Attack Titan — Grisha §7(Player)"), out);
            assertTrue(out.contains("[chat] §eAlready unlocked: Attack Titan — Grisha §7(Player)"), out);
            assertTrue(out.contains("[chat] §aSelected Attack Titan — Grisha §7(Player)"), out);
            assertTrue(out.contains("[grisha] §8| unlocked=true | selected=true"), out);
            // The second remove fails because the skin is already gone.
            out = Host.run("/calnonor skins remove grisha", "/calnonor skins status", "/calnonor skins remove grisha");
            assertTrue(out.contains("[chat] Removed skin grisha from Player."), out);
            assertTrue(out.contains("[grisha] §8| unlocked=false | selected=false"), out);
            assertTrue(out.contains("[error] This player does not own skin grisha."), out);
        } finally {
            // Takes back the attack grant and the level this test set.
            Host.run("/calnonor shifter remove Player attack", "/calnonor progression reset");
        }
    }

    // J17
    @Test
    void reissChapelStatusAndBalanceReload() throws IOException {
        String out = Host.run("/calnonor tp_levi sina", "/calnonor reiss_chapel_status", "/calnonor balance_reload");
        assertTrue(out.contains("[chat] Reiss Chapel: WAITING at fixed X 3000, Z -2500"), out);
        // The config path is read from the reload message itself, so the test follows wherever the
        // mod keeps the file.
        Path config = Path.of(lastMatch(out, "reloaded from §f(\\S+)"));
        try {
            // Only the attack health is written. After the reload, the saved file must contain the
            // female section as well, and the mod's loaded config must report 777.0.
            Files.writeString(config, "{\"attack\": {\"health\": 777.0}}");
            out = Host.run("/calnonor balance_reload");
            assertTrue(out.contains("[chat] §aRe:Legal Titan balance reloaded from §f" + config), out);
            String saved = Files.readString(config);
            assertTrue(saved.contains("\"health\": 777.0") && saved.contains("\"female\""), saved);
            assertEquals(777.0, daot.ModConfig.get().attackTitanHealth, 0.0);
        } finally {
            // Deletes the edited file and reloads, so later tests do not run with the 777 health
            // value.
            Files.delete(config);
            Host.run("/calnonor balance_reload");
        }
    }

    // J18, with J41's saddle use: the rival fits the saddle on the player's Red Dragon, which remove gives back once.
    @Test
    void saddleRemoveReturnsTheSaddleOnce() {
        // The rival's teleport puts it one block beside this spot in the overworld, next to the
        // player's Red Dragon.
        Host.run("tp 0.5 64 0.5 minecraft:overworld");
        TitanKeyJobsTest.transformInto("red_dragon", null);
        SocialJobsTest.rival();
        String fitted = Host.run("as Rival tp 1.5 64 0.5 minecraft:overworld", "as Rival give re-legal-aot:red_dragon_saddle",
                "as Rival use red_dragon", "tick 1");
        assertTrue(fitted.contains("[actionbar] Saddle equipped on the Red Dragon."), fitted);
        // The first remove returns the saddle. The second finds none equipped.
        String out = Host.run("/calnonor saddle remove", "/calnonor saddle remove");
        assertTrue(out.contains("[actionbar] Saddle removed and returned to your inventory."), out);
        assertTrue(out.contains("[actionbar] You do not have a saddle equipped."), out);
        // After the remove, the player no longer carries the saddle tag.
        assertFalse(player().method_5752().contains("calnonor_red_dragon_saddle"));
        // Turns the player back from the Red Dragon so later tests start untransformed.
        TitanKeyJobsTest.untransform("red_dragon");
    }
}
