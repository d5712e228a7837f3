/*
 * GeckoLib renderer for Ymir that swaps per-cube drawing for meshes baked once per bone and turns
 * the body toward the aim, or toward the piloting player, during skills. It also widens culling to
 * a large box around the entity. After the model draws, it updates the head camera anchor for a
 * riding local player and attaches skill visuals through YmirVisuals. Both steps use a matrix
 * built from GeckoLib's entity and model render translations after the super render has run.
 */
package calnonor.aot.client.ymir;

import daot.ShifterHeadCameraAnchor;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_5617;

import org.joml.Matrix4f;

import calnonor.aot.client.dragon.RedDragonSkillMesh;
import calnonor.aot.ymir.YmirEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class YmirRenderer extends GeoEntityRenderer<YmirEntity> {
    /**
     * Baked per bone with weak keys; the pose comes from the matrices at draw time, but cube
     * geometry is fixed once baked.
     */
    private final Map<GeoBone, YmirBodyMesh> meshes = new WeakHashMap<>();

    public YmirRenderer(class_5617.class_5618 context) {
        super(context, new YmirModel());
        this.field_4673 = 10f;
    }

    @Override
    public void renderCubesOfBone(
            class_4587 matrices,
            GeoBone bone,
            class_4588 consumer,
            int light,
            int overlay,
            int color
    ) {
        if (bone.isHidden()) {
            return;
        }
        // The first draw of a bone bakes it; every later frame reuses that mesh.
        meshes.computeIfAbsent(bone, YmirBodyMesh::bake)
                .draw(matrices, consumer, light, overlay, color);
    }

    @Override
    protected void applyRotations(
            YmirEntity entity,
            class_4587 matrices,
            float ageInTicks,
            float bodyYaw,
            float limbSwing,
            float partialTick
    ) {
        // During a skill the body follows aimYaw; if the controlling passenger is a player for
        // whom pilot holds, that player's yaw is used instead, unless it is non-finite.
        float yaw = entity.activeSkill() != 0 ? entity.aimYaw() : bodyYaw;
        if (entity.activeSkill() != 0
                && entity.method_5642() instanceof class_1657 player
                && entity.pilot(player)) {
            yaw = Float.isFinite(player.method_36454()) ? player.method_36454() : yaw;
        }
        super.applyRotations(entity, matrices, ageInTicks, yaw, limbSwing, partialTick);
    }

    @Override
    public boolean method_3933(
            YmirEntity entity,
            class_4604 culler,
            double x,
            double y,
            double z
    ) {
        // If the default test fails, the entity still draws when its own distance check at (x, y,
        // z) passes and its box, grown by 110 horizontally and 15 vertically, is in the frustum.
        return super.method_3933(entity, culler, x, y, z)
                || entity.method_5727(x, y, z)
                && culler.method_23093(entity.method_5829().method_1009(110.0, 15.0, 110.0));
    }

    @Override
    public void method_3936(
            YmirEntity animatable,
            float entityYaw,
            float partialTick,
            class_4587 poseStack,
            class_4597 bufferSource,
            int packedLight
    ) {
        super.method_3936(
                animatable,
                entityYaw,
                partialTick,
                poseStack,
                bufferSource,
                packedLight
        );
        // Built after super.method_3936 so both translations are the ones set during this frame's
        // render.
        Matrix4f matrix4f = new Matrix4f(this.entityRenderTranslations)
                .invert()
                .mul(this.modelRenderTranslations);
        // The anchor is set only while the local player rides this operational entity; in every
        // other case it is cleared for the entity id, so no stale anchor stays.
        if (animatable.operational()
                && class_310.method_1551().field_1724 != null
                && class_310.method_1551().field_1724.method_5854() == animatable) {
            RedDragonSkillMesh.P p = new YmirVisuals.Pose(
                    animatable,
                    getGeoModel(),
                    matrix4f,
                    partialTick
            ).joint("head", 0.0);
            ShifterHeadCameraAnchor.set(animatable.method_5628(), new class_243(p.x(), p.y(), p.z()));
        } else {
            ShifterHeadCameraAnchor.clear(animatable.method_5628());
        }
        // Skill visuals need an active skill, an operational entity and method_5767 returning
        // false.
        if (animatable.activeSkill() == 0
                || !animatable.operational()
                || animatable.method_5767()) {
            return;
        }
        YmirVisuals.attached(
                animatable,
                partialTick,
                getGeoModel(),
                matrix4f,
                poseStack,
                bufferSource
        );
    }
}
