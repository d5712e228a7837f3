/*
 * Points the GeckoLib model for the cosmic attack fist at fixed geometry, texture and animation
 * resources, the same for every fist.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicAttackFistEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicAttackFistModel extends GeoModel<CosmicAttackFistEntity> {
   /**
    * All three getters ignore the entity and build a new identifier on each call.
    */
   public class_2960 getModelResource(CosmicAttackFistEntity entity) {
      return class_2960.method_60655("re-legal-aot", "geo/skill/cosmic_attack_fist.geo.json");
   }

   public class_2960 getTextureResource(CosmicAttackFistEntity entity) {
      return class_2960.method_60655("re-legal-aot", "textures/skill/cosmic_attack_fist.png");
   }

   public class_2960 getAnimationResource(CosmicAttackFistEntity entity) {
      return class_2960.method_60655("re-legal-aot", "animations/skill/cosmic_attack_fist.animation.json");
   }
}
