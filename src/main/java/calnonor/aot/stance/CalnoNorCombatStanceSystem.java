/*
 * Keeps each player's combat stance and per-stance level in the player's tag set and turns them
 * into damage and ODM multipliers. current and level find tags by prefix, select and upgrade
 * rewrite them through clearTags, and the multiplier and percent getters index fixed five-entry
 * tables by level. Upgrade points equal progression level divided by LEVELS_PER_POINT, minus the
 * levels already bought across all three playable stances, so every stance draws on one shared
 * pool. A missing or unreadable tag falls back to NONE or level 1.
 */
package calnonor.aot.stance;

import java.util.Locale;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import calnonor.aot.item.CalnoNorAotItems;
import calnonor.aot.progression.CalnoNorPlayerProgression;

/**
 * Stance choice and per-stance level live only as player tags: "calnonor_stance_selected_<id>" and
 * "calnonor_stance_level_<id>_<n>".
 */
public final class CalnoNorCombatStanceSystem {
    /**
     * Each bonus table needs at least MAX_LEVEL entries, because levelIndex can return up to
     * MAX_LEVEL - 1.
     */
    public static final int MAX_LEVEL = 5;
    /**
     * Integer division gives one point per five progression levels: level 14 gives 2 points, and
     * level 4 gives 0.
     */
    public static final int LEVELS_PER_POINT = 5;
    private static final String STANCE_PREFIX = "calnonor_stance_selected_";
    private static final String LEVEL_PREFIX = "calnonor_stance_level_";
    /**
     * Indexed by level minus one, so level 1 gives 0.05 and level 5 gives 0.17. OFFENSIVE adds
     * this to outgoing damage, DEFENSIVE subtracts it from incoming damage, and MOBILITY adds it
     * to ODM performance.
     */
    private static final double[] MAIN_BONUS = {0.05D, 0.08D, 0.11D, 0.14D, 0.17D};
    /**
     * Mobility-only tables with the same indexing: at level 3, gas use is multiplied by 0.94 and
     * hook range by 1.07.
     */
    private static final double[] MOBILITY_GAS_SAVING = {0.02D, 0.04D, 0.06D, 0.08D, 0.10D};
    private static final double[] MOBILITY_RANGE_BONUS = {0.03D, 0.05D, 0.07D, 0.09D, 0.10D};
    private CalnoNorCombatStanceSystem() {
    }
    public enum Stance {
        NONE("none"), OFFENSIVE("offensive"), DEFENSIVE("defensive"), MOBILITY("mobility");
        private final String id;
        Stance(String id) { this.id = id; }
        public String id() { return id; }
        /**
         * Trims and lower-cases the input, so " Offensive " resolves to OFFENSIVE. Null, unknown
         * ids and "none" itself all give NONE, which select and upgrade reject as invalid.
         */
        public static Stance fromId(String id) {
            if (id == null) return NONE;
            String normalized = id.trim().toLowerCase(Locale.ROOT);
            for (Stance stance : values()) if (stance.id.equals(normalized)) return stance;
            return NONE;
        }
    }
    public record Result(boolean success, String translationKey) {
    }
    public static Stance current(class_1657 player) {
        if (player == null) return Stance.NONE;
        // Returns on the first matching tag. select clears every stance tag before adding one, so
        // normally only one exists. A tag with an unknown suffix reads as NONE.
        for (String tag : player.method_5752()) if (tag.startsWith(STANCE_PREFIX)) return Stance.fromId(tag.substring(STANCE_PREFIX.length()));
        return Stance.NONE;
    }
    public static int level(class_1657 player, Stance stance) {
        // NONE, null and a missing tag all count as level 1, the base level that costs no points.
        if (player == null || stance == null || stance == Stance.NONE) return 1;
        String prefix = levelPrefix(stance);
        for (String tag : player.method_5752()) {
            if (tag.startsWith(prefix)) {
                try {
                    // The parsed suffix is clamped to 1..MAX_LEVEL, so "_9" reads as 5 and "_0" as
                    // 1. A non-numeric suffix ends the search and gives 1.
                    return Math.max(1, Math.min(MAX_LEVEL, Integer.parseInt(tag.substring(prefix.length()))));
                } catch (NumberFormatException ignored) {
                    return 1;
                }
            }
        }
        return 1;
    }
    public static int totalEarnedPoints(class_1657 player) {
        if (player == null) return 0;
        // Math.max keeps a negative progression level from producing negative points.
        return Math.max(0, CalnoNorPlayerProgression.getLevel(player) / LEVELS_PER_POINT);
    }
    public static int spentPoints(class_1657 player) {
        int spent = 0;
        // Each level above 1 costs one point, summed over all playable stances. For example,
        // OFFENSIVE at 3 and DEFENSIVE at 2 have spent 3 points.
        for (Stance stance : playable()) spent += Math.max(0, level(player, stance) - 1);
        return spent;
    }
    public static int availablePoints(class_1657 player) {
        // Clamped at 0, so a player whose earned points fall below what was spent sees 0 rather
        // than a negative count.
        return Math.max(0, totalEarnedPoints(player) - spentPoints(player));
    }
    /**
     * The first pick is free. Switching from one stance to another needs a COMBAT_STANCE_MANUAL
     * somewhere in the inventory unless method_7337 holds, and method_7934(1) is applied to the
     * first such stack before the tags change. Level tags are never touched here, so returning to
     * a stance restores its level.
     */
    public static Result select(class_3222 player, String stanceId) {
        if (player == null) return new Result(false, "message.calnonor.stance.invalid");
        Stance requested = Stance.fromId(stanceId);
        if (requested == Stance.NONE) return new Result(false, "message.calnonor.stance.invalid");
        Stance old = current(player);
        if (old == requested) return new Result(false, "message.calnonor.stance.already_active");
        boolean firstChoice = old == Stance.NONE;
        if (!firstChoice && !player.method_7337()) {
            int slot = findManualSlot(player);
            if (slot < 0) return new Result(false, "message.calnonor.stance.manual_required");
            class_1799 manual = player.method_31548().method_5438(slot);
            manual.method_7934(1);
        }
        // Removing every selected-stance tag before adding the new one leaves current() a single
        // tag to find.
        clearTags(player, STANCE_PREFIX);
        player.method_5780(STANCE_PREFIX + requested.id());
        return new Result(true, firstChoice
                ? "message.calnonor.stance.first_selected"
                : "message.calnonor.stance.changed");
    }
    /**
     * Only the active stance can be raised, by one level per call, and only while availablePoints
     * is positive. Each failure returns a Result key without changing any tags. For example,
     * progression level 10 yields 2 points, enough to take a fresh OFFENSIVE stance from 1 to 3.
     */
    public static Result upgrade(class_3222 player, String stanceId) {
        if (player == null) return new Result(false, "message.calnonor.stance.invalid");
        Stance stance = Stance.fromId(stanceId);
        if (stance == Stance.NONE) return new Result(false, "message.calnonor.stance.invalid");
        if (current(player) != stance) return new Result(false, "message.calnonor.stance.equip_to_upgrade");
        int currentLevel = level(player, stance);
        if (currentLevel >= MAX_LEVEL) return new Result(false, "message.calnonor.stance.max_level");
        if (availablePoints(player) <= 0) return new Result(false, "message.calnonor.stance.no_points");
        setLevel(player, stance, currentLevel + 1);
        return new Result(true, "message.calnonor.stance.upgraded");
    }
    /**
     * Adds up stack counts across all inventory slots, whereas findManualSlot stops at the first
     * matching slot.
     */
    public static int manualCount(class_1657 player) {
        if (player == null) return 0;
        int count = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(CalnoNorAotItems.COMBAT_STANCE_MANUAL)) count += stack.method_7947();
        }
        return count;
    }
    /**
     * Matches both the selection prefix and the level prefix.
     */
    public static boolean isStanceTag(String tag) {
        return tag != null && (tag.startsWith(STANCE_PREFIX) || tag.startsWith(LEVEL_PREFIX));
    }
    public static double outgoingDamageMultiplier(class_1657 player) {
        Stance stance = current(player);
        return switch (stance) {
            // OFFENSIVE at level 2 gives 1.08. DEFENSIVE and MOBILITY deal 5% less damage, and
            // NONE stays at 1.0.
            case OFFENSIVE -> 1.0D + mainBonus(level(player, stance));
            case DEFENSIVE, MOBILITY -> 0.95D;
            default -> 1.0D;
        };
    }
    public static double incomingDamageMultiplier(class_1657 player) {
        Stance stance = current(player);
        return switch (stance) {
            // OFFENSIVE takes 5% more damage, while DEFENSIVE at level 5 takes 0.83 of it.
            case OFFENSIVE -> 1.05D;
            case DEFENSIVE -> 1.0D - mainBonus(level(player, stance));
            default -> 1.0D;
        };
    }
    public static double odmPerformanceMultiplier(class_1657 player) {
        Stance stance = current(player);
        // This and the two ODM multipliers below return 1.0 for every stance except MOBILITY.
        return stance == Stance.MOBILITY ? 1.0D + mainBonus(level(player, stance)) : 1.0D;
    }
    public static double odmHookRangeMultiplier(class_1657 player) {
        Stance stance = current(player);
        return stance == Stance.MOBILITY ? 1.0D + MOBILITY_RANGE_BONUS[levelIndex(level(player, stance))] : 1.0D;
    }
    public static double odmGasConsumptionMultiplier(class_1657 player) {
        Stance stance = current(player);
        return stance == Stance.MOBILITY ? 1.0D - MOBILITY_GAS_SAVING[levelIndex(level(player, stance))] : 1.0D;
    }
    public static int bonusPercent(class_1657 player, Stance stance) {
        // Uses the level of the stance passed in, not the active one, and rounds to a whole
        // percent: level 1 shows 5. The stance type isn't checked, and NONE reads as level 1.
        return (int) Math.round(mainBonus(level(player, stance)) * 100.0D);
    }
    public static int gasSavingPercent(class_1657 player, Stance stance) {
        // Returns 0 for any stance other than MOBILITY, because the gas table applies only to
        // mobility; hookRangePercent follows the same rule.
        if (stance != Stance.MOBILITY) return 0;
        return (int) Math.round(MOBILITY_GAS_SAVING[levelIndex(level(player, stance))] * 100.0D);
    }
    public static int hookRangePercent(class_1657 player, Stance stance) {
        if (stance != Stance.MOBILITY) return 0;
        return (int) Math.round(MOBILITY_RANGE_BONUS[levelIndex(level(player, stance))] * 100.0D);
    }
    private static void setLevel(class_1657 player, Stance stance, int level) {
        String prefix = levelPrefix(stance);
        // Clears the old level tags first so that each stance keeps exactly one level tag. The
        // value written is clamped to 1..MAX_LEVEL.
        clearTags(player, prefix);
        player.method_5780(prefix + Math.max(1, Math.min(MAX_LEVEL, level)));
    }
    private static String levelPrefix(Stance stance) {
        // The trailing underscore separates id from number, e.g.
        // "calnonor_stance_level_offensive_3".
        return LEVEL_PREFIX + stance.id() + "_";
    }
    /**
     * Returns -1 when no slot holds a manual, and select treats that as manual_required.
     */
    private static int findManualSlot(class_3222 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (player.method_31548().method_5438(i).method_31574(CalnoNorAotItems.COMBAT_STANCE_MANUAL)) return i;
        }
        return -1;
    }
    private static double mainBonus(int level) {
        return MAIN_BONUS[levelIndex(level)];
    }
    private static int levelIndex(int level) {
        // Level 1 maps to index 0 and level 5 to index 4. Values outside that range clamp to the
        // ends.
        return Math.max(0, Math.min(MAX_LEVEL - 1, level - 1));
    }
    /**
     * NONE is left out, so it never counts toward spent points. A new array is built on each call.
     */
    private static Stance[] playable() {
        return new Stance[]{Stance.OFFENSIVE, Stance.DEFENSIVE, Stance.MOBILITY};
    }
    private static void clearTags(class_1657 player, String prefix) {
        // The matches are gathered into a list before any removal, so the tag set is not changed
        // while the stream is still reading it.
        player.method_5752().stream()
                .filter(tag -> tag.startsWith(prefix))
                .toList()
                .forEach(player::method_5738);
    }
}
