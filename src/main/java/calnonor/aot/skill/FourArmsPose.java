/*
 * Computes the four-arms skill animation as positions rather than rendering it. Each arm bone
 * blends keyframed rotations from `FourArmsRigData`, driven by a per-arm strike pulse and faded by
 * an envelope. `matrix` chains bone transforms up to the root, and `fist` and `anchor` feed points
 * through that chain. `world` turns the result into world coordinates using the entity's position,
 * body yaw and scale. Combat and hitbox parts call these with the same phase, tick and pitch so
 * that hits match what the animation shows.
 */
package calnonor.aot.skill;

import net.minecraft.class_243;
import net.minecraft.class_5134;

import org.joml.Matrix4d;
import org.joml.Vector3d;

import calnonor.aot.FourArmsTitanEntity;

public final class FourArmsPose {
    private FourArmsPose() {
    }

    /**
     * Linear search by name; an unknown bone name throws instead of returning an index.
     */
    public static int bone(String name) {
        for (int i = 0; i < FourArmsRigData.NAMES.length; i++) {
            if (FourArmsRigData.NAMES[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static double envelope(int phase, double tick) {
        return envelope(phase, 0, tick);
    }

    // Blend weight: eases in at the start of the skill and out near its end, staggered per arm.
    private static double envelope(int phase, int arm, double tick) {
        // The weight rises from `delay` to `peak` and falls over the skill's tail. It is clamped
        // to 0..1 and then smoothed. For phase 1 arm 0, it is full from tick 8 and fades from tick
        // 54 to 64. At tick 59 the fade term is (64 − 59)/10 = 0.5, which smooths to 0.5. Phase 2
        // fades from 88 to 94.
        double peak = phase == 1 ? 8.0D : 4.0D;
        double delay = arm * 0.35D;
        return smooth(Math.max(0.0D, Math.min(1.0D, Math.min((tick - delay) / (peak - delay),
                (FourArmsSkills.duration(phase) - tick) / (FourArmsSkills.duration(phase) - ((phase == 1 ? 54.0D : 88.0D) + arm * 0.3D))))));
    }

    // Strike progress for one arm: rises before each impact tick, holds briefly, then falls back.
    public static double pulse(int phase, int arm, double tick) {
        double result = 0.0D;
        double rise = phase == 1 ? 4.0D : 2.0D;
        double end = phase == 1 ? 5.0D : 2.0D;
        double hold = phase == 1 ? 0.25D : 0.125D;
        // Each round holds four impacts, one per arm. Phase 1 has one round, with arm impacts at
        // ticks 12, 24, 36 and 48. Phase 2 has eight rounds at ticks 8 + 10 × round + 2 × arm.
        // Overlapping rounds take the highest value.
        for (int i = 0; i < FourArmsSkills.impacts(phase) / 4; i++) {
            double p = tick - FourArmsSkills.impactTick(phase, i * 4 + arm);
            double value = 0.0D;
            if (p <= 0.0D && p >= -rise) {
                double t = (p + rise) / rise;
                // Smootherstep curve 6t⁵ − 15t⁴ + 10t³ gives zero slope at both ends of the rise
                // and the fall.
                value = t * t * t * (t * (t * 6.0D - 15.0D) + 10.0D);
            } else if (p > 0.0D && p <= hold) {
                value = 1.0D;
            } else if (p > hold && p < end) {
                double t = (p - hold) / (end - hold);
                value = 1.0D - t * t * t * (t * (t * 6.0D - 15.0D) + 10.0D);
            }
            result = Math.max(result, value);
        }
        return result;
    }

    private static double smooth(double t) {
        return t * t * (3.0D - 2.0D * t);
    }

    public static float yaw(FourArmsTitanEntity entity) {
        float bodyYaw = entity.field_6283;
        // Falls back to head yaw, then to 0, so that a non-finite body yaw never reaches the trig
        // in `world`.
        return Float.isFinite(bodyYaw) ? bodyYaw
                : Float.isFinite(entity.method_36454()) ? entity.method_36454() : 0.0F;
    }

    public static float pitch(float pitch) {
        return Float.isFinite(pitch) ? Math.max(-60.0F, Math.min(60.0F, pitch)) : 0.0F;
    }

    // Returns rotation (degrees, 0..2) and translation (pixels, 3..5) for an arm bone.
    public static double[] motion(int phase, int bone, double tick, float pitch) {
        double[] values = new double[6];
        // Any phase other than 1 or 2, and any bone that is not an upper arm, forearm or hand,
        // stays at zero motion.
        if (phase != 1 && phase != 2) {
            return values;
        }
        String name = FourArmsRigData.NAMES[bone];
        int arm = -1;
        for (int index = 0; index < 4; index++) {
            String suffix = FourArmsSkills.ARMS[index];
            if (name.equals("arm_" + suffix) || name.equals("forearm_" + suffix) || name.equals("hand_" + suffix)) {
                arm = index;
            }
        }
        if (arm < 0) {
            return values;
        }
        double envelope = envelope(phase, arm, tick);
        double[][] path = FourArmsRigData.PATH[phase - 1][arm];
        // The pulse in 0..1 maps onto the keyframe path: 0 is the first frame and 1 the last, and
        // values in between lerp between neighbours. Each path row holds nine values: upper arm at
        // 0–2, forearm at 3–5 and hand at 6–8.
        double frame = pulse(phase, arm, tick) * (path.length - 1);
        int lo = Math.min(path.length - 1, (int) frame);
        int hi = Math.min(path.length - 1, lo + 1);
        double t = frame - lo;
        int offset = name.startsWith("arm_") ? 0 : name.startsWith("forearm_") ? 3 : 6;
        for (int axis = 0; axis < 3; axis++) {
            values[axis] = (path[lo][offset + axis] + (path[hi][offset + axis] - path[lo][offset + axis]) * t) * envelope;
        }
        double[] pivot = FourArmsRigData.PIVOTS[bone];
        double[] joint = FourArmsRigData.JOINTS[bone];
        double[] base = FourArmsRigData.BASE[bone];
        // For the upper arm, look pitch is applied as an extra X rotation scaled by the envelope,
        // on top of the keyframe rotation. The result is converted back to angles relative to the
        // base rotation. Children inherit it through `matrix`.
        if (name.startsWith("arm_") && envelope > 0.0D && pitch != 0.0F) {
            Matrix4d rot = new Matrix4d().rotateZ(base[2] + Math.toRadians(values[2])).rotateY(base[1] - Math.toRadians(values[1]))
                    .rotateX(base[0] - Math.toRadians(values[0]));
            Vector3d eulerAnglesZYX = new Matrix4d().rotateX(-Math.toRadians(Math.max(-60.0F, Math.min(60.0F, pitch))) * envelope)
                    .mul(rot).getEulerAnglesZYX(new Vector3d());
            values[0] = Math.toDegrees(base[0] - eulerAnglesZYX.x);
            values[1] = Math.toDegrees(base[1] - eulerAnglesZYX.y);
            values[2] = Math.toDegrees(eulerAnglesZYX.z - base[2]);
        }
        // Moves the bone so that it turns about its joint instead of its modelled pivot. The
        // pivot-to-joint offset is compared before and after rotation and the difference is stored
        // in pixels (×16). X is negated to match the `-motion[3]` in `matrix`.
        Vector3d offsetVec = new Vector3d(joint[0] - pivot[0], joint[1] - pivot[1], joint[2] - pivot[2]).mul(envelope);
        Vector3d rotated = new Matrix4d().rotateZ(base[2] + Math.toRadians(values[2])).rotateY(base[1] - Math.toRadians(values[1]))
                .rotateX(base[0] - Math.toRadians(values[0])).transformDirection(new Vector3d(offsetVec));
        values[3] -= (offsetVec.x - rotated.x) * 16.0D;
        values[4] += (offsetVec.y - rotated.y) * 16.0D;
        values[5] += (offsetVec.z - rotated.z) * 16.0D;
        double[] attach = FourArmsRigData.ATTACHMENTS[bone];
        values[3] -= attach[0] * 16.0D * envelope;
        values[4] += attach[1] * 16.0D * envelope;
        values[5] += attach[2] * 16.0D * envelope;
        return values;
    }

    /**
     * Recurses to the root first, so each bone's transform is its parent's followed by its own.
     * The order is translation, then rotation about the pivot in Z, Y, X order. This is the same
     * order `motion` uses to compensate the joint.
     */
    public static Matrix4d matrix(int phase, int bone, double tick, float pitch) {
        int parent = FourArmsRigData.PARENTS[bone];
        Matrix4d result = parent < 0 ? new Matrix4d() : matrix(phase, parent, tick, pitch);
        double[] pivot = FourArmsRigData.PIVOTS[bone];
        double[] base = FourArmsRigData.BASE[bone];
        double[] motion = motion(phase, bone, tick, pitch);
        return result
                .translate(-motion[3] / 16.0D, motion[4] / 16.0D, motion[5] / 16.0D)
                .translate(pivot[0], pivot[1], pivot[2])
                .rotateZ(base[2] + Math.toRadians(motion[2]))
                .rotateY(base[1] - Math.toRadians(motion[1]))
                .rotateX(base[0] - Math.toRadians(motion[0]))
                .translate(-pivot[0], -pivot[1], -pivot[2]);
    }

    public static class_243 fist(int phase, int arm, double tick, float pitch) {
        double[] palm = FourArmsRigData.PALMS[arm];
        Vector3d point = matrix(phase, bone("hand_" + FourArmsSkills.ARMS[arm]), tick, pitch).transformPosition(new Vector3d(palm[0], palm[1], palm[2]));
        return new class_243(point.x, point.y, point.z);
    }

    public static class_243 anchor(int phase, String name, double tick, float pitch) {
        int bone = bone(name);
        double[] pivot = FourArmsRigData.PIVOTS[bone];
        Vector3d point = matrix(phase, bone, tick, pitch).transformPosition(new Vector3d(pivot[0], pivot[1], pivot[2]));
        return new class_243(point.x, point.y, point.z);
    }

    public static double scale(FourArmsTitanEntity entity) {
        // A missing, non-finite or non-positive scale attribute counts as 1, so radii and boxes
        // never collapse to zero.
        double scale = entity.method_45325(class_5134.field_49078);
        return Double.isFinite(scale) && scale > 0.0D ? scale : 1.0D;
    }

    // Converts a model-space point to world space using the entity's position, yaw and scale.
    public static class_243 world(FourArmsTitanEntity entity, class_243 local, float bodyYaw) {
        // Rotates the local X/Z by 180 − body yaw and scales every axis before adding the entity
        // position. At body yaw 180 the local axes map to world axes unchanged.
        double yaw = Math.toRadians(180.0F - bodyYaw);
        double scale = scale(entity);
        return entity.method_19538().method_1031(
                (local.field_1352 * Math.cos(yaw) + local.field_1350 * Math.sin(yaw)) * scale,
                local.field_1351 * scale,
                (-local.field_1352 * Math.sin(yaw) + local.field_1350 * Math.cos(yaw)) * scale);
    }
}
