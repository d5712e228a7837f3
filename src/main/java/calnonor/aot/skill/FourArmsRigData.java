package calnonor.aot.skill;

/**
 * Rest pose of the Four Arms titan rig, in model blocks with the titan facing -Z and its right side
 * at +X. Index i of every per-bone array describes NAMES[i]; a parent always comes before its
 * children, and -1 marks the root.
 */
public final class FourArmsRigData {
    public static final String[] NAMES = {
            "root", "body", "torso", "head", "nape_hitbox", "eye_hitbox",
            "arm_r", "forearm_r", "hand_r", "arm_l", "forearm_l", "hand_l",
            "arm_r2", "forearm_r2", "hand_r2", "arm_l2", "forearm_l2", "hand_l2",
            "leg_r", "heel_r", "leg_l", "heel_l"
    };
    public static final int[] PARENTS = {
            -1, 0, 1, 2, 3, 3,
            2, 6, 7, 2, 9, 10,
            2, 12, 13, 2, 15, 16,
            1, 18, 1, 20
    };
    /**
     * Rotation pivot of each bone. Upper arms hang from the shoulders at y 11.5, lower arms at
     * y 10; arm and forearm are 4 blocks long (3.5 on the lower pair), so a slam reaches the ground.
     */
    public static final double[][] PIVOTS = {
            {0.0D, 0.0D, 0.0D}, {0.0D, 7.5D, 0.0D}, {0.0D, 8.5D, 0.0D}, {0.0D, 13.0D, 0.0D},
            {0.0D, 12.8D, 0.9D}, {0.0D, 14.0D, -0.8D},
            {1.9D, 11.5D, 0.0D}, {1.9D, 7.5D, 0.0D}, {1.9D, 3.5D, 0.0D},
            {-1.9D, 11.5D, 0.0D}, {-1.9D, 7.5D, 0.0D}, {-1.9D, 3.5D, 0.0D},
            {1.7D, 10.0D, 0.2D}, {1.7D, 6.5D, 0.2D}, {1.7D, 3.0D, 0.2D},
            {-1.7D, 10.0D, 0.2D}, {-1.7D, 6.5D, 0.2D}, {-1.7D, 3.0D, 0.2D},
            {0.8D, 7.5D, 0.0D}, {0.8D, 0.5D, 0.0D}, {-0.8D, 7.5D, 0.0D}, {-0.8D, 0.5D, 0.0D}
    };
    /** Joints coincide with the pivots in this rig, so motion adds no pivot shift. */
    public static final double[][] JOINTS = PIVOTS;
    /** Rest rotations in radians (x, y, z); the lower arms splay slightly outwards. */
    public static final double[][] BASE = {
            {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, 0.17D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, -0.17D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}
    };
    /** No bone is offset from its parent while a skill runs. */
    public static final double[][] ATTACHMENTS = new double[NAMES.length][3];
    /** Palm centre of each arm (r, l, r2, l2) in rest-pose model space, below the hand pivot. */
    public static final double[][] PALMS = {
            {1.9D, 2.0D, 0.0D}, {-1.9D, 2.0D, 0.0D}, {1.7D, 1.7D, 0.2D}, {-1.7D, 1.7D, 0.2D}
    };
    /**
     * PATH[phase - 1][arm] lists key poses from rest to impact; each row holds arm, forearm and
     * hand angles in degrees (x, y, z). Negative x swings a limb forwards. Phase 1 raises the arms
     * overhead and slams them down; phase 2 drives each fist straight ahead.
     */
    private static final double[][] SLAM = {
            {-120.0D, 0.0D, 0.0D, -20.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D},
            {-160.0D, 0.0D, 0.0D, -30.0D, 0.0D, 0.0D, -10.0D, 0.0D, 0.0D},
            {-90.0D, 0.0D, 0.0D, -20.0D, 0.0D, 0.0D, -10.0D, 0.0D, 0.0D},
            {-25.0D, 0.0D, 0.0D, -15.0D, 0.0D, 0.0D, -10.0D, 0.0D, 0.0D}
    };
    private static final double[][] PUNCH = {
            {-45.0D, 0.0D, 0.0D, -90.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D},
            {-70.0D, 0.0D, 0.0D, -50.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D},
            {-90.0D, 0.0D, 0.0D, -5.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D}
    };
    public static final double[][][][] PATH = {
            {SLAM, SLAM, SLAM, SLAM},
            {PUNCH, PUNCH, PUNCH, PUNCH}
    };

    private FourArmsRigData() {
    }
}
