package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The systems in the world (JOBS.md J35-J42), driven as the player would: hits, item use, moves, ticks. */
class WorldJobsTest {
    /** The lines repeated n times, e.g. a hit and the ticks until the target can be hurt again. */
    static String[] times(int n, String... lines) {
        return Collections.nCopies(n, List.of(lines)).stream().flatMap(List::stream).toArray(String[]::new);
    }

    @Test
    void poweredVillagerShiftsIsDefeatedAtTheNapeAndItsKillerInheritsThePower() throws InterruptedException {
        Host.run("tp 500.5 64 500.5", "/calnonor progression set_level 40", "/calnonor shifter add Player armored",
                "/calnonor spawn attack");
        String preshift = Host.run(times(16, "attack minecraft:villager", "tick 11"));
        assertTrue(preshift.contains("[payload s2c] dannys-aot:villager_transform "), preshift);
        Thread.sleep(2_100); // the preshift lasts two seconds of wall-clock time
        assertTrue(Host.run("tick 90").contains("[spawn] dannys-aot:attack_titan 500.5 64.0 500.5"));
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
    }

    @Test
    void usedItemsUnlockAHeroRollAFamilyAndGrantTitans() {
        Host.run("/calnonor shifter add Player armored");
        assertTrue(Host.run("give re-legal-aot:web_shooter", "use").contains("[chat] Unlocked: Spider-Man Titan!"));
        String book = Host.run("give re-legal-aot:family_reroll_book", "use", "give re-legal-aot:family_reroll_book", "use");
        assertTrue(book.contains("[chat] LINEAGE DISCOVERED // "), book);
        assertTrue(Host.run("give re-legal-aot:cosmic_syringe_armored", "use", "tick 20")
                .contains("[chat] Titan unlocked: Armored Cosmic"));
        assertTrue(Host.run("give re-legal-aot:ymir_plaga", "use", "tick 32")
                .contains("[chat] You consumed the Plaga and received Ymir's Founding Titan!"));
    }
}
