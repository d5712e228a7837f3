// Stand-in for the base mod's renderer of fired thunder spears (package daot); nothing is drawn.
package daot;

import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public class ThunderSpearEntityRenderer extends class_897<ThunderSpearEntity> {
    public ThunderSpearEntityRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public class_2960 method_3931(ThunderSpearEntity spear) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/thunder_spear.png");
    }
}
