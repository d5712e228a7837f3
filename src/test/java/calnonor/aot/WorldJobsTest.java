package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.network.TeamPayloads;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** The systems in the world (JOBS.md J35-J42), driven as the player would: hits, item use, moves, ticks. */
class WorldJobsTest {
    /** The lines repeated n times, e.g. a hit and the ticks until the target can be hurt again. */
    static String[] times(int n, String... lines) {
        return Collections.nCopies(n, List.of(lines)).stream().flatMap(List::stream).toArray(String[]::new);
    }

    /** Before a fight the player bandages up (4 health a bandage) from whatever earlier fights left. */
    static void bandageUp() {
        Host.run(times(5, "give re-legal-aot:medical_bandage", "use", "tick 41"));
    }

    @Test
    void poweredVillagerShiftsIsDefeatedAtTheNapeAndItsKillerInheritsThePower() throws InterruptedException {
        bandageUp();
        Host.run("tp 500.5 64 500.5 minecraft:overworld", "/calnonor progression set_level 40", "/calnonor shifter remove Player attack",
                "/calnonor shifter add Player armored", "/calnonor spawn attack");
        String preshift = Host.run(times(16, "attack minecraft:villager", "tick 11"));
        assertTrue(preshift.contains("[payload s2c] dannys-aot:villager_transform "), preshift);
        Thread.sleep(2_100); // the preshift lasts two seconds of wall-clock time
        // The fight is led from 50 blocks away (the console's attack has no reach limit, as with ODM gear).
        assertTrue(Host.run("tp 500.5 64 550.5", "tick 90").contains("[spawn] dannys-aot:attack_titan 500.5 64.0 500.5"));
        String defeat = Host.run(times(3, "attack dannys-aot:attack_titan_nape", "tick 11"));
        assertTrue(defeat.contains("[actionbar] The shifter is vulnerable!"), defeat);
        String kill = Host.run(times(22, "attack minecraft:villager", "tick 11"));
        assertTrue(kill.contains("[actionbar] §6You inherited the §eAttack§6!"), kill);
        Host.run("tp 0.5 64 0.5");
    }

    @Test
    void everyTwentyTicksCombinedPowersAwardPlatinumArmoredAndFemalePlatinum() {
        Host.run("/calnonor shifter add Player armored", "/calnonor shifter add Player warhammer");
        assertTrue(Host.run("tick 20").contains("[chat] PLATINUM ARMORED TITAN acquired!"));
        Host.run("/calnonor shifter add Player female");
        assertTrue(Host.run("tick 20").contains("[chat] Female Platinum unlocked: Female Titan + War Hammer Titan requirements completed."));
        String later = Host.run("tick 40");
        assertFalse(later.contains("PLATINUM ARMORED TITAN acquired!") || later.contains("Female Platinum unlocked"), later);
    }

    @Test
    void usedItemsUnlockAHeroRollAFamilyAndGrantTitans() {
        Host.run("/calnonor shifter add Player armored", "/calnonor skins remove spider_man", "/calnonor shifter remove Player cosmic_armored",
                "/calnonor shifter remove Player ymir_fritz");
        assertTrue(Host.run("give re-legal-aot:web_shooter", "use").contains("[chat] Unlocked: Spider-Man Titan!"));
        String book = Host.run("give re-legal-aot:family_reroll_book", "use", "give re-legal-aot:family_reroll_book", "use");
        assertTrue(book.contains("[chat] LINEAGE DISCOVERED // "), book);
        assertTrue(Host.run("give re-legal-aot:cosmic_syringe_armored", "use", "tick 20")
                .contains("[chat] Titan unlocked: Armored Cosmic"));
        assertTrue(Host.run("give re-legal-aot:ymir_plaga", "use", "tick 32", "/calnonor shifter remove Player ymir_fritz")
                .contains("[chat] You consumed the Plaga and received Ymir's Founding Titan!"));
    }

    @Test
    void reissChapelBuildsFromItsDataAsTheChunksAroundItLoadAndHousesReflyAndCarlos() {
        String out = Host.run("tp 2950 64 -2550 dannys-aot:paradis", "tick 5", "tp 3050 64 -2450", "tick 5",
                "tp 2950 64 -2450", "tick 5", "tp 3050 64 -2550", "tick 300", "/calnonor reiss_chapel_status", "tp 0.5 64 0.5 minecraft:overworld");
        assertTrue(out.contains("[chat] Reiss Chapel: GENERATED at fixed X 3000, Z -2500"), out);
        int arrival = out.indexOf("[spawn] minecraft:player 2950.0 64.0 -2550.0");
        assertTrue(out.indexOf("[spawn] re-legal-aot:refly_reiss ") > arrival && out.indexOf("[spawn] re-legal-aot:carlos_fritz ") > arrival, out);
    }

    @Test
    void killingATitanGivesSoldierXpScaledByTheLevelGap() {
        bandageUp();
        Host.run("tp 700.5 64 700.5 minecraft:overworld", "/calnonor progression set_level 20", "/calnonor summon attack", "tp 700.5 64 750.5", "tick 90");
        String out = Host.run(times(3, "attack dannys-aot:attack_titan_nape", "tick 11"));
        Matcher reward = Pattern.compile("\\[actionbar\\] \\+(\\d+) Soldier XP // Attack Titan defeated").matcher(out);
        assertTrue(reward.find(), out);
        String status = Host.run("/calnonor progression status", "tp 0.5 64 0.5");
        assertTrue(status.contains("XP " + (55_000 + Integer.parseInt(reward.group(1))) + " "), status);
    }

    /** Raid level 1 fought to its end: every titan is cut at the nape. */
    static String soloRaidOne() {
        bandageUp();
        startSoloRaid(1);
        return Host.run(times(150, "attack _nape", "tick 8"));
    }

    static int raidPoints() {
        Matcher points = Pattern.compile("\\[chat\\] Player: (\\d+) Raid Points").matcher(Host.run("/calnonor raid_points status"));
        assertTrue(points.find());
        return Integer.parseInt(points.group(1));
    }

    @Test
    void raidFourRunsFiveWavesAndAnAttackTitanBossThenPaysXpAndRaidPoints() {
        int before = raidPoints();
        bandageUp();
        Host.run("/calnonor progression set_level 20", "/calnonor raid complete 3");
        startSoloRaid(4);
        String raid = Host.run(times(500, "attack _nape", "tick 8"));
        assertTrue(raid.contains("[chat] WAVE 5/5 // Defeat 20 Titans."), raid);
        assertTrue(raid.indexOf("[chat] BOSS ROUND — Attack Titan has appeared!") > raid.indexOf("[chat] WAVE 5/5"), raid);
        // Raid 4: 100 titans and a boss give 4 * 150 + 100 * 10 + 4 * 400 soldier XP and 4 * 10 + 50 + 4 * 25 Minecraft XP.
        assertTrue(raid.contains("[chat] RAID COMPLETE // +3200 Soldier XP | +190 Minecraft XP | +28 Raid Points | Total: " + (before + 28)), raid);
        assertTrue(raidPoints() == before + 28);
    }

    @Test
    void leviFirstOrderCountsPureTitanKillsAndPaysTheCadetKit() {
        Host.run("/calnonor quest reset all", "/calnonor progression set_division survey", "/calnonor tp_levi", "tick 2",
                "use re-legal-aot:levi_quest_npc", "tick 2", "click ACCEPT MISSION", "tick 2", "key key.keyboard.escape", "tick 1");
        assertTrue(soloRaidOne().contains("[actionbar] MISSION — LEVI // 10 / 10 — return to Levi Ackerman."));
        String claim = Host.run("/calnonor tp_levi", "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2", "click COMPLETE MISSION", "tick 2",
                "key key.keyboard.escape", "tick 1");
        assertTrue(claim.contains("[actionbar] §2§lKIT DE CADETE RECEBIDO §8// §fUniforme, Botas de ODM e Livro de Família."), claim);
    }

    @Test
    void zekesGlassesMakeNearbyPowerCarriersGlowForTheirWearerOnly() {
        String near = Host.run("tp 900.5 64 900.5 minecraft:overworld", "/calnonor spawn beast", "give dannys-aot:zekes_glasses", "use", "tick 20");
        assertTrue(near.matches("(?s).*dannys-aot:zekes_glow ZekesGlowPayload\\[entityIds=\\[\\d+.*"), near);
        String away = Host.run("tp 900.5 64 1100.5", "tick 20");
        assertTrue(away.contains("dannys-aot:zekes_glow ZekesGlowPayload[entityIds=[]]"), away);
        Host.run("tp 0.5 64 0.5");
    }

    @Test
    void itemsAreRefusedToWhoCannotTakeWhatTheyGive() {
        Host.run("/calnonor shifter remove Player colossal", "give re-legal-aot:yellow_lantern_ring");
        assertTrue(Host.run("use").contains("[actionbar] Requires the "));
        String twice = Host.run("/calnonor shifter add Player beast", "give re-legal-aot:cosmic_syringe_beast", "use", "tick 20",
                "give re-legal-aot:cosmic_syringe_beast", "use", "tick 20");
        assertTrue(twice.contains("[actionbar] Syringe unavailable: check blood eligibility and prior unlocks."), twice);
        String plaga = Host.run("give re-legal-aot:ymir_plaga", "use", "tick 32", "give re-legal-aot:ymir_plaga", "use",
                "/calnonor shifter remove Player ymir_fritz");
        assertTrue(plaga.contains("[actionbar] You cannot receive Ymir's Founding Titan"), plaga);
        String saddle = Host.run("tp 1500.5 64 1500.5 minecraft:overworld", "/calnonor summon red_dragon", "give re-legal-aot:red_dragon_saddle",
                "use re-legal-aot:red_dragon", "tp 0.5 64 0.5");
        assertTrue(saddle.contains("[actionbar] Right-click another player's transformed Red Dragon."), saddle);
    }

    /** A raid level started solo at Armin's screen, up to its first wave. */
    static void startSoloRaid(int level) {
        String menu = Host.run("/calnonor tp_armin", "tick 2", "use re-legal-aot:raid_npc", "tick 2", "click Raid Level " + level, "tick 1", "screen");
        Host.run(menu.contains("REPEAT RAID") ? "click REPEAT RAID" : "click START RAID", "tick 205");
    }

    @Test
    void aSoloRaidFailsWhenItsRaiderLeavesTheArena() {
        startSoloRaid(1);
        assertTrue(Host.run("tp 0.5 64 0.5 minecraft:overworld", "tick 5").contains("[chat] RAID FAILED // You left the raid arena."));
    }

    @Test
    void teammatesCannotHurtEachOtherUntilFriendlyFireIsOn() {
        Host.run("key key.keyboard.escape", "tick 1", "tp 300.5 64 300.5 minecraft:overworld");
        var rival = SocialJobsTest.rival();
        rival.method_14251(SocialJobsTest.server().method_30002(), 301.5, 64.0, 300.5, 0.0F, 0.0F);
        String created = Host.run("key key.calnonor.team_menu", "tick 6", "click Create team", "tick 6", "click INVITATIONS", "click Invite", "tick 6");
        SocialJobsTest.fromRival(new TeamPayloads.Action("accept", SocialJobsTest.find("\"team\":\\{\"id\":\"([0-9a-f-]+)\"", created)));
        float health = rival.method_6032();
        Host.run("attack minecraft:player", "tick 11");
        assertTrue(rival.method_6032() == health);
        Host.run("click SETTINGS", "tick 1", "click Friendly fire: OFF", "tick 6", "attack minecraft:player", "tick 11");
        assertTrue(rival.method_6032() < health);
        Host.run("click Disband team", "click Confirm", "tick 6", "key key.keyboard.escape", "tick 1", "tp 0.5 64 0.5");
    }

    @Test
    void leviThirdOrderIsMetByDefeatingAnAttackTitan() {
        bandageUp();
        Host.run("/calnonor progression set_level 20", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 2", "/calnonor tp_levi",
                "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2", "click ACCEPT MISSION", "tick 2", "key key.keyboard.escape", "tick 1");
        Host.run("tp 700.5 64 700.5 minecraft:overworld", "/calnonor summon attack", "tp 700.5 64 750.5", "tick 90");
        String hunt = Host.run(times(3, "attack dannys-aot:attack_titan_nape", "tick 11"));
        assertTrue(hunt.contains("SyncCombat[q3State=ready, q3Progress=1,"), hunt);
        String claim = Host.run("/calnonor tp_levi", "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2", "click COMPLETE MISSION", "tick 2",
                "key key.keyboard.escape", "tick 1");
        assertTrue(claim.contains("[actionbar] +1000 Soldier XP // Caçada ao Titã de Ataque concluída"), claim);
        assertTrue(claim.contains("SyncCombat[q3State=complete, q3Progress=1, q4State=available"), claim);
        Host.run("tp 0.5 64 0.5");
    }

    @Test
    void aCityScoutPatrolsEachPointOnceWhileAPlayerIsNear() {
        String first = Host.run("tp -1200.5 64 0.5 dannys-aot:paradis", "tick 20");
        assertTrue(first.contains("[spawn] re-legal-aot:scout_city_npc -1299.5 64.0 0.5"), first);
        assertFalse(Host.run("tick 40", "tp 0.5 64 0.5 minecraft:overworld").contains("[spawn] re-legal-aot:scout_city_npc"));
    }

    static int count(String text, String line) {
        return text.split(Pattern.quote(line), -1).length - 1;
    }

    @Test
    void aParadisVillageIsPopulatedAboveTheBaseShareAndWithItsWallsCarriers() {
        String village = Host.run("tp -1146.5 64 -1492.5 dannys-aot:paradis", "tick 5", "tp 0.5 64 0.5 minecraft:overworld");
        int carriers = count(village, "[payload s2c] dannys-aot:power_sync PowerSyncPayload[");
        // Seven of its ten houses are lived in (the base mod fills half), besides up to three wall carriers.
        int residents = count(village, "[spawn] minecraft:villager ") - count(village, "[remove] minecraft:villager") - carriers;
        assertTrue(residents == 7 && carriers <= 3, village);
    }

    @Test
    void leviSixthOrderIsMetWhenFourScoutsReachTheNextWall() {
        bandageUp();
        Host.run("/calnonor progression set_level 40", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 5", "/calnonor tp_levi sina", "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2",
                "click START ESCORT", "tick 2", "key key.keyboard.escape", "tick 1");
        String escort = Host.run("tp 0.5 64 6990.5 dannys-aot:paradis", "tick 10");
        assertTrue(escort.contains("SyncEscort[state=ready, alive=4, arrived=4, waypoint=0,64,6995, destinationName=Wall Rose]"), escort);
        String claim = Host.run("/calnonor tp_levi rose", "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2", "click COMPLETE EXPEDITION",
                "tick 2", "key key.keyboard.escape", "tick 1", "tp 0.5 64 0.5 minecraft:overworld");
        assertTrue(claim.contains("[actionbar] §a§lEXPEDIÇÃO CONCLUÍDA §8// §fSoldados sobreviventes: §a4 / 4"), claim);
        assertTrue(claim.contains("[chat] §2§lNOVA ORDEM §8// §fMissão 07 — Operação Floresta Gigante desbloqueada."), claim);
    }
}
