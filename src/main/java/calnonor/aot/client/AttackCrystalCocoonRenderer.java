/*
 * Client renderer for the attack crystal cocoon that reuses the female crystal shell renderer
 * unchanged, passing only the renderer context through.
 */
package calnonor.aot.client;

import daot.FemaleCrystalShellRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

@Environment(EnvType.CLIENT)
public class AttackCrystalCocoonRenderer extends FemaleCrystalShellRenderer {
   public AttackCrystalCocoonRenderer(class_5617.class_5618 context) {
      super(context);
   }
}
