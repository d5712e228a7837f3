/*
 * Every size scales with progress, which is ticks/400 clamped to 0..1. The diameter grows from 25%
 * to 55% of titan size with a floor of 4, the core is 0.212 of the diameter, and the pull radius
 * adds up to 40. offset, impulse and damage combine these into the cast's position, pull and harm.
 */
package calnonor.aot.skill;

import net.minecraft.class_243;

/** Pure model and force timeline for Orbital Singularity. */
public final class CosmicOrbitalMath
{
    public static final int DURATION_TICKS = 400;
    public static final int COOLDOWN_TICKS = 1800;
    public static final int TURN_TICKS = 120;
    public static final double MODEL_DIAMETER = 14.9800939375;
    public static final double MODEL_CORE_RATIO = 0.212;
    public static final float STAMINA_COST = 0.5F;

    private CosmicOrbitalMath() {}

    public static float progress(float ticks)
    {
        return Math.max(0, Math.min(1, ticks / DURATION_TICKS));
    }

    public static double diameter(double titanSize, float ticks)
    {
        // For a titan size of 40, this is 10 at the start and 22 at the end.
        return Math.max(4, titanSize * (0.25 + 0.30 * progress(ticks)));
    }

    public static double coreRadius(double titanSize, float ticks)
    {
        return diameter(titanSize, ticks) * MODEL_CORE_RATIO;
    }

    /** Block/entity influence radius; grows by 40 blocks over the cast. */
    public static double pullRadius(double titanSize, float ticks)
    {
        return Math.max(20, titanSize * 0.50) + 40 * progress(ticks);
    }

    public static double orbitRadius(double titanSize, double width, float ticks)
    {
        return Math.max(8, width * 0.5) + diameter(titanSize, ticks) * 0.60 + 3;
    }

    public static class_243 offset(double titanSize, double width, float ticks, int seed)
    {
        // π/60 per tick makes one full turn every 120 ticks; the seed fixes the starting angle in
        // whole degrees.
        double angle = ticks * (Math.PI / 60) + Math.toRadians(Math.floorMod(seed, 360));
        double radius = orbitRadius(titanSize, width, ticks);
        double y = Math.max(6, titanSize * 0.34) + Math.sin(angle * 2) * titanSize * 0.04;
        return new class_243(Math.cos(angle) * radius, y, Math.sin(angle) * radius);
    }

    public static class_243 impulse(class_243 velocity, class_243 toCenter, float ticks,
        double distance, double effectRadius)
    {
        // A victim almost at the center only has its velocity damped.
        if (toCenter.method_1027() < 0.01) return velocity.method_1021(0.4);
        // closeness is floored at 0.25, so even edge victims keep a 0.55 share of the strength.
        double closeness = Math.max(0.25, 1 - distance / effectRadius);
        double strength = (0.4 + 1.4 * progress(ticks)) * (0.4 + 0.6 * closeness);
        class_243 result = velocity.method_1021(0.45)
            .method_1019(toCenter.method_1029().method_1021(strength));
        // Cap the resulting speed at 2.5.
        return result.method_1027() > 2.5 * 2.5 ? result.method_1029().method_1021(2.5) : result;
    }

    public static float damage(float titanHealth, float ticks, double distance,
        double coreRadius, double effectRadius)
    {
        // Example: health 10000 gives a base of 350, so 157.5 at the start and 700 at full
        // progress; the base never drops below 160.
        float max = Math.min(100_000_000F, Math.max(160, titanHealth * 0.035F)
            * (0.45F + 1.55F * progress(ticks)));
        // Full damage inside 1.25 core radii and none past 0.65 of the effect radius; in between,
        // a linear ramp falls from 12% of max to 0.
        if (distance <= coreRadius * 1.25) return max;
        if (distance >= effectRadius * 0.65) return 0;
        return max * 0.12F * (float) Math.max(0, 1 - distance / (effectRadius * 0.65));
    }
}
