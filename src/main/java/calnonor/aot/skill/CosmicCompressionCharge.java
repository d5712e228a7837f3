/*
 * Turns how long the compression charge has been held into sizes, forces and damage, all linear in
 * a progress value that reaches 1 at 200 ticks. Each value rises from a fixed fraction at zero
 * charge to its full amount, and impulse bends a velocity toward a target with a speed cap.
 */
package calnonor.aot.skill;

import net.minecraft.class_243;

public final class CosmicCompressionCharge {
    public static final int MAX_TICKS = 200;
    public static final int MAX_ACTIVE = 4;
    public static final float START_COST = 0.30F;
    public static final float TICK_COST = 0.0025F;
    public static final double MAX_BLAST_RADIUS = 240.0;
    public static final double MODEL_WIDTH = 14.5842151125;
    public static final double MODEL_CORE_RADIUS = 3.104136375;
    public static final class_243 MODEL_MOUTH = new class_243(0.004375, 56.25, -4.375);

    private CosmicCompressionCharge() {
    }

    /**
     * Example: 50 ticks gives 0.25; beyond 200 ticks the value stays 1 and negative ticks give 0.
     */
    public static float progress(float ticks) {
        return Math.clamp(ticks / MAX_TICKS, 0.0F, 1.0F);
    }

    /**
     * Full diameter is five sixths of the colossal height, at least 1; height 60 gives 50, of
     * which 8%, that is 4, is used at zero charge.
     */
    public static double diameter(double colossalHeight, float ticks) {
        double fullDiameter = Math.max(1.0, colossalHeight * 0.8333333333333334);
        return fullDiameter * (0.08 + 0.92 * progress(ticks));
    }

    /**
     * Expresses the diameter in multiples of the model's width.
     */
    public static double scale(double colossalHeight, float ticks) {
        return diameter(colossalHeight, ticks) / MODEL_WIDTH;
    }

    public static double pullRadius(float ticks) {
        return 12.0 + 68.0 * progress(ticks);
    }

    /**
     * Ranges from 28.8 at zero charge to 240 at full charge.
     */
    public static double blastRadius(float ticks) {
        return MAX_BLAST_RADIUS * (0.12 + 0.88 * progress(ticks));
    }

    /**
     * Base is at least 700; max health 5000 gives max(175, 400) * 4 = 1600 before the charge
     * factor.
     */
    public static float blastDamage(float maxHealth, float ticks) {
        float base = Math.max(175.0F, maxHealth * 0.08F) * 4.0F;
        return base * (0.12F + 0.88F * progress(ticks));
    }

    public static double forwardOffset(double colossalHeight, float ticks) {
        return forwardOffset(colossalHeight, ticks, 1.0);
    }

    public static double forwardOffset(double colossalHeight, float ticks, double morphScale) {
        return 4.375 * morphScale + MODEL_CORE_RADIUS * scale(colossalHeight, ticks);
    }

    /**
     * A target vector shorter than 0.1 only damps velocity to 75%; otherwise 60% of velocity plus
     * a unit pull of 0.2 to 0.85, capped at speed 1.5 (squared 2.25).
     */
    public static class_243 impulse(class_243 velocity, class_243 toward, float progress) {
        if (toward.method_1027() < 0.01) {
            return velocity.method_1021(0.75);
        }
        class_243 bent = velocity.method_1021(0.60)
                .method_1019(toward.method_1029().method_1021(0.20 + 0.65 * progress));
        return bent.method_1027() > 2.25 ? bent.method_1029().method_1021(1.5) : bent;
    }
}
