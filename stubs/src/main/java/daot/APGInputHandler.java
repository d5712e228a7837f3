// Stand-in for the base mod's client input of the anti-personnel gear (package daot): a shot kicks the view up.
package daot;

import net.minecraft.class_310;

public final class APGInputHandler {
    private APGInputHandler() {
    }

    static void applyRecoil(float recoil) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) client.field_1724.method_36457(client.field_1724.method_36455() - recoil);
    }
}
