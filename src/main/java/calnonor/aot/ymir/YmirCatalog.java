/*
 * Static definition of the "ymir_fritz" titan: base stats, eight skill ids and parallel per-skill
 * tables indexed by each skill's position in IDS. Id-based lookups go through index(), and
 * duration() takes a 1-based slot instead. SKILLS builds the skill records from the same
 * positions, and append() adds the titan id to a list once.
 */
package calnonor.aot.ymir;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import calnonor.aot.skill.CalnoNorSkillCatalog;

public final class YmirCatalog {
    public static final String ID = "ymir_fritz";
    public static final int LEVEL = 40;
    public static final double HEALTH = 1000D;
    public static final double DAMAGE = 55D;
    public static final double ARMOR = 50D;
    public static final double STAMINA = 6500D;
    /**
     * The order here fixes the index shared by CLIPS, NAMES, COOLDOWNS, DURATIONS and COSTS, so
     * any reorder or insertion must be mirrored in all five.
     */
    public static final List<String> IDS = List.of("ymir_fritz.primordial_advance", "ymir_fritz.ancestral_sweep", "ymir_fritz.living_ribs", "ymir_fritz.origin_jaw", "ymir_fritz.paths_roots", "ymir_fritz.founder_roar", "ymir_fritz.primordial_creation", "ymir_fritz.cradle_of_titans");
    public static final List<String> CLIPS = List.of("advance", "sweep", "ribs", "jaw", "roots", "roar", "creation", "cradle");
    private static final String[] NAMES = {"Primordial Advance", "Ancestral Sweep", "Living Ribs", "Jaw of Origin", "Roots of the Paths", "Founder's Roar", "Primordial Creation", "Cradle of Titans"};
    private static final int[] COOLDOWNS = {320, 200, 360, 440, 480, 600, 1000, 2400};
    private static final int[] DURATIONS = {64, 48, 80, 72, 56, 72, 80, 100};
    private static final float[] COSTS = {0.08F, 0.06F, 0.09F, 0.10F, 0.12F, 0.12F, 0.18F, 0.30F};
    /**
     * The skill slot is the 1-based position, so IDS.get(0) is slot 1, with icon path
     * calnonor:titan_skills/ymir_advance.png.
     */
    public static final List<CalnoNorSkillCatalog.Skill> SKILLS = IntStream.range(0, 8).mapToObj(i -> new CalnoNorSkillCatalog.Skill(IDS.get(i), ID, NAMES[i], i + 1, "calnonor:titan_skills/ymir_" + CLIPS.get(i) + ".png")).toList();

    private YmirCatalog() {}

    public static boolean ymir(String id) { return ID.equals(id); }

    public static boolean skill(String id) { return IDS.contains(id); }

    public static int index(String id) { return IDS.indexOf(id); }

    /**
     * An unknown id gives index -1 and so a cooldown of 0; for example
     * "ymir_fritz.ancestral_sweep" is index 1, giving 200.
     */
    public static int cooldown(String id) { int i = index(id); return i < 0 ? 0 : COOLDOWNS[i]; }

    /**
     * Takes a slot rather than an id: duration(1) reads DURATIONS[0] = 64, and any slot outside
     * 1..8, including 0, returns 0.
     */
    public static int duration(int slot) { return slot < 1 || slot > 8 ? 0 : DURATIONS[slot - 1]; }

    public static float cost(String id) { int i = index(id); return i < 0 ? 0F : COSTS[i]; }

    /**
     * When ID is already present the caller's own list comes back unchanged; otherwise an
     * unmodifiable copy with ID at the end is returned, and List.copyOf throws if the list holds a
     * null.
     */
    public static List<String> append(List<String> list) {
        if (list.contains(ID)) return list;
        ArrayList<String> fixed = new ArrayList<>(list);
        fixed.add(ID);
        return List.copyOf(fixed);
    }
}
