/*
 * Holds the cosmic cart skills' constants and the pure helpers that the ability code shares: skill
 * id checks, cooldown lookup, a cooldown map merge, yaw-to-heading conversion and the resting
 * place of each waiting star. Cooldowns are written as seconds times 20, so the rush cooldown is
 * 600 ticks.
 */
package calnonor.aot.skill;

import daot.CartShifterTitanEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_243;

public final class CosmicCartSkills {
    public static final String TITAN = "cosmic_cart";
    public static final String RUSH = TITAN + ".comet_rush";
    public static final String BARRAGE = TITAN + ".stellar_barrage";

    public static final int RUSH_COOLDOWN = 30 * 20;
    public static final int BARRAGE_COOLDOWN = 40 * 20;
    public static final int DASH_TICKS = 24;
    public static final int SHOTS = 6;
    public static final int WARMUP = 12;
    public static final int SHOT_INTERVAL = 4;
    public static final int FLIGHT_TICKS = 60;
    public static final int MAX_PROJECTILES = 96;
    public static final int MAX_CASTS = 16;

    public static final float DASH_SPEED = 2.6F;
    public static final float DASH_DAMAGE = 180.0F;
    public static final float EXPLOSION_POWER = 5.0F;
    public static final double DASH_RANGE = 48.0;
    public static final double PROJECTILE_SPEED = 3.0;
    public static final double RADIUS = 0.60;

    private CosmicCartSkills() {}

    public static boolean skill(String id) {
        return RUSH.equals(id) || BARRAGE.equals(id);
    }

    /**
     * Any id other than RUSH, including unknown ones, gets the barrage cooldown.
     */
    public static int cooldown(String id) {
        return RUSH.equals(id) ? RUSH_COOLDOWN : BARRAGE_COOLDOWN;
    }

    /**
     * Copies base, adds or overrides the two skill cooldowns, and returns an immutable copy;
     * Map.copyOf keeps no iteration order and throws if base holds a null key or value.
     */
    public static Map<String, Integer> durations(Map<String, Integer> base) {
        Map<String, Integer> values = new LinkedHashMap<>(base);
        values.put(RUSH, RUSH_COOLDOWN);
        values.put(BARRAGE, BARRAGE_COOLDOWN);
        return Map.copyOf(values);
    }

    /**
     * Yaw in degrees to a horizontal unit vector: yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0,
     * 0).
     */
    public static class_243 heading(float yaw) {
        double radians = Math.toRadians(yaw);
        return new class_243(-Math.sin(radians), 0.0, Math.cos(radians));
    }

    /** Bobbing star position behind the cart, in pairs on alternating sides. */
    public static class_243 backAnchor(CartShifterTitanEntity entity, int index, long age) {
        class_243 forward = heading(entity.method_36454());
        // Perpendicular to forward in the horizontal plane; for forward (0, 0, 1) it is (1, 0, 0).
        class_243 side = new class_243(forward.field_1350, 0.0, -forward.field_1352);
        double height = entity.isCannon() ? 12.0 : entity.isTurret() ? 10.0 : 7.0;
        // Offsetting the phase by index keeps the stars from bobbing in lockstep; the bob stays
        // within 0.15 blocks.
        double bob = Math.sin(age * 0.15 + index) * 0.15;
        // Each pair sits 1.5 further back, with even indices on one side and odd on the other.
        // Index 3 sits 1.6 + 1 × 1.5 = 3.1 behind and 1.6 to the positive side, at height 7, 10 or
        // 12 depending on mode.
        return entity.method_19538()
                .method_1019(forward.method_1021(-1.6 - (index / 2) * 1.5))
                .method_1019(side.method_1021(index % 2 == 0 ? -1.6 : 1.6))
                .method_1031(0.0, height + bob, 0.0);
    }
}
