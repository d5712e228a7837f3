/*
 * Client-side lookup of the crystal cocoon that seals a player, plus a guard that releases
 * movement input while the local player is sealed. lockMovementKeys calls isLocalPlayerSealed,
 * which calls find.
 */
package calnonor.aot.client;

import java.util.Comparator;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_742;

import calnonor.aot.AttackCrystalCocoonEntity;

@Environment(EnvType.CLIENT)
public final class AttackCrystalCocoonClientState {
   private AttackCrystalCocoonClientState() {
   }

   public static AttackCrystalCocoonEntity find(class_742 player) {
      if (player == null || player.method_37908() == null) {
         return null;
      } else {
      UUID playerId = player.method_5667();
      // Only cocoons within the player's bounding box grown by 8 blocks on every axis are
      // searched, so a cocoon farther away is not found.
      class_238 area = player.method_5829().method_1009(8.0, 8.0, 8.0);
      // Cocoons are matched by their stored player UUID. If several match, the one at the smallest
      // squared distance wins, and no match yields null.
      return player.method_37908()
         .method_8390(AttackCrystalCocoonEntity.class, area, cocoon -> playerId.equals(cocoon.getPlayerUUID()))
         .stream()
         .min(Comparator.comparingDouble(player::method_5858))
         .orElse(null);
      }
   }

   public static boolean isLocalPlayerSealed(class_310 client) {
      return client != null && client.field_1724 != null && find(client.field_1724) != null;
   }

   /**
    * Does nothing unless the local player is sealed. It then releases seven key bindings and
    * clears the player's sneak flag. It does not block later presses, so the caller has to repeat
    * it to keep the keys released.
    */
   public static void lockMovementKeys(class_310 client) {
      if (isLocalPlayerSealed(client)) {
         client.field_1690.field_1894.method_23481(false);
         client.field_1690.field_1881.method_23481(false);
         client.field_1690.field_1913.method_23481(false);
         client.field_1690.field_1849.method_23481(false);
         client.field_1690.field_1903.method_23481(false);
         client.field_1690.field_1832.method_23481(false);
         client.field_1690.field_1867.method_23481(false);
         client.field_1724.method_5660(false);
      }
   }
}
