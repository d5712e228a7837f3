// Stand-in for the base mod's Zeke's glasses (package daot): worn on the head, they let the wearer see titan-power carriers glow.
package daot;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class ZekesGlassesItem extends class_1792 {
    public ZekesGlassesItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** Used from the hand they go on the head, and what was worn there comes to the hand, as with any wearable. */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 worn = user.method_6118(class_1304.field_6169);
        user.method_5673(class_1304.field_6169, user.method_5998(hand));
        return class_1271.method_29237(worn, world.method_8608());
    }
}
