/*
 * Draws the Ymir construct's skill geometry as textured quads. sink turns each quad into four
 * vertices with a face normal, all in the buffer for TEXTURE. Pose answers bone-space point
 * queries by combining GeckoLib bone matrices with the model transform. When a lead is asked for,
 * it shifts a rig prediction by the gap between the measured point and the rig's current
 * prediction. attached builds a fresh Pose and a sink capped at 640 quads on every call and hands
 * both to YmirSkillMesh.attached, so the per-bone cache lasts for one call only.
 */
package calnonor.aot.client.ymir;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.joml.Matrix4d;
import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.joml.Vector3f;

import calnonor.aot.client.dragon.RedDragonSkillMesh;
import calnonor.aot.ymir.YmirEntity;
import calnonor.aot.ymir.YmirRig;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtil;

/** Rendering helpers for the Ymir construct; only the primitive mesh types are
 *  shared with the red dragon. */
public final class YmirVisuals {
    public static final class_2960 TEXTURE = class_2960.method_60655("re-legal-aot", "textures/entity/ymir_construct.png");

    private YmirVisuals() {}

    /**
     * Quads past the limit are dropped silently. The counter sits in a one-element array so the
     * lambda can change it. It goes up on every call, so skipped quads (non-finite corners or zero
     * alpha) still use up the limit.
     */
    public static RedDragonSkillMesh.Sink sink(class_4587 matrices, class_4597 buffers, int limit) {
        YmirVertexWriter writer = new YmirVertexWriter(matrices.method_23760(), buffers.getBuffer(class_1921.method_42600(TEXTURE)));
        int[] count = {0};
        return (a, b, c, d, argb) -> {
            if (count[0]++ >= limit || !a.finite() || !b.finite() || !c.finite() || !d.finite() || (argb >>> 24) == 0) return;
            double ux = b.x() - a.x(), uy = b.y() - a.y(), uz = b.z() - a.z();
            double vx = c.x() - a.x(), vy = c.y() - a.y(), vz = c.z() - a.z();
            // The normal is the cross product of b-a and c-a; for a=(0,0,0), b=(1,0,0), c=(1,1,0)
            // it is (0,0,1). A near-zero length means the corners are collinear, and the normal
            // then falls back to straight up.
            double nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
            double length = Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (length < 1e-9) writer.normal(0, 1, 0); else writer.normal((float) (nx / length), (float) (ny / length), (float) (nz / length));
            // Corners are written in the order a, b, c, d with UVs (0,0), (1,0), (1,1), (0,1), so
            // each quad spans the whole texture.
            vertex(writer, a, 0, 0, argb); vertex(writer, b, 1, 0, argb); vertex(writer, c, 1, 1, argb); vertex(writer, d, 0, 1, argb);
        };
    }

    private static void vertex(YmirVertexWriter writer, RedDragonSkillMesh.P point, float u, float v, int argb) {
        writer.vertex((float) point.x(), (float) point.y(), (float) point.z(), u, v, argb);
    }

    public static final class Pose implements YmirSkillMesh.Pose {
        private final YmirEntity body;
        private final GeoModel<YmirEntity> model;
        private final Matrix4f transform;
        private final Matrix4d rotation;
        private final double partial;
        /**
         * Filled lazily per bone name and never cleared, so one Pose reflects the bone state at
         * the moment each bone is first asked for.
         */
        private final Map<String, Matrix4f> cached = new HashMap<>();

        public Pose(YmirEntity body, GeoModel<YmirEntity> model, Matrix4f modelTransform, double partialTick) {
            // The model transform is copied, so later changes to the caller's matrix do not reach
            // cached results. rotation is a Y turn of 180 degrees minus the entity angle, and it
            // is applied only to rig predictions.
            this.body = body; this.model = model; transform = new Matrix4f(modelTransform); partial = partialTick;
            rotation = new Matrix4d().rotateY(Math.toRadians(180.0F - body.method_36454()));
        }

        private Matrix4f current(String name) {
            return cached.computeIfAbsent(name, key -> {
                ArrayDeque<GeoBone> chain = new ArrayDeque<>();
                // Walks from the bone up through its parents, adding each one at the front, so the
                // chain runs root first. An unknown bone name throws from orElseThrow.
                for (GeoBone bone = model.getBone(key).orElseThrow(); bone != null; bone = bone.getParent()) chain.addFirst(bone);
                class_4587 stack = new class_4587();
                // Applying the bones from root to leaf nests each child's transform inside its
                // parent's.
                for (GeoBone bone : chain) RenderUtil.prepMatrixForBone(stack, bone);
                return new Matrix4f(transform).mul(stack.method_23760().method_23761());
            });
        }

        private RedDragonSkillMesh.P predicted(String bone, double x, double y, double z, double leadTicks) {
            // Clip age is actionAge while a skill is active and poseTicks otherwise, plus the
            // partial tick, minus the lead, and never below zero; for example age 10, partial 0.5
            // and lead 3 give 7.5.
            double age = Math.max(0.0, (body.activeSkill() > 0 ? body.actionAge() : body.poseTicks()) + partial - leadTicks);
            Vector3d world = YmirRig.frame(body.animationClip(), age).transform(bone, new Vector3d(x, y, z));
            rotation.transformPosition(world);
            return new RedDragonSkillMesh.P(world.x, world.y, world.z);
        }

        @Override public RedDragonSkillMesh.P point(String bone, double x, double y, double z, double leadTicks) {
            Vector3f current = current(bone).transformPosition(new Vector3f((float) x, (float) y, (float) z));
            RedDragonSkillMesh.P measured = new RedDragonSkillMesh.P(current.x, current.y, current.z);
            // Example of the shift below: measured (1,2,0), rig now (1,1.8,0) and rig then
            // (1.5,1.8,0) give (1.5,2,0).
            if (leadTicks <= 0) return measured;
            RedDragonSkillMesh.P then = predicted(bone, x, y, z, leadTicks);
            RedDragonSkillMesh.P now = predicted(bone, x, y, z, 0.0);
            // Shift the rig's predicted position by the offset between the
            // measured GeckoLib position and the rig's current prediction.
            return then.add(measured.sub(now));
        }

        @Override public RedDragonSkillMesh.P joint(String bone, double leadTicks) {
            GeoBone authored = model.getBone(bone).orElseThrow();
            // Authored pivots are divided by 16, so a pivot of 24 becomes 1.5 in the units point
            // takes.
            return point(bone, authored.getPivotX() / 16.0F, authored.getPivotY() / 16.0F, authored.getPivotZ() / 16.0F, leadTicks);
        }
    }

    public static void attached(YmirEntity entity, float partialTick, GeoModel<YmirEntity> model, Matrix4f transform, class_4587 matrices, class_4597 buffers) {
        class_243 camera = class_310.method_1551().field_1773.method_19418().method_19326();
        // 48400 is 220 squared; the result is passed on as the nearby flag.
        boolean nearby = entity.method_19538().method_1025(camera) < 48400.0;
        YmirSkillMesh.attached(entity.activeSkill(), entity.actionAge() + partialTick,
                entity.method_37908().method_8510() + partialTick,
                new Pose(entity, model, transform, partialTick), sink(matrices, buffers, 640), nearby);
    }
}
