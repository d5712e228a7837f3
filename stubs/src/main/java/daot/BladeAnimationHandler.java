// Stand-in for the base mod's blade swing animation (package daot): the local player swings the blade in that hand.
package daot;

import net.minecraft.class_1268;
import net.minecraft.class_310;

public final class BladeAnimationHandler {
    private BladeAnimationHandler() {
    }

    public static void triggerSwing(class_1268 hand) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) client.field_1724.method_6104(hand);
    }
}
