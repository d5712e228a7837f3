// Stand-in for the base mod's boulder that the Cart Titan carries and the Beast Titan picks up as ammunition:
// a stand-in Minecraft entity that falls to the ground and crumbles when used.
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_3218;

public class CartBoulderEntity extends class_1297 {
    public CartBoulderEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** Breaks the boulder up into dust. */
    public void crumble() {
        if (method_37908() instanceof class_3218 level) {
            level.method_14199(class_2398.field_11237, method_23317(), method_23318() + 1.0, method_23321(), 20, 1.0, 1.0, 1.0, 0.05);
        }
        method_31472();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_24828()) method_18799(method_18798().method_1031(0.0, -0.08, 0.0));
        method_5814(method_23317() + method_18798().field_1352, method_23318() + method_18798().field_1351, method_23321() + method_18798().field_1350);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) { }

    @Override
    protected void method_5749(class_2487 tag) { }

    @Override
    protected void method_5652(class_2487 tag) { }
}
