/*
 * Checks the titan controls: choosing on the wheel, shifting, abilities, the skills codex and the
 * explosion toggle, all through keys, clicks and drags at fixed screen points run by Host.run.
 * Several helpers here serve other test classes too, such as chooseAttackOnTheWheel in the
 * mind-control test. transformInto and untransform work as a pair: the first grants a titan,
 * selects it, fills its slot 1 and shifts; the second shifts back and removes the power so the
 * shared player holds no titan afterwards. Tests that open the codex close it again with
 * ScreenJobsTest.closeScreen.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.network.CalnoNorSkillPayloads;
import daot.ShifterTitan;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;

/** The titan keys and screens (JOBS.md J19-J23): wheel, shift, skills codex, abilities and inputs while transformed, explosion toggle. */
class TitanKeyJobsTest {
    /** The Attack Titan's icon on the first page of the wheel, and the codex's first cards and slots. */
    static final String ATTACK_ICON = "384 129";
    /**
     * The two slots sit 26 apart, one slot width in the codex layout.
     */
    static final String HEAVY_PUNCH_CARD = "403 130";
    static final String SLOT_1 = "208 274";
    static final String SLOT_2 = "234 274";

    /** Opens the wheel, points at the Attack Titan while 0 is held, and lets the key go. */
    static String chooseAttackOnTheWheel() {
        // The key line opens the wheel and the click lands on ATTACK_ICON; two ticks let the
        // selection reach the server.
        return Host.run("key key.calnonor.titan_menu", "click " + ATTACK_ICON, "tick 2");
    }

    static String openAttackCodex() {
        return Host.run("key key.calnonor.titan_skills_menu", "tick 1", "click ATTACK");
    }

    /** Keeps the wheel's key down until the server's menu reply lists the titans held, points at the titan's icon, lets the key go. */
    static String chooseOnTheWheel(String titan) {
        // hold keeps the key down; two ticks let the server's reply fill the wheel, and the dump
        // lists each icon as texture x,y wxh with its path.
        String wheel = Host.run("hold key.calnonor.titan_menu", "tick 2", "screen");
        Matcher icon = Pattern.compile("texture (\\d+),(\\d+) (\\d+)x\\d+ \"re-legal-aot:textures/gui/titan_wheel/" + titan + "\\.png\"")
                .matcher(wheel);
        assertTrue(icon.find(), wheel);
        // The click goes to the icon's centre using half its width on both axes: an icon at
        // 384,129 that is 32 wide gives a click at 400 145.
        int half = Integer.parseInt(icon.group(3)) / 2;
        return Host.run("click " + (Integer.parseInt(icon.group(1)) + half) + " " + (Integer.parseInt(icon.group(2)) + half),
                "release key.calnonor.titan_menu", "tick 1");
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
        // At level 9 the wheel neither selects nor stays open; the level goes back to 20
        // afterwards.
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
        // 99 ticks let the transformation finish, and the HUD draws the titan's entity preview.
        String out = Host.run("key key.dannys-aot.titan_shift", "tick 99", "hud");
        assertTrue(out.contains("[payload c2s] dannys-aot:titan_shift TitanShiftPayload[pressed=true]"), out);
        assertTrue(out.contains("[spawn] dannys-aot:attack_titan "), out);
        assertTrue(out.contains("entity 11,11 32x48 \"Attack Titan\""), out);
        Host.run("key key.dannys-aot.titan_shift", "tick 99");
    }

    /**
     * Selects a titan on the wheel and puts a skill in its slot 1 with the payload the codex sends,
     * then transforms with the shift key.
     */
    static String transformInto(String titan, String slot1) {
        // Level 40 and mastery 1000 are set before the wheel is opened.
        Host.run("/calnonor progression set_level 40", "/calnonor shifter add Player " + titan,
                "/calnonor titan_mastery set " + titan + " 1000", "tick 2");
        assertTrue(chooseOnTheWheel(titan).contains("SelectTitan[titanType=" + titan + "]"), titan);
        // Sends AssignSkill for slot index 0, the codex's slot 1, straight from the client; a null
        // skill skips it.
        if (slot1 != null) ClientPlayNetworking.send(new CalnoNorSkillPayloads.AssignSkill(titan, 0, slot1));
        // 149 ticks let the shift finish, and the output includes the titan's spawn line.
        return Host.run("tick 2", "key key.dannys-aot.titan_shift", "tick 149");
    }

    /** Leaves the titan and gives its power back, so that other tests find it unowned. */
    static void untransform(String titan) {
        // Shifts back at most three times, stopping once method_5854 on field_1724 returns null;
        // each round waits 100 ticks before the key and 99 after.
        for (int i = 0; i < 3 && class_310.method_1551().field_1724.method_5854() != null; i++) {
            Host.run("tick 100", "key key.dannys-aot.titan_shift", "tick 99");
        }
        Host.run("/calnonor shifter remove Player " + titan);
    }

    @Test
    void customTitansYmirAndTheRedDragonTransformFromTheirSelection() {
        for (String titan : new String[] {"osseous", "red_dragon", "ymir_fritz"}) {
            String out = transformInto(titan, null);
            assertTrue(out.contains("[spawn] re-legal-aot:" + titan + " "), out);
            // The ridden entity must be a ShifterTitan.
            assertTrue(class_310.method_1551().field_1724.method_5854() instanceof ShifterTitan, titan);
            untransform(titan);
        }
    }

    @Test
    void transformedInputsReachTheirSkills() {
        transformInto("warhammer_metal", "warhammer_metal.shield");
        // Ability 1 equips the shield; key.use then presses and releases, so a blocking=true sync
        // comes before blocking=false.
        String shield = Host.run("key key.dannys-aot.shifter_ability_1", "tick 2", "key key.use", "tick 2");
        assertTrue(shield.contains("[actionbar] Metal Shield equipped. Hold right mouse to defend."), shield);
        assertTrue(shield.matches("(?s).*MetalShieldBlock\\[entityId=\\d+, blocking=true\\].*MetalShieldBlock\\[entityId=\\d+, blocking=false\\].*"), shield);
        untransform("warhammer_metal");
        transformInto("cosmic_founding", "cosmic_founding.star_rage");
        String sprint = Host.run("key key.sprint", "tick 2");
        // The sprint key's press and release send true, then false.
        assertTrue(sprint.matches("(?s).*FoundingSprint\\[sprinting=true\\].*FoundingSprint\\[sprinting=false\\].*"), sprint);
        String rage = Host.run("key key.dannys-aot.shifter_ability_1", "tick 2", "screen");
        assertTrue(rage.contains("[screen] CosmicStarRageScreen"), rage);
        // Picks a titan and a summon count on the star rage screen.
        String chosen = Host.run("click Jaw Cosmic", "click Summon (1–3)", "tick 3");
        assertTrue(chosen.contains("ChooseStarRage["), chosen);
        untransform("cosmic_founding");
        transformInto("red_dragon", "red_dragon.flight");
        // 39 ticks after flight starts, forward is sent as 1.0 input.
        String flight = Host.run("key key.dannys-aot.shifter_ability_1", "tick 39", "key key.forward", "tick 2");
        assertTrue(flight.contains("[actionbar] Flight active: "), flight);
        assertTrue(flight.matches("(?s).*RedDragonInput\\[entityId=\\d+, forward=1\\.0, .*"), flight);
        untransform("red_dragon");
    }

    @Test
    void theCodexAssignsMovesAndClearsSlotsAndSpendsUpgradePoints() {
        Host.run("/calnonor shifter add Player attack", "/calnonor progression set_level 20",
                "/calnonor titan_mastery set attack 10", "tick 2");
        openAttackCodex();
        // Dragging slots 1 and 2 off to 300,20 clears what earlier tests left there, so the syncs
        // below start from empty slots.
        Host.run("drag " + SLOT_1 + " 300 20", "drag " + SLOT_2 + " 300 20", "tick 6");
        String assign = Host.run("drag " + HEAVY_PUNCH_CARD + " " + SLOT_1, "tick 1");
        // The heavy punch card fills slot 1 as attack.4.
        assertTrue(assign.contains("SyncLoadout[titan=attack, slots=attack.4,,"), assign);
        String move = Host.run("drag " + SLOT_1 + " " + SLOT_2, "tick 1");
        assertTrue(move.contains("SyncLoadout[titan=attack, slots=,attack.4,,"), move);
        String clear = Host.run("drag " + SLOT_2 + " 300 20", "tick 1");
        assertTrue(clear.contains("SyncLoadout[titan=attack, slots=,,,,,,,,]"), clear);
        int points = availablePoints(Host.run("click UPGRADES", "screen"));
        // Clicks the health upgrade at 524,148, which must spend exactly one point.
        String upgrade = Host.run("click 524 148", "tick 1", "screen");
        assertTrue(upgrade.contains("[actionbar] Health upgraded to Rank "), upgrade);
        assertEquals(points - 1, availablePoints(upgrade), upgrade);
        ScreenJobsTest.closeScreen();
    }

    @Test
    void anAbilityKeyWhileTransformedRunsTheLoadoutSkillAndTheHudShowsItsCooldown() {
        Host.run("/calnonor shifter add Player attack", "/calnonor progression set_level 20",
                "/calnonor titan_mastery set attack 10", "tick 2");
        chooseAttackOnTheWheel();
        openAttackCodex();
        Host.run("drag " + HEAVY_PUNCH_CARD + " " + SLOT_1, "tick 1");
        ScreenJobsTest.closeScreen();
        Host.run("key key.dannys-aot.titan_shift", "tick 99");
        // Ability 1 runs the heavy punch in slot 1; the HUD shows its icon and a cooldown in whole
        // seconds such as "5s".
        String out = Host.run("key key.dannys-aot.shifter_ability_1", "tick 1", "hud");
        assertTrue(out.contains("[payload c2s] dannys-aot:titan_ability TitanAbilityPayload[ability=1]"), out);
        assertTrue(out.contains("\"dannys-aot:textures/gui/ability_titan_heavy_punch.png\""), out);
        assertTrue(Pattern.compile("text \\d+,\\d+ \\d+x\\d+ \"\\d+s\"").matcher(out).find(), out);
        Host.run("key key.dannys-aot.titan_shift", "tick 99");
    }

    @Test
    void theExplosionKeyTogglesTheTransformationExplosion() {
        // Two presses flip the setting twice, so it ends as it began; the asserts accept either
        // starting state.
        String first = Host.run("key key.calnonor.titan_explosion_toggle", "tick 1");
        String second = Host.run("key key.calnonor.titan_explosion_toggle", "tick 1");
        assertTrue(first.contains("[actionbar] Titan Transformation Explosion: "), first);
        boolean disabled = first.contains("DISABLED");
        assertTrue(second.contains("Titan Transformation Explosion: " + (disabled ? "ENABLED" : "DISABLED")), second);
    }
}
