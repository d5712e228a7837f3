// Stand-in for the base mod's ability HUD (package daot): the nine ability slots shown while riding a shifter titan.
package daot;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;

public final class ShifterAbilityHUD {
    private ShifterAbilityHUD() {
    }

    public static void register() {
        HudRenderCallback.EVENT.register((graphics, tickDelta) -> {
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || !(client.field_1724.method_5854() instanceof ShifterTitan)) return;
            int x = graphics.method_51421() / 2 - 90;
            int y = graphics.method_51443() - 60;
            for (int slot = 1; slot <= 9; slot++) {
                graphics.method_25294(x, y, x + 18, y + 18, 0x80000000);
                graphics.method_25303(client.field_1772, String.valueOf(slot), x + 6, y + 5, 0xFFFFFF);
                x += 20;
            }
        });
    }
}
