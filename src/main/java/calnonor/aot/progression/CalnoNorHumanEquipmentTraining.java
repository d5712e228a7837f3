/*
 * Turns a player's level, division and division skill rank into ODM gear multipliers and timings.
 * Most stats start from OdmDifficultyBalance for the level and the current
 * OdmDifficultyClientState mode, multiply by a fixed division factor and by a skill term from
 * dmtMobilityBonus or dmtGasReduction, then clamp to a fixed range; blade wear uses the milestone
 * curve instead. A null division acts as NONE, whose factors are 1.0 and whose skill terms are
 * zero, so NONE results are just the base value clamped.
 */
package calnonor.aot.progression;

import java.util.function.Predicate;

import calnonor.aot.odm.OdmDifficultyBalance;
import calnonor.aot.odm.OdmDifficultyClientState;

/** Level, division and skill scaling for ODM gear stats. */
public final class CalnoNorHumanEquipmentTraining {
    private CalnoNorHumanEquipmentTraining() {}

    public static double gasConsumptionRate(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        // Gas use is scaled by the division baseline and lowered by the gas reduction; a Survey
        // player with base 1.0 and reduction 0.10 gets 1.0 × 0.93 × 0.90 = 0.837, inside 0.55 to
        // 4.5.
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.GAS_RATE, level, OdmDifficultyClientState.mode()) * divisionBaseline(division);
        return clamp(base * (1.0 - dmtGasReduction(division, tags)), 0.55, 4.5);
    }

    public static double hookRangeMultiplier(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.HOOK_RANGE, level, OdmDifficultyClientState.mode());
        // Survey reaches 5% farther and Garrison 5% shorter, and only 85% of the mobility bonus
        // applies.
        double divisionBonus = switch (safeDivision(division)) { case SURVEY -> 1.05; case GARRISON -> 0.95; case MILITARY_POLICE -> 1.0; case NONE -> 1.0; };
        return clamp(base * divisionBonus * (1.0 + dmtMobilityBonus(division, tags) * 0.85), 0.30, 1.55);
    }

    public static double pullSpeedMultiplier(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.PULL_SPEED, level, OdmDifficultyClientState.mode());
        // Pull speed takes the full mobility bonus: bonus 0.10 on Garrison gives base × 0.98 ×
        // 1.10 = base × 1.078 before clamping to 0.32–1.55.
        double divisionBonus = switch (safeDivision(division)) { case SURVEY -> 1.04; case GARRISON -> 0.98; case MILITARY_POLICE -> 1.0; case NONE -> 1.0; };
        return clamp(base * divisionBonus * (1.0 + dmtMobilityBonus(division, tags)), 0.32, 1.55);
    }

    public static double orbitControlMultiplier(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.ORBIT_CONTROL, level, OdmDifficultyClientState.mode());
        double divisionBonus = switch (safeDivision(division)) { case SURVEY -> 1.08; case GARRISON -> 0.95; case MILITARY_POLICE -> 1.02; case NONE -> 1.0; };
        // Orbit control is the only stat here that gives Military Police a factor above 1.0, and
        // it applies 95% of the mobility bonus.
        return clamp(base * divisionBonus * (1.0 + dmtMobilityBonus(division, tags) * 0.95), 0.34, 1.65);
    }

    public static double upwardLiftMultiplier(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.UPWARD_LIFT, level, OdmDifficultyClientState.mode());
        // Only Survey gets a lift factor; other divisions use 1.0, and 75% of the mobility bonus
        // applies.
        return clamp(base * (safeDivision(division) == CalnoNorProgressionCatalog.Division.SURVEY ? 1.04 : 1.0) * (1.0 + dmtMobilityBonus(division, tags) * 0.75), 0.40, 1.45);
    }

    public static double gasAmountMultiplier(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.GAS_AMOUNT, level, OdmDifficultyClientState.mode());
        double divisionBonus = switch (safeDivision(division)) { case SURVEY -> 0.96; case GARRISON -> 1.05; case MILITARY_POLICE -> 1.0; case NONE -> 1.0; };
        // Gas amount is multiplied by one minus the same gas reduction used for the consumption
        // rate, and here Garrison gets the larger factor (1.05) while Survey gets 0.96.
        return clamp(base * divisionBonus * (1.0 - dmtGasReduction(division, tags)), 0.65, 2.30);
    }

    public static double dmtAccelerationResponse(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.ACCELERATION, level, OdmDifficultyClientState.mode());
        // Acceleration applies 60% of the mobility bonus, plus a 4% Survey factor.
        return clamp(base * (safeDivision(division) == CalnoNorProgressionCatalog.Division.SURVEY ? 1.04 : 1.0) * (1.0 + dmtMobilityBonus(division, tags) * 0.60), 0.55, 1.45);
    }

    public static double maxHorizontalDmtSpeed(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.HORIZONTAL_CAP, level, OdmDifficultyClientState.mode());
        // The horizontal cap takes the full bonus plus an 8% Survey factor and is clamped to
        // 0.70–3.50.
        return clamp(base * (safeDivision(division) == CalnoNorProgressionCatalog.Division.SURVEY ? 1.08 : 1.0) * (1.0 + dmtMobilityBonus(division, tags)), 0.70, 3.50);
    }

    public static double maxVerticalDmtSpeed(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.VERTICAL_CAP, level, OdmDifficultyClientState.mode());
        // The vertical cap uses a 6% Survey factor and 90% of the bonus.
        return clamp(base * (safeDivision(division) == CalnoNorProgressionCatalog.Division.SURVEY ? 1.06 : 1.0) * (1.0 + dmtMobilityBonus(division, tags) * 0.90), 0.55, 2.65);
    }

    public static double advancedDmtPowerMastery(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.ADVANCED_POWER, level, OdmDifficultyClientState.mode());
        // No division factor here, only the skill term and a clamp to 0.15–1.50.
        return clamp(base * (1.0 + dmtMobilityBonus(division, tags) * 0.90), 0.15, 1.50);
    }

    public static long momentumPreserveTimeMs(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.MOMENTUM_MS, level, OdmDifficultyClientState.mode());
        // The bonus counts at 110%, and the result is rounded to whole milliseconds after clamping
        // to 700–6800.
        return Math.round(clamp(base * (1.0 + dmtMobilityBonus(division, tags) * 1.10), 700.0, 6800.0));
    }

    public static float hookExtensionDurationMs(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.EXTEND_MS, level, OdmDifficultyClientState.mode());
        // Extension time shrinks with skill, but the cut is capped at 35%: bonus 0.2 cuts 7%, and
        // any bonus of 1.0 or more cuts exactly 35%, before clamping to 95–500 ms.
        return (float) clamp(base * (1.0 - Math.min(0.35, dmtMobilityBonus(division, tags) * 0.35)), 95.0, 500.0);
    }

    public static float hookRetractionDurationMs(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        double base = OdmDifficultyBalance.value(OdmDifficultyBalance.Stat.RETRACT_MS, level, OdmDifficultyClientState.mode());
        // Same shape as extension, with a 30% cap and a 130–380 ms range.
        return (float) clamp(base * (1.0 - Math.min(0.30, dmtMobilityBonus(division, tags) * 0.30)), 130.0, 380.0);
    }

    public static double bladeWearMultiplier(int level, CalnoNorProgressionCatalog.Division division, Predicate<String> tags, String id) {
        // Blade wear ignores the difficulty balance and the skill rank: at level 7 milestone gives
        // 1.50 + (1.00 − 1.50) × 0.4 = 1.30, and a Garrison player then gets 1.30 × 0.98 = 1.274.
        double base = milestone(level, 2.00, 1.50, 1.00, 0.75);
        double divisionBonus = switch (safeDivision(division)) { case SURVEY -> 1.0; case GARRISON -> 0.98; case MILITARY_POLICE -> 0.96; case NONE -> 1.0; };
        return clamp(base * divisionBonus, 0.45, 2.20);
    }

    private static double dmtMobilityBonus(CalnoNorProgressionCatalog.Division division, Predicate<String> tags) {
        // Each division reads the rank of its own skill id, so a rank in another division's skill
        // never counts; NONE gives no bonus.
        return switch (safeDivision(division)) {
            case SURVEY -> CalnoNorProgressionCatalog.scoutDmtSpeedBonus(rank(tags, "survey_dmt_mobility"));
            case GARRISON -> CalnoNorProgressionCatalog.garrisonDmtSpeedBonus(rank(tags, "garrison_dmt_mobility"));
            case MILITARY_POLICE -> CalnoNorProgressionCatalog.militaryPoliceDmtSpeedBonus(rank(tags, "mp_dmt_mobility"));
            case NONE -> 0.0;
        };
    }

    private static double dmtGasReduction(CalnoNorProgressionCatalog.Division division, Predicate<String> tags) {
        // Uses the same skill ids as the mobility bonus, so one rank drives both speed and gas.
        return switch (safeDivision(division)) {
            case SURVEY -> CalnoNorProgressionCatalog.scoutDmtGasReduction(rank(tags, "survey_dmt_mobility"));
            case GARRISON -> CalnoNorProgressionCatalog.garrisonDmtGasReduction(rank(tags, "garrison_dmt_mobility"));
            case MILITARY_POLICE -> CalnoNorProgressionCatalog.militaryPoliceDmtGasReduction(rank(tags, "mp_dmt_mobility"));
            case NONE -> 0.0;
        };
    }

    private static int rank(Predicate<String> tags, String id) { return CalnoNorProgressionCatalog.rank(tags, id); }
    public static double milestone(int level, double at1, double at5, double at10, double at20) {
        // Level is clamped to 1–20 and interpolated piecewise between the four anchors, so level 0
        // returns at1, level 25 returns at20, and level 7 falls in the 5–10 segment with t = 0.4.
        int clamped = Math.max(1, Math.min(20, level));
        if (clamped <= 5) return lerp(at1, at5, (clamped - 1) / 4.0);
        if (clamped <= 10) return lerp(at5, at10, (clamped - 5) / 5.0);
        return lerp(at10, at20, (clamped - 10) / 10.0);
    }

    private static double divisionBaseline(CalnoNorProgressionCatalog.Division division) {
        return switch (safeDivision(division)) {
            case SURVEY -> 0.93;
            case GARRISON -> 1.03;
            case MILITARY_POLICE -> 0.98;
            case NONE -> 1.0;
        };
    }

    private static CalnoNorProgressionCatalog.Division safeDivision(CalnoNorProgressionCatalog.Division division) {
        // Maps null to NONE so every switch above has a case to take.
        return division == null ? CalnoNorProgressionCatalog.Division.NONE : division;
    }

    /**
     * t is clamped, so lerp never goes past a or b.
     */
    private static double lerp(double a, double b, double t) { return a + (b - a) * clamp(t, 0.0, 1.0); }
    private static double clamp(double value, double min, double max) { return Math.max(min, Math.min(max, value)); }
}
