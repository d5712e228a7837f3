// Stand-in for the base mod's renderer of the thunder spears hung on a player's gear: their texture (package daot); the stand-in draws nothing.
package daot;

import net.minecraft.class_2960;

public final class ThunderSpearAttachmentRenderer {
    private ThunderSpearAttachmentRenderer() {
    }

    static class_2960 getSpearTexture() {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/thunder_spear.png");
    }
}
