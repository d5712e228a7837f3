// Stand-in for the base mod's client tracker of spears attached to the local player's blades (package daot).
package daot;

import net.minecraft.class_1268;
import net.minecraft.class_310;

public final class ThunderSpearAttachmentTracker {
    private ThunderSpearAttachmentTracker() {
    }

    /** The spear on that hand's blade leaves at once. */
    public static void instantFire(class_1268 hand) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) BladeItem.setThunderSpear(client.field_1724.method_5998(hand), false);
    }
}
