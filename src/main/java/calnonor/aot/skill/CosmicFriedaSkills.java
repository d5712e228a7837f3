/*
 * Constants and small pure functions for the two Cosmic Frieda skills. They cover skill ids, pose
 * phases and their lengths, debuff and domain timings in ticks, caps, ranges and damage, plus
 * helpers for heading and nearest-point geometry and for scaling by mark count.
 */
package calnonor.aot.skill;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_238;
import net.minecraft.class_243;

public final class CosmicFriedaSkills {
    public static final String TITAN = "cosmic_freida";
    public static final String WHISPER = "cosmic_freida.star_whisper";
    public static final String DOMINION = "cosmic_freida.astral_dominion";

    /**
     * Phase numbers stored through CosmicFriedaState; poseTicks maps each one to its pose length.
     */
    public static final int WHISPER_PHASE = 1;
    public static final int DOMAIN_PHASE = 2;
    public static final int CLOSE_PHASE = 3;
    public static final int WHISPER_POSE = 22;
    public static final int WHISPER_HIT = 8;
    public static final int DOMAIN_POSE = 24;
    public static final int CLOSE_POSE = 18;

    /**
     * Durations in ticks. CosmicFriedaDebuffs turns the seal, slow and mark values into absolute
     * expiries.
     */
    public static final int PLAYER_SEAL = 80;
    public static final int NPC_SEAL = 120;
    public static final int SLOW_TICKS = 120;
    public static final int MARK_TICKS = 200;
    public static final int DOMAIN_TICKS = 160;
    public static final int PULSE_INTERVAL = 40;
    public static final int CLOSE_TICKS = 12;
    public static final int MAX_CASTS = 8;
    public static final int MAX_TARGETS = 96;
    public static final int MAX_MARKS = 512;

    public static final double WHISPER_RANGE = 25;
    public static final double DOMAIN_RADIUS = 15;
    public static final float WHISPER_DAMAGE = 150;
    public static final float PULSE_DAMAGE = 60;
    public static final float SLOW_FACTOR = 0.6F;
    public static final float MARK_FACTOR = 1.5F;

    private CosmicFriedaSkills() {
    }

    public static boolean skill(String id) {
        return WHISPER.equals(id) || DOMINION.equals(id);
    }

    /**
     * Any id other than WHISPER, unknown ones included, gets 1300.
     */
    public static int cooldown(String id) {
        return WHISPER.equals(id) ? 1000 : 1300;
    }

    /**
     * Copies the given map, overrides the two skill entries and returns an unmodifiable copy.
     * Map.copyOf throws on null keys or values.
     */
    public static Map<String, Integer> durations(Map<String, Integer> durations) {
        var result = new LinkedHashMap<>(durations);
        result.put(WHISPER, 1000);
        result.put(DOMINION, 1300);
        return Map.copyOf(result);
    }

    /**
     * Any other phase, 0 included, gives 0 ticks, which CosmicFriedaState.active never treats as
     * active.
     */
    public static int poseTicks(int phase) {
        return switch (phase) {
            case WHISPER_PHASE -> WHISPER_POSE;
            case DOMAIN_PHASE -> DOMAIN_POSE;
            case CLOSE_PHASE -> CLOSE_POSE;
            default -> 0;
        };
    }

    public static float collapseDamage(int marks) {
        // The mark count is clamped to 0–4, giving 160 to 360 damage. Example: 2 marks give 260, 7
        // give 360 and a negative count gives 160.
        return 160 + 50 * Math.max(0, Math.min(4, marks));
    }

    public static float terrainPower(int marks) {
        // Uses the same clamp, so power ranges from 2.5 to 5.5. Example: 3 marks give 4.75.
        return 2.5F + 0.75F * Math.max(0, Math.min(4, marks));
    }

    public static class_243 heading(float yaw) {
        // Turns a yaw in degrees into a horizontal unit vector (-sin, 0, cos). Example: yaw 0
        // gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
        var radians = Math.toRadians(yaw);
        return new class_243(-Math.sin(radians), 0, Math.cos(radians));
    }

    // closest point of the box to the given point
    public static class_243 nearest(class_238 box, class_243 point) {
        // Clamps each axis separately, so a point inside the box comes back unchanged.
        return new class_243(
                Math.max(box.field_1323, Math.min(box.field_1320, point.field_1352)),
                Math.max(box.field_1322, Math.min(box.field_1325, point.field_1351)),
                Math.max(box.field_1321, Math.min(box.field_1324, point.field_1350)));
    }
}
