/*
 * Holds the tuning and timing of the two four-arms skills: a four-hit quad slam and a
 * thirty-two-hit multi-punch. Skill ids map to a phase: 1 is the slam and 2 the punch. The phase
 * sets duration, impact count and the tick of each impact, which the pose and combat code share.
 * `append` adds both skills to a skill list for the four-arms titan. `ready` gates casting on the
 * entity being idle.
 */
package calnonor.aot.skill;

import java.util.ArrayList;
import java.util.List;

import calnonor.aot.FourArmsTitanEntity;

public final class FourArmsSkills {
    public static final String TITAN = "four_arms";
    public static final String QUAD = "four_arms.quad_slam";
    public static final String MULTI = "four_arms.multi_punch";
    public static final int QUAD_TICKS = 64;
    public static final int MULTI_TICKS = 94;
    /**
     * The sweep limit is in blocks before scaling. Target, radius and padding values are in blocks
     * and scale with the entity.
     */
    public static final int MAX_CASTS = 8;
    public static final int MAX_TARGETS = 96;
    public static final double PUNCH_PADDING = 2.5D;
    public static final double QUAD_RADIUS = 5.5D;
    public static final double FINAL_RADIUS = 8.0D;
    /**
     * Sweep limit of FourArmsCombat.armBox, before scaling.
     */
    public static final double MAX_ARM_SWEEP = 8.0D;
    /**
     * Arm suffixes in arm-index order; they form bone names such as `hand_r2`.
     */
    public static final String[] ARMS = {"r", "l", "r2", "l2"};

    private FourArmsSkills() {
    }

    public static boolean skill(String id) {
        return QUAD.equals(id) || MULTI.equals(id);
    }

    public static boolean selected(String id) {
        return TITAN.equals(id) || "four_arms_ben10".equals(id);
    }

    /**
     * Any id other than `QUAD`, including unknown ones, maps to phase 2.
     */
    public static int phase(String skill) {
        return QUAD.equals(skill) ? 1 : 2;
    }

    public static int duration(int phase) {
        return phase == 1 ? QUAD_TICKS : MULTI_TICKS;
    }

    public static int cooldown(String skill) {
        return QUAD.equals(skill) ? 600 : 400;
    }

    public static float cost(String skill) {
        return QUAD.equals(skill) ? 0.25F : 0.2F;
    }

    public static int impacts(int phase) {
        return phase == 1 ? 4 : 32;
    }

    public static int impactTick(int phase, int index) {
        // Slam impact ticks are 12, 24, 36 and 48, inside its 64 ticks. Punch index 31 (round 7,
        // arm 3) lands at 8 + 70 + 6 = 84, inside its 94 ticks.
        return phase == 1 ? 12 + index * 12 : 8 + (index / 4) * 10 + (index % 4) * 2;
    }

    // Adds the four-arms skills to the list when the titan is selected.
    public static List<CalnoNorSkillCatalog.Skill> append(String id, List<CalnoNorSkillCatalog.Skill> skills) {
        // Lists for other titans are returned as given. For the four-arms titan, each skill is
        // added only if absent and only if the catalog knows it, and the result is an unmodifiable
        // copy.
        if (!TITAN.equals(CalnoNorSkillCatalog.normalize(id))) {
            return skills;
        }
        ArrayList<CalnoNorSkillCatalog.Skill> result = new ArrayList<>(skills);
        for (String skillId : List.of(QUAD, MULTI)) {
            if (result.stream().noneMatch(skill -> skill.id().equals(skillId))) {
                CalnoNorSkillCatalog.find(skillId).ifPresent(result::add);
            }
        }
        return List.copyOf(result);
    }

    public static boolean ready(FourArmsTitanEntity entity) {
        // True only when none of the listed attack, grab, throw, eat, roar, climb, slide, guard,
        // jump, fall or landing states is active.
        return !entity.isTitanAttacking() && !entity.isGrabbing() && !entity.isThrowing() && !entity.isThrowCharging()
                && !entity.isEating() && !entity.isRoaring() && !entity.isTitanClimbing() && !entity.isSliding()
                && !entity.isProtecting() && !entity.isJumping() && !entity.isFalling() && !entity.isLanding();
    }
}
