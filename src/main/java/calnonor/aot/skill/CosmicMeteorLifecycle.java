/*
 * Holds one meteor's single deadline and landed flag, and supplies static formulas for fall speed,
 * blast falloff, damage and knockback.
 */
package calnonor.aot.skill;

/** Server-authoritative state for one falling/grounded meteor. */
public final class CosmicMeteorLifecycle
{
    public static final int GROUND_TICKS = 100;
    public static final int MAX_FALL_TICKS = 160;
    public static final double BLAST_RADIUS = 8.0D;
    public static final float MAX_DAMAGE = 105.0F;

    private long deadline;
    private boolean landed;

    public CosmicMeteorLifecycle(long spawnedAt)
    {
        this.deadline = spawnedAt + MAX_FALL_TICKS;
    }

    public boolean land(long now)
    {
        // Refused once landed or expired; e.g. spawning at 0 and landing at 150 moves the deadline
        // to 250.
        if (landed || expired(now)) return false;
        landed = true;
        deadline = now + GROUND_TICKS;
        return true;
    }

    public boolean landed()
    {
        return landed;
    }

    public boolean expired(long now)
    {
        return now >= deadline;
    }

    public static double fallSpeed(int age)
    {
        return Math.min(1.6D, 0.6D + Math.max(0, age) * 0.03D);
    }

    /** Linear blast falloff: full value at center, zero at or beyond the radius. */
    public static double blastFactor(double distance)
    {
        // NaN, infinite or negative distances give 0; a distance of 2 gives 0.75.
        if (!Double.isFinite(distance) || distance < 0.0D || distance >= BLAST_RADIUS) return 0.0D;
        return 1.0D - distance / BLAST_RADIUS;
    }

    public static float damage(double factor)
    {
        // Any positive factor gives at least 31.5; factor 0.75 gives 86.625, and factors above 1
        // clamp to 105.
        return factor <= 0.0D ? 0.0F : (float) (MAX_DAMAGE * (0.30D + 0.70D * Math.min(1.0D, factor)));
    }

    public static double horizontalPush(double factor)
    {
        // Positive factors map to 1.47 up to 4.2 here and 0.56 up to 1.6 vertically; zero or less
        // gives no push.
        return factor <= 0.0D ? 0.0D : 4.2D * (0.35D + 0.65D * Math.min(1.0D, factor));
    }

    public static double verticalPush(double factor)
    {
        return factor <= 0.0D ? 0.0D : 1.6D * (0.35D + 0.65D * Math.min(1.0D, factor));
    }
}
