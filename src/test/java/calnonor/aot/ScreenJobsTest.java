/*
 * Drives the soldier's menus and HUDs through Host.run, which feeds console lines (commands, keys,
 * clicks, drags, ticks, screen and hud dumps) to the one game the test JVM shares and returns
 * everything printed meanwhile. Each test then asserts on that captured text: payloads sent each
 * way, chat and actionbar lines, and the drawn screen and HUD. The player and its progress persist
 * from test to test, so openCareerBook and closeScreen put the client back in a known state, and
 * most tests close their screen or move the player back to the overworld origin when they end.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Pattern;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** The soldier's screens and HUDs (JOBS.md J26-J30, J32-J34), opened by keys or by right-clicking NPCs. */
class ScreenJobsTest {
    /** A fresh soldier of the given level whose career book is open on the division choice. */
    static String openCareerBook(int level) {
        // The game is shared with every earlier test, so any screen one of them left open is
        // closed before the skills key is pressed.
        closeScreen();
        // The two ticks after reset and set_level let the new level reach the client before the
        // key opens the book, and the last tick lets the screen appear; the returned text includes
        // its screen line.
        return Host.run("/calnonor progression reset", "/calnonor progression set_level " + level, "tick 2",
                "key key.calnonor.player_skills_menu", "tick 1");
    }

    /** Presses Escape until no screen is open (a sub-screen returns to its parent first). */
    static void closeScreen() {
        // Each round first dumps the screen and stops as soon as it reports none, so at most three
        // Escapes are pressed; a book left two sub-screens deep closes on the third press.
        for (int i = 0; i < 3 && !Host.run("screen").contains("[screen] none"); i++) Host.run("key key.keyboard.escape");
    }

    @Test
    void theCareerBookChoosesADivisionUnlocksSkillsAndPassivesAndSetsTheOdmSpeed() {
        assertTrue(openCareerBook(5).contains("[screen] CalnoNorProgressionScreen"));
        // Signing sends ChooseDivision with the division id, and the chat line is the server's
        // answer.
        String division = Host.run("click SIGN THIS REGIMENT", "tick 2");
        assertTrue(division.contains("ChooseDivision[divisionId=survey]"), division);
        assertTrue(division.contains("[chat] DIVISION CHOSEN // SURVEY CORPS DIVISION"), division);
        String unlock = Host.run("click UNLOCK // COST 1 SP", "tick 2");
        assertTrue(unlock.contains("[chat] SKILL UNLOCKED // Blade Mastery (-1 SP)"), unlock);
        // skillPoints=6 after a 1 SP unlock means the level-5 soldier held 7 points before it.
        assertTrue(unlock.contains("skillPoints=6, state=survey_blade_mastery_1;"), unlock);
        // The same unlock label is clicked again, then the speed control is clicked at 273,198,
        // which the sync reports as 50 percent once Apply sends it; the final dump shows the new
        // percent in the label.
        String odm = Host.run("click UNLOCK // COST 1 SP", "click Adjust speed", "click 273 198", "click Apply", "tick 2", "screen");
        assertTrue(odm.contains("OdmSpeedPayload[percent=50]"), odm);
        assertTrue(odm.contains("[chat] SKILL UNLOCKED // Blade Mastery (-1 SP)"), odm);
        assertTrue(odm.contains("\"ODM • 50%\""), odm);
        // Each page change waits a tick so the next click finds its label on the newly drawn page.
        String passive = Host.run("click ACTIVE SKILLS // LOADOUT", "tick 1", "click PASSIVES →", "tick 1", "click CLICK TO UNLOCK", "tick 2");
        assertTrue(passive.contains("[chat] PASSIVE UNLOCKED // Improved Impulse (-1 SP)"), passive);
        closeScreen();
    }

    @Test
    void survivalHunterRankThreeAddsTheSixHeartsItsDescriptionStates() {
        openCareerBook(10);
        Host.run("click SIGN THIS REGIMENT", "tick 2");
        // The server-side player is read straight from the server's player list, so its
        // method_6063 value can be compared before and after the unlocks.
        class_3222 player = SocialJobsTest.server().method_3760().method_14571().stream()
                .filter(p -> p.method_7334().getName().equals("Player")).findFirst().orElseThrow();
        float before = player.method_6063();
        String unlock = "as Player send re-legal-aot:unlock_progression_skill survey_survival_hunter_";
        // The three ranks are sent as raw payloads as Player, skipping the screen; together they
        // must add exactly 12.0, six hearts at two points each.
        Host.run(unlock + 1, unlock + 2, unlock + 3, "tick 1");
        assertTrue(player.method_6063() == before + 12.0F, before + " " + player.method_6063());
        closeScreen();
        // The ranks are reset so later tests do not start with the raised value.
        Host.run("/calnonor progression reset", "tick 1");
    }

    @Test
    void humanSkillsAreUnlockedSlottedAndFiredFromSkillMode() {
        openCareerBook(20);
        Host.run("click SIGN THIS REGIMENT", "tick 2", "click ACTIVE SKILLS // LOADOUT", "tick 1");
        // The one SP this costs comes from the level 20 set by openCareerBook.
        String unlock = Host.run("click NAPE CUT", "tick 2");
        assertTrue(unlock.contains("[chat] ACTIVE SKILL UNLOCKED // Nape Cut (-1 SP)"), unlock);
        // Drags the Nape Cut card at 66,119 onto the loadout slot at 192,285; the sync lists it
        // first with the next slots empty.
        String slot = Host.run("drag 66 119 192 285", "tick 2");
        assertTrue(slot.contains(", slots=nape_cut,,"), slot);
        closeScreen();
        // The skill mode key makes the HUD draw the slotted skill's icon at 216,337.
        String hud = Host.run("key key.calnonor.human_skill_mode", "tick 1", "hud");
        assertTrue(hud.contains("texture 216,337 16x16 \"re-legal-aot:textures/gui/human_skills/nape_cut.png\""), hud);
        // In skill mode the first ability key sends a use for slot 0; with no blade held the
        // server answers with the actionbar refusal.
        String fire = Host.run("key key.dannys-aot.shifter_ability_1", "tick 1");
        assertTrue(fire.contains("[payload c2s] re-legal-aot:human_skill_use UseSlot[slot=0]"), fire);
        assertTrue(fire.contains("[actionbar] Equip a DMT blade to use this skill."), fire);
        // Pressing the mode key again leaves skill mode for the tests that follow.
        Host.run("key key.calnonor.human_skill_mode", "tick 1");
    }

    @Test
    void theFirstStanceIsFreeAChangeConsumesAManualAndPointsUpgradeIt() {
        openCareerBook(10);
        Host.run("click SIGN THIS REGIMENT", "tick 2", "click STANCES", "tick 2");
        String first = Host.run("click CHOOSE // FREE", "tick 2");
        assertTrue(first.contains("[actionbar] First combat stance selected: Offensive."), first);
        // Without a manual the change button sends no stance selection at all.
        assertFalse(Host.run("click CHANGE", "tick 2").contains("combat_stance_select"));
        // A manual is given, Escape leaves the sub-screen and STANCES reopens it so the button
        // shows the manual cost; confirming the change spends it.
        String change = Host.run("give re-legal-aot:combat_stance_manual", "key key.keyboard.escape",
                "click STANCES", "tick 2", "click CHANGE // USE 1 MANUAL", "click CONFIRM CHANGE", "tick 2");
        assertTrue(change.contains("Select[stanceId=defensive]"), change);
        // manuals=0 shows the manual was consumed, while the three levels stay at 1 and 2 points
        // remain.
        assertTrue(change.contains("Sync[currentStance=defensive, levels=1,1,1, availablePoints=2, manuals=0"), change);
        String upgrade = Host.run("click UPGRADE STANCE", "tick 2");
        // Upgrading raises the second level, the defensive stance's, from 1 to 2, and the points
        // fall from 2 to 1.
        assertTrue(upgrade.contains("Sync[currentStance=defensive, levels=1,2,1, availablePoints=1"), upgrade);
        closeScreen();
    }

    @Test
    void theProfileKeyShowsTheSoldiersRecord() {
        closeScreen();
        Host.run("/calnonor progression set_level 7", "tick 2");
        String out = Host.run("key key.calnonor.player_profile", "tick 1", "screen");
        assertTrue(out.contains("[payload c2s] re-legal-aot:profile_request Request[action=open]"), out);
        assertTrue(out.contains("\"RE:LEGAL // PLAYER PROFILE\""), out);
        assertTrue(out.contains("\"Player level:\""), out);
        // The spaces around the quoted 7 keep it from matching a 7 inside longer text or numbers.
        assertTrue(out.contains(" \"7\" "), out);
        closeScreen();
    }

    @Test
    void hudSettingsAreSavedAndTheVitalsHudFollowsThem() throws IOException {
        closeScreen();
        String open = Host.run("key key.calnonor.hud_settings", "screen");
        assertTrue(open.contains("\"HUD SETTINGS\""), open);
        // The mode button's label is the current mode and a click switches to the other, so the
        // saved value and the HUD pattern expected below are the opposite of the label read here;
        // the test passes from either saved state.
        boolean percentage = open.contains("\"Percentage\"");
        String out = Host.run("click " + (percentage ? "Percentage" : "Numbers"), "click DONE", "tick 1", "hud");
        // The file is read from the loader's config dir to show that DONE wrote the choice to
        // disk.
        String saved = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("calnonor-aot-hud.properties"));
        assertTrue(saved.contains("vitals_display=" + (percentage ? "numbers" : "percentage")), saved);
        // Numbers mode draws vitals as current/max, such as "18/20", percentage mode as "90%".
        assertTrue(Pattern.compile(percentage ? "\"\\d+/\\d+\"" : "\"\\d+%\"").matcher(out).find(), out);
    }

    @Test
    void levisQuestScreenOpensForTheSurveyCorpsAndAcceptsTheFirstOrder() {
        closeScreen();
        // Reset, the survey division and cleared quests give a known quest state, and the teleport
        // puts the player next to the quest NPC that the use line needs.
        Host.run("/calnonor progression reset", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor tp_levi nearest", "tick 2");
        String open = Host.run("use re-legal-aot:levi_quest_npc", "tick 2", "screen");
        assertTrue(open.contains("[screen] LeviQuestScreen"), open);
        assertTrue(open.contains("\"PURE TITAN EXTERMINATION\""), open);
        String accept = Host.run("click ACCEPT MISSION", "tick 2");
        assertTrue(accept.contains("Action[action=accept_1]"), accept);
        // The accept answer reports quest 1 active at 0 of 10 kills and asks the client to keep
        // the screen open.
        assertTrue(accept.contains("Sync[currentQuest=1, kills=0, target=10, unlockedCount=1, state=active, openScreen=true]"), accept);
        closeScreen();
        String hud = Host.run("hud");
        // After the screen closes, the HUD tracks the active mission with its 0 / 10 count.
        assertTrue(hud.contains("\"MISSION — LEVI\"") && hud.contains("\"Titãs Puros: 0 / 10\""), hud);
        // Moves the player back to the origin, away from the NPC, for later tests.
        Host.run("tp 0.5 64 0.5 minecraft:overworld");
    }

    @Test
    void levisHiddenActionButtonSendsNothingInANarrowWindow() {
        closeScreen();
        Host.run("/calnonor progression reset", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor tp_levi nearest", "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2");
        class_310 client = class_310.method_1551();
        // Calls method_25423 on the open quest screen with width 320 and its own field_22790, so
        // only the width changes.
        client.field_1755.method_25423(client, 320, client.field_1755.field_22790);
        // In that narrow layout a click at 280,325 must not send the accept action.
        String click = Host.run("click 280 325", "tick 2");
        assertFalse(click.contains("Action[action=accept_1]"), click);
        closeScreen();
        Host.run("tp 0.5 64 0.5 minecraft:overworld");
    }

    @Test
    void leviTurnsAwaySoldiersOutsideTheSurveyCorps() {
        closeScreen();
        String out = Host.run("/calnonor progression reset", "/calnonor tp_levi nearest", "tick 2",
                "use re-legal-aot:levi_quest_npc", "tick 2", "tp 0.5 64 0.5 minecraft:overworld");
        // Reset leaves the soldier outside the survey division, so the NPC must neither ask the
        // client to open the screen nor open it.
        assertFalse(out.contains("openScreen=true"), out);
        assertFalse(out.contains("LeviQuestScreen"), out);
    }

    @Test
    void theRaidScreenSellsForRaidPointsAndStartsASoloRaid() {
        closeScreen();
        // 200 points pay for the 5-point bread and the 100-point skin, leaving 95, too few to pay
        // 100 again.
        Host.run("/calnonor raid_points set 200", "/calnonor tp_armin", "tick 2");
        String open = Host.run("use re-legal-aot:raid_npc", "tick 2", "screen");
        assertTrue(open.contains("\"ARMIN ARLERT\""), open);
        String buy = Host.run("click SHOP", "tick 1", "screen", "click 5 Points", "tick 2");
        assertTrue(buy.contains("\"Bread\""), buy);
        assertTrue(buy.contains("Action[action=buy:bread:1, raidId=0]"), buy);
        assertTrue(buy.contains("[actionbar] Purchase complete: 8 items | -5 Points | Remaining: 195"), buy);
        String skin = Host.run("click SKINS", "tick 1", "click 100 Points", "tick 2");
        assertTrue(skin.contains("[actionbar] Platinum unlocked permanently and equipped for 100 Raid Points."), skin);
        assertTrue(skin.contains("SyncOdmSkins[ownedMask=1, selected=platinum]"), skin);
        // The second 100-point click fails with 95 left; choosing the free original then clears
        // the selection while ownedMask stays 1.
        String poor = Host.run("click 100 Points", "tick 2", "click Original (free)", "tick 2");
        assertTrue(poor.contains("[actionbar] Not enough points. Cost: 100 | You have: 95."), poor);
        assertTrue(poor.contains("SyncOdmSkins[ownedMask=1, selected=]"), poor);
        // Opens the raids tab and clicks the start button at 493,326 for raid 1; the HUD dump then
        // shows the raid title.
        String start = Host.run("click RAIDS", "tick 1", "click 493 326", "tick 2", "hud");
        assertTrue(start.contains("Action[action=start, raidId=1]"), start);
        assertTrue(start.contains("\"RAID — LEVEL 1\""), start);
        // 300 ticks let the raid reach its first wave.
        String wave = Host.run("tick 300");
        assertTrue(wave.contains("[chat] WAVE 1/2 // Defeat 5 Titans."), wave);
        // Travelling to the paths dimension and back fails the raid, which ends it before other
        // tests run.
        String left = Host.run("tp 0.5 64 0.5 dannys-aot:paths", "tick 30", "tp 0.5 64 0.5 minecraft:overworld");
        assertTrue(left.contains("[chat] RAID FAILED // "), left);
    }

    @Test
    void theRaidScreenKeepsTheChosenRaidWhenTheWindowIsResized() {
        closeScreen();
        Host.run("/calnonor progression set_level 10", "/calnonor tp_armin", "tick 2", "use re-legal-aot:raid_npc", "tick 2",
                "click Raid Level 2");
        class_310 client = class_310.method_1551();
        // Calls method_25423 with the screen's own field_22789 and field_22790, the same call the
        // narrow test makes with 320; the chosen level 2 must survive it.
        client.field_1755.method_25423(client, client.field_1755.field_22789, client.field_1755.field_22790);
        assertTrue(Host.run("screen").contains("\"RAID LEVEL 2\""));
        closeScreen();
        Host.run("tp 0.5 64 0.5");
    }

    @Test
    void theFirstClientTicksRequestEveryStateAndTheVitalsHudDrawsFromIt() {
        // An empty run starts the game if no earlier test did, so Host.joined is set before it is
        // read.
        Host.run();
        // Each request the client sends in its first two ticks, as payload id and record text.
        for (String request : new String[] {"request_titan_state RequestTitanState[ignored=sync]",
                "request_progression RequestProgression[action=sync]", "human_skill_request RequestSync[action=sync]",
                "levi_quest_action Action[action=sync]", "raid_action Action[action=sync, raidId=0]"}) {
            assertTrue(Host.joined.contains("[payload c2s] re-legal-aot:" + request), Host.joined);
        }
        assertTrue(Host.joined.contains("[payload s2c] re-legal-aot:levi_quest_sync Sync[currentQuest=1"), Host.joined);
        assertTrue(Host.joined.contains("[payload s2c] re-legal-aot:raid_lobby_sync SyncLobby["), Host.joined);
        // The vitals HUD label begins with LV and the level, here "LV 3 • " followed by more text.
        String hud = Host.run("/calnonor progression set_level 3", "tick 2", "hud");
        assertTrue(hud.contains("\"LV 3 • "), hud);
        assertTrue(hud.contains("\"HEALTH\""), hud);
    }
}
