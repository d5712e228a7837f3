// Stand-in for the base mod's power helper (package daot): tells clients which villagers carry a power,
// announces claimed powers, and hands a devoured carrier's power to the shifter that ate it.
package daot;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import daot.network.ModNetworking;

public final class TitanPowerHelper {
    private TitanPowerHelper() {
    }

    public static void broadcastPowerAdd(class_3218 level, int entityId, TitanPowerType power) {
        ModNetworking.PowerSyncPayload payload = new ModNetworking.PowerSyncPayload(entityId, power.ordinal());
        for (class_3222 player : level.method_18456()) ServerPlayNetworking.send(player, payload);
    }

    public static void broadcastPowerRemoval(class_3218 level, int entityId) {
        ModNetworking.PowerSyncPayload payload = new ModNetworking.PowerSyncPayload(entityId, -1);
        for (class_3222 player : level.method_18456()) ServerPlayNetworking.send(player, payload);
    }

    public static void broadcastShifterClaimed(class_3218 level, TitanPowerType power) {
        class_2561 message = class_2561.method_43470("The " + power.getDisplayName() + " Titan has been claimed.");
        for (class_3222 player : level.method_8503().method_3760().method_14571()) player.method_7353(message, false);
    }

    /** A titan finished eating: a carrier's power passes to the player controlling the titan. */
    public static void handleEatingCompletion(class_1588 titan, class_1309 victim, class_3218 level) {
        TitanPowerData data = TitanPowerData.get(level);
        TitanPowerType power = data.getPower(victim.method_5667());
        class_3222 player = getControllingPlayer(titan);
        victim.method_5643(level.method_48963().method_48812(titan), Float.MAX_VALUE);
        if (power == null || player == null) return;
        data.removePower(victim.method_5667());
        broadcastPowerRemoval(level, victim.method_5628());
        grantPowerToPlayer(player, power, level);
    }

    public static void grantPowerToPlayer(class_3222 player, TitanPowerType power, class_3218 level) {
        TitanPowerData.get(level).addPlayerToPower(player.method_5667(), power, GrantProvenance.INHERITED);
        player.method_5780(power.getTagName());
        player.method_7353(class_2561.method_43470("You inherited the " + power.getDisplayName() + " Titan."), false);
        broadcastShifterClaimed(level, power);
    }

    private static class_3222 getControllingPlayer(class_1588 titan) {
        for (class_1297 passenger : titan.method_5685()) {
            if (passenger instanceof class_3222 player) return player;
        }
        UUID shifter = titan instanceof ShifterTitan shifterTitan ? shifterTitan.getShifterUUID() : null;
        return shifter == null ? null : titan.method_5682().method_3760().method_14602(shifter);
    }
}
