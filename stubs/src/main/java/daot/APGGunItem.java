// Stand-in for the base mod's anti-personnel gun (package daot).
package daot;

import net.minecraft.class_1792;

public class APGGunItem extends class_1792 {
    public APGGunItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
