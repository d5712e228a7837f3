// Stand-in for the base mod's blade attack tracker (package daot): the charge fraction of the nape cut in progress.
package daot;

public final class BladeAttackTracker {
    private static float pendingNapeCharge;

    private BladeAttackTracker() {
    }

    public static void setPendingNapeChargeFraction(float fraction) {
        pendingNapeCharge = fraction;
    }

    /** The pending charge, which is cleared. */
    public static float consumeNapeChargeFraction() {
        float charge = pendingNapeCharge;
        pendingNapeCharge = 0.0F;
        return charge;
    }
}
