/*
 * Timed state machine for one supernova cast, driven by world time supplied by the caller.
 * GRABBING becomes HELD after GRAB_TICKS, a press turns HELD into THROWING, launch fires once
 * RELEASE_TICK later, confirmLaunch moves to RELEASED, and RELEASED ends in NONE after
 * THROW_TICKS. since marks the tick the current phase began, while launched and exploded make
 * launch and impact one-shot.
 */
package calnonor.aot.skill;

import java.util.HashMap;
import java.util.Map;

public final class CosmicSupernovaCycle {
    public static final String SKILL = "cosmic_beast.supernova_throw";
    public static final int NONE = 0;
    public static final int GRABBING = 1;
    public static final int HELD = 2;
    public static final int THROWING = 3;
    public static final int RELEASED = 4;

    public static final int PICKUP_TICK = 13;
    public static final int GRAB_TICKS = 55;
    public static final int RELEASE_TICK = 44;
    public static final int THROW_TICKS = 78;
    public static final int MAX_HOLD_TICKS = 0;
    public static final int MAX_FLIGHT_TICKS = 300;
    public static final int COOLDOWN_TICKS = 900;
    public static final float EXPLOSION_POWER = 40.0F;
    public static final float DAMAGE_MULTIPLIER = 4.0F;
    public static final double MODEL_SCALE = 5.0D;
    /**
     * 5.0 * 0.625 = 3.125; used as the orb's center offset and to grow hit boxes.
     */
    public static final double RADIUS = MODEL_SCALE * 0.625D;
    public static final double SPEED = 3.6D;
    public static final double GRAVITY = 0.035D;

    private int phase = GRABBING;
    private long since;
    private boolean launched;
    private boolean exploded;

    public CosmicSupernovaCycle(long startedAt) {
        since = startedAt;
    }

    public int phase() {
        return phase;
    }

    public long since() {
        return since;
    }

    /**
     * Clamped at 0, so a time before since counts as just started.
     */
    public long elapsed(long time) {
        return Math.max(0L, time - since);
    }

    public boolean pickupVisible(long time) {
        return phase == GRABBING && elapsed(time) < PICKUP_TICK;
    }

    public boolean heldVisible(long time) {
        // && binds tighter than ||, so GRABBING counts only from tick 13 on, the complement of
        // pickupVisible.
        return phase == HELD || phase == GRABBING && elapsed(time) >= PICKUP_TICK
                || phase == THROWING;
    }

    public boolean press(long time) {
        if (phase != HELD) {
            return false;
        }
        phase = THROWING;
        since = time;
        return true;
    }

    /**
     * A cast started at 100 and ticked at 155 has elapsed 55, so it becomes HELD with since 155.
     * Returns false only once RELEASED has lasted 78 ticks.
     */
    public boolean tick(long time) {
        if (phase == GRABBING && elapsed(time) >= GRAB_TICKS) {
            phase = HELD;
            since = time;
        }
        if (phase == RELEASED && elapsed(time) >= THROW_TICKS) {
            phase = NONE;
        }
        return phase != NONE;
    }

    /**
     * launched is set before the caller tries to launch, so later calls return false until
     * retryHold clears it.
     */
    public boolean launch(long time) {
        if (phase == THROWING && elapsed(time) >= RELEASE_TICK && !launched) {
            launched = true;
            return true;
        }
        return false;
    }

    /**
     * True at most once, and only after a launch; the orb uses this to explode a single time.
     */
    public boolean impact() {
        if (launched && !exploded) {
            exploded = true;
            return true;
        }
        return false;
    }

    public void confirmLaunch() {
        if (phase == THROWING && launched) {
            phase = RELEASED;
        }
    }

    /**
     * No effect after an explosion. Otherwise it returns to HELD with a fresh clock and re-arms
     * launch.
     */
    public void retryHold(long time) {
        if (exploded) {
            return;
        }
        phase = HELD;
        since = time;
        launched = false;
    }

    /**
     * Returns an unmodifiable copy of the cooldown table with this skill set to 900 ticks.
     * Map.copyOf rejects null keys or values.
     */
    public static Map<String, Integer> durations(Map<String, Integer> source) {
        Map<String, Integer> map = new HashMap<>(source);
        map.put(SKILL, COOLDOWN_TICKS);
        return Map.copyOf(map);
    }
}
