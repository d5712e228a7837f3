/*
 * Maps each 4-tick step to one of 60 slots, wrapping every 240 ticks. Slot k sits at radius
 * 30·√((k+0.5)/60) and at k golden angles plus a rotation taken from the low 16 bits of
 * jitterSource.
 */
package calnonor.aot.skill;

/** Deterministic Fermat-spiral placement for the rain impact sequence. */
public final class CosmicMeteorRainMath
{
    public static final int METEORS_PER_CAST = 60;
    public static final int INTERVAL_TICKS = 4;
    public static final double DROP_RADIUS = 30.0D;
    public static final float TERRAIN_EXPLOSION_POWER = 4.0F;

    private static final double GOLDEN_ANGLE = Math.PI * (3.0D - Math.sqrt(5.0D));

    private CosmicMeteorRainMath() {}

    public static int index(long tick)
    {
        // floorMod keeps negative ticks in range: tick -1 gives slot 59.
        return Math.floorMod(Math.floorDiv(tick, INTERVAL_TICKS), METEORS_PER_CAST);
    }

    public static double radius(long tick)
    {
        return DROP_RADIUS * Math.sqrt((index(tick) + 0.5D) / METEORS_PER_CAST);
    }

    public static double angle(long tick, long jitterSource)
    {
        double jitter = ((jitterSource & 0xFFFFL) / 65536.0D) * Math.PI * 2.0D;
        return index(tick) * GOLDEN_ANGLE + jitter;
    }
}
