/*
 * Holds the client's copy of the titan stamina values that sync supplies, and turns them into bar
 * ratios. Gameplay code uses ratio, which reports a full bar unless stamina is active. The HUD can
 * use displayRatio, which still works after clear has hidden the data. Changing the bound human
 * titan through bindHumanSelection wipes the old values so another titan's numbers are never
 * shown.
 */
package calnonor.aot.client.stamina;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public final class CalnoNorTitanStaminaClientState {
    private static float current;
    private static float max;
    private static boolean active;
    private static String humanSelection = "";

    private CalnoNorTitanStaminaClientState() {}

    /**
     * Negative inputs become 0. Stamina counts as active only for a shifter whose max is above 0.
     */
    public static void sync(float newCurrent, float newMax, boolean isShifter) {
        current = Math.max(0f, newCurrent);
        max = Math.max(0f, newMax);
        active = isShifter && max > 0f;
    }

    /**
     * Only the active flag is dropped; current and max stay, so displayRatio still reflects them.
     */
    public static void clear() {
        active = false;
    }

    /** Clears all stamina values and the bound human selection. */
    public static void reset() {
        current = 0f;
        max = 0f;
        active = false;
        humanSelection = "";
    }

    /** Discards stamina data when the human selection changes to a different, non-blank titan. */
    public static void bindHumanSelection(String titan) {
        String normalized = titan == null ? "" : titan.trim().toLowerCase(Locale.ROOT);
        if (normalized.equals(humanSelection)) return;
        humanSelection = normalized;
        if (!normalized.isBlank()) {
            current = 0f;
            max = 0f;
            active = false;
        }
    }

    /**
     * Example: current 30 and max 120 give 0.25.
     */
    public static float ratio() {
        if (!active || max <= 0f) return 1f;
        return class_3532.method_15363(current / max, 0f, 1f);
    }

    public static float displayRatio() {
        if (max <= 0f) return 1f;
        return class_3532.method_15363(current / max, 0f, 1f);
    }

    public static float currentValue() {
        return Math.max(0f, current);
    }

    public static float maxValue() {
        return Math.max(0f, max);
    }
}
