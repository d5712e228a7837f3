/*
 * Renders the cosmic attack fist through its GeckoLib model with a constant light value and no
 * shadow, tilted to the entity's pitch.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;

import calnonor.aot.skill.CosmicAttackFistEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class CosmicAttackFistRenderer extends GeoEntityRenderer<CosmicAttackFistEntity> {
   public CosmicAttackFistRenderer(class_5617.class_5618 context) {
      super(context, new CosmicAttackFistModel());
      // A shadow radius of zero means the fist casts no shadow.
      this.field_4673 = 0.0F;
   }

   public void method_3936(CosmicAttackFistEntity entity, float yaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int light) {
      // Discards the incoming light and forwards a constant packed light instead.
      super.method_3936(entity, yaw, partialTick, poseStack, bufferSource, 15728880);
   }

   public void applyRotations(CosmicAttackFistEntity entity, class_4587 poseStack, float ageInTicks, float rotationYaw, float partialTick, float scale) {
      super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTick, scale);
      // Translating up 1.25, rotating about X by the negated pitch, and translating back pitches
      // the model about a point 1.25 above its origin rather than about its base.
      poseStack.method_22904(0.0, 1.25, 0.0);
      poseStack.method_22907(class_7833.field_40714.rotationDegrees(-entity.method_36455()));
      poseStack.method_22904(0.0, -1.25, 0.0);
   }

   /**
    * Always false, so no name label is drawn for the fist.
    */
   public boolean method_3921(CosmicAttackFistEntity entity) {
      return false;
   }
}
