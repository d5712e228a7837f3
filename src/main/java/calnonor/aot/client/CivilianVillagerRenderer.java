/*
 * Renders ordinary villagers with a player model and one of a fixed list of skins chosen from the
 * entity UUID. isCivilian separates these villagers from the human shifters that
 * HumanShifterRenderer recognizes.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

@Environment(EnvType.CLIENT)
public final class CivilianVillagerRenderer extends class_927<class_1646, class_591<class_1646>> {
   /**
    * The order of this array decides which skin each UUID gets. Inserting or removing an entry
    * reassigns the skins of existing villagers.
    */
   private static final class_2960[] SKINS = new class_2960[]{
      skin("anaka.png"),
      skin("atemporal.png"),
      skin("carlos.png"),
      skin("fee.png"),
      skin("gojo.png"),
      skin("goku.png"),
      skin("hinata.png"),
      skin("homemaranha.png"),
      skin("itadori.png"),
      skin("kaneki.png"),
      skin("luffy.png"),
      skin("naruto.png"),
      skin("rimuru.png"),
      skin("sakura.png"),
      skin("sasuke.png"),
      skin("slimezinho.png"),
      skin("tromba.png"),
      skin("vegeta.png")
   };

   public CivilianVillagerRenderer(class_5617.class_5618 context) {
      super(context, new class_591(context.method_32167(class_5602.field_27577), false), 0.5F);
   }

   /**
    * Null-safe. True only when the entity's type is exactly class_1299.field_6077 and
    * HumanShifterRenderer does not claim it as a human shifter.
    */
   public static boolean isCivilian(class_1646 villager) {
      return villager != null && villager.method_5864() == class_1299.field_6077 && !HumanShifterRenderer.isHumanShifter(villager);
   }

   public class_2960 method_3931(class_1646 entity) {
      // floorMod keeps the index in 0..17 even for negative hash codes. For example, a hash of -5
      // gives index 13. The same UUID always maps to the same skin.
      return SKINS[Math.floorMod(entity.method_5667().hashCode(), SKINS.length)];
   }

   private static class_2960 skin(String file) {
      return class_2960.method_60655("re-legal-aot", "textures/entity/villager_npc/" + file);
   }
}
