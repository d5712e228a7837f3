/*
 * Draws the rescue survivor as a player-style model with one of three textures and one of two
 * fixed poses, chosen by whether it is carried. method_3931 picks the texture from
 * getSurvivorVariant(). method_4054 wraps the superclass render call in its own scale and offset
 * changes. The nested model overwrites limb angles after the superclass has set them. The render
 * method and the model both read isCarried() on the same entity, so the offset and the pose always
 * switch together.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_927;

import calnonor.aot.RescueSurvivorEntity;

@Environment(EnvType.CLIENT)
public final class RescueSurvivorRenderer extends class_927<RescueSurvivorEntity, RescueSurvivorRenderer.RescuePlayerModel> {
    /**
     * Used for variant 0 and for every value other than 1 or 2, negatives included. All three
     * paths are built by texture() below.
     */
    private static final class_2960 JARVIS = texture("jarvis.png");
    private static final class_2960 CLARK = texture("clark.png");
    private static final class_2960 PERICLES = texture("pericles.png");

    public RescueSurvivorRenderer(class_5617.class_5618 context) {
        super(context, new RescuePlayerModel(context.method_32167(class_5602.field_27577)), 0.45F);
    }

    @Override
    public class_2960 method_3931(RescueSurvivorEntity entity) {
        // Only 1 and 2 have their own textures. Any other value, for example 3 or -1, falls to the
        // default branch and gets JARVIS, so an unexpected variant never throws.
        return switch (entity.getSurvivorVariant()) {
            case 1 -> CLARK;
            case 2 -> PERICLES;
            default -> JARVIS;
        };
    }

    @Override
    public void method_4054(RescueSurvivorEntity entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 buffer, int packedLight) {
        // method_22903 here and method_22909 after the superclass call bracket the changes. The
        // 0.92 factors and the y offsets (0.04 when carried, 0.34 otherwise) therefore apply only
        // to this entity's draw.
        poseStack.method_22903();
        if (entity.isCarried()) {
            poseStack.method_22905(0.92F, 0.92F, 0.92F);
            poseStack.method_22904(0.0D, 0.04D, 0.0D);
        } else {
            poseStack.method_22904(0.0D, 0.34D, 0.0D);
        }
        super.method_4054(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.method_22909();
    }

    /**
     * The file name is appended to a fixed directory in the re-legal-aot namespace, so "clark.png"
     * becomes textures/entity/npc/clark.png.
     */
    private static class_2960 texture(String file) {
        return class_2960.method_60655("re-legal-aot", "textures/entity/npc/" + file);
    }

    @Environment(EnvType.CLIENT)
    public static final class RescuePlayerModel extends class_591<RescueSurvivorEntity> {
        public RescuePlayerModel(class_630 root) {
            super(root, false);
        }

        @Override
        public void method_17087(RescueSurvivorEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            // Both limb swing arguments are replaced with 0 before the superclass call, so the
            // entity's real movement never reaches it. The constants set below then overwrite the
            // listed parts in either state.
            super.method_17087(entity, 0.0F, 0.0F, ageInTicks, netHeadYaw, headPitch);
            // The carried and standing poses are fixed numbers with no ageInTicks term, so neither
            // pose animates over time.
            if (entity.isCarried()) {
                this.field_3391.field_3654 = 0.12F;
                this.field_3401.field_3654 = -1.25F;
                this.field_27433.field_3654 = -1.25F;
                this.field_3401.field_3674 = 0.22F;
                this.field_27433.field_3674 = -0.22F;
                this.field_3392.field_3654 = -0.85F;
                this.field_3397.field_3654 = -0.85F;
                this.field_3392.field_3675 = 0.28F;
                this.field_3397.field_3675 = -0.28F;
            } else {
                this.field_3391.field_3654 = 0.08F;
                this.field_3401.field_3654 = -0.18F;
                this.field_27433.field_3654 = -0.18F;
                this.field_3401.field_3674 = 0.08F;
                this.field_27433.field_3674 = -0.08F;
                this.field_3392.field_3654 = -1.32F;
                this.field_3397.field_3654 = -1.32F;
                this.field_3392.field_3675 = 0.14F;
                this.field_3397.field_3675 = -0.14F;
            }

            // Keep the outer layer parts in sync with the posed base parts
            this.field_3394.method_17138(this.field_3398);
            // These copies run after the branch above, so each outer part takes this frame's
            // angles. The copy of field_3398 picks up whatever the superclass set, since this
            // method never assigns field_3398.
            this.field_3483.method_17138(this.field_3391);
            this.field_3486.method_17138(this.field_3401);
            this.field_3484.method_17138(this.field_27433);
            this.field_3479.method_17138(this.field_3392);
            this.field_3482.method_17138(this.field_3397);
        }
    }
}
