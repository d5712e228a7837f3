/*
 * Draws the red dragon's skill effects as textured quads that follow its animated skeleton. render
 * interpolates the dragon's position, wraps the GeckoLib model in an AnimatedPose, clips the
 * effect range with block ray casts for skills 1 and 4, and packs it all into a
 * RedDragonSkillMesh.Scene. emit hands that scene to RedDragonSkillMesh.draw and turns each
 * four-corner callback into vertices.
 */
package calnonor.aot.client.dragon;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.joml.Matrix4d;
import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.joml.Vector3f;

import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonRig;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtil;

@Environment(EnvType.CLIENT)
public final class RedDragonVisuals {
    /**
     * Texture for every effect quad; emit fetches its buffer once per call.
     */
    private static final class_2960 ENERGY = class_2960.method_60655("re-legal-aot", "textures/entity/red_dragon_energy.png");

    private RedDragonVisuals() {
    }

    /** Descreve uma matriz de transformacao de bone do GeckoLib como pose usavel pela malha procedural. */
    public static final class AnimatedPose implements RedDragonSkillMesh.Pose {
        private final GeoModel<RedDragonEntity> model;
        private final Matrix4f transform;
        private final Matrix4d rotation;
        private final String clip;
        private final String action;
        private final double tick;
        private final double age;
        private final float bank;
        private final float pitch;
        /**
         * Per-bone matrices for the present frame, filled lazily; render builds a fresh pose on
         * each call.
         */
        private final Map<String, Matrix4f> current = new HashMap<>();
        /**
         * Rig matrices keyed like "cabeca_wyvern/0.0", so the age-0 reference and each past age
         * are computed once.
         */
        private final Map<String, Matrix4d> history = new HashMap<>();

        public AnimatedPose(GeoModel<RedDragonEntity> model, Matrix4f transform, String clip, double tick, String action, double age, float bank, float pitch, float yaw) {
            this.model = model;
            // Copied so later changes to the caller's matrix cannot move cached points.
            this.transform = new Matrix4f(transform);
            this.clip = clip;
            this.tick = tick;
            this.action = action;
            this.age = age;
            this.bank = bank;
            this.pitch = pitch;
            // Yaw 0 gives a 180 degree turn about Y, yaw 90 a 90 degree turn.
            this.rotation = new Matrix4d().rotateY(Math.toRadians(180.0F - yaw));
        }

        private Matrix4f current(String bone) {
            // Collects the parent chain root first, applies GeckoLib's per-bone transform in that
            // order, then multiplies the copied model transform by the result; an unknown bone
            // throws.
            return current.computeIfAbsent(bone, key -> {
                java.util.ArrayDeque<GeoBone> chain = new java.util.ArrayDeque<>();
                for (GeoBone cursor = model.getBone(key).orElseThrow(); cursor != null; cursor = cursor.getParent()) chain.addFirst(cursor);
                class_4587 stack = new class_4587();
                for (GeoBone part : chain) RenderUtil.prepMatrixForBone(stack, part);
                return new Matrix4f(transform).mul(stack.method_23760().method_23761());
            });
        }

        private RedDragonSkillMesh.P actual(String bone, double x, double y, double z) {
            Vector3f point = current(bone).transformPosition(new Vector3f((float) x, (float) y, (float) z));
            return new RedDragonSkillMesh.P(point.x, point.y, point.z);
        }

        private RedDragonSkillMesh.P predicted(String bone, double x, double y, double z, double ageTicks) {
            // Both times are pulled back by ageTicks and floored at 0, so asking for 30 ticks back
            // at tick 12 samples tick 0.
            Matrix4d matrix = history.computeIfAbsent(bone + "/" + ageTicks, key -> RedDragonRig.matrix(bone, clip, Math.max(0.0, tick - ageTicks), action, Math.max(0.0, age - ageTicks), bank, pitch));
            Vector3d point = rotation.transformPosition(matrix.transformPosition(new Vector3d(x, y, z)));
            return new RedDragonSkillMesh.P(point.x, point.y, point.z);
        }

        @Override public RedDragonSkillMesh.P point(String bone, double x, double y, double z, double age) {
            RedDragonSkillMesh.P currentPoint = actual(bone, x, y, z);
            if (age <= 0.0) return currentPoint;
            // Aged points take the rig prediction at that age and shift it by the gap between the
            // live point and the rig's age-0 prediction, which keeps them anchored to the animated
            // bone; age 0 or less skips the rig.
            return predicted(bone, x, y, z, age).add(currentPoint.sub(predicted(bone, x, y, z, 0.0)));
        }

        @Override public RedDragonSkillMesh.P joint(String bone, double age) {
            GeoBone part = model.getBone(bone).orElseThrow();
            // The pivot is divided by 16 before use as a local point.
            return point(bone, part.getPivotX() / 16.0F, part.getPivotY() / 16.0F, part.getPivotZ() / 16.0F, age);
        }
    }

    private static RedDragonSkillMesh.P vec(class_243 value) { return new RedDragonSkillMesh.P(value.field_1352, value.field_1351, value.field_1350); }
    private static class_243 mc(RedDragonSkillMesh.P value) { return new class_243(value.x(), value.y(), value.z()); }

    public static RedDragonSkillMesh.P direction(float yaw, float pitch) {
        double yr = Math.toRadians(yaw);
        // Angles are in degrees, and pitch is clamped to [-80, 80]. Yaw 0, pitch 0 gives (0, 0,
        // 1); yaw 90 gives about (-1, 0, 0); pitch 90 acts as 80, so y is about -0.985.
        double pr = Math.toRadians(Math.max(-80.0F, Math.min(80.0F, pitch)));
        return new RedDragonSkillMesh.P(-Math.sin(yr) * Math.cos(pr), -Math.sin(pr), Math.cos(yr) * Math.cos(pr));
    }

    /** Encurta o alcance ate o primeiro bloco atingido por uma pequena varredura de cinco raios. */
    public static double visibleRange(class_1937 world, RedDragonSkillMesh.P origin, RedDragonSkillMesh.P dir, double maxRange) {
        // The default side spread of 4.8 matches skill 1's unscaled spread in render.
        return visibleRange(world, origin, dir, maxRange, 4.8);
    }

    public static double visibleRange(class_1937 world, RedDragonSkillMesh.P origin, RedDragonSkillMesh.P dir, double maxRange, double sideSpread) {
        // X replaces Y as the helper axis when dir is nearly vertical, since crossing
        // near-parallel vectors leaves almost nothing to normalise.
        RedDragonSkillMesh.P side = dir.cross(Math.abs(dir.y()) > 0.9 ? new RedDragonSkillMesh.P(1.0, 0.0, 0.0) : new RedDragonSkillMesh.P(0.0, 1.0, 0.0)).unit();
        RedDragonSkillMesh.P up = dir.cross(side).unit();
        double range = maxRange;
        // Five rays share the origin; their ends are the far point plus zero or ±sideSpread along
        // side and up, forming a cross.
        for (RedDragonSkillMesh.P spread : new RedDragonSkillMesh.P[]{new RedDragonSkillMesh.P(0.0, 0.0, 0.0), side.mul(sideSpread), side.mul(-sideSpread), up.mul(sideSpread), up.mul(-sideSpread)}) {
            RedDragonSkillMesh.P end = origin.add(dir.mul(maxRange)).add(spread);
            class_3965 hit = world.method_17742(new class_3959(mc(origin), mc(end), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_3726.method_16194()));
            // Only a field_1332 hit shortens the range, to its distance along dir minus 0.14,
            // floored at 0. The smallest value wins, and with no hits maxRange is returned.
            if (hit.method_17783() == class_239.class_240.field_1332) range = Math.min(range, Math.max(0.0, vec(hit.method_17784()).sub(origin).dot(dir) - 0.14));
        }
        return range;
    }

    public static void render(RedDragonEntity dragon, float tickDelta, GeoModel<RedDragonEntity> model, Matrix4f modelTransform, class_4587 matrices, class_4597 consumers) {
        double x = dragon.field_6014 + (dragon.method_23317() - dragon.field_6014) * tickDelta;
        double y = dragon.field_6036 + (dragon.method_23318() - dragon.field_6036) * tickDelta;
        double z = dragon.field_5969 + (dragon.method_23321() - dragon.field_5969) * tickDelta;
        RedDragonSkillMesh.P origin = new RedDragonSkillMesh.P(x, y, z);
        // The pitch tilt applies only while airborne: clamped to ±35 and scaled by 0.35, so it is
        // at most 12.25 either way.
        float pitch = dragon.airborne() ? Math.max(-35.0F, Math.min(35.0F, dragon.method_36455())) * 0.35F : 0.0F;
        AnimatedPose pose = new AnimatedPose(model, modelTransform, dragon.movementClip(), dragon.poseTicks() + tickDelta, dragon.actionClip(), dragon.biteAge() + tickDelta, dragon.airborne() ? dragon.bank() : 0.0F, pitch, dragon.method_36454());
        RedDragonSkillMesh.P dir = direction(dragon.method_36454(), dragon.method_36455());
        double rangeProfile = dragon.skillRangeMultiplier();
        // Skills other than 1 and 4 keep this unclipped range, e.g. 33 at a multiplier of 1.5.
        double range = 22.0 * rangeProfile;
        if (dragon.activeSkill() == 1) {
            RedDragonSkillMesh.P mouth = origin.add(pose.point("cabeca_wyvern", 0, 10.1, -8, 0));
            range = visibleRange(dragon.method_37908(), mouth, dir, 22.0 * rangeProfile, 4.8 * rangeProfile);
        }
        if (dragon.activeSkill() == 4) {
            RedDragonSkillMesh.P center = origin.add(pose.point("corpo_alongado", 0, 5.7, -1, 0));
            range = visibleRange(dragon.method_37908(), center, dir, 20.0 * rangeProfile, 7.2 * rangeProfile);
        }
        var normal = dragon.impactNormal();
        class_243 eye = class_310.method_1551().field_1773.method_19418().method_19326();
        // True when eye is under 96 from the dragon's interpolated position.
        boolean nearCamera = vec(eye).sub(origin).length() < 96.0;
        // Scene positions are relative to the dragon: pose points are offsets, and origin is
        // subtracted from the impact position.
        RedDragonSkillMesh.Scene scene = new RedDragonSkillMesh.Scene(dragon.activeSkill(), dragon.biteAge() + tickDelta, dragon.method_37908().method_8510() + tickDelta, dragon.heat(), dragon.breathPower(), pose, dir, range, dragon.impactAge() + tickDelta, vec(dragon.impactPosition()).sub(origin), new RedDragonSkillMesh.P(normal.x, normal.y, normal.z), nearCamera, rangeProfile, dragon.impactScale());
        emit(scene, matrices, consumers);
    }

    public static void emit(RedDragonSkillMesh.Scene scene, class_4587 matrices, class_4597 consumers) {
        class_4588 buffer = consumers.getBuffer(class_1921.method_42600(ENERGY));
        class_4587.class_4665 entry = matrices.method_23760();
        RedDragonSkillMesh.draw(scene, (a, b, c, d, light) -> {
            // One flat normal per quad, from edges a→b and a→c. Corners get UVs (0,0), (1,0),
            // (1,1), (0,1) in a, b, c, d order, spanning the whole texture.
            RedDragonSkillMesh.P normal = b.sub(a).cross(c.sub(a)).unit();
            vertex(buffer, entry, a, 0, 0, light, normal);
            vertex(buffer, entry, b, 1, 0, light, normal);
            vertex(buffer, entry, c, 1, 1, light, normal);
            vertex(buffer, entry, d, 0, 1, light, normal);
        });
    }

    private static void vertex(class_4588 consumer, class_4587.class_4665 entry, RedDragonSkillMesh.P p, float u, float v, int light, RedDragonSkillMesh.P normal) {
        // The position goes through the entry's matrix. The callback's light int goes to
        // method_39415, followed by the UV, two fixed values and the normal.
        consumer.method_22918(entry.method_23761(), (float) p.x(), (float) p.y(), (float) p.z()).method_39415(light).method_22913(u, v).method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, (float) normal.x(), (float) normal.y(), (float) normal.z());
    }
}
