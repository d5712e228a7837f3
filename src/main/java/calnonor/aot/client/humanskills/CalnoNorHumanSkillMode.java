/*
 * Client-only skill mode that, while active, holds the hotbar selection at the slot chosen when
 * the mode was switched on, and turns skill-key presses into one-shot events per slot. toggle
 * flips the mode and captures the slot, tick should run every client tick to reapply that slot or
 * clear state, and consumeRawSkillPress reports a press only on the call where a key goes from up
 * to down. Any state where the player is missing or method_5854 returns a ShifterTitan forces the
 * mode off through reset.
 */
package calnonor.aot.client.humanskills;

import daot.ShifterTitan;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public final class CalnoNorHumanSkillMode {
    private static boolean active;
    private static int heldHotbarSlot;
    /**
     * Last seen down/up state of each skill key, indexed by slot 0 to 8; consumeRawSkillPress
     * rejects slots outside this range.
     */
    private static final boolean[] WAS_SKILL_KEY_DOWN = new boolean[9];

    private CalnoNorHumanSkillMode() {
    }

    public static boolean active() {
        return active;
    }

    public static boolean usable(class_310 mc) {
        return active && mc != null && mc.field_1724 != null && !(mc.field_1724.method_5854() instanceof ShifterTitan);
    }

    public static boolean toggle(class_310 mc) {
        if (mc == null || mc.field_1724 == null || mc.field_1724.method_5854() instanceof ShifterTitan) {
            reset();
            return false;
        }
        active = !active;
        // Clearing the edge state means every slot starts from "up", so a key still held at toggle
        // time counts as a fresh press on its next read.
        Arrays.fill(WAS_SKILL_KEY_DOWN, false);
        // The slot selected now (field_7545) is what tick keeps forcing back while active.
        if (active) heldHotbarSlot = mc.field_1724.method_31548().field_7545;
        return active;
    }

    public static void tick(class_310 mc) {
        if (mc == null || mc.field_1724 == null) {
            reset();
            return;
        }

        if (mc.field_1724.method_5854() instanceof ShifterTitan) {
            reset();
            return;
        }

        if (active) {
            // Written every tick, so any change of selection made while active lasts at most until
            // the next tick.
            mc.field_1724.method_31548().field_7545 = heldHotbarSlot;
        } else {
            Arrays.fill(WAS_SKILL_KEY_DOWN, false);
        }
    }

    public static boolean consumeRawSkillPress(class_310 mc, int slot, class_304 key) {
        if (slot < 0 || slot >= WAS_SKILL_KEY_DOWN.length || key == null) return false;

        // Example for slot 2 held across three calls: returns true, false, false; after a call
        // with the key up, the next down returns true again. When not usable, down is false, so
        // the slot is recorded as up.
        boolean down = usable(mc) && isRawKeyDown(mc, key);
        boolean pressed = down && !WAS_SKILL_KEY_DOWN[slot];
        WAS_SKILL_KEY_DOWN[slot] = down;
        return pressed;
    }

    private static boolean isRawKeyDown(class_310 mc, class_304 key) {
        // Keys read as up whenever mc.field_1755 is non-null or no player exists.
        if (mc == null || mc.field_1724 == null || mc.field_1755 != null || key == null) return false;
        class_3675.class_306 boundKey = KeyBindingHelper.getBoundKeyOf(key);
        int keyCode = boundKey.method_1444();
        // A binding whose code equals that of class_3675.field_16237 is treated as never down.
        if (keyCode == class_3675.field_16237.method_1444()) return false;
        // Polls the window handle directly by key code, so the result does not depend on the
        // KeyBinding's own pressed or click state.
        return class_3675.method_15987(mc.method_22683().method_4490(), keyCode);
    }

    /**
     * heldHotbarSlot is left as is; toggle captures a new one on the next activation.
     */
    public static void reset() {
        active = false;
        Arrays.fill(WAS_SKILL_KEY_DOWN, false);
    }
}
