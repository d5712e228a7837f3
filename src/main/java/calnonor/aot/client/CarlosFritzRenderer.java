/*
 * Draws the Carlos Fritz NPC with a player-shaped model and a single skin texture that every
 * instance shares.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

import calnonor.aot.CarlosFritzEntity;

@Environment(EnvType.CLIENT)
public final class CarlosFritzRenderer extends class_927<CarlosFritzEntity, class_591<CarlosFritzEntity>> {
   private static final class_2960 SKIN = class_2960.method_60655("re-legal-aot", "textures/entity/shifter_npc/carlos_fritz.png");

   public CarlosFritzRenderer(class_5617.class_5618 context) {
      // Uses the same model layer, false flag and 0.5 shadow radius as the other shifter NPC
      // renderers. Only the skin path differs.
      super(context, new class_591(context.method_32167(class_5602.field_27577), false), 0.5F);
   }

   /**
    * Always returns the one SKIN, whatever the entity's state.
    */
   public class_2960 method_3931(CarlosFritzEntity entity) {
      return SKIN;
   }
}
