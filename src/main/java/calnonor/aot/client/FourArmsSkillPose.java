/*
 * Overrides bones of the four-arms titan model with a procedural skill pose from
 * FourArmsPose.motion, using the entity's phase and pitch and the world-time ticks since
 * calnonor$fourSince. For each name in FourArmsRigData.NAMES except leg and heel bones, the bone
 * is set to its rest snapshot plus the returned offsets. The entity must implement FourArmsState,
 * or the cast fails.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.skill.FourArmsPose;
import calnonor.aot.skill.FourArmsRigData;
import calnonor.aot.skill.FourArmsState;

import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class FourArmsSkillPose {

    private FourArmsSkillPose() {
    }

    public static void apply(GeoModel<?> model, FourArmsTitanEntity entity, float tickDelta) {
        FourArmsState state = (FourArmsState) entity;
        // Time since calnonor$fourSince, plus tickDelta so the pose moves smoothly between ticks.
        double seconds = entity.method_37908().method_8510() - state.calnonor$fourSince() + tickDelta;
        for (int index = 0; index < FourArmsRigData.NAMES.length; index++) {
            String name = FourArmsRigData.NAMES[index];
            // Leg and heel bones keep whatever the animation already gave them.
            if (name.startsWith("leg") || name.startsWith("heel")) {
                continue;
            }
            GeoBone bone = model.getAnimationProcessor().getBone(name);
            if (bone == null) {
                // Names with no matching bone in this model are skipped, but the index still
                // advances, so motion always receives the bone's position in NAMES.
                continue;
            }
            BoneSnapshot base = bone.getInitialSnapshot();
            // The returned array is read as three rotations in degrees followed by three
            // positions, so motion must return at least six values.
            double[] o = FourArmsPose.motion(state.calnonor$fourPhase(), index, seconds,
                    state.calnonor$fourPitch());
            // Rotation is rest plus offset and never added to the bone's current value, so
            // repeated frames do not drift. X and Y offsets are subtracted and Z is added: o[0] =
            // 90 lowers rotX by about 1.571 radians.
            bone.updateRotation(
                    base.getRotX() - (float) Math.toRadians(o[0]),
                    base.getRotY() - (float) Math.toRadians(o[1]),
                    base.getRotZ() + (float) Math.toRadians(o[2]));
            // Position is set to the offsets directly and is not added to the rest offset.
            bone.updatePosition((float) o[3], (float) o[4], (float) o[5]);
            // Scale is reset to rest each frame, which cancels any animated scaling on the posed
            // bones.
            bone.updateScale(base.getScaleX(), base.getScaleY(), base.getScaleZ());
        }
    }
}
