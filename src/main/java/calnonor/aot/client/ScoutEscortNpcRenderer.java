/*
 * Draws escort scouts as player-style models with one of four textures. While isOdmActive() holds,
 * it also draws two sagging cables from the body to a hook anchor and applies custom arm and leg
 * angles. method_4054 renders the body through the superclass and then calls renderOdmCable.
 * renderOdmCable builds endpoints relative to the entity and passes each cable to drawCable. The
 * nested model picks its pose from isOdmActive(), isSlashActive() and isCombatActive() on the same
 * entity.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_927;
import net.minecraft.class_970;
import net.minecraft.class_989;

import calnonor.aot.ScoutEscortNpcEntity;

@Environment(EnvType.CLIENT)
public final class ScoutEscortNpcRenderer extends class_927<ScoutEscortNpcEntity, ScoutEscortNpcRenderer.ScoutPlayerModel> {
    /**
     * The array is indexed directly by getEscortVariant(), so the variant must stay in 0..3. The
     * order here is the variant order.
     */
    private static final class_2960[] TEXTURES = {
            tex("kaneki.png"),
            tex("table.png"),
            tex("genus.png"),
            tex("pato.png")
    };

    public ScoutEscortNpcRenderer(class_5617.class_5618 context) {
        super(context, new ScoutPlayerModel(context.method_32167(class_5602.field_27577)), 0.45F);
        this.method_4046(new class_970(this, new class_572(context.method_32167(class_5602.field_27579)), new class_572(context.method_32167(class_5602.field_27580)), context.method_48481()));
        this.method_4046(new class_989(this, context.method_43338()));
    }

    private static class_2960 tex(String name) {
        return class_2960.method_60655("re-legal-aot", "textures/entity/npc/escort/" + name);
    }

    @Override
    public class_2960 method_3931(ScoutEscortNpcEntity entity) {
        // There is no bounds check here: a variant of 4 or of -1 throws
        // ArrayIndexOutOfBoundsException during rendering.
        return TEXTURES[entity.getEscortVariant()];
    }

    @Override
    public void method_4054(ScoutEscortNpcEntity entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 buffer, int packedLight) {
        this.field_4737.field_3395 = class_572.class_573.field_3410;
        this.field_4737.field_3399 = class_572.class_573.field_3410;
        // These three fields are set before delegating, so the superclass render reads them for
        // this frame.
        this.field_4737.field_3400 = false;
        super.method_4054(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        // The cables are drawn after the body, with the same pose stack and buffer the superclass
        // received.
        if (entity.isOdmActive()) renderOdmCable(entity, partialTick, poseStack, buffer);
    }

    private static void renderOdmCable(ScoutEscortNpcEntity entity, float partialTick, class_4587 poseStack, class_4597 buffer) {
        class_243 anchor = entity.getHookAnchor();
        class_243 entityPos = entity.method_30950(partialTick);
        // Each point below is an offset from the entity's position at this partial tick, because
        // the pose passed to drawCable is used as the frame of reference.
        class_243 localAnchor = anchor.method_1020(entityPos);
        // Skip cables whose anchor is too close or too far away
        if (localAnchor.method_1027() < 0.5D || localAnchor.method_1027() > 40.0D * 40.0D) return;
        class_243 motion = entity.method_18798();
        class_243 horizontal = new class_243(motion.field_1352, 0.0D, motion.field_1350);
        // When horizontal motion is tiny (squared length below 0.001, about 0.032 per tick), the
        // direction comes from the entity's yaw instead. The yaw is converted from degrees to
        // radians, so 90 becomes about 1.571.
        if (horizontal.method_1027() < 0.001D) {
            float yaw = entity.method_36454() * (float) (Math.PI / 180.0D);
            horizontal = new class_243(-class_3532.method_15374(yaw), 0.0D, class_3532.method_15362(yaw));
        } else {
            horizontal = horizontal.method_1029();
        }
        // Swapping the components and negating one gives a horizontal vector at right angles to
        // the direction: (0, 0, 1) gives side (-1, 0, 0). The dot product -z*x + x*z is always 0.
        class_243 side = new class_243(-horizontal.field_1350, 0.0D, horizontal.field_1352);
        // Each start sits 0.22 to either side at height 0.90, so with a unit side vector the
        // starts are 0.44 apart.
        class_243 leftStart = new class_243(side.field_1352 * 0.22D, 0.90D, side.field_1350 * 0.22D);
        class_243 rightStart = new class_243(-side.field_1352 * 0.22D, 0.90D, -side.field_1350 * 0.22D);
        // The ends are pulled only 0.055 to each side of the anchor, so the two cables converge
        // from 0.44 apart to 0.11 apart.
        class_243 leftEnd = localAnchor.method_1019(side.method_1021(0.055D));
        class_243 rightEnd = localAnchor.method_1019(side.method_1021(-0.055D));
        // Both cables share one vertex consumer and the same pose entry from poseStack.
        class_4588 vertices = buffer.getBuffer(class_1921.method_23594());
        drawCable(vertices, poseStack.method_23760(), leftStart, leftEnd);
        drawCable(vertices, poseStack.method_23760(), rightStart, rightEnd);
    }

    // Draws the cable as 8 line segments with a slight downward sag in the middle
    private static void drawCable(class_4588 vertices, class_4587.class_4665 pose, class_243 start, class_243 end) {
        // Each of the 8 steps emits two vertices, previous and point, giving 16 vertices per
        // cable. The sag is sin(pi * t) * 0.045: at t = 0.25 that is about 0.032, and it peaks at
        // 0.045 when t = 0.5. At t = 1 the sine is zero, so the last point lands exactly on end.
        class_243 previous = start;
        for (int i = 1; i <= 8; i++) {
            float t = i / 8.0F;
            class_243 point = start.method_35590(end, t);
            double sag = Math.sin(Math.PI * t) * 0.045D;
            point = point.method_1031(0.0D, -sag, 0.0D);
            class_243 normal = point.method_1020(previous);
            // A segment shorter than 0.001 (squared length below 1e-6) falls back to a straight-up
            // normal instead of normalising a near-zero vector.
            normal = normal.method_1027() < 1.0E-6D ? new class_243(0.0D, 1.0D, 0.0D) : normal.method_1029();
            // Each segment runs from colour 62,65,70 at its start to 78,81,86 at its end, both
            // fully opaque, so every segment lightens along its length.
            vertices.method_56824(pose, (float)previous.field_1352, (float)previous.field_1351, (float)previous.field_1350).method_1336(62, 65, 70, 255).method_60831(pose, (float)normal.field_1352, (float)normal.field_1351, (float)normal.field_1350);
            vertices.method_56824(pose, (float)point.field_1352, (float)point.field_1351, (float)point.field_1350).method_1336(78, 81, 86, 255).method_60831(pose, (float)normal.field_1352, (float)normal.field_1351, (float)normal.field_1350);
            previous = point;
        }
    }

    @Environment(EnvType.CLIENT)
    public static final class ScoutPlayerModel extends class_591<ScoutEscortNpcEntity> {
        public ScoutPlayerModel(class_630 root) {
            super(root, false);
        }

        @Override
        public void method_17087(ScoutEscortNpcEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            // Unlike the survivor model, the real limb swing values are passed through. When ODM
            // is inactive, the superclass pose stands apart from the outer-layer sync at the end.
            super.method_17087(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            if (entity.isOdmActive()) {
                // Adding method_5628() * 0.37 shifts the phase, so entities with different values
                // swing out of step while sharing the 0.42 rate.
                float cycle = ageInTicks * 0.42F + entity.method_5628() * 0.37F;
                this.field_3391.field_3654 = 0.52F;
                // The sine term is added to one leg and subtracted from the other. With sin = 1,
                // field_3392 reaches 0.63 and field_3397 reaches 0.07.
                this.field_3392.field_3654 = 0.52F + class_3532.method_15374(cycle) * 0.11F;
                this.field_3397.field_3654 = 0.18F - class_3532.method_15374(cycle) * 0.11F;
                this.field_3392.field_3674 = 0.06F;
                this.field_3397.field_3674 = -0.06F;
                // Slash takes priority over combat, and combat over the idle pose. Only one arm
                // set is applied per frame.
                if (entity.isSlashActive()) {
                    float slash = class_3532.method_15374(ageInTicks * 1.65F);
                    // slash runs from -1 to 1, so field_3401 swings between -2.30 and -1.14 while
                    // field_27433 moves the opposite way, between -0.90 and -2.06.
                    this.field_3401.field_3654 = -1.72F + slash * 0.58F;
                    this.field_27433.field_3654 = -1.48F - slash * 0.58F;
                    this.field_3401.field_3675 = -0.42F;
                    this.field_27433.field_3675 = 0.42F;
                    this.field_3401.field_3674 = 0.24F;
                    this.field_27433.field_3674 = -0.24F;
                } else if (entity.isCombatActive()) {
                    this.field_3401.field_3654 = -1.20F;
                    this.field_27433.field_3654 = -0.76F;
                    this.field_3401.field_3675 = -0.22F;
                    this.field_27433.field_3675 = 0.18F;
                    this.field_3401.field_3674 = 0.13F;
                    this.field_27433.field_3674 = -0.28F;
                } else {
                    this.field_3401.field_3654 = -0.58F;
                    this.field_27433.field_3654 = -0.58F;
                    this.field_3401.field_3675 = -0.10F;
                    this.field_27433.field_3675 = 0.10F;
                    this.field_3401.field_3674 = 0.44F;
                    this.field_27433.field_3674 = -0.44F;
                }
            }
            // Keep the outer layer parts in sync with the posed base parts
            this.field_3394.method_17138(this.field_3398);
            // These copies sit outside the ODM branch, so the outer layer follows the base parts
            // on every frame, posed or not.
            this.field_3483.method_17138(this.field_3391);
            this.field_3486.method_17138(this.field_3401);
            this.field_3484.method_17138(this.field_27433);
            this.field_3479.method_17138(this.field_3392);
            this.field_3482.method_17138(this.field_3397);
        }
    }
}
