/*
 * Keeps the client's copy of a player profile, received as one pipe-delimited string, in static
 * fields shared by all callers. Each sync call overwrites every field. Missing, blank or
 * unparsable parts fall back to defaults instead of failing.
 */
package calnonor.aot.client.profile;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class CalnoNorClientProfile {
    private static String name = "";
    private static String family = "none";
    private static String blood = "none";
    private static int pureKills;
    private static int npcShifterKills;
    private static int playerKills;
    private static int playerShifterKills;
    private static int level = 1;
    private static List<String> titans = List.of();

    private CalnoNorClientProfile() {}

    public static void sync(String state) {
        // The escaped pipe splits on a literal '|' because split takes a regex, and limit -1 keeps
        // trailing empty parts so positions stay fixed.
        String[] parts = (state == null ? "" : state).split("\\|", -1);
        name = part(parts, 0, "");
        family = part(parts, 1, "none");
        blood = part(parts, 2, "none");
        pureKills = integer(parts, 3);
        npcShifterKills = integer(parts, 4);
        playerKills = integer(parts, 5);
        playerShifterKills = integer(parts, 6);
        // A missing or zero level reads as 1.
        level = Math.max(1, integer(parts, 7));
        String owned = part(parts, 8, "");
        // Part 8 is a comma list with empty entries dropped, so "a,,b" gives [a, b]; toList
        // returns a list callers cannot modify.
        titans = owned.isBlank() ? List.of() : Arrays.stream(owned.split(",")).filter(value -> !value.isBlank()).toList();
    }

    /**
     * Splitting "" yields a single empty part, so every field takes its fallback.
     */
    public static void reset() { sync(""); }
    public static String name()      { return name; }
    public static String family()    { return family; }
    public static String blood()     { return blood; }
    public static int pureKills()    { return pureKills; }
    public static int npcShifterKills() { return npcShifterKills; }
    public static int playerKills()  { return playerKills; }
    public static int playerShifterKills() { return playerShifterKills; }
    public static int level()        { return level; }
    public static List<String> titans() { return titans; }

    private static String part(String[] parts, int index, String fallback) {
        return index >= 0 && index < parts.length && !parts[index].isBlank() ? parts[index] : fallback;
    }

    /**
     * A missing index gives 0, and so does any text Integer.parseInt rejects, including blank or
     * space-padded numbers.
     */
    private static int integer(String[] parts, int index) {
        if (index < 0 || index >= parts.length) return 0;
        try {
            return Integer.parseInt(parts[index]);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }
}
