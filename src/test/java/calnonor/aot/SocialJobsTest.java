package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.network.CalnoNorSkillPayloads;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.network.RaidPayloads;
import calnonor.aot.network.TeamPayloads;
import daot.network.ModNetworking;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.impl.networking.PayloadTransport;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/** What the player does with another player (JOBS.md J24, J25, J31, J33): PvP inheritance, mind control, teams, raid parties. */
class SocialJobsTest {
    static final UUID RIVAL_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Rival".getBytes(StandardCharsets.UTF_8));

    static MinecraftServer server() {
        return class_310.method_1551().field_1687.serverWorld().method_8503();
    }

    /** The second player, who joins beside the player the first time it is needed. */
    static class_3222 rival() {
        if (server().method_3760().method_14602(RIVAL_ID) == null) Host.run("join Rival", "tick 2");
        return server().method_3760().method_14602(RIVAL_ID);
    }

    /** A payload from the rival's game reaching the server, as its own client would send it. */
    @SuppressWarnings("unchecked")
    static String fromRival(class_8710 payload) {
        var receiver = (ServerPlayNetworking.PlayPayloadHandler<class_8710>) PayloadTransport.SERVER_RECEIVERS.get(payload.method_56479().comp_2242());
        receiver.receive(payload, new ServerPlayNetworking.Context(server(), rival()));
        return Host.run("tick 6");
    }

    static String find(String regex, String text) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        assertTrue(matcher.find(), text);
        return matcher.group(1);
    }

    @Test
    void aLethalHitOnAnotherShifterLetsTheWinnerChooseATitanInThePaths() {
        Host.run("tp 0.5 64 0.5 minecraft:overworld", "/calnonor progression set_level 20", "/calnonor shifter remove Player cart");
        rival().method_14251(server().method_30002(), 1.5, 64.0, 0.5, 0.0F, 0.0F);
        Host.run("/calnonor shifter add Rival cart", "tick 2");
        String fight = "";
        for (int i = 0; i < 30 && !fight.contains("inheritance_open"); i++) fight += Host.run("attack minecraft:player", "tick 11");
        assertTrue(fight.contains("OpenChoice[sessionId="), fight);
        assertTrue(fight.contains("defeatedName=Rival, titans=cart]"), fight);
        assertTrue(Host.run("screen").contains("\"PATHS // TITAN INHERITANCE\""));
        String chosen = Host.run("click Cart Titan", "tick 2");
        assertTrue(chosen.contains("ChooseTitan[sessionId="), chosen);
        assertTrue(chosen.contains("[chat] You inherited Cart Titan from Rival."), chosen);
        assertTrue(chosen.contains("[chat] You lost Cart Titan to Player."), chosen);
        String gone = Host.run("/calnonor shifter remove Rival cart");
        assertTrue(gone.contains("[error] §cCould not remove Titan: cart."), gone);
        String back = Host.run("tick 210", "/calnonor shifter remove Player cart");
        assertTrue(back.contains("[payload s2c] re-legal-aot:inheritance_close CloseChoice[sessionId="), back);
        assertTrue(back.contains("[screen] none"), back);
    }

    @Test
    void theTeamScreenRunsATeamFromCreationToDisbanding() {
        rival();
        String created = Host.run("key key.calnonor.team_menu", "tick 5", "click Create team", "tick 6");
        assertTrue(created.contains("[actionbar] Team created."), created);
        String teamId = find("\"team\":\\{\"id\":\"([0-9a-f-]+)\"", created);
        String renamed = Host.run("click SETTINGS", "tick 1", "click 378 142", "type 2", "click Save name", "tick 6");
        assertTrue(renamed.contains("Action[action=rename, value=Team Player2]"), renamed);
        assertTrue(renamed.contains("[actionbar] Team name saved."), renamed);
        String fire = Host.run("click Friendly fire: OFF", "tick 6");
        assertTrue(fire.contains("[actionbar] Friendly fire enabled."), fire);
        String invited = Host.run("click INVITATIONS", "click Invite", "tick 6");
        assertTrue(invited.contains("Action[action=invite, value=" + RIVAL_ID + "]"), invited);
        assertTrue(invited.contains("[chat] Player invited you to the team Team Player2."), invited);
        assertTrue(fromRival(new TeamPayloads.Action("decline", teamId)).contains("Invitation declined."));
        Host.run("click Invite", "tick 6");
        String joined = fromRival(new TeamPayloads.Action("accept", teamId)) + Host.run("screen");
        assertTrue(joined.contains("[actionbar] You joined the team."), joined);
        assertTrue(joined.contains("\"Members: 2 / 32\""), joined);
        String kicked = Host.run("click Rival", "click Remove", "click Confirm", "tick 6");
        assertTrue(kicked.contains("Action[action=kick, value=" + RIVAL_ID + "]"), kicked);
        assertTrue(kicked.contains("[chat] You were removed from your team."), kicked);
        Host.run("click Invite", "tick 6");
        fromRival(new TeamPayloads.Action("accept", teamId));
        String transferred = Host.run("click Rival", "click Make leader", "click Confirm", "tick 6");
        assertTrue(transferred.contains("[actionbar] Leadership transferred."), transferred);
        String left = Host.run("click Leave team", "click Confirm", "tick 6");
        assertTrue(left.contains("[actionbar] You left the team."), left);
        assertTrue(fromRival(new TeamPayloads.Action("disband", "")).contains("[actionbar] Team disbanded."));
        Host.run("key key.keyboard.escape");
    }

    @Test
    void teamActionsSentWithinFiveTicksOfTheLastAreDropped() {
        String early = Host.run("key key.calnonor.team_menu", "tick 1", "click Create team", "tick 6");
        assertTrue(early.contains("Action[action=create, value=Team Player]"), early);
        assertFalse(early.contains("Team created."), early);
        assertTrue(Host.run("click Create team", "tick 6").contains("[actionbar] Team created."));
        String disbanded = Host.run("click SETTINGS", "tick 1", "click Disband team", "click Confirm", "tick 6");
        assertTrue(disbanded.contains("[actionbar] Team disbanded."), disbanded);
        Host.run("key key.keyboard.escape");
    }

    @Test
    void aRaidPartyInvitesTheRivalAndStartsWhenItIsFull() {
        rival();
        Host.run("/calnonor tp_armin", "tick 2", "use re-legal-aot:raid_npc", "tick 2");
        String lobby = Host.run("click 2 DUO", "tick 2");
        assertTrue(lobby.contains("Action[action=create:2, raidId=1]"), lobby);
        assertTrue(lobby.contains("[actionbar] Session created for 2 players."), lobby);
        String invited = Host.run("click INVITE", "tick 2");
        assertTrue(invited.contains("Action[action=invite:" + RIVAL_ID + ", raidId=1]"), invited);
        assertTrue(invited.contains("[chat] Player invited you to a raid."), invited);
        String accepted = fromRival(new RaidPayloads.Action("accept", 0));
        assertTrue(accepted.contains("[actionbar] You joined the raid party."), accepted);
        assertTrue(accepted.contains("[actionbar] Preparing the raid arena..."), accepted);
        String ready = Host.run("tick 300");
        assertTrue(ready.contains("[chat] RAID LEVEL 1 // Arena ready for 2 player(s)."), ready);
        rival().method_14251(server().method_3847(net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41223,
                net.minecraft.class_2960.method_60655("dannys-aot", "paths"))), 0.5, 91.0, 0.5, 0.0F, 0.0F);
        String left = Host.run("tp 0.5 64 0.5 dannys-aot:paths", "tick 30");
        assertTrue(left.contains("[chat] RAID FAILED // "), left);
        Host.run("tp 0.5 64 0.5 minecraft:overworld");
    }

    /** A command typed by the rival, made an operator for it. */
    static String asRival(String command) {
        rival().setPermissionLevel(4);
        server().method_3734().method_44252(rival().method_5671(), command);
        return Host.run("tick 1");
    }

    @Test
    void theOriginalTitansMindControlLocksTheVictimsInputAndCamera() {
        Host.run("tp 0.5 64 0.5 minecraft:overworld", "/calnonor shifter add Player attack", "/calnonor progression set_level 20", "tick 2");
        TitanKeyJobsTest.chooseAttackOnTheWheel();
        rival().method_14251(server().method_30002(), 0.5, 64.0, 40.5, 180.0F, 0.0F);
        Host.run("/calnonor shifter add Rival original");
        asRival("/calnonor progression set_level 20");
        asRival("/calnonor titan_mastery set original 1000");
        fromRival(new CalnoNorTitanMenuPayloads.SelectTitan("original"));
        fromRival(new CalnoNorSkillPayloads.AssignSkill("original", 0, "original.mind_control"));
        Host.run("key key.dannys-aot.titan_shift");
        fromRival(new ModNetworking.TitanShiftPayload(true));
        Host.run("tick 100");
        String possessed = fromRival(new ModNetworking.TitanAbilityPayload(1));
        assertTrue(possessed.contains("[actionbar] Your Titan is possessed for 10 seconds. You cannot act."), possessed);
        // Titans that players are in show no boss bar, neither their own nor the one for the titan looked at.
        String hud = Host.run("hud");
        assertFalse(hud.contains("boss_bar"), hud);
        int titan = Integer.parseInt(find("MindControlView\\[entityId=(\\d+), active=true\\]", possessed));
        int camera = class_310.method_1551().method_1560().method_5628();
        Host.run("key key.forward");
        boolean walking = class_310.method_1551().field_1690.field_1894.method_1434();
        // Nor can the victim use an item (a family book only asks for a confirmation on its first use).
        String used = Host.run("/calnonor family set reiss", "give re-legal-aot:family_reroll_book", "use");
        String freed = Host.run("tick 200", "use", "/calnonor family set none");
        assertFalse(used.contains("CONFIRM REROLL"), used);
        assertTrue(freed.contains("[actionbar] CONFIRM REROLL // Your current family is "), freed);
        assertTrue(camera == titan, camera + " " + titan);
        assertFalse(walking);
        assertTrue(freed.contains("MindControlView[entityId=-1, active=false]"), freed);
        assertTrue(class_310.method_1551().method_1560() == class_310.method_1551().field_1724);
        Host.run("key key.dannys-aot.titan_shift");
        fromRival(new ModNetworking.TitanShiftPayload(true));
        Host.run("tick 100");
    }
}
