/*
 * Keeps the client's copy of progression data, pushed in one sync call: numbers arrive as
 * arguments and the rest as a semicolon-delimited state string. Sync clamps the numbers, rebuilds
 * the unlocked skill set and sets the synced flag, which only reset clears, so isSynced tells
 * received data from defaults. openRequested parses the same string on its own for the third part,
 * which sync skips.
 */
package calnonor.aot.client.progression;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class CalnoNorClientProgression {
    private static int level = 1;
    private static int totalXp;
    private static int xpIntoLevel;
    private static int xpNeeded;
    private static int skillPoints;
    private static String legendary = "";
    private static String division = "";
    private static String family = "none";
    private static boolean customHudEnabled = true;
    private static boolean synced;
    private static final Set<String> unlocked = new HashSet<>();

    private CalnoNorClientProgression() {}

    public static void sync(int newLevel, int newTotalXp, int newXpIntoLevel, int newXpNeeded, int newSkillPoints, String state) {
        // Negative inputs become 0, and level never drops below 1.
        level = Math.max(1, newLevel); totalXp = Math.max(0, newTotalXp);
        xpIntoLevel = Math.max(0, newXpIntoLevel); xpNeeded = Math.max(0, newXpNeeded);
        skillPoints = Math.max(0, newSkillPoints); unlocked.clear();
        String[] parts = state == null ? new String[0] : state.split(";", -1);
        // Part 0 is a comma list of skill ids; blank entries are skipped and duplicates collapse
        // in the set.
        if (parts.length > 0 && !parts[0].isBlank()) Arrays.stream(parts[0].split(",")).filter(s -> !s.isBlank()).forEach(unlocked::add);
        // Parts 1, 3 and 4 are taken as-is, so an empty part 4 gives an empty family while an
        // absent one gives "none".
        legendary = parts.length > 1 ? parts[1] : ""; division = parts.length > 3 ? parts[3] : ""; family = parts.length > 4 ? parts[4] : "none";
        // The HUD flag stays on unless part 5 is exactly "0". For example,
        // "a,b;black_flame_blade;1;x;y;0" unlocks a and b, activates the black flame, requests
        // opening and turns the HUD off.
        customHudEnabled = parts.length <= 5 || !"0".equals(parts[5]); synced = true;
    }

    public static boolean openRequested(String state) {
        String[] parts = state == null ? new String[0] : state.split(";", -1);
        return parts.length > 2 && "1".equals(parts[2]);
    }

    public static int level() { return level; }
    public static int totalXp() { return totalXp; }
    public static int xpIntoLevel() { return xpIntoLevel; }
    public static int xpNeeded() { return xpNeeded; }
    public static int skillPoints() { return skillPoints; }
    public static String legendary() { return legendary; }
    public static boolean blackFlameActive() { return "black_flame_blade".equals(legendary); }
    public static String division() { return division; }
    public static String family() { return family; }
    public static boolean customHudEnabled() { return customHudEnabled; }
    public static boolean isSynced() { return synced; }
    public static boolean hasSkill(String id) { return unlocked.contains(id); }
    /**
     * Returns an unmodifiable snapshot, so callers cannot change the set that sync clears and
     * refills.
     */
    public static Set<String> unlocked() { return Set.copyOf(unlocked); }

    public static void reset() {
        level = 1; totalXp = 0; xpIntoLevel = 0; xpNeeded = 0; skillPoints = 0;
        legendary = ""; division = ""; family = "none"; customHudEnabled = true; synced = false; unlocked.clear();
    }
}
