/*
 * Drives the game through Host.run, which takes console-style lines (teleports, ticks, attacks,
 * item use, screen clicks, slash commands) and returns the text those lines produced; each test
 * then searches that text for tagged lines such as [chat], [actionbar], [spawn] or payload dumps.
 * Small static helpers build the repeated command sequences (healing, raid starts, Levi's screen,
 * waypoint chasing) and parse numbers back out of the output. All tests act on one shared world
 * and player, so most first set the level, division, quests or powers they need and finish by
 * teleporting back to 0.5 64 0.5 or clearing what they placed. Most assertions pass the whole
 * output as their message, so a failure prints what the run actually showed.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** The systems in the world (JOBS.md J35-J42), driven as the player would: hits, item use, moves, ticks. */
class WorldJobsTest {
    /** The lines repeated n times, e.g. a hit and the ticks until the target can be hurt again. */
    static String[] times(int n, String... lines) {
        // Each copy is the same immutable list, flattened in order: times(2, "a", "b") gives a, b,
        // a, b, so the block stays together as one unit per round.
        return Collections.nCopies(n, List.of(lines)).stream().flatMap(List::stream).toArray(String[]::new);
    }

    /** Before a fight the player bandages up (4 health a bandage) from whatever earlier fights left. */
    static void bandageUp() {
        // Five rounds of give, use and 41 ticks, so each bandage is used on its own tick rather
        // than all at once.
        Host.run(times(5, "give re-legal-aot:medical_bandage", "use", "tick 41"));
    }

    @Test
    void poweredVillagerShiftsIsDefeatedAtTheNapeAndItsKillerInheritsThePower() throws InterruptedException {
        bandageUp();
        // The level, the removal of the Attack and the grant of the Armored are set before the
        // spawn, so the spawned carrier meets a player in that state.
        Host.run("tp 500.5 64 500.5 minecraft:overworld", "/calnonor progression set_level 40", "/calnonor shifter remove Player attack",
                "/calnonor shifter add Player armored", "/calnonor spawn attack");
        // Sixteen hits eleven ticks apart; the run must include the villager_transform payload
        // sent to the client, which marks the start of the preshift.
        String preshift = Host.run(times(16, "attack minecraft:villager", "tick 11"));
        assertTrue(preshift.contains("[payload s2c] dannys-aot:villager_transform "), preshift);
        Thread.sleep(2_100); // the preshift lasts two seconds of wall-clock time
        // The fight is led from 50 blocks away (the console's attack has no reach limit, as with ODM gear).
        assertTrue(Host.run("tp 500.5 64 550.5", "tick 90").contains("[spawn] dannys-aot:attack_titan 500.5 64.0 500.5"));
        // Three nape cuts, each followed by 11 ticks, are enough here to bring the titan down.
        String defeat = Host.run(times(3, "attack dannys-aot:attack_titan_nape", "tick 11"));
        assertTrue(defeat.contains("[actionbar] The shifter is vulnerable!"), defeat);
        // The first and last index match only when the text occurs once, and the line above
        // already proves it is there, so the vulnerable notice is shown exactly once.
        assertTrue(defeat.indexOf("The shifter is vulnerable!") == defeat.lastIndexOf("The shifter is vulnerable!"), defeat);
        // The villager is hit again 22 times in its vulnerable window until the inheritance
        // message appears.
        String kill = Host.run(times(22, "attack minecraft:villager", "tick 11"));
        assertTrue(kill.contains("[actionbar] §6You inherited the §eAttack§6!"), kill);
        // Returning to the origin leaves the next test a known starting point.
        Host.run("tp 0.5 64 0.5");
    }

    @Test
    void anEstranhoFreedFromHisFallenTitanDiesInHisVulnerableWindowAndPassesTheOsseousOn() {
        bandageUp();
        // The Estranho is spawned at a spot far from the other tests' arenas so their entities do
        // not mix.
        Host.run("tp -899.5 64 -899.5 minecraft:overworld", "/calnonor spawn estranho");
        // Thirty hits against the shifter must end in an osseous entity spawning.
        assertTrue(Host.run(times(30, "attack osseous_shifter", "tick 11")).contains("[spawn] re-legal-aot:osseous "));
        // The two summoned titans fight the osseous while the player stands 100 blocks off for
        // 4000 ticks; the check below needs its removal line.
        String fall = Host.run("tp -899.5 64 -889.5", "/calnonor summon attack", "/calnonor summon warhammer", "tp -899.5 64 -799.5", "tick 4000");
        // The trailing newline ties the match to the exact id, so a longer id starting with the
        // same text would not satisfy it.
        assertTrue(fall.contains("[remove] re-legal-aot:osseous\n"), fall);
        // The two outputs are joined so the chat line is found whichever call produced it.
        String kill = Host.run("tp -899.5 64 -850.5") + Host.run(times(6, "attack osseous_shifter", "tick 11"));
        // The osseous power is removed before the assertion, so a failing check still leaves the
        // player without it for later tests.
        Host.run("tp 0.5 64 0.5", "/calnonor shifter remove Player osseous");
        assertTrue(kill.contains("[chat] §7Você derrotou o Estranho e herdou o Titan Osseous."), kill);
    }

    @Test
    void everyTwentyTicksCombinedPowersAwardPlatinumArmoredAndFemalePlatinum() {
        Host.run("/calnonor shifter add Player armored", "/calnonor shifter add Player warhammer");
        // With Armored and War Hammer both held, the next 20-tick check grants the Platinum
        // Armored.
        assertTrue(Host.run("tick 20").contains("[chat] PLATINUM ARMORED TITAN acquired!"));
        Host.run("/calnonor shifter add Player female");
        // Adding the Female on top of the War Hammer unlocks the Female Platinum at the following
        // 20-tick check.
        assertTrue(Host.run("tick 20").contains("[chat] Female Platinum unlocked: Female Titan + War Hammer Titan requirements completed."));
        String later = Host.run("tick 40");
        // Another 40 ticks yield neither message, so each award is given once and not on every
        // check.
        assertFalse(later.contains("PLATINUM ARMORED TITAN acquired!") || later.contains("Female Platinum unlocked"), later);
        // With the Attack, Beast, Colossal and Jaw as well, all six powers are held at once.
        Host.run("/calnonor shifter add Player attack", "/calnonor shifter add Player beast", "/calnonor shifter add Player colossal",
                "/calnonor shifter add Player jaw");
        // With all six powers held, the 20-tick check hands out the syringe.
        assertTrue(Host.run("tick 20").contains("[chat] You have completed the Titan requirements! Founding Titan 2 Syringe obtained!"));
        // A second check does not repeat it.
        assertFalse(Host.run("tick 20").contains("Founding Titan 2 Syringe"));
    }

    @Test
    void usedItemsUnlockAHeroRollAFamilyAndGrantTitans() {
        // The hero skin and the two titans the items grant are cleared first, so each use below is
        // a first unlock rather than a refusal.
        Host.run("/calnonor shifter add Player armored", "/calnonor skins remove spider_man", "/calnonor shifter remove Player cosmic_armored",
                "/calnonor shifter remove Player ymir_fritz");
        // Using the web shooter straight after it is given unlocks the hero.
        assertTrue(Host.run("give re-legal-aot:web_shooter", "use").contains("[chat] Unlocked: Spider-Man Titan!"));
        // The book is given and used twice; the output of both uses is searched together.
        String book = Host.run("give re-legal-aot:family_reroll_book", "use", "give re-legal-aot:family_reroll_book", "use");
        assertTrue(book.contains("[chat] LINEAGE DISCOVERED // "), book);
        // The syringe's unlock is reported on a later tick, hence the 20 ticks before reading.
        assertTrue(Host.run("give re-legal-aot:cosmic_syringe_armored", "use", "tick 20")
                .contains("[chat] Titan unlocked: Armored Cosmic"));
        // The Plaga needs 32 ticks before its message, and the power it grants is removed in the
        // same call so later tests start without it.
        assertTrue(Host.run("give re-legal-aot:ymir_plaga", "use", "tick 32", "/calnonor shifter remove Player ymir_fritz")
                .contains("[chat] You consumed the Plaga and received Ymir's Founding Titan!"));
    }

    @Test
    void reissChapelBuildsFromItsDataAsTheChunksAroundItLoadAndHousesReflyAndCarlos() {
        // The four teleports put the player at the corners around X 3000, Z -2500 (2950 and 3050
        // by -2550 and -2450) so the chunks around the chapel load, then 300 ticks let it build
        // before its status is asked and its chest opened.
        String out = Host.run("tp 2950 64 -2550 dannys-aot:paradis", "tick 5", "tp 3050 64 -2450", "tick 5",
                "tp 2950 64 -2450", "tick 5", "tp 3050 64 -2550", "tick 300", "/calnonor reiss_chapel_status", "use 2998 64 -2512", "tp 0.5 64 0.5 minecraft:overworld");
        assertTrue(out.contains("[chat] Reiss Chapel: GENERATED at fixed X 3000, Z -2500"), out);
        // The chapel's chest stands, whole, with its own loot table's contents.
        assertTrue(out.contains("[menu] minecraft:chest at 2998, 64, -2512: ") && !out.contains("-2512: empty"), out);
        // The player's own spawn line in Paradis marks arrival; the chapel's residents must show
        // up after it.
        int arrival = out.indexOf("[spawn] minecraft:player 2950.0 64.0 -2550.0");
        // indexOf gives -1 when a spawn is missing, which is never greater than arrival's index,
        // so a missing resident fails the check too.
        assertTrue(out.indexOf("[spawn] re-legal-aot:refly_reiss ") > arrival && out.indexOf("[spawn] re-legal-aot:carlos_fritz ") > arrival, out);
    }

    @Test
    void aGeneratedChestWithAVanillaLootTableGetsTheModsExtraLootWhenFirstOpened() {
        // The vanilla table's data file is not shipped, so all the loot is the mod's: its seed passes the 72% roll, with 2 rolls.
        Host.run("tp 0.5 64 0.5 minecraft:overworld", "setblock -300 64 -300 minecraft:chest minecraft:chests/simple_dungeon 27182");
        String opened = Host.run("use -300 64 -300");
        // The menu must list exactly one potato and two blade components, in that order.
        assertTrue(opened.contains("[menu] minecraft:chest at -300, 64, -300: 1 minecraft:potato, 2 dannys-aot:blade_component"), opened);
        // Opened again, it keeps what it got: the loot table was used up.
        assertTrue(Host.run("use -300 64 -300").equals(opened), opened);
        // Replacing the chest with air clears it for other tests.
        Host.run("setblock -300 64 -300 minecraft:air");
    }

    @Test
    void aChestWithTheModsOwnLootTableGetsNoExtraLoot() {
        // At this position and seed, another table's chest would pass the roll with 3 rolls.
        String opened = Host.run("tp 0.5 64 0.5 minecraft:overworld", "setblock -302 64 -300 minecraft:chest re-legal-aot:chests/reiss_chapel_chest 42",
                "use -302 64 -300", "setblock -302 64 -300 minecraft:air");
        assertTrue(opened.contains("[menu] minecraft:chest at -302, 64, -300: "), opened);
        // None of the mod's extra items nor the potato may appear in the menu.
        assertFalse(opened.contains("dannys-aot:") || opened.contains("minecraft:potato"), opened);
    }

    @Test
    void killingATitanGivesSoldierXpScaledByTheLevelGap() {
        bandageUp();
        // The titan is summoned and the player stands 50 blocks away for 90 ticks before cutting
        // it, as in the other titan fights.
        Host.run("tp 700.5 64 700.5 minecraft:overworld", "/calnonor progression set_level 20", "/calnonor summon attack", "tp 700.5 64 750.5", "tick 90");
        String out = Host.run(times(3, "attack dannys-aot:attack_titan_nape", "tick 11"));
        // The captured group is the reward amount shown on the action bar.
        Matcher reward = Pattern.compile("\\[actionbar\\] \\+(\\d+) Soldier XP // Attack Titan defeated").matcher(out);
        assertTrue(reward.find(), out);
        String status = Host.run("/calnonor progression status", "tp 0.5 64 0.5");
        // The status must read XP as 55000 plus that reward; a reward of 120 would need "XP 55120
        // ", and the trailing space stops a longer number from matching.
        assertTrue(status.contains("XP " + (55_000 + Integer.parseInt(reward.group(1))) + " "), status);
    }

    /** Raid level 1 fought to its end: every titan is cut at the nape. */
    static String soloRaidOne() {
        bandageUp();
        startSoloRaid(1);
        // 150 rounds of a nape cut and 8 ticks; "_nape" matches any titan nape, so whatever titan
        // the raid sends is targeted.
        return Host.run(times(150, "attack _nape", "tick 8"));
    }

    static int raidPoints() {
        // Reads the player's raid points from the status chat line.
        Matcher points = Pattern.compile("\\[chat\\] Player: (\\d+) Raid Points").matcher(Host.run("/calnonor raid_points status"));
        // Fails the calling test if the status line is missing, before parseInt could be reached.
        assertTrue(points.find());
        return Integer.parseInt(points.group(1));
    }

    @Test
    void raidFourRunsFiveWavesAndAnAttackTitanBossThenPaysXpAndRaidPoints() {
        // Points are read before the raid so the award can be checked as a difference.
        int before = raidPoints();
        bandageUp();
        // Completing raid 3 by command makes level 4 selectable.
        Host.run("/calnonor progression set_level 20", "/calnonor raid complete 3");
        startSoloRaid(4);
        // 500 rounds leave time for all five waves and the boss.
        String raid = Host.run(times(500, "attack _nape", "tick 8"));
        assertTrue(raid.contains("[chat] WAVE 5/5 // Defeat 20 Titans."), raid);
        // The boss announcement must come after the fifth wave's text.
        assertTrue(raid.indexOf("[chat] BOSS ROUND — Attack Titan has appeared!") > raid.indexOf("[chat] WAVE 5/5"), raid);
        // Raid 4: 100 titans and a boss give 4 * 150 + 100 * 10 + 4 * 400 soldier XP and 4 * 10 + 50 + 4 * 25 Minecraft XP.
        assertTrue(raid.contains("[chat] RAID COMPLETE // +3200 Soldier XP | +190 Minecraft XP | +28 Raid Points | Total: " + (before + 28)), raid);
        // The stored points must match the total the raid reported.
        assertTrue(raidPoints() == before + 28);
    }

    @Test
    void leviFirstOrderCountsPureTitanKillsAndPaysTheCadetKit() {
        // Quests are reset and the division set to the survey corps before Levi's first order is
        // accepted; the escape key closes his screen.
        Host.run("/calnonor quest reset all", "/calnonor progression set_division survey", "/calnonor tp_levi", "tick 2",
                "use re-legal-aot:levi_quest_npc", "tick 2", "click ACCEPT MISSION", "tick 2", "key key.keyboard.escape");
        // A full level 1 raid must bring the mission counter to 10 / 10.
        assertTrue(soloRaidOne().contains("[actionbar] MISSION — LEVI // 10 / 10 — return to Levi Ackerman."));
        // Claiming takes the same screen steps as accepting, with the completion button.
        String claim = Host.run("/calnonor tp_levi", "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2", "click COMPLETE MISSION", "tick 2",
                "key key.keyboard.escape");
        assertTrue(claim.contains("[actionbar] §2§lKIT DE CADETE RECEBIDO §8// §fUniforme, Botas de ODM e Livro de Família."), claim);
    }

    @Test
    void zekesGlassesMakeNearbyPowerCarriersGlowForTheirWearerOnly() {
        // A beast carrier spawns beside the player, who uses the glasses and waits one 20-tick
        // update.
        String near = Host.run("tp 900.5 64 900.5 minecraft:overworld", "/calnonor spawn beast", "give dannys-aot:zekes_glasses", "use", "tick 20");
        // (?s) lets .* run across lines; the digit after "[" requires at least one entity id in
        // the list.
        assertTrue(near.matches("(?s).*dannys-aot:zekes_glow ZekesGlowPayload\\[entityIds=\\[\\d+.*"), near);
        String away = Host.run("tp 900.5 64 1100.5", "tick 20");
        // Two hundred blocks away the next update sends an empty id list.
        assertTrue(away.contains("dannys-aot:zekes_glow ZekesGlowPayload[entityIds=[]]"), away);
        Host.run("tp 0.5 64 0.5");
    }

    @Test
    void itemsAreRefusedToWhoCannotTakeWhatTheyGive() {
        // With the Colossal removed, the ring cannot hand out what it gives, so its use is refused
        // with a notice.
        Host.run("/calnonor shifter remove Player colossal", "give re-legal-aot:yellow_lantern_ring");
        assertTrue(Host.run("use").contains("[actionbar] Requires the "));
        // The same syringe is used twice; the second use must be refused because the unlock
        // already happened.
        String twice = Host.run("/calnonor shifter add Player beast", "give re-legal-aot:cosmic_syringe_beast", "use", "tick 20",
                "give re-legal-aot:cosmic_syringe_beast", "use", "tick 20");
        assertTrue(twice.contains("[actionbar] Syringe unavailable: check blood eligibility and prior unlocks."), twice);
        // A second Plaga after the first is refused; the granted power is removed afterwards.
        String plaga = Host.run("give re-legal-aot:ymir_plaga", "use", "tick 32", "give re-legal-aot:ymir_plaga", "use",
                "/calnonor shifter remove Player ymir_fritz");
        assertTrue(plaga.contains("[actionbar] You cannot receive Ymir's Founding Titan"), plaga);
        // The player uses the saddle on a summoned dragon that no other player has transformed,
        // which gives the hint instead of a ride.
        String saddle = Host.run("tp 1500.5 64 1500.5 minecraft:overworld", "/calnonor summon red_dragon", "give re-legal-aot:red_dragon_saddle",
                "use re-legal-aot:red_dragon", "tp 0.5 64 0.5");
        assertTrue(saddle.contains("[actionbar] Right-click another player's transformed Red Dragon."), saddle);
    }

    /** A raid level started solo at Armin's screen, up to its first wave. */
    static void startSoloRaid(int level) {
        // The raid screen's text is dumped with "screen" to see which start button it shows.
        String menu = Host.run("/calnonor tp_armin", "tick 2", "use re-legal-aot:raid_npc", "tick 2", "click Raid Level " + level, "tick 1", "screen");
        // A level cleared before offers REPEAT RAID instead of START RAID; 205 ticks wait for the
        // first wave.
        Host.run(menu.contains("REPEAT RAID") ? "click REPEAT RAID" : "click START RAID", "tick 205");
    }

    @Test
    void aSoloRaidFailsWhenItsRaiderLeavesTheArena() {
        startSoloRaid(1);
        // Teleporting to the overworld origin takes the raider out of the arena, and the failure
        // must be reported within 5 ticks.
        assertTrue(Host.run("tp 0.5 64 0.5 minecraft:overworld", "tick 5").contains("[chat] RAID FAILED // You left the raid arena."));
    }

    @Test
    void teammatesCannotHurtEachOtherUntilFriendlyFireIsOn() {
        // Any open screen is closed first so the team menu key opens a fresh one.
        Host.run("key key.keyboard.escape", "tp 300.5 64 300.5 minecraft:overworld");
        // The second player comes from SocialJobsTest so both tests share the same rival.
        var rival = SocialJobsTest.rival();
        // method_14251 is given the result of method_30002 and the position 301.5 64 300.5, one
        // block east of the player's spot.
        rival.method_14251(SocialJobsTest.server().method_30002(), 301.5, 64.0, 300.5, 0.0F, 0.0F);
        // The player creates a team and invites; the output carries the team id in its JSON.
        String created = Host.run("key key.calnonor.team_menu", "tick 5", "click Create team", "tick 6", "click INVITATIONS", "click Invite", "tick 6");
        // SocialJobsTest.find pulls the id out of that output, and the rival sends an accept for
        // that team.
        Host.run("as Rival send re-legal-aot:team_action accept " + SocialJobsTest.find("\"team\":\\{\"id\":\"([0-9a-f-]+)\"", created), "tick 6");
        // The value method_6032 returns is kept to compare after each hit.
        float health = rival.method_6032();
        Host.run("attack minecraft:player", "tick 11");
        // With friendly fire off, the hit must leave that value unchanged.
        assertTrue(rival.method_6032() == health);
        // Clicking the OFF toggle switches friendly fire; the second hit must then lower the
        // value.
        Host.run("click SETTINGS", "tick 1", "click Friendly fire: OFF", "tick 6", "attack minecraft:player", "tick 11");
        assertTrue(rival.method_6032() < health);
        // The team is disbanded and confirmed so later tests start without it.
        Host.run("click Disband team", "click Confirm", "tick 6", "key key.keyboard.escape", "tp 0.5 64 0.5");
    }

    @Test
    void leviThirdOrderIsMetByDefeatingAnAttackTitan() {
        bandageUp();
        // Completing quest 2 by command makes the third order the one offered.
        Host.run("/calnonor progression set_level 20", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 2", "/calnonor tp_levi",
                "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2", "click ACCEPT MISSION", "tick 2", "key key.keyboard.escape");
        Host.run("tp 700.5 64 700.5 minecraft:overworld", "/calnonor summon attack", "tp 700.5 64 750.5", "tick 90");
        String hunt = Host.run(times(3, "attack dannys-aot:attack_titan_nape", "tick 11"));
        // The combat sync must show the third quest ready with a progress of 1 after the titan
        // falls.
        assertTrue(hunt.contains("SyncCombat[q3State=ready, q3Progress=1,"), hunt);
        String claim = Host.run("/calnonor tp_levi", "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2", "click COMPLETE MISSION", "tick 2",
                "key key.keyboard.escape");
        assertTrue(claim.contains("[actionbar] +1000 Soldier XP // Caçada ao Titã de Ataque concluída"), claim);
        // After the claim the third order is complete and the fourth becomes available.
        assertTrue(claim.contains("SyncCombat[q3State=complete, q3Progress=1, q4State=available"), claim);
        Host.run("tp 0.5 64 0.5");
    }

    @Test
    void aCityScoutPatrolsEachPointOnceWhileAPlayerIsNear() {
        String first = Host.run("tp -1200.5 64 0.5 dannys-aot:paradis", "tick 20");
        // The scout appears at -1299.5, 99 blocks west of the player, within 20 ticks.
        assertTrue(first.contains("[spawn] re-legal-aot:scout_city_npc -1299.5 64.0 0.5"), first);
        // No second scout spawns in the next 40 ticks while the player is still near.
        assertFalse(Host.run("tick 40", "tp 0.5 64 0.5 minecraft:overworld").contains("[spawn] re-legal-aot:scout_city_npc"));
    }

    /** The player's health in percent, as the vitals HUD drew it on the last tick ("75%" or "15/20", as its settings say). */
    static int healthShown() {
        // Reads the HEALTH element from the HUD dump; group 1 is the number and group 3 is the
        // maximum, present only in the "15/20" form.
        Matcher health = Pattern.compile("\"HEALTH\" #\\w+\\s+text \\S+ \\S+ \"(\\d+)(%|/(\\d+))\"").matcher(Host.run("hud"));
        assertTrue(health.find());
        // "75%" leaves group 3 null and returns 75; "15/20" gives 15 * 100 / 20 = 75; integer
        // division drops any fraction.
        return health.group(3) == null ? Integer.parseInt(health.group(1)) : Integer.parseInt(health.group(1)) * 100 / Integer.parseInt(health.group(3));
    }

    @Test
    void anNpcTitanWaitsItsFirstFourSecondsThenClosesInOnThePlayerAndStrikes() {
        bandageUp();
        // One tick after summoning, the HUD is read as the baseline, 30 blocks from the titan.
        Host.run("tp 2300.5 64 2300.5 minecraft:overworld", "/calnonor summon attack", "tp 2300.5 64 2330.5", "tick 1");
        int before = healthShown();
        // Seventy-five ticks fall inside the titan's waiting time.
        Host.run("tick 75");
        int waited = healthShown();
        String strike = Host.run("tick 100");
        // Health must not have dropped while the titan waited.
        assertTrue(waited >= before, before + " " + waited);
        // After 100 more ticks the player must have been removed or have lost health.
        assertTrue(strike.contains("[remove] minecraft:player") || healthShown() < waited, strike);
        Host.run("tp 0.5 64 0.5");
    }

    @Test
    void anNpcTitanFightsAnotherTitanBeforeASlightlyNearerPlayer() {
        bandageUp();
        // The Armored stands 14 blocks from the Attack titan, the player 11.5: titans count at 0.62 of their squared distance.
        Host.run("tp 2700.5 64 2700.5 minecraft:overworld", "/calnonor summon attack", "tp 2714.5 64 2700.5", "/calnonor summon armored",
                "tp 2689 64 2700.5", "tick 1");
        int before = healthShown();
        String fight = Host.run("tick 300", "hud");
        // After 300 ticks the player must still be present and not have lost health.
        assertTrue(!fight.contains("[remove] minecraft:player") && healthShown() >= before, fight);
        // A boss bar progress texture 100 to 179 pixels wide and 5 high must be drawn in the HUD.
        assertTrue(fight.matches("(?s).*texture \\d+,\\d+ 1[0-7]\\dx5 \"minecraft:boss_bar/progress\".*"), fight);
        Host.run("tp 0.5 64 0.5");
    }

    @Test
    void theShifterTitanAPlayerLooksAtShowsItsBossBarOnTheirHud() {
        // The player faces south (+Z), towards the titan 50 blocks away, then stands past it with their back to it.
        String seen = Host.run("tp 1900.5 64 1900.5 minecraft:overworld", "/calnonor summon attack", "tp 1900.5 64 1850.5", "tick 4", "hud");
        assertTrue(seen.contains("\"Attack Titan [Recommended Lv.10]\""), seen);
        String away = Host.run("tp 1900.5 64 1950.5", "tick 4", "hud", "tp 0.5 64 0.5");
        // Facing south from 50 blocks past the titan, the bar's title must be gone.
        assertFalse(away.contains("Recommended"), away);
    }

    /** Goes to the last waypoint a quest's sync payload named, in Paradis, and waits half a second, steps times over. */
    static String followWaypoints(String out, String payload, int steps) {
        // Collects the output of every step for the caller's checks.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < steps; i++) {
            // The payload name is built into the pattern; the greedy .* keeps to one line, so the
            // last waypoint on that sync line is taken.
            Matcher waypoint = Pattern.compile(payload + "\\[.*waypoint=(-?\\d+),(-?\\d+),(-?\\d+)\\]").matcher(out);
            String target = null;
            while (waypoint.find()) target = waypoint.group(1) + " " + waypoint.group(2) + " " + waypoint.group(3);
            // Each step's output becomes the input for finding the next waypoint.
            out = Host.run("tp " + target + " dannys-aot:paradis", "tick 10");
            all.append(out);
        }
        return all.toString();
    }

    @Test
    void leviSecondOrderFindsUtgardInTheHighlandsAndItsSurvivorIsCarriedBack() {
        Host.run("/calnonor progression set_level 20", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 1");
        // Waiting 60 ticks after accepting lets the rescue sync report its search waypoint.
        String search = leviOrder("ACCEPT MISSION") + Host.run("tick 60");
        assertTrue(search.contains("SyncRescue[waypointX=-328, waypointY=64, waypointZ=2136, state=searching"), search);
        // At the waypoint the player waits 40 ticks, sneaks and uses the survivor to pick it up.
        String found = Host.run("tp -328 64 2136 dannys-aot:paradis", "tick 40", "key key.sneak",
                "use re-legal-aot:rescue_survivor", "tick 2");
        assertTrue(found.contains("state=carrying"), found);
        // Claiming at Levi's gate and returning home run before the check, so the player is sent
        // back even if it fails.
        String claim = leviOrder("COMPLETE RESCUE") + Host.run("tp 0.5 64 0.5 minecraft:overworld");
        assertTrue(claim.contains("[actionbar] +750 Soldier XP // Operação de Resgate de Levi concluída"), claim);
    }

    @Test
    void leviSeventhOrderLeadsThroughTheGiantForestToTheFemaleTitan() {
        bandageUp();
        Host.run("/calnonor progression set_level 40", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 6");
        String accept = leviOrder("START OPERATION");
        // The forest sync starts at stage 0 with no clues and points to the first waypoint.
        assertTrue(accept.contains("SyncForest[state=active, stage=0, clues=0, waypoint=11778,64,12771]"), accept);
        // Five waypoint hops lead through the clues to the Female Titan.
        String route = followWaypoints(accept, "SyncForest", 5);
        assertTrue(route.contains("[actionbar] §c§lPISTA ENCONTRADA §8// §f3 / 3"), route);
        String fight = Host.run(times(8, "attack dannys-aot:female_titan_nape", "tick 11"));
        // Eight cuts leave the forest quest ready at stage 5 with all three clues.
        assertTrue(fight.contains("SyncForest[state=ready, stage=5, clues=3"), fight);
        String claim = leviOrder("COMPLETE OPERATION") + Host.run("tp 0.5 64 0.5 minecraft:overworld");
        assertTrue(claim.contains("[actionbar] §a§lMISSÃO 07 CONCLUÍDA §8// §fOperação Floresta Gigante"), claim);
    }

    @Test
    void leviEighthOrderLeadsFromAHighlandOutpostThroughThreeWavesToTheBeastTitansDefeatAndItsReward() {
        bandageUp();
        Host.run("/calnonor progression set_level 40", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 7");
        String accept = leviOrder("START OPERATION");
        // The beast sync starts at stage 0, wave 0, with the outpost as its waypoint.
        assertTrue(accept.contains("SyncBeast[state=active, stage=0, wave=0, waveKills=0, waypoint=-382,64,2147]"), accept);
        String route = followWaypoints(accept, "SyncBeast", 5);
        // Following five waypoints must spawn the Beast and start the first wave.
        assertTrue(route.contains("[spawn] dannys-aot:beast_titan "), route);
        assertTrue(route.contains("[actionbar] §c§lONDA 1 / 3"), route);
        // The three waves are held at the outpost, stepping out of each marked rock impact.
        String waves = Host.run("tp -382 64 2147 dannys-aot:paradis");
        // Up to 400 rounds, stopping early once the siege-broken message appears.
        for (int step = 0, dodge = 14; step < 400 && !waves.contains("CERCO ROMPIDO"); step++) {
            // Both plain and abnormal titan napes are attacked each round.
            String out = Host.run("attack :titan_nape", "attack :abnormal_titan_nape", "tick 8");
            // Each "PEDRAS!" warning flips dodge and steps 14 blocks sideways: first to x -396,
            // then -368, then -396 again.
            if (out.contains("PEDRAS!")) out += Host.run("tp " + (-382 + (dodge = -dodge)) + " 64 2147 dannys-aot:paradis");
            waves += out;
        }
        assertTrue(waves.contains("[actionbar] §e§lONDA 2 SUPERADA"), waves);
        assertTrue(waves.contains("[actionbar] §a§lCERCO ROMPIDO §8// §f30 Titãs eliminados. §6Avance até o Titã Bestial."), waves);
        // The Beast is fought at its nape from 50 blocks away.
        Matcher boss = Pattern.compile("SyncBeast\\[.*stage=8, .*waypoint=(-?\\d+),(-?\\d+),(-?\\d+)\\]").matcher(waves);
        assertTrue(boss.find(), waves);
        // The player stands 50 blocks north of the Beast's waypoint, at z minus 50.
        String fight = Host.run("tp " + boss.group(1) + " " + boss.group(2) + " " + (Integer.parseInt(boss.group(3)) - 50) + " dannys-aot:paradis", "tick 10");
        bandageUp();
        // Sixty cuts cover the Beast's roar, the abnormals it calls and its defeat.
        fight += Host.run(times(60, "attack beast_titan_nape", "tick 11"));
        assertTrue(fight.contains("[actionbar] §c§lRUGIDO DA BESTA §8// §fTitãs Anormais responderam ao chamado!"), fight);
        assertTrue(fight.contains("[actionbar] §a§lTITÃ BESTIAL DERROTADO §8// §fRetorne ao Capitão Levi."), fight);
        // The skill points before the claim are read so the +2 can be checked.
        Matcher points = Pattern.compile("Skill Points (\\d+)").matcher(Host.run("/calnonor progression status"));
        assertTrue(points.find());
        String claim = leviOrder("COMPLETE OPERATION");
        // Quests are reset and the player sent home before the checks, so a failure leaves no
        // quest state behind.
        Host.run("/calnonor quest reset all", "tp 0.5 64 0.5 minecraft:overworld");
        assertTrue(claim.contains("[actionbar] §a§lMISSÃO 08 CONCLUÍDA §8// §fA Besta no Horizonte §7— +2000 XP, +2 Skill Points."), claim);
        // The trailing comma keeps a longer number from matching, e.g. 5 before needs
        // "skillPoints=7,".
        assertTrue(claim.contains("skillPoints=" + (Integer.parseInt(points.group(1)) + 2) + ","), claim);
        // After the claim the beast quest is complete and reset to stage 0.
        assertTrue(claim.contains("SyncBeast[state=complete, stage=0,"), claim);
    }

    @Test
    void titansSpawnInTheOverworldsDarkForestsButNotOnItsPlains() {
        String forest = Host.run("tp -4352.5 64 -1792.5 minecraft:overworld", "tick 60", "tp 0.5 64 0.5");
        // A plain or small titan must spawn with coordinates of the form -4xxx.5 and -1xxx.5, near
        // the forest point.
        assertTrue(forest.matches("(?s).*\\[spawn\\] dannys-aot:(small_)?titan -4\\d\\d\\d\\.5 64\\.0 -1\\d\\d\\d\\.5.*"), forest);
        // Back at the origin, 60 ticks must bring no such spawn.
        assertFalse(Host.run("tick 60").matches("(?s).*\\[spawn\\] dannys-aot:(small_)?titan .*"));
    }

    static int count(String text, String line) {
        // The quoted line is matched literally despite its brackets; limit -1 keeps trailing empty
        // parts, so "a[x]b[x]" splits into three and counts 2, even with the line at the very end.
        return text.split(Pattern.quote(line), -1).length - 1;
    }

    @Test
    void aParadisVillageIsPopulatedAboveTheBaseShareAndWithItsWallsCarriers() {
        String village = Host.run("tp -1146.5 64 -1492.5 dannys-aot:paradis", "tick 5", "tp 0.5 64 0.5 minecraft:overworld");
        // Each power_sync payload is counted as one carrier.
        int carriers = count(village, "[payload s2c] dannys-aot:power_sync PowerSyncPayload[");
        // Seven of its ten houses are lived in (the base mod fills half), besides up to three wall carriers.
        int residents = count(village, "[spawn] minecraft:villager ") - count(village, "[remove] minecraft:villager") - carriers;
        assertTrue(residents == 7 && carriers <= 3, village);
    }

    @Test
    void leviSixthOrderIsMetWhenFourScoutsReachTheNextWall() {
        bandageUp();
        // Completing quest 5 and accepting at Sina starts the escort toward Wall Rose.
        Host.run("/calnonor progression set_level 40", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 5", "/calnonor tp_levi sina", "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2",
                "click START ESCORT", "tick 2", "key key.keyboard.escape");
        String escort = Host.run("tp 0.5 64 6990.5 dannys-aot:paradis", "tick 10");
        // At the escort's destination all four scouts must be alive and arrived, making the order
        // ready.
        assertTrue(escort.contains("SyncEscort[state=ready, alive=4, arrived=4, waypoint=0,64,6995, destinationName=Wall Rose]"), escort);
        String claim = Host.run("/calnonor tp_levi rose", "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2", "click COMPLETE EXPEDITION",
                "tick 2", "key key.keyboard.escape", "tp 0.5 64 0.5 minecraft:overworld");
        assertTrue(claim.contains("[actionbar] §a§lEXPEDIÇÃO CONCLUÍDA §8// §fSoldados sobreviventes: §a4 / 4"), claim);
        // The claim also unlocks the seventh order.
        assertTrue(claim.contains("[chat] §2§lNOVA ORDEM §8// §fMissão 07 — Operação Floresta Gigante desbloqueada."), claim);
    }

    /** At Levi's gate at Wall Sina: opens his screen, clicks an order's button and closes it again. */
    static String leviOrder(String button) {
        // Shared by the later orders; returns the output of the whole screen visit so callers can
        // check the button's effect.
        return Host.run("/calnonor tp_levi sina", "tick 2", "use re-legal-aot:levi_quest_npc", "tick 2", "click " + button, "tick 2",
                "key key.keyboard.escape");
    }

    @Test
    void leviFourthOrderCountsFiveAbnormalTitansCutInRaids() {
        Host.run("/calnonor progression set_level 20", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 3", "/calnonor raid complete 2");
        assertTrue(leviOrder("ACCEPT MISSION").contains("[actionbar] §b§lMISSÃO — LEVI §8// §fEliminação de Anormais iniciada: 0 / 5."));
        // Raid 3 draws its titans from a pool with abnormal ones: raids are fought until five of them have fallen.
        String raids = "";
        // At most four raids, stopping once the mission reports 5 / 5.
        for (int raid = 0; raid < 4 && !raids.contains("§f5 / 5 §7— missão concluída"); raid++) {
            bandageUp();
            startSoloRaid(3);
            // Each raid gets 250 rounds of nape cuts, with bandages before it.
            raids += Host.run(times(250, "attack _nape", "tick 8"));
        }
        // The counter must have passed 4 / 5 on the way.
        assertTrue(raids.contains("[actionbar] §b§lMISSÃO — LEVI §8// §fTitãs Anormais: 4 / 5"));
        assertTrue(raids.contains("[actionbar] §a§lMISSÃO — LEVI §8// §f5 / 5 §7— missão concluída. Retorne ao Levi Ackerman."));
        String claim = leviOrder("COMPLETE MISSION");
        assertTrue(claim.contains("[actionbar] +1250 Soldier XP // Eliminação de Anormais concluída"), claim);
        // The combat sync must show the fourth order complete with 5 and the fifth available.
        assertTrue(claim.contains("SyncCombat[q3State=complete, q3Progress=1, q4State=complete, q4Progress=5, q5State=available"), claim);
        Host.run("tp 0.5 64 0.5 minecraft:overworld");
    }

    @Test
    void leviFifthOrderIsMetByDefeatingAnArmoredTitan() {
        bandageUp();
        Host.run("/calnonor progression set_level 20", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 4");
        leviOrder("ACCEPT MISSION");
        Host.run("tp 700.5 64 700.5 minecraft:overworld", "/calnonor summon armored", "tp 700.5 64 750.5", "tick 90");
        // Eight cuts bring the Armored down and complete the order's single target.
        String hunt = Host.run(times(8, "attack dannys-aot:armored_titan_nape", "tick 11"));
        assertTrue(hunt.contains("[actionbar] §a§lMISSÃO — LEVI §8// §f1 / 1 §7— missão concluída. Retorne ao Levi Ackerman."), hunt);
        String claim = leviOrder("COMPLETE MISSION");
        assertTrue(claim.contains("[actionbar] +1750 Soldier XP // Queda do Titã Blindado concluída"), claim);
        Host.run("tp 0.5 64 0.5 minecraft:overworld");
    }

    @Test
    void leviGivesNoCreditForAMissionTargetToASoldierOutsideTheSurveyCorps() {
        bandageUp();
        Host.run("/calnonor progression set_level 20", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 4");
        leviOrder("ACCEPT MISSION");
        // The division is switched to the garrison after accepting, so the order is held but the
        // soldier is outside the survey corps.
        Host.run("/calnonor progression set_division garrison", "tp 700.5 64 700.5 minecraft:overworld", "/calnonor summon armored",
                "tp 700.5 64 750.5", "tick 90");
        String hunt = Host.run(times(8, "attack dannys-aot:armored_titan_nape", "tick 11"));
        // The titan's ordinary XP reward still appears.
        assertTrue(hunt.contains(" Soldier XP // Armored Titan defeated"), hunt);
        // No mission line at all may appear for the kill.
        assertFalse(hunt.contains("MISSÃO — LEVI"), hunt);
        // The survey division is restored for the tests that follow.
        Host.run("/calnonor progression set_division survey", "tp 0.5 64 0.5");
    }

    @Test
    void leviNinthOrderAwakensTheAckermanPowerAgainstTheColossalTitan() {
        bandageUp();
        Host.run("/calnonor progression set_level 40", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 8");
        // The survival sync starts active at stage 0 with its waypoint at z 13200.
        assertTrue(leviOrder("START OPERATION").contains("SyncSurvival[state=active, stage=0, waypoint=0,64,13200,"));
        // Shiganshina is the district farthest from the origin; the survivors wait 42 blocks aside, the Colossal 175 blocks beyond.
        String found = Host.run("tp 0.5 64 13200.5 dannys-aot:paradis", "tick 10", "tp -41.5 64 13200.5", "tick 25");
        // Stepping 42 blocks west makes the Colossal spawn 175 blocks south of the district point.
        assertTrue(found.contains("[spawn] dannys-aot:colossal_titan 0.5 64.0 13375.5"), found);
        Host.run("tp 0.5 64 13340.5", "tick 10");
        // Cutting the Colossal before the awakening only brings the order to protect Levi.
        String protect = Host.run(times(4, "attack dannys-aot:colossal_titan_nape", "tick 11"));
        assertTrue(protect.contains("[actionbar] §c§lPROTEJA O CAPITÃO LEVI "), protect);
        // The titans sent at Levi are cut down beside him: the power awakens, and then the Colossal can fall.
        Host.run("tp -55.5 64 13172.5", "tick 10");
        // Ten cuts on plain titans must awaken the power.
        assertTrue(Host.run(times(10, "attack dannys-aot:titan_nape", "tick 11")).contains("[actionbar] §c§lACKERMAN POWER AWAKENED "));
        // The awakening leaves the blood as it is, so the eligibility reconcile every 20 ticks lets the player hold titans.
        String eligible = Host.run("/calnonor shifter remove Player armored", "/calnonor shifter add Player armored", "tick 60",
                "tp 0.5 64 13340.5", "tick 10");
        assertTrue(eligible.contains("[chat] §aTitan armored added to Player.") && !eligible.contains("blood cannot"), eligible);
        // With the power awakened, three cuts finish the Colossal.
        String boss = Host.run(times(3, "attack dannys-aot:colossal_titan_nape", "tick 11"));
        assertTrue(boss.contains("[actionbar] §a§lTITÃ COLOSSAL DERROTADO "), boss);
        String claim = leviOrder("COMPLETE AND AWAKEN");
        assertTrue(claim.contains("[actionbar] §a§lMISSÃO 09 CONCLUÍDA §8// §fInstinto de Sobrevivência §7— Despertar Ackerman permanente"), claim);
        // The permanent awakening leaves the power switched off, and every sync says so.
        assertFalse(claim.substring(claim.indexOf("claim_9")).contains("active=true"), claim);
        Host.run("/calnonor quest reset all", "tp 0.5 64 0.5 minecraft:overworld");
    }

    @Test
    void leviTenthOrderIsWonByCuttingTheFourShiftersAndPaysTheFinalKit() {
        bandageUp();
        Host.run("/calnonor progression set_level 40", "/calnonor progression set_division survey", "/calnonor quest reset all",
                "/calnonor quest complete 9");
        // The battlefield lies 620 blocks beyond Levi's gate, away from the origin, with the four shifters around it.
        assertTrue(leviOrder("START FINAL BATTLE").contains("SyncFinal[state=active, stage=0, defeatedMask=0, waypoint=3,64,1615]"));
        // From the battlefield's west edge the Female Titan's spawn 88 blocks south is seen.
        String arrival = Host.run("tp 3.5 64 1615.5 dannys-aot:paradis", "tick 10", "tp -75.5 64 1583.5", "tick 5");
        assertTrue(arrival.contains("[spawn] dannys-aot:female_titan 3.5 64.0 1703.5"), arrival);
        // The Attack falls first, then the player moves east for the Armored.
        StringBuilder battle = new StringBuilder(Host.run(times(3, "attack dannys-aot:attack_titan_nape", "tick 11")));
        battle.append(Host.run("tp 81.5 64 1583.5", "tick 5")).append(Host.run(times(5, "attack dannys-aot:armored_titan_nape", "tick 11")));
        // Backing away from the Female Titan: two cuts bring her below 55% health, she hardens her nape while her stamina lasts.
        for (int step = 0; step < 14; step++) {
            // X runs 3.5, -1.5, -6.5 down to -61.5 over the 14 steps, always at z 1643.5.
            String away = "tp " + (3.5 - 5 * step) + " 64 1643.5";
            // Steps 0 and 1 cut, steps 2 to 7 only move while her hardened nape lasts, and steps 8
            // to 13 cut again: eight cuts in all.
            battle.append(step < 2 || step >= 8 ? Host.run(away, "attack dannys-aot:female_titan_nape", "tick 11") : Host.run(away, "tick 11"));
        }
        // The Colossal is fought last, from z 1555.5.
        battle.append(Host.run("tp 3.5 64 1555.5", "tick 5")).append(Host.run(times(4, "attack dannys-aot:colossal_titan_nape", "tick 11")));
        // The Female's defeat must leave one of four remaining.
        assertTrue(battle.indexOf("[actionbar] §a§lALVO ELIMINADO §8// §fTitã Fêmea §7— Restantes: §e1/4") >= 0, battle.toString());
        assertTrue(battle.indexOf("[actionbar] §6§lBATALHA FINAL CONCLUÍDA ") >= 0, battle.toString());
        String claim = leviOrder("COMPLETE CAMPAIGN");
        // The claim hands out the final kit.
        assertTrue(claim.contains("[actionbar] §2§lKIT FINAL RECEBIDO §8// §fScout Uniform, ODM, 2 ODM Grips"), claim);
        Host.run("/calnonor quest reset all", "tp 0.5 64 0.5 minecraft:overworld");
    }

    @Test
    void aDefeatedNamedCarrierRespawnsWhereHeFellOnceThePlayerHasLeftAndComeBack() throws InterruptedException {
        bandageUp();
        // The carrier is spawned in Paradis at level 40, five ticks after arrival.
        Host.run("/calnonor progression set_level 40", "tp 1800.5 64 1800.5 dannys-aot:paradis", "tick 5", "/calnonor spawn zentri", "tick 5");
        // Sixteen hits start his preshift, seen in the transform payload.
        String preshift = Host.run(times(16, "attack re-legal-aot:zentri_shifter", "tick 11"));
        assertTrue(preshift.contains("[payload s2c] dannys-aot:villager_transform "), preshift);
        Thread.sleep(2_100); // the preshift lasts two seconds of wall-clock time
        Host.run("tp 1800.5 64 1850.5", "tick 90");
        // Six cuts bring down his armored titan from 50 blocks away.
        Host.run(times(6, "attack dannys-aot:armored_titan_nape", "tick 11"));
        // Twenty-two more hits finish the carrier himself.
        String kill = Host.run(times(22, "attack re-legal-aot:zentri_shifter", "tick 11"));
        assertTrue(kill.contains("[chat] Zentri was defeated, but his Platinum Titan cannot be inherited."), kill);
        // No respawn while the player stays; one once the player has gone over 420 blocks away and come back within 300.
        assertFalse(Host.run("tick 40").contains("[spawn] re-legal-aot:zentri_shifter"));
        // Going 500 blocks off and back to 200 from his spawn triggers the respawn.
        String back = Host.run("tp 1800.5 64 2300.5", "tick 40", "tp 1800.5 64 2000.5", "tick 40", "tp 0.5 64 0.5 minecraft:overworld");
        // The spawn must be at x 1800.5 with z starting 18, near where he fell.
        assertTrue(back.contains("[spawn] re-legal-aot:zentri_shifter 1800.5 64.0 18"), back);
    }
}
