/*
 * Supplies the geometry, texture and animation resources for the black hole that
 * CosmicBlackHoleLayer draws, the same for every titan.
 */
package calnonor.aot.client;

import daot.ColossalTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicBlackHoleModel extends GeoModel<ColossalTitanEntity> {
   /**
    * Public because the layer bakes GEO directly and builds its render type from TEXTURE instead
    * of going through the model's getters.
    */
   public static final class_2960 GEO = class_2960.method_60655("re-legal-aot", "geo/skill/cosmic_black_hole.geo.json");
   public static final class_2960 TEXTURE = class_2960.method_60655("re-legal-aot", "textures/skill/cosmic_black_hole.png");
   private static final class_2960 ANIMATION = class_2960.method_60655("re-legal-aot", "animations/skill/cosmic_black_hole.animation.json");

   public class_2960 getModelResource(ColossalTitanEntity titan) {
      return GEO;
   }

   public class_2960 getTextureResource(ColossalTitanEntity titan) {
      return TEXTURE;
   }

   public class_2960 getAnimationResource(ColossalTitanEntity titan) {
      return ANIMATION;
   }
}
