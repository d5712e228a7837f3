// Stand-in for the base mod's thunder spear item renderer: the spear's flat sprite (package daot); the stand-in draws nothing.
package daot;

import net.minecraft.class_2960;

public final class ThunderSpearItemRenderer {
    public ThunderSpearItemRenderer() {
    }

    class_2960 getSpriteTexture() {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/item/thunder_spear.png");
    }
}
