/*
 * Poses the warhammer titan's GeckoLib arm and shield bones for blocking. animate keeps one
 * transition object per titan in a weak map and asks it for a blend amount. apply then lerps three
 * arm bones toward fixed angles and turns the shield bone against the arm chain's combined
 * rotation. Every blend records the bone's prior angles in saved, and restore writes them back.
 * Callers are expected to call restore once the posed model is drawn, because otherwise the next
 * blend starts from already moved angles.
 */
package calnonor.aot.client;

import daot.WarhammerTitanEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import calnonor.aot.skill.WarhammerMetalShieldAbility;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class WarhammerMetalShieldPose {
    @Environment(EnvType.CLIENT)
    private record Rotation(GeoBone bone, float x, float y, float z) {
        void restore() {
            bone.setRotX(x);
            bone.setRotY(y);
            bone.setRotZ(z);
        }
    }

    /**
     * Filled by blend in call order and emptied only by restore, so it spans one pose and undo
     * cycle.
     */
    private final List<Rotation> saved = new ArrayList<>(4);
    /**
     * Weak keys let titans that are no longer referenced drop out without an explicit remove.
     */
    private final Map<WarhammerTitanEntity, WarhammerMetalShieldAnimation> transitions =
            new WeakHashMap<>();

    public void restore() {
        for (Rotation rotation : this.saved) rotation.restore();
        this.saved.clear();
    }

    public void animate(GeoModel<?> model, WarhammerTitanEntity titan, float partialTick) {
        if (!WarhammerMetalShieldAbility.isEquipped(titan)) {
            this.transitions.remove(titan);
            return;
        }

        boolean blocking = WarhammerMetalShieldAbility.isBlocking(titan);
        WarhammerMetalShieldAnimation animation = this.transitions.get(titan);
        // No transition exists until blocking first starts, so an idle equipped titan costs
        // nothing and is left unposed.
        if (animation == null) {
            if (!blocking) return;
            animation = new WarhammerMetalShieldAnimation();
            this.transitions.put(titan, animation);
        }

        // Age ticks plus partialTick give a continuous time, so the transition moves smoothly
        // between game ticks.
        float amount = animation.update(blocking, titan.field_6012 + partialTick);
        apply(model, amount);
        // Once fully lowered, the entry is dropped so the next block starts from a new transition.
        if (!blocking && amount <= 0f) this.transitions.remove(titan);
    }

    public void apply(GeoModel<?> model, float amount) {
        if (amount <= 0f) return;
        // Amounts at or below 0 already returned, and anything above 1 is clamped so lerpAngle
        // never overshoots the targets.
        amount = Math.min(amount, 1f);
        GeoBone arm = model.getAnimationProcessor().getBone("righthand");
        GeoBone forearm = model.getAnimationProcessor().getBone("righthand_2");
        GeoBone fist = model.getAnimationProcessor().getBone("rightfist");
        GeoBone shield = model.getAnimationProcessor().getBone("metal_shield");
        // If any of the four bones is missing, nothing is posed and nothing is added to saved.
        if (arm == null || forearm == null || fist == null || shield == null) return;

        // Targets are in radians; for example, 15 degrees becomes about 0.262.
        blend(arm, radians(15f), 0f, radians(10f), amount);
        blend(forearm, radians(90f), radians(40f), 0f, amount);
        // The fist is blended toward zero rotation on every axis.
        blend(fist, 0f, 0f, 0f, amount);

        // Cancel the arm chain's rotation so the shield keeps its own orientation
        Vector3f counter = eulerZYX(
                rotation(arm).mul(rotation(forearm)).mul(rotation(fist)).invert().normalize());
        // The counter rotation is blended by the same amount, so at 1 the shield's rotation fully
        // undoes the arm chain's.
        blend(shield, counter.x, counter.y, counter.z, amount);
    }

    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    private static Quaternionf rotation(GeoBone bone) {
        // Builds the bone's rotation by applying Z, then Y, then X, the same order that eulerZYX
        // decodes.
        return new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX());
    }

    /**
     * Uses the standard quaternion-to-Euler formulas and returns X, Y, Z angles. The asin input is
     * clamped because rounding can push it just past ±1, and asin would then return NaN.
     */
    private static Vector3f eulerZYX(Quaternionf q) {
        float pitch = (float) Math.atan2(
                2f * (q.w * q.x + q.y * q.z),
                1f - 2f * (q.x * q.x + q.y * q.y));
        float yaw = (float) Math.asin(
                Math.clamp(2f * (q.w * q.y - q.z * q.x), -1f, 1f));
        float roll = (float) Math.atan2(
                2f * (q.w * q.z + q.x * q.y),
                1f - 2f * (q.y * q.y + q.z * q.z));
        return new Vector3f(pitch, yaw, roll);
    }

    /**
     * atan2(sin, cos) wraps the difference into (-π, π], so the blend takes the short way. For
     * example, from 170° to -170° the raw difference of -340° becomes +20°, so amount 0.5 gives
     * 180°.
     */
    private static float lerpAngle(float from, float to, float amount) {
        return from + (float) Math.atan2(Math.sin(to - from), Math.cos(to - from)) * amount;
    }

    private void blend(GeoBone bone, float x, float y, float z, float amount) {
        // The angles are recorded before they change, so restore brings back the animated pose
        // rather than the blended one.
        this.saved.add(new Rotation(bone, bone.getRotX(), bone.getRotY(), bone.getRotZ()));
        bone.setRotX(lerpAngle(bone.getRotX(), x, amount));
        bone.setRotY(lerpAngle(bone.getRotY(), y, amount));
        bone.setRotZ(lerpAngle(bone.getRotZ(), z, amount));
    }
}
