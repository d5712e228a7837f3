/*
 * Registers the combat stance packets and answers each client request on the server thread. An
 * open request only resends state. Select and upgrade requests change the stance through
 * CalnoNorCombatStanceSystem, show the outcome as a translated message and then resend state. sync
 * is the one path back to the client: it packs the current stance, the three stance levels, the
 * available points and the manual count into a single Sync payload, with a flag telling the client
 * whether to open its screen.
 */
package calnonor.aot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.stance.CalnoNorCombatStanceSystem;

public final class CalnoNorCombatStanceNetworking {
    private CalnoNorCombatStanceNetworking() {
    }

    /**
     * Payload types are registered before the receivers that use them. Each receiver wraps its
     * work in server().execute so the player and the stance system are touched on the server
     * thread, not the network thread.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(CalnoNorCombatStancePayloads.RequestOpen.TYPE, CalnoNorCombatStancePayloads.RequestOpen.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorCombatStancePayloads.Select.TYPE, CalnoNorCombatStancePayloads.Select.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorCombatStancePayloads.Upgrade.TYPE, CalnoNorCombatStancePayloads.Upgrade.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorCombatStancePayloads.Sync.TYPE, CalnoNorCombatStancePayloads.Sync.CODEC);
        // Only the exact action "open" sets the open flag; any other action still gets a fresh
        // Sync but leaves the screen closed.
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorCombatStancePayloads.RequestOpen.TYPE, (payload, context) -> context.server().execute(() -> sync(context.player(), "open".equals(payload.action()))));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorCombatStancePayloads.Select.TYPE, (payload, context) -> context.server().execute(() -> {
            class_3222 player = context.player();
            CalnoNorCombatStanceSystem.Result result = CalnoNorCombatStanceSystem.select(player, payload.stanceId());
            // The message argument is the stance current after select ran, so a failed select
            // names the stance the player still holds.
            player.method_7353(class_2561.method_43469(result.translationKey(), class_2561.method_43471("stance.calnonor." + CalnoNorCombatStanceSystem.current(player).id())).method_27661().method_27692(result.success() ? class_124.field_1065 : class_124.field_1061), true);
            sync(player, true);
        }));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorCombatStancePayloads.Upgrade.TYPE, (payload, context) -> context.server().execute(() -> {
            class_3222 player = context.player();
            CalnoNorCombatStanceSystem.Result result = CalnoNorCombatStanceSystem.upgrade(player, payload.stanceId());
            CalnoNorCombatStanceSystem.Stance stance = CalnoNorCombatStanceSystem.Stance.fromId(payload.stanceId());
            // The level is read after upgrade ran, so the message shows the stored level as it now
            // stands; success and failure use different formatting.
            player.method_7353(class_2561.method_43469(result.translationKey(), class_2561.method_43471("stance.calnonor." + stance.id()), CalnoNorCombatStanceSystem.level(player, stance)).method_27661().method_27692(result.success() ? class_124.field_1060 : class_124.field_1061), true);
            sync(player, true);
        }));
    }

    public static void sync(class_3222 player, boolean openScreen) {
        if (player == null) {
            return;
        }
        // Levels travel as one comma string in the fixed order offensive, defensive, mobility,
        // e.g. levels 2, 0 and 1 become "2,0,1", and a reader must split in that same order.
        ServerPlayNetworking.send(player, new CalnoNorCombatStancePayloads.Sync(
                CalnoNorCombatStanceSystem.current(player).id(),
                CalnoNorCombatStanceSystem.level(player, CalnoNorCombatStanceSystem.Stance.OFFENSIVE) + ","
                        + CalnoNorCombatStanceSystem.level(player, CalnoNorCombatStanceSystem.Stance.DEFENSIVE) + ","
                        + CalnoNorCombatStanceSystem.level(player, CalnoNorCombatStanceSystem.Stance.MOBILITY),
                CalnoNorCombatStanceSystem.availablePoints(player),
                CalnoNorCombatStanceSystem.manualCount(player),
                openScreen
        ));
    }
}
