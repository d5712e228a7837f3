/*
 * Answers a client's profile request with one Sync payload. Its state string packs the player's
 * name, family, bloodline, kill counts, level and owned titans. Requests are queued with
 * context.server().execute before sync reads any state.
 */
package calnonor.aot.network;

import daot.BloodlineData;
import daot.BloodlineType;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.profile.CalnoNorPlayerProfileStats;
import calnonor.aot.progression.CalnoNorPlayerProgression;

public final class CalnoNorProfileNetworking {
    private CalnoNorProfileNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(CalnoNorProfilePayloads.Request.TYPE, CalnoNorProfilePayloads.Request.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorProfilePayloads.Sync.TYPE, CalnoNorProfilePayloads.Sync.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorProfilePayloads.Request.TYPE, (payload, context) ->
                context.server().execute(() -> sync(context.player())));
    }

    public static void sync(class_3222 player) {
        if (player == null) {
            return;
        }
        BloodlineType blood = BloodlineData.get(player.method_51469()).getBloodline(player.method_5667());
        // A player with no recorded bloodline is sent as "none" rather than a null.
        String bloodId = blood == null ? "none" : blood.getCommandName();
        // Owned titans are comma-joined. With none, the last field is empty and the string ends in
        // "|".
        String titans = String.join(",", CalnoNorTitanMenuServer.getOwnedMenuTitans(player));
        // Nine "|"-separated fields in fixed order: name, family id, bloodline, pure kills, NPC
        // shifter kills, player kills, player shifter kills, level and titans. For example:
        // "<name>|<family>|none|3|0|1|0|5|a,b". Moving any field shifts every later position.
        String state = player.method_7334().getName() + "|" + CalnoNorFamilySystem.family(player).id() + "|"
                + bloodId
                + "|" + CalnoNorPlayerProfileStats.pureKills(player)
                + "|" + CalnoNorPlayerProfileStats.npcShifterKills(player)
                + "|" + CalnoNorPlayerProfileStats.playerKills(player)
                + "|" + CalnoNorPlayerProfileStats.playerShifterKills(player)
                + "|" + CalnoNorPlayerProgression.getLevel(player)
                + "|" + titans;
        ServerPlayNetworking.send(player, new CalnoNorProfilePayloads.Sync(state));
    }
}
