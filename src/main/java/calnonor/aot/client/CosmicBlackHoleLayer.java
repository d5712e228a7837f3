/*
 * Draws a black hole model in front of the colossal titan's head while its cosmic compression is
 * charging. The layer acts on the head bone and takes size and offset from
 * CosmicCompressionCharge. It spins the model's disco_de_acrecao bone and draws through a separate
 * GeckoLib object renderer that keeps the current pose. Changes to the pose stack and the orbit
 * bone are undone after drawing.
 */
package calnonor.aot.client;

import daot.ColossalTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

import calnonor.aot.skill.CosmicCompressionAbility;
import calnonor.aot.skill.CosmicCompressionCharge;
import calnonor.aot.skill.CosmicCompressionState;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoObjectRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Environment(EnvType.CLIENT)
public final class CosmicBlackHoleLayer extends GeoRenderLayer<ColossalTitanEntity> {
   /**
    * One object renderer per layer, built once and reused on every frame.
    */
   private final CosmicBlackHoleLayer.VisualRenderer visual = new CosmicBlackHoleLayer.VisualRenderer();

   public CosmicBlackHoleLayer(GeoRenderer<ColossalTitanEntity> renderer) {
      super(renderer);
   }

   public void renderForBone(class_4587 pose, ColossalTitanEntity titan, GeoBone bone, class_1921 renderType, class_4597 buffers, class_4588 consumer, float partialTick, int light, int overlay) {
      if (bone.getName().equals("head") && CosmicCompressionAbility.isCharging(titan)) {
         float ticks = ((CosmicCompressionState)titan).calnonor$getCompressionRenderTicks(partialTick);
         float nativeScale = titan.method_55693();
         // The charge scale is divided by the titan's own scale to express it relative to the
         // titan model. For example, a charge scale of 6 on a titan scaled 3 draws the black hole
         // at 2.
         float scale = (float)(CosmicCompressionCharge.scale(titan.method_17682(), ticks) / nativeScale);
         BakedGeoModel baked = this.visual.getGeoModel().getBakedModel(CosmicBlackHoleModel.GEO);
         GeoBone orbit = this.visual.getGeoModel().getAnimationProcessor().getBone("disco_de_acrecao");
         // The bone's current Y rotation is saved and restored in the finally block, so the added
         // spin of 0.025 radians per tick of entity age never builds up across frames.
         float rotation = orbit == null ? 0.0F : orbit.getRotY();
         if (orbit != null) {
            orbit.setRotY(rotation + (titan.field_6012 + partialTick) * 0.025F);
         }

         // Pushed here and popped in finally, so a failure while drawing cannot leave the pose
         // stack unbalanced for the titan's later bones.
         pose.method_22903();

         try {
            // Moves to the mouth point, then back along Z by the forward offset, which is also
            // divided by the native scale.
            pose.method_22904(
               CosmicCompressionCharge.MODEL_MOUTH.field_1352,
               CosmicCompressionCharge.MODEL_MOUTH.field_1351,
               -CosmicCompressionCharge.forwardOffset(titan.method_17682(), ticks, nativeScale) / nativeScale
            );
            pose.method_22905(scale, scale, scale);
            class_1921 type = class_1921.method_23578(CosmicBlackHoleModel.TEXTURE);
            // White tint and a constant light value in place of the incoming light.
            this.visual.reRender(baked, pose, buffers, titan, type, buffers.getBuffer(type), partialTick, 15728880, overlay, -1);
         } finally {
            pose.method_22909();
            if (orbit != null) {
               orbit.setRotY(rotation);
            }

            // Requests the titan's own render type again, so bones drawn after the head go into
            // that buffer rather than the black hole's.
            buffers.getBuffer(renderType);
         }
      }
   }

   /**
    * Object renderer whose preRender keeps the caller's pose instead of applying its own
    * placement.
    */
   @Environment(EnvType.CLIENT)
   private static final class VisualRenderer extends GeoObjectRenderer<ColossalTitanEntity> {
      VisualRenderer() {
         super(new CosmicBlackHoleModel());
      }

      public void preRender(
         class_4587 pose, ColossalTitanEntity titan, BakedGeoModel model, class_4597 buffers, class_4588 consumer, boolean rerender, float tick, int light, int overlay, int color
      ) {
         // Copies the current pose matrix into objectRenderTranslations without calling the
         // superclass, so the model stays where renderForBone placed it.
         this.objectRenderTranslations = new Matrix4f(pose.method_23760().method_23761());
      }
   }
}
