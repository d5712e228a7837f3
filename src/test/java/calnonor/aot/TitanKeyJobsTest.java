package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** The titan keys and screens (JOBS.md J19-J23): wheel, shift, skills codex, abilities, explosion toggle. */
class TitanKeyJobsTest {
    /** The Attack Titan's icon on the first page of the wheel, and the codex's first cards and slots. */
    static final String ATTACK_ICON = "384 129";
    static final String HEAVY_PUNCH_CARD = "403 130";
    static final String SLOT_1 = "208 274";
    static final String SLOT_2 = "234 274";

    /** Opens the wheel, points at the Attack Titan while 0 is held, and lets the key go. */
    static String chooseAttackOnTheWheel() {
        return Host.run("key key.calnonor.titan_menu", "tick 1", "click " + ATTACK_ICON, "tick 2");
    }

    static String openAttackCodex() {
        return Host.run("key key.calnonor.titan_skills_menu", "tick 2", "click ATTACK");
    }

    static String closeScreens() {
        return Host.run("key key.keyboard.escape", "key key.keyboard.escape", "tick 1");
    }

    static int availablePoints(String screen) {
        Matcher points = Pattern.compile("AVAILABLE POINTS (\\d+)").matcher(screen);
        assertTrue(points.find(), screen);
        return Integer.parseInt(points.group(1));
    }

    @Test
    void releasingTheWheelKeySelectsTheHoveredTitan() {
        Host.run("/calnonor shifter add Player attack", "/calnonor progression set_level 20", "tick 2");
        String out = chooseAttackOnTheWheel();
        assertTrue(out.contains("[payload c2s] re-legal-aot:select_titan SelectTitan[titanType=attack]"), out);
        assertTrue(out.contains("[actionbar] Selected Attack"), out);
        assertTrue(out.contains("activeTitan=attack"), out);
    }

    @Test
    void theWheelConfirmsNoTitanBelowItsLevel() {
        Host.run("/calnonor shifter add Player attack", "/calnonor progression set_level 9", "tick 2");
        String out = chooseAttackOnTheWheel();
        assertTrue(out.contains("[screen] none"), out);
        assertFalse(out.contains("select_titan"), out);
        Host.run("/calnonor progression set_level 20");
    }

    @Test
    void theShiftKeyTransformsIntoTheSelectedTitanAndRidesIt() {
        Host.run("/calnonor shifter add Player attack", "/calnonor progression set_level 20", "tick 2");
        chooseAttackOnTheWheel();
        String out = Host.run("key key.dannys-aot.titan_shift", "tick 100", "hud");
        assertTrue(out.contains("[payload c2s] dannys-aot:titan_shift TitanShiftPayload[pressed=true]"), out);
        assertTrue(out.contains("[spawn] dannys-aot:attack_titan "), out);
        assertTrue(out.contains("entity 11,11 32x48 \"entity.dannys-aot.attack_titan\""), out);
        Host.run("key key.dannys-aot.titan_shift", "tick 100");
    }

    @Test
    void theCodexAssignsMovesAndClearsSlotsAndSpendsUpgradePoints() {
        Host.run("/calnonor shifter add Player attack", "/calnonor progression set_level 20",
                "/calnonor titan_mastery set attack 10", "tick 2");
        openAttackCodex();
        Host.run("drag " + SLOT_1 + " 300 20", "drag " + SLOT_2 + " 300 20", "tick 6");
        String assign = Host.run("drag " + HEAVY_PUNCH_CARD + " " + SLOT_1, "tick 1");
        assertTrue(assign.contains("SyncLoadout[titan=attack, slots=attack.4,,"), assign);
        String move = Host.run("drag " + SLOT_1 + " " + SLOT_2, "tick 1");
        assertTrue(move.contains("SyncLoadout[titan=attack, slots=,attack.4,,"), move);
        String clear = Host.run("drag " + SLOT_2 + " 300 20", "tick 1");
        assertTrue(clear.contains("SyncLoadout[titan=attack, slots=,,,,,,,,]"), clear);
        int points = availablePoints(Host.run("click UPGRADES", "screen"));
        String upgrade = Host.run("click 524 148", "tick 1", "screen");
        assertTrue(upgrade.contains("[actionbar] Health upgraded to Rank "), upgrade);
        assertEquals(points - 1, availablePoints(upgrade), upgrade);
        closeScreens();
    }

    @Test
    void anAbilityKeyWhileTransformedRunsTheLoadoutSkillAndTheHudShowsItsCooldown() {
        Host.run("/calnonor shifter add Player attack", "/calnonor progression set_level 20",
                "/calnonor titan_mastery set attack 10", "tick 2");
        chooseAttackOnTheWheel();
        openAttackCodex();
        Host.run("drag " + HEAVY_PUNCH_CARD + " " + SLOT_1, "tick 1");
        closeScreens();
        Host.run("key key.dannys-aot.titan_shift", "tick 100");
        String out = Host.run("key key.dannys-aot.shifter_ability_1", "tick 2", "hud");
        assertTrue(out.contains("[payload c2s] dannys-aot:titan_ability TitanAbilityPayload[ability=1]"), out);
        assertTrue(out.contains("\"dannys-aot:textures/gui/ability_titan_heavy_punch.png\""), out);
        assertTrue(Pattern.compile("text \\d+,\\d+ \\d+x\\d+ \"\\d+s\"").matcher(out).find(), out);
        Host.run("key key.dannys-aot.titan_shift", "tick 100");
    }

    @Test
    void theExplosionKeyTogglesTheTransformationExplosion() {
        String first = Host.run("key key.calnonor.titan_explosion_toggle", "tick 2");
        String second = Host.run("key key.calnonor.titan_explosion_toggle", "tick 2");
        assertTrue(first.contains("[actionbar] Titan Transformation Explosion: "), first);
        boolean disabled = first.contains("DISABLED");
        assertTrue(second.contains("Titan Transformation Explosion: " + (disabled ? "ENABLED" : "DISABLED")), second);
    }
}
