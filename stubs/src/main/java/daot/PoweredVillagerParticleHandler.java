// Stand-in for the base mod's client record of carrier villagers (package daot): which entity carries which power.
package daot;

import java.util.HashMap;
import java.util.Map;

public final class PoweredVillagerParticleHandler {
    private static final Map<Integer, Integer> POWERS = new HashMap<>();

    private PoweredVillagerParticleHandler() {
    }

    static void update(int entityId, int power) {
        if (power < 0) POWERS.remove(entityId);
        else POWERS.put(entityId, power);
    }

    public static boolean isPowered(int entityId) {
        return POWERS.containsKey(entityId);
    }

    /** The power's ordinal, or -1 for an entity without one. */
    public static int getPowerType(int entityId) {
        return POWERS.getOrDefault(entityId, -1);
    }
}
