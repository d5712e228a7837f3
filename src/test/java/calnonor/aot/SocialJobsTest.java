/*
 * Tests what the player does to a second player, Rival, whom rival() joins into the same shared
 * game on first need. Rival acts through "as Rival" console lines while Player acts through keys
 * and clicks on the client, and Host.run captures both sides' output for the asserts. Since both
 * players persist across tests, each test undoes what it changes: titans removed, teams left or
 * disbanded, raids failed by leaving the arena, the rival moved away.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/** What the player does with another player (JOBS.md J24, J25, J31, J33): PvP inheritance, mind control, teams, raid parties. */
class SocialJobsTest {
    /**
     * The name-based UUID of "OfflinePlayer:" plus the name, which is how an offline server
     * assigns one, so the rival can be looked up and expected in payloads without a name search.
     */
    static final UUID RIVAL_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Rival".getBytes(StandardCharsets.UTF_8));

    static MinecraftServer server() {
        // Reaches the integrated server through the client's world; ScreenJobsTest also reads
        // players from it.
        return class_310.method_1551().field_1687.serverWorld().method_8503();
    }

    /** The second player, who joins beside the player the first time it is needed. */
    static class_3222 rival() {
        // Rival joins only when no player with RIVAL_ID is online, so repeated calls reuse one
        // rival; two ticks let the join finish before the second lookup.
        if (server().method_3760().method_14602(RIVAL_ID) == null) Host.run("join Rival", "tick 2");
        return server().method_3760().method_14602(RIVAL_ID);
    }

    /**
     * Returns group 1 of the first match and fails with the whole text when there is none, so
     * every regex passed must have a group.
     */
    static String find(String regex, String text) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        assertTrue(matcher.find(), text);
        return matcher.group(1);
    }

    @Test
    void aLethalHitOnAnotherShifterLetsTheWinnerChooseATitanInThePaths() {
        // Player starts at the origin at level 20 without the cart titan, which the rival is about
        // to receive.
        Host.run("tp 0.5 64 0.5 minecraft:overworld", "/calnonor progression set_level 20", "/calnonor shifter remove Player cart");
        rival();
        Host.run("as Rival tp 1.5 64 0.5 minecraft:overworld", "/calnonor shifter add Rival cart", "tick 2");
        String fight = "";
        // Attacks in 11-tick steps, at most 30 rounds, until the inheritance payload appears;
        // every round's output is appended to fight for the checks below.
        for (int i = 0; i < 30 && !fight.contains("inheritance_open"); i++) fight += Host.run("attack minecraft:player", "tick 11");
        assertTrue(fight.contains("OpenChoice[sessionId="), fight);
        assertTrue(fight.contains("defeatedName=Rival, titans=cart]"), fight);
        assertTrue(Host.run("screen").contains("\"PATHS // TITAN INHERITANCE\""));
        String chosen = Host.run("click Cart Titan", "tick 2");
        assertTrue(chosen.contains("ChooseTitan[sessionId="), chosen);
        assertTrue(chosen.contains("[chat] You inherited Cart Titan from Rival."), chosen);
        assertTrue(chosen.contains("[chat] You lost Cart Titan to Player."), chosen);
        // After the inheritance the rival no longer holds cart, so removing it from Rival fails.
        String gone = Host.run("/calnonor shifter remove Rival cart");
        assertTrue(gone.contains("[error] §cCould not remove Titan: cart."), gone);
        // Within these 210 ticks the server closes the choice session and the screen goes; the
        // inherited cart is then taken from Player for later tests.
        String back = Host.run("tick 210", "/calnonor shifter remove Player cart");
        assertTrue(back.contains("[payload s2c] re-legal-aot:inheritance_close CloseChoice[sessionId="), back);
        assertTrue(back.contains("[screen] none"), back);
    }

    @Test
    void theTeamScreenRunsATeamFromCreationToDisbanding() {
        rival();
        // Five ticks after the key and six after every action keep each action past the limit that
        // the next test shows dropping sooner ones.
        String created = Host.run("key key.calnonor.team_menu", "tick 5", "click Create team", "tick 6");
        assertTrue(created.contains("[actionbar] Team created."), created);
        String rivalSends = "as Rival send re-legal-aot:team_action ";
        // The team id comes from the JSON in the server's answer; Rival's raw accept and decline
        // payloads need it.
        String teamId = find("\"team\":\\{\"id\":\"([0-9a-f-]+)\"", created);
        // Clicks into the name field at 378,142 and types "2" after the default name, so the
        // rename sends "Team Player2".
        String renamed = Host.run("click SETTINGS", "tick 1", "click 378 142", "type 2", "click Save name", "tick 6");
        assertTrue(renamed.contains("Action[action=rename, value=Team Player2]"), renamed);
        assertTrue(renamed.contains("[actionbar] Team name saved."), renamed);
        String fire = Host.run("click Friendly fire: OFF", "tick 6");
        assertTrue(fire.contains("[actionbar] Friendly fire enabled."), fire);
        String invited = Host.run("click INVITATIONS", "click Invite", "tick 6");
        assertTrue(invited.contains("Action[action=invite, value=" + RIVAL_ID + "]"), invited);
        assertTrue(invited.contains("[chat] Player invited you to the team Team Player2."), invited);
        assertTrue(Host.run(rivalSends + "decline " + teamId, "tick 6").contains("[actionbar] Invitation declined."));
        // Player invites again after the decline, and Rival's accept makes the team two members.
        String joined = Host.run("click Invite", "tick 6", rivalSends + "accept " + teamId, "tick 6", "screen");
        assertTrue(joined.contains("[actionbar] You joined the team."), joined);
        assertTrue(joined.contains("\"Members: 2 / 32\""), joined);
        // Selecting Rival in the member list, then Remove and Confirm, sends a kick with Rival's
        // UUID.
        String kicked = Host.run("click Rival", "click Remove", "click Confirm", "tick 6");
        assertTrue(kicked.contains("Action[action=kick, value=" + RIVAL_ID + "]"), kicked);
        assertTrue(kicked.contains("[chat] You were removed from your team."), kicked);
        // The accepted invitation is used up, so accepting it again after the kick is refused.
        String stale = Host.run(rivalSends + "accept " + teamId, "tick 6");
        assertTrue(stale.contains("[actionbar] This invitation is no longer available."), stale);
        // A new invite and accept make Rival a member again for the leadership transfer.
        Host.run("click Invite", "tick 6", rivalSends + "accept " + teamId, "tick 6");
        String transferred = Host.run("click Rival", "click Make leader", "click Confirm", "tick 6");
        assertTrue(transferred.contains("[actionbar] Leadership transferred."), transferred);
        String left = Host.run("click Leave team", "click Confirm", "tick 6");
        assertTrue(left.contains("[actionbar] You left the team."), left);
        // Rival, the last member, leaves with an empty value.
        String lastLeft = Host.run(rivalSends + "leave", "tick 6");
        assertTrue(lastLeft.contains("Action[action=leave, value=]") && lastLeft.contains("[actionbar] You left the team."), lastLeft);
        Host.run("key key.keyboard.escape");
    }

    @Test
    void teamActionsSentWithinFiveTicksOfTheLastAreDropped() {
        // Only one tick after the menu key, the create click is sent but the server answers
        // nothing.
        String early = Host.run("key key.calnonor.team_menu", "tick 1", "click Create team", "tick 6");
        assertTrue(early.contains("Action[action=create, value=Team Player]"), early);
        assertFalse(early.contains("Team created."), early);
        // Six ticks later the same click succeeds.
        assertTrue(Host.run("click Create team", "tick 6").contains("[actionbar] Team created."));
        // Disbanding leaves the shared player without a team.
        String disbanded = Host.run("click SETTINGS", "tick 1", "click Disband team", "click Confirm", "tick 6");
        assertTrue(disbanded.contains("[actionbar] Team disbanded."), disbanded);
        Host.run("key key.keyboard.escape");
    }

    @Test
    void aRaidPartyTakesInTheRivalWhoComesBackAfterGoingDownInTheArena() {
        rival();
        Host.run("/calnonor tp_armin", "tick 2", "use re-legal-aot:raid_npc", "tick 2");
        // 2 DUO creates a two-player session for raid 1.
        String lobby = Host.run("click 2 DUO", "tick 2");
        assertTrue(lobby.contains("Action[action=create:2, raidId=1]"), lobby);
        assertTrue(lobby.contains("[actionbar] Session created for 2 players."), lobby);
        String invited = Host.run("click INVITE", "tick 2");
        assertTrue(invited.contains("Action[action=invite:" + RIVAL_ID + ", raidId=1]"), invited);
        assertTrue(invited.contains("[chat] Player invited you to a raid."), invited);
        String declined = Host.run("as Rival send re-legal-aot:raid_action decline 0", "tick 2");
        assertTrue(declined.contains("[actionbar] Raid invitation declined."), declined);
        // A second invite, then Rival's accept; 300 ticks let the arena get ready for both.
        String accepted = Host.run("click INVITE", "tick 2", "as Rival send re-legal-aot:raid_action accept 0", "tick 300");
        assertTrue(accepted.contains("[actionbar] You joined the raid party."), accepted);
        assertTrue(accepted.contains("[chat] RAID LEVEL 1 // Arena ready for 2 player(s)."), accepted);
        // The player strikes the rival down in the arena.
        String fight = "";
        // Strikes in 11-tick steps until Rival is down, then waits in 10-tick steps for the revive
        // title; each loop stops after 30 rounds.
        for (int i = 0; i < 30 && !fight.contains("Rival is down"); i++) fight += Host.run("attack minecraft:player", "tick 11");
        for (int i = 0; i < 30 && !fight.contains("[title] BACK IN THE FIGHT!"); i++) fight += Host.run("tick 10");
        // (?s) lets .* cross newlines, and the pattern requires the down message before the revive
        // title.
        assertTrue(fight.matches("(?s).*\\[actionbar\\] Rival is down — revive in 10 seconds\\..*\\[title\\] BACK IN THE FIGHT!.*"), fight);
        // Both players leaving the arena fails the raid, ending it for later tests.
        String left = Host.run("as Rival tp 0.5 64 0.5 minecraft:overworld", "tp 0.5 64 0.5 minecraft:overworld", "tick 5");
        assertTrue(left.contains("[chat] RAID FAILED // "), left);
    }

    @Test
    void friedasMindControlLocksTheVictimsInputAndCameraAndBlocksItsActions() {
        // The rival, a non-operator at level 1, shifts into Frieda looking at the player 40 blocks away.
        double yaw = Math.toRadians(rival().method_36454());
        Host.run("tp " + (0.5 - 40 * Math.sin(yaw)) + " 64 " + (40.5 + 40 * Math.cos(yaw)) + " minecraft:overworld",
                "/calnonor shifter add Player attack", "/calnonor progression set_level 20", "tick 2");
        // Player selects the attack titan on the wheel so the shift key below has a titan.
        TitanKeyJobsTest.chooseAttackOnTheWheel();
        // Rival receives and selects the titan and puts mind control in slot 0; both players then
        // shift, and 100 ticks let both transformations finish.
        Host.run("as Rival tp 0.5 64 40.5 minecraft:overworld", "/calnonor shifter add Rival cosmic_freida",
                "as Rival send re-legal-aot:select_titan cosmic_freida",
                "as Rival send re-legal-aot:assign_titan_skill cosmic_freida 0 original.mind_control",
                "key key.dannys-aot.titan_shift", "as Rival send dannys-aot:titan_shift true", "tick 100");
        // Rival's ability 1 fires slot 0, and the actionbar it prints is shown to Player as the
        // victim.
        String possessed = Host.run("as Rival send dannys-aot:titan_ability 1", "tick 6");
        assertTrue(possessed.contains("[actionbar] Your Titan is possessed for 10 seconds. You cannot act."), possessed);
        // Titans that players are in show no boss bar, neither their own nor the one for the titan looked at.
        String hud = Host.run("hud");
        assertFalse(hud.contains("boss_bar"), hud);
        // The view payload's entity id must be the titan the HUD is drawn from.
        String titan = find("MindControlView\\[entityId=(\\d+), active=true\\]", possessed);
        // startsWith requires the view line to be the first line of the HUD dump.
        assertTrue(hud.startsWith("[hud] view from dannys-aot:attack_titan " + titan + "\n"), hud);
        Host.run("key key.forward");
        // The forward key line must not leave field_1894 reporting down while possessed.
        assertFalse(class_310.method_1551().field_1690.field_1894.method_1434());
        // Nor can the victim use an item (a family book only asks for a confirmation on its first use).
        String used = Host.run("/calnonor family set reiss", "give re-legal-aot:family_reroll_book", "use");
        // 200 ticks, ten seconds at twenty ticks a second, outlast the possession; the same use
        // now asks for confirmation, showing the first one never reached the book.
        String freed = Host.run("tick 200", "use", "/calnonor family set none", "hud");
        assertFalse(used.contains("CONFIRM REROLL"), used);
        assertTrue(freed.contains("[actionbar] CONFIRM REROLL // Your current family is "), freed);
        assertTrue(freed.contains("MindControlView[entityId=-1, active=false]"), freed);
        assertTrue(freed.contains("[hud] view from minecraft:player "), freed);
        // Both leave their titans; the rival (20 health at level 1) waits out of reach of the player's later transformations.
        Host.run("key key.dannys-aot.titan_shift", "as Rival send dannys-aot:titan_shift true", "tick 100",
                "/calnonor shifter remove Rival cosmic_freida", "as Rival tp 0.5 64 200.5");
    }
}
