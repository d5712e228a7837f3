package calnonor.aot;

import static calnonor.aot.WorldJobsTest.times;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * J35's respawn queue, last of all: the carriers it brings back stay where they respawn. Then the branches that a
 * player's bloodline decides (the stand-in console's bloodline line) and the Overworld village carriers.
 */
class WorldRespawnJobsTest {
    /** Hits a Cart carrier to its preshift, cuts its titan's nape from 50 blocks and kills it while it is vulnerable. */
    static String killCarrier(int x) throws InterruptedException {
        String hits = Host.run("tp " + x + ".5 64 5000.5 dannys-aot:paradis", "/calnonor spawn cart");
        hits += Host.run(times(16, "attack minecraft:villager", "tick 11"));
        Thread.sleep(2_100); // the preshift lasts two seconds of wall-clock time
        hits += Host.run("tp " + x + ".5 64 5050.5", "tick 90");
        hits += Host.run(times(3, "attack _nape", "tick 11"));
        return hits + Host.run(times(22, "attack minecraft:villager", "tick 11"));
    }

    /** The player goes more than 420 blocks away from the carriers' places and comes back within 300. */
    static String leaveAndReturn() {
        return Host.run("tp 5000.5 64 6000.5 dannys-aot:paradis", "tick 40", "tp 5000.5 64 5000.5", "tick 40");
    }

    @Test
    void killedCarriersComeBackWithNewPowersOnlyOnceAWholeGenerationOfNineIsClaimed() throws InterruptedException {
        WorldJobsTest.bandageUp();
        Host.run("/calnonor progression set_level 40", "/calnonor shifter add Player armored");
        String kills = killCarrier(4840);
        assertTrue(leaveAndReturn().matches("(?s)(?!.*\\[spawn\\] minecraft:villager ).*"));
        for (int x = 4880; x <= 5160; x += 40) kills += killCarrier(x);
        String back = leaveAndReturn();
        Host.run("/calnonor shifter remove Player cart", "/calnonor shifter remove Player armored", "tp 0.5 64 0.5 minecraft:overworld");
        // Each of the nine dies in its vulnerable window and gives the power, held from the first on.
        assertTrue(kills.split("You inherited the §eCart|You already own the §fCart").length == 10, kills);
        // Up to three come back where they fell, each with a power nobody holds (not Armored 1 or Cart 6).
        assertTrue(back.matches("(?s).*\\[spawn\\] minecraft:villager (4[89]|5[01])\\d\\d\\.5 64\\.0 50\\d\\d\\.5\n"
                + "\\[payload s2c\\] dannys-aot:power_sync PowerSyncPayload\\[entityId=\\d+, power=[023457]\\].*"), back);
        assertFalse(back.contains("power=6]") || back.contains("power=1]"), back);
    }

    @Test
    void marleyanBloodIsRefusedATitanAndLosesTheOneItHolds() {
        Host.run("/calnonor shifter add Player armored", "/calnonor shifter add Player female_platinum", "bloodline Player marleyan");
        SocialJobsTest.rival();
        String refused = Host.run("/calnonor shifter add Player attack");
        String stripped = Host.run("tick 20");
        // The strip releases Female Platinum's claim, so another player can be given it.
        String given = Host.run("/calnonor shifter add Rival female_platinum");
        Host.run("bloodline Player eldian", "/calnonor shifter remove Rival female_platinum");
        assertTrue(refused.contains("[error] §cCould not add Titan: attack."), refused);
        assertTrue(stripped.contains("[chat] Ackerman and Marleyan blood cannot inherit or use Titan powers.")
                && stripped.contains("SyncSkillUnlocks[unlocked=]"), stripped);
        assertTrue(given.contains("[chat] §aTitan female_platinum added to Rival."), given);
    }

    /** Nape hits from 50 blocks until the message shows (at most 20), the player out of the titan's reach between them. */
    static String hitNapeUntil(String message) {
        String out = "";
        for (int i = 0; i < 20 && !out.contains(message); i++) out += Host.run("tp -499.5 64 550.5", "attack _nape", "tp -499.5 64 700.5", "tick 11");
        return out;
    }

    @Test
    void reflysFoundingTitanRejectsAReissWithoutRoyalBloodAndGoesToARoyalOne() throws InterruptedException {
        WorldJobsTest.bandageUp();
        Host.run("tp -499.5 64 500.5 minecraft:overworld", "/calnonor progression set_level 40", "/calnonor family set reiss",
                "/calnonor spawn refly");
        Host.run(times(16, "attack refly_reiss", "tick 11"));
        Thread.sleep(2_100); // Refly's preshift lasts two seconds of wall-clock time
        Host.run("tp -499.5 64 700.5", "tick 100");
        String rejected = hitNapeUntil("The Founding Titan rejects you.");
        String granted = Host.run("bloodline Player royal") + hitNapeUntil("FOUNDING TITAN acquired");
        Host.run("bloodline Player eldian", "/calnonor shifter remove Player founding", "/calnonor family set none", "tp 0.5 64 0.5");
        assertTrue(rejected.contains("[chat] §cThe Founding Titan rejects you. Required: §dRoyal blood §c+ §5Reiss family."), rejected);
        assertTrue(granted.contains("[chat] FOUNDING TITAN acquired from Refly Reiss!"), granted);
    }

    @Test
    void aRoyalFritzHoldingArmoredPlatinumArmoredAndTheFoundingTitanIsAwardedVulcan() {
        Host.run("/calnonor family set fritz", "/calnonor shifter add Player armored", "/calnonor shifter add Player platinum_armored",
                "/calnonor shifter add Player founding");
        String eldian = Host.run("tick 20");
        String royal = Host.run("bloodline Player royal", "tick 20");
        Host.run("bloodline Player eldian", "/calnonor shifter remove Player vulcan", "/calnonor shifter remove Player founding",
                "/calnonor shifter remove Player platinum_armored", "/calnonor shifter remove Player armored", "/calnonor family set none");
        assertFalse(eldian.contains("Vulcan"), eldian);
        assertTrue(royal.contains("[chat] All five requirements met! Vulcan Titan unlocked!"), royal);
    }

    @Test
    void twoOfAnOverworldVillagesVillagersBecomeCarriersAsThePlayerComesNear() {
        String arrival = Host.run("tp 250.5 64 45.5 minecraft:overworld", "tick 1", "tp 0.5 64 0.5");
        // Each player there hears of each new carrier.
        String carrier = "(\\[payload s2c\\] dannys-aot:power_sync PowerSyncPayload\\[entityId=\\d+, power=\\d\\]\n)+";
        assertTrue(arrival.matches("(?s).*\\[spawn\\] minecraft:villager 244\\.5 64\\.0 40\\.5\n" + carrier
                + "\\[spawn\\] minecraft:villager 248\\.5 64\\.0 40\\.5\n" + carrier
                + "\\[spawn\\] minecraft:villager 252\\.5 64\\.0 40\\.5\n(?!\\[payload s2c\\] dannys-aot:power_sync).*"), arrival);
    }
}
