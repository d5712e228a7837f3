// Stand-in for the base mod's bloodline store (package daot): each player's bloodline, assigned Eldian on
// first lookup and kept per server; the stand-in console's line `bloodline NAME TYPE` sets it (the base mod's own
// way is not here).
package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class BloodlineData {
    private static final Map<MinecraftServer, BloodlineData> BY_SERVER = new WeakHashMap<>();
    private final Map<UUID, BloodlineType> bloodlines = new HashMap<>();

    public static BloodlineData get(class_3218 level) {
        return get(level.method_8503());
    }

    static synchronized BloodlineData get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new BloodlineData());
    }

    public BloodlineType getRealBloodline(UUID player) {
        return bloodlines.computeIfAbsent(player, id -> BloodlineType.ELDIAN);
    }

    public void setBloodline(UUID player, BloodlineType bloodline) {
        bloodlines.put(player, bloodline);
    }

    /** The stored bloodline; an Ackerman awakening (the power authority's word) leaves it as it is. */
    public BloodlineType getBloodline(UUID player) {
        return getRealBloodline(player);
    }
}
