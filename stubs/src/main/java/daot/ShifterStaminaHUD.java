// Stand-in for the base mod's stamina HUD (package daot): the rider's stamina bar, fed by the server's stamina sync.
package daot;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * The bar draws only after updateStamina sets shown and a positive max; the fill is clamped, so
 * 150/100 still draws the full 182 pixels.
 */
public final class ShifterStaminaHUD {
    private static float current, max;
    private static boolean shown, beast;

    private ShifterStaminaHUD() {
    }

    static void register() {
        HudRenderCallback.EVENT.register((graphics, tickDelta) -> renderStaminaBar(graphics, class_310.method_1551()));
    }

    public static void updateStamina(float current, float max, boolean isShifter, boolean isBeast) {
        ShifterStaminaHUD.current = current;
        ShifterStaminaHUD.max = max;
        shown = isShifter;
        beast = isBeast;
    }

    public static void clearStamina() {
        shown = false;
        current = max = 0.0F;
    }

    private static void renderStaminaBar(class_332 graphics, class_310 minecraft) {
        if (!shown || max <= 0.0F) return;
        int x = graphics.method_51421() / 2 - 91;
        int y = graphics.method_51443() - 80;
        graphics.method_25294(x, y, x + 182, y + 5, 0xFF202020);
        graphics.method_25294(x, y, x + (int) (182 * Math.min(1.0F, current / max)), y + 5, beast ? 0xFFC08040 : 0xFFE0E040);
        graphics.method_25303(minecraft.field_1772, "Stamina " + (int) current + "/" + (int) max, x, y - 10, 0xFFFFFF);
    }
}
