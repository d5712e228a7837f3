package calnonor.aot;

import static calnonor.aot.WorldJobsTest.times;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J35's respawn queue, last of all: the carriers it brings back stay where they respawn. */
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
}
