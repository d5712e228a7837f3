// Stand-in for the base mod's gas canister item renderer: the canister's flat sprite (package daot); the stand-in draws nothing.
package daot;

import net.minecraft.class_2960;

public final class GasCanisterItemRenderer {
    public GasCanisterItemRenderer() {
    }

    class_2960 getSpriteTexture() {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/item/gas_canister_item.png");
    }
}
