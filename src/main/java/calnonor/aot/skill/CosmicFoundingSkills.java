/*
 * Defines the ids, tags, tuning numbers and pure helpers for the cosmic founding titan's two
 * skills, the legion summon and the eclipse march. The helpers map a skill id to its cooldown, a
 * pose phase to its length in ticks, a yaw to flat forward and right vectors, a point to the
 * nearest spot in a box, and a unit type to an RGB colour.
 */
package calnonor.aot.skill;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_238;
import net.minecraft.class_243;

public final class CosmicFoundingSkills {
    public static final String TITAN = "cosmic_founding";
    /**
     * Skill ids are the titan id plus a dot suffix, so LEGION is "cosmic_founding.star_rage".
     */
    public static final String LEGION = TITAN + ".star_rage";
    public static final String ECLIPSE = TITAN + ".eclipse_march";
    public static final String SUMMON_TAG = "calnonor_cosmic_star_rage";
    /**
     * The trailing colon separates the prefix from the owner's UUID, which CosmicFoundingUnits
     * appends when it tags a summoned unit.
     */
    public static final String OWNER_TAG = "calnonor_cosmic_summoner:";

    public static final int LEGION_TICKS = 600;
    public static final int BOOST_TICKS = 160;
    public static final int CHARGE_TICKS = 40;
    public static final int MARCH_TICKS = 120;
    public static final int STEP_TICKS = 20;
    public static final int MAX_UNITS = 12;
    public static final int MAX_LEGIONS = 8;
    public static final int MAX_MARCHES = 4;
    public static final int MAX_TARGETS = 96;
    public static final double MARCH_RANGE = 40;
    public static final double LANE_OFFSET = 14;
    public static final double PROJECTION_SCALE = 0.65;
    public static final double STEP_RADIUS = 7;
    public static final double COMMAND_RANGE = 80;
    public static final float STEP_DAMAGE = 260;
    public static final float STEP_POWER = 3.5F;
    public static final float BOOST_FACTOR = 1.25F;

    private CosmicFoundingSkills() {
    }

    public static boolean skill(String id) {
        return LEGION.equals(id) || ECLIPSE.equals(id);
    }

    public static int cooldown(String id) {
        // Any id other than LEGION gets 1800, including ids that skill() rejects, so callers
        // should check skill() first.
        return LEGION.equals(id) ? 3000 : 1800;
    }

    /**
     * Phases outside 1 to 3 give 0, and CosmicFoundingState.active then never holds because age
     * can't be both at least 0 and below 0.
     */
    public static int poseTicks(int phase) {
        return switch (phase) {
            case 1 -> 24;
            case 2 -> 12;
            case 3 -> 46;
            default -> 0;
        };
    }

    /**
     * Copies the source and then overwrites the two skill entries with the same values cooldown()
     * returns. The result is immutable, and Map.copyOf throws NullPointerException if the source
     * holds a null key or value.
     */
    public static Map<String, Integer> durations(Map<String, Integer> source) {
        var values = new LinkedHashMap<>(source);
        values.put(LEGION, 3000);
        values.put(ECLIPSE, 1800);
        return Map.copyOf(values);
    }

    /**
     * Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0); y is always 0, so the vector is
     * horizontal with length 1.
     */
    public static class_243 heading(float yaw) {
        double radians = Math.toRadians(yaw);
        return new class_243(-Math.sin(radians), 0, Math.cos(radians));
    }

    /**
     * Perpendicular to heading(yaw), because their dot product is -sin·cos + cos·sin = 0; yaw 0
     * gives (1, 0, 0).
     */
    public static class_243 right(float yaw) {
        double radians = Math.toRadians(yaw);
        return new class_243(Math.cos(radians), 0, Math.sin(radians));
    }

    // Closest point inside the box to the given point.
    public static class_243 nearest(class_238 box, class_243 point) {
        // Each axis is clamped on its own, so a point inside the box comes back unchanged. For a
        // box spanning x 0 to 10, a point at x 15 maps to 10 and one at x -3 maps to 0.
        return new class_243(
                Math.max(box.field_1323, Math.min(box.field_1320, point.field_1352)),
                Math.max(box.field_1322, Math.min(box.field_1325, point.field_1351)),
                Math.max(box.field_1321, Math.min(box.field_1324, point.field_1350))
        );
    }

    /**
     * Unknown types, including the empty string, fall back to the default colour.
     */
    public static int color(String type) {
        return switch (type) {
            case "attack" -> 0x67b9ff;
            case "armored" -> 0xf3c675;
            case "jaw" -> 0x86fff2;
            case "colossal" -> 0xff936f;
            case "warhammer" -> 0xe9ddff;
            case "beast" -> 0xc296ff;
            case "female" -> 0xff7ed8;
            case "freida" -> 0xbfa3ff;
            default -> 0xac84ff;
        };
    }
}
