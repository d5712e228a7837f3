/*
 * Mirrors the combat stance, the three stance levels, the points and the manual count sent by
 * sync. It derives the percentage bonuses from the synced levels. The ODM multipliers differ from
 * 1 only while the mobility stance is the current one.
 */
package calnonor.aot.client.stance;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class CalnoNorClientCombatStance {
    private static String current = "none";
    private static int offensiveLevel = 1;
    private static int defensiveLevel = 1;
    private static int mobilityLevel = 1;
    private static int availablePoints;
    private static int manuals;
    private static boolean synced;

    private CalnoNorClientCombatStance() {}

    /**
     * A null or blank stance is stored as "none", which is the value hasChosen tests against.
     * Levels are forced into 1..5, and points and manuals cannot go below 0.
     */
    public static void sync(String stance, int offensive, int defensive, int mobility, int points, int manualCount) {
        current = stance == null || stance.isBlank() ? "none" : stance;
        offensiveLevel = clampLevel(offensive);
        defensiveLevel = clampLevel(defensive);
        mobilityLevel = clampLevel(mobility);
        availablePoints = Math.max(0, points);
        manuals = Math.max(0, manualCount);
        synced = true;
    }

    public static void reset() {
        current = "none";
        offensiveLevel = defensiveLevel = mobilityLevel = 1;
        availablePoints = manuals = 0;
        synced = false;
    }

    public static boolean synced() { return synced; }
    public static String current() { return current; }
    public static int availablePoints() { return availablePoints; }
    public static int manuals() { return manuals; }
    public static boolean hasChosen() { return !"none".equals(current); }

    /**
     * Unknown names fall back to level 1. A null stance throws, as a String switch does on null.
     */
    public static int level(String stance) {
        return switch (stance) {
            case "offensive" -> offensiveLevel;
            case "defensive" -> defensiveLevel;
            case "mobility" -> mobilityLevel;
            default -> 1;
        };
    }

    /**
     * Each level adds 3 points, from 5% at level 1 up to 17%. Level 5 is served by the default
     * branch.
     */
    public static int mainBonusPercent(String stance) {
        return switch (level(stance)) {
            case 1 -> 5;
            case 2 -> 8;
            case 3 -> 11;
            case 4 -> 14;
            default -> 17;
        };
    }

    /**
     * Levels are at most 5, so the 10% cap is reached exactly at level 5.
     */
    public static int mobilityGasSavingPercent() {
        return Math.min(10, level("mobility") * 2);
    }

    public static int mobilityRangePercent() {
        return switch (level("mobility")) {
            case 1 -> 3;
            case 2 -> 5;
            case 3 -> 7;
            case 4 -> 9;
            default -> 10;
        };
    }

    /**
     * Example: mobility at level 3 gives 1.11 here, 1.07 for hook range and 0.94 for gas use.
     */
    public static double odmPerformanceMultiplier() {
        return "mobility".equals(current)
                ? 1D + mainBonusPercent("mobility") / 100D
                : 1D;
    }

    public static double odmHookRangeMultiplier() {
        return "mobility".equals(current)
                ? 1D + mobilityRangePercent() / 100D
                : 1D;
    }

    public static double odmGasConsumptionMultiplier() {
        return "mobility".equals(current)
                ? 1D - mobilityGasSavingPercent() / 100D
                : 1D;
    }

    private static int clampLevel(int level) {
        return Math.max(1, Math.min(5, level));
    }
}
