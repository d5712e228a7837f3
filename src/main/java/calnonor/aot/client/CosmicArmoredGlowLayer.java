/*
 * Overlays a glowing crack texture on the armored titan while its cosmic gravity state is active.
 * Red follows stored gravity energy, and green pulses with the time elapsed since gravity began.
 */
package calnonor.aot.client;

import daot.ArmoredTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import calnonor.aot.skill.CosmicArmoredSkills;
import calnonor.aot.skill.CosmicArmoredState;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Environment(EnvType.CLIENT)
public final class CosmicArmoredGlowLayer extends GeoRenderLayer<ArmoredTitanEntity> {
   private static final class_2960 CRACKS = class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/armored/gravity_cracks.png");

   public CosmicArmoredGlowLayer(GeoRenderer<ArmoredTitanEntity> renderer) {
      super(renderer);
   }

   public void render(class_4587 poseStack, ArmoredTitanEntity entity, BakedGeoModel model, class_1921 renderType, class_4597 bufferSource, class_4588 vertexConsumer, float partialTick, int packedLight, int packedOverlay) {
      if (CosmicArmoredState.active(entity)) {
         CosmicArmoredState state = (CosmicArmoredState)entity;
         // Ticks since gravity started, plus the partial tick. The pulse phase restarts at each
         // activation and moves smoothly between ticks.
         double time = entity.method_37908().method_8510() - state.calnonor$gravitySince() + partialTick;
         float fraction = CosmicArmoredSkills.fraction(state.calnonor$gravityEnergy());
         // Red runs from 70 at a fraction of 0 to 170 at a fraction of 1.
         int red = (int)(70.0F + 100.0F * fraction);
         // Green swings between 150 and 225. The angular speed rises from 0.35 to 0.85 radians per
         // tick as the fraction grows, so fuller energy pulses faster.
         int green = (int)(150.0 + 75.0 * (0.5 + 0.5 * Math.sin(time * (0.35 + 0.5 * fraction))));
         // Packs opaque alpha, the computed red and green, and full blue into one ARGB int.
         int argb = 0xFF000000 | red << 16 | green << 8 | 255;
         class_1921 layer = class_1921.method_23578(CRACKS);
         // Passes a constant light value in place of the incoming packedLight, so the crack
         // brightness does not follow the titan's lighting.
         this.getRenderer()
            .reRender(model, poseStack, bufferSource, entity, layer, bufferSource.getBuffer(layer), partialTick, 15728880, packedOverlay, argb);
      }
   }
}
