// Stand-in for the base mod's Zeke's glasses (package daot): worn on the head, they let the wearer see titan-power carriers glow.
package daot;

import net.minecraft.class_1792;

public class ZekesGlassesItem extends class_1792 {
    public ZekesGlassesItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
