// Stand-in for the base mod's awakened-power tracker (package daot): per player charge and on/off state.
package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public final class AwakenedPowerTracker {
    public static final float MAX_CHARGE = 300.0F;
    private static final Map<UUID, float[]> CHARGE = new HashMap<>();
    private static final Map<UUID, Boolean> ACTIVE = new HashMap<>();

    private AwakenedPowerTracker() {
    }

    public static void ensureTracked(UUID player) {
        CHARGE.computeIfAbsent(player, id -> new float[1]);
        ACTIVE.putIfAbsent(player, false);
    }

    public static void fillCharge(class_3222 player) {
        ensureTracked(player.method_5667());
        CHARGE.get(player.method_5667())[0] = MAX_CHARGE;
    }

    /** Switches the power on when it is off and charged. */
    public static boolean activate(class_3222 player) {
        UUID id = player.method_5667();
        ensureTracked(id);
        if (ACTIVE.get(id) || CHARGE.get(id)[0] <= 0.0F) return false;
        ACTIVE.put(id, true);
        return true;
    }

    public static void deactivate(class_3222 player) {
        if (ACTIVE.containsKey(player.method_5667())) ACTIVE.put(player.method_5667(), false);
    }

    public static void removePlayer(UUID player) {
        CHARGE.remove(player);
        ACTIVE.remove(player);
    }

    public static float getCharge(UUID player) {
        float[] charge = CHARGE.get(player);
        return charge == null ? 0.0F : charge[0];
    }

    public static boolean isActive(UUID player) {
        return ACTIVE.getOrDefault(player, false);
    }
}
