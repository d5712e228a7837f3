// Stand-in for the base mod's client tracker of thunder spears in flight: the texture a predicted spear is drawn with (package daot); the stand-in draws nothing.
package daot;

import net.minecraft.class_2960;

public final class FlyingThunderSpearTracker {
    private FlyingThunderSpearTracker() {
    }

    static class_2960 getSpearTexture() {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/thunder_spear.png");
    }
}
