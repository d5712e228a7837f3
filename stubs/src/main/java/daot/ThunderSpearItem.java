// Stand-in for the base mod's thunder spear (package daot): an explosive spear fired from the ODM gear.
package daot;

import net.minecraft.class_1792;

public class ThunderSpearItem extends class_1792 {
    public ThunderSpearItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
