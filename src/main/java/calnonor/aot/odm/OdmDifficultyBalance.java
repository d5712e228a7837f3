/*
 * Turns a player level and a difficulty mode into an ODM stat multiplier or duration by linear
 * interpolation between four level breakpoints per mode. It also maps the numbered mobility skills
 * onto those same breakpoints. Modes outside EASY to HARD are treated as NORMAL throughout,
 * through validMode.
 */
package calnonor.aot.odm;

import calnonor.aot.progression.CalnoNorProgressionCatalog;

/**
 * Per-difficulty ODM stat curves, interpolated between the level breakpoints
 * of each mode.
 */
public final class OdmDifficultyBalance {
    public static final int EASY = 0;
    public static final int NORMAL = 1;
    public static final int HARD = 2;

    /**
     * Rows are indexed by mode (EASY, NORMAL, HARD), and the four columns line up with the four
     * entries of each Stat array for that mode.
     */
    private static final int[][] LEVELS = {
            {1, 3, 6, 12},
            {1, 4, 8, 16},
            {1, 5, 10, 20}
    };

    private OdmDifficultyBalance() {
    }

    public static int validMode(int mode) {
        // For example, mode 7 or -1 becomes NORMAL (1).
        return mode >= EASY && mode <= HARD ? mode : NORMAL;
    }

    public enum Stat {
        GAS_RATE(new double[]{.95, .93, .91, .90}, new double[]{1.15, 1.10, 1, .90}, new double[]{4, 3, 1.75, .90}),
        HOOK_RANGE(new double[]{.95, 1.00, 1.02, 1.05}, new double[]{.80, .90, 1, 1.05}, new double[]{.38, .58, .80, 1.05}),
        PULL_SPEED(new double[]{.95, .98, 1, 1.03}, new double[]{.82, .90, .96, 1.03}, new double[]{.42, .60, .80, 1.03}),
        ORBIT_CONTROL(new double[]{.96, 1, 1.03, 1.05}, new double[]{.82, .92, 1, 1.05}, new double[]{.45, .62, .82, 1.05}),
        UPWARD_LIFT(new double[]{.95, 0.97, .99, 1}, new double[]{.85, .90, .95, 1}, new double[]{.50, .68, .84, 1}),
        GAS_AMOUNT(new double[]{1, 1, 1, 1}, new double[]{1, 1, 1, 1}, new double[]{2, 1.5, 1.1, 1}),
        ACCELERATION(new double[]{.96, .98, .99, 1}, new double[]{.90, .94, .97, 1}, new double[]{.70, .80, .90, 1}),
        HORIZONTAL_CAP(new double[]{2, 2.10, 2.20, 2.35}, new double[]{1.65, 1.85, 2.10, 2.35}, new double[]{.85, 1.20, 1.65, 2.35}),
        VERTICAL_CAP(new double[]{1.35, 1.45, 1.52, 1.60}, new double[]{1.15, 1.30, 1.45, 1.60}, new double[]{.65, .90, 1.20, 1.60}),
        ADVANCED_POWER(new double[]{.80, .88, .94, 1}, new double[]{.65, .76, .88, 1}, new double[]{.22, .42, .68, 1}),
        MOMENTUM_MS(new double[]{3500, 3900, 4200, 4500}, new double[]{2600, 3200, 3800, 4500}, new double[]{900, 1600, 2800, 4500}),
        EXTEND_MS(new double[]{190, 175, 160, 145}, new double[]{240, 205, 175, 145}, new double[]{430, 330, 230, 145}),
        RETRACT_MS(new double[]{210, 200, 193, 185}, new double[]{240, 220, 202, 185}, new double[]{320, 275, 230, 185});

        private final double[][] values;

        Stat(double[] easy, double[] normal, double[] hard) {
            // The arrays are stored in EASY, NORMAL, HARD order, so the mode constant indexes them
            // directly.
            this.values = new double[][]{easy, normal, hard};
        }
    }

    public static double value(Stat stat, int level, int mode) {
        int validMode = validMode(mode);
        int[] levels = LEVELS[validMode];
        double[] values = stat.values[validMode];
        if (level <= 1) {
            return values[0];
        }
        // Finds the first breakpoint at or above the level and blends it with the previous one.
        // For NORMAL GAS_RATE at level 6, the level lies between 4 and 8, so progress is
        // (6-4)/(8-4)=0.5 and the result is 1.10+(1.00-1.10)*0.5=1.05.
        for (int index = 1; index < levels.length; index++) {
            if (level <= levels[index]) {
                double progress = (double) (level - levels[index - 1]) / (levels[index] - levels[index - 1]);
                return values[index - 1] + (values[index] - values[index - 1]) * progress;
            }
        }
        // Levels past the last breakpoint (above 16 on NORMAL) stay at the final value.
        return values[3];
    }

    public static int requiredLevel(CalnoNorProgressionCatalog.Skill skill, int mode) {
        String id = skill.id();
        if (!(id.startsWith("survey_dmt_mobility_") || id.startsWith("garrison_dmt_mobility_")
                || id.startsWith("mp_dmt_mobility_"))) {
            return skill.minLevel();
        }
        // The id's final character picks the breakpoint: '1' to '4' give index 0 to 3, so a HARD
        // skill ending in '3' needs level 10. Any other final character keeps the skill's own
        // minimum.
        int index = id.charAt(id.length() - 1) - '1';
        return index >= 0 && index < 4 ? LEVELS[validMode(mode)][index] : skill.minLevel();
    }
}
