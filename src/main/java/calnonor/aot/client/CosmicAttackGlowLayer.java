/*
 * Adds a pulsing stellar glow over the attack titan whenever it is in fury or star mode. The glow
 * is drawn as a second pass of the same model with a constant light and a tinted color.
 */
package calnonor.aot.client;

import daot.AttackTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import calnonor.aot.skill.CosmicAttackState;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Environment(EnvType.CLIENT)
public final class CosmicAttackGlowLayer extends GeoRenderLayer<AttackTitanEntity> {
   private static final class_2960 GLOW = class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/attack/skills/stellar_glow.png");

   public CosmicAttackGlowLayer(GeoRenderer<AttackTitanEntity> renderer) {
      super(renderer);
   }

   public void render(
      class_4587 poseStack,
      AttackTitanEntity entity,
      BakedGeoModel model,
      class_1921 renderType,
      class_4597 bufferSource,
      class_4588 vertexConsumer,
      float partialTick,
      int packedLight,
      int packedOverlay
   ) {
      if (CosmicAttackState.furious(entity) || CosmicAttackState.active(entity)) {
         class_1921 layer = class_1921.method_23578(GLOW);
         // Green oscillates between 130 and 230 at 0.3 radians per tick of world time, so all
         // titans in a world pulse in step.
         int green = (int)(180.0 + 50.0 * Math.sin((entity.method_37908().method_8510() + partialTick) * 0.3));
         // The base color has full alpha, red 0x65, full blue and an empty green byte, and the
         // pulsing green is ORed into that byte. A constant light replaces packedLight.
         this.getRenderer()
            .reRender(
               model,
               poseStack,
               bufferSource,
               entity,
               layer,
               bufferSource.getBuffer(layer),
               partialTick,
               15728880,
               packedOverlay,
               0xFF6500FF | green << 8
            );
      }
   }
}
