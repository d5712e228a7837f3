// Stand-in for the base mod's titan health HUD (package daot): the health of the shifter titan the player rides.
package daot;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1309;
import net.minecraft.class_310;

public final class ShifterHealthHUD {
    private ShifterHealthHUD() {
    }

    static void register() {
        HudRenderCallback.EVENT.register((graphics, tickDelta) -> {
            class_1309 titan = riddenShifterInNape();
            if (titan == null) return;
            graphics.method_25303(class_310.method_1551().field_1772,
                    "Titan " + (int) titan.method_6032() + "/" + (int) titan.method_6063(), 10, 10, 0xFF5555);
        });
    }

    /** The shifter titan whose nape the local player sits in, or null. */
    private static class_1309 riddenShifterInNape() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return null;
        return client.field_1724.method_5854() instanceof class_1309 titan && titan instanceof ShifterTitan ? titan : null;
    }
}
