// Stand-in for the base mod's client ODM movement (package daot): the two hooks and the tuning the gear flies
// with; anchored hooks pull the player toward them.
package daot;

import net.minecraft.class_243;
import net.minecraft.class_746;

public final class ODMTickHandler {
    private static final HookPoint LEFT = new HookPoint(), RIGHT = new HookPoint();

    private ODMTickHandler() {
    }

    public static HookPoint getLeftHook() { return LEFT; }
    public static HookPoint getRightHook() { return RIGHT; }
    static int getGasTickInterval() { return 4; }
    static double getMaxHookDistance() { return 60.0D; }
    static double getBasePullSpeed() { return 0.08D; }
    static double getBaseOrbitSpeed() { return 0.06D; }
    static double getUpwardLift() { return 0.04D; }
    static double getBoostRampRate() { return 0.02D; }
    static long getMomentumPreserveTime() { return 600L; }
    static double getDualHookPullMultiplier() { return 1.5D; }
    static double getDualHookBoostPullMultiplier() { return 1.8D; }
    static double getOrbitPullMultiplier() { return 0.6D; }
    static double getBoostOrbitMultiplier() { return 1.3D; }

    /** Each anchored hook pulls toward its anchor, harder with both, plus lift. */
    static void applyHookMovement(class_746 player, HookPoint leftHook, HookPoint rightHook) {
        boolean left = leftHook.active && !leftHook.isExtending && leftHook.position != null;
        boolean right = rightHook.active && !rightHook.isExtending && rightHook.position != null;
        if (!left && !right) return;
        double pull = getBasePullSpeed() * (left && right ? getDualHookPullMultiplier() : 1.0D);
        class_243 velocity = player.method_18798();
        for (HookPoint hook : new HookPoint[]{left ? leftHook : null, right ? rightHook : null}) {
            if (hook == null || hook.position.method_1022(player.method_19538()) > getMaxHookDistance()) continue;
            velocity = velocity.method_1019(hook.position.method_1020(player.method_19538()).method_1029().method_1021(pull));
        }
        player.method_18799(velocity.method_1031(0.0D, getUpwardLift(), 0.0D));
    }
}
