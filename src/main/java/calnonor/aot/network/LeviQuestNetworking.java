/*
 * Connects the Levi quest screen to the server-side quest logic. register must run once during mod
 * setup: it declares the single client-to-server Action payload and the eight server-to-client
 * sync payloads, then installs the Action receiver. The receiver turns an action string into at
 * most one accept or claim call on LeviQuestSystem, and only when a Levi NPC is near the player.
 * It then calls sync, which reads the player's quest progress from LeviQuestSystem and pushes it
 * out as a fixed sequence of payloads.
 */
package calnonor.aot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import calnonor.aot.LeviQuestNpcEntity;
import calnonor.aot.LeviQuestSystem;
import calnonor.aot.ackerman.CalnoNorAckermanAwakening;

public final class LeviQuestNetworking {
    private LeviQuestNetworking() {
    }

    /**
     * Payload types are registered before the receiver is installed, so nothing can be sent or
     * received without a codec. Each type is bound to its codec in the direction it travels:
     * Action goes toward the server, and every Sync record goes toward the client.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(LeviQuestPayloads.Action.TYPE, LeviQuestPayloads.Action.CODEC);
        PayloadTypeRegistry.playS2C().register(LeviQuestPayloads.Sync.TYPE, LeviQuestPayloads.Sync.CODEC);
        PayloadTypeRegistry.playS2C().register(LeviQuestPayloads.SyncRescue.TYPE, LeviQuestPayloads.SyncRescue.CODEC);
        PayloadTypeRegistry.playS2C().register(LeviQuestPayloads.SyncCombat.TYPE, LeviQuestPayloads.SyncCombat.CODEC);
        PayloadTypeRegistry.playS2C().register(LeviQuestPayloads.SyncEscort.TYPE, LeviQuestPayloads.SyncEscort.CODEC);
        PayloadTypeRegistry.playS2C().register(LeviQuestPayloads.SyncForest.TYPE, LeviQuestPayloads.SyncForest.CODEC);
        PayloadTypeRegistry.playS2C().register(LeviQuestPayloads.SyncBeast.TYPE, LeviQuestPayloads.SyncBeast.CODEC);
        PayloadTypeRegistry.playS2C().register(LeviQuestPayloads.SyncSurvival.TYPE, LeviQuestPayloads.SyncSurvival.CODEC);
        PayloadTypeRegistry.playS2C().register(LeviQuestPayloads.SyncFinal.TYPE, LeviQuestPayloads.SyncFinal.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(LeviQuestPayloads.Action.TYPE, (payload, context) ->
                context.server().execute(() -> {
                    class_3222 player = context.player();
                    // A null action becomes the empty string because a Java string switch throws
                    // on null. The empty string then falls through to the default branch below.
                    String action = payload.action() == null ? "" : payload.action();
                    // A plain refresh request skips the proximity check, so the client can ask for
                    // current data from anywhere without forcing the screen open.
                    if ("sync".equals(action)) {
                        sync(player, false);
                        return;
                    }

                // Every other action needs a Levi NPC within 8.0 of the player. If none is found,
                // the client still gets fresh data but the screen is not opened.
                LeviQuestNpcEntity levi = LeviQuestSystem.findNearbyLevi(player, 8.0D);
                if (levi == null) {
                    sync(player, false);
                    return;
                }

                // Each accept_N or claim_N string maps to exactly one LeviQuestSystem call for
                // quest N. For example, claim_3 with a Levi nearby runs claimThirdQuest and then
                // syncs with the screen open.
                switch (action) {
                    case "accept_1" -> LeviQuestSystem.acceptFirstQuest(levi, player);
                    case "claim_1" -> LeviQuestSystem.claimFirstQuest(levi, player);
                    case "accept_2" -> LeviQuestSystem.acceptSecondQuest(levi, player);
                    case "claim_2" -> LeviQuestSystem.claimSecondQuest(levi, player);
                    case "accept_3" -> LeviQuestSystem.acceptThirdQuest(levi, player);
                    case "claim_3" -> LeviQuestSystem.claimThirdQuest(levi, player);
                    case "accept_4" -> LeviQuestSystem.acceptFourthQuest(levi, player);
                    case "claim_4" -> LeviQuestSystem.claimFourthQuest(levi, player);
                    case "accept_5" -> LeviQuestSystem.acceptFifthQuest(levi, player);
                    case "claim_5" -> LeviQuestSystem.claimFifthQuest(levi, player);
                    case "accept_6" -> LeviQuestSystem.acceptSixthQuest(levi, player);
                    case "claim_6" -> LeviQuestSystem.claimSixthQuest(levi, player);
                    case "accept_7" -> LeviQuestSystem.acceptSeventhQuest(levi, player);
                    case "claim_7" -> LeviQuestSystem.claimSeventhQuest(levi, player);
                    case "accept_8" -> LeviQuestSystem.acceptEighthQuest(levi, player);
                    case "claim_8" -> LeviQuestSystem.claimEighthQuest(levi, player);
                    case "accept_9" -> LeviQuestSystem.acceptNinthQuest(levi, player);
                    case "claim_9" -> LeviQuestSystem.claimNinthQuest(levi, player);
                    case "accept_10" -> LeviQuestSystem.acceptTenthQuest(levi, player);
                    case "claim_10" -> LeviQuestSystem.claimTenthQuest(levi, player);
                    // An unrecognised action does nothing here but still reaches the sync below,
                    // so the screen opens with current data.
                    default -> {
                    }
                    }
                    // Runs after the quest call so the payloads carry the state that call
                    // produced.
                    sync(player, true);
                }));
    }

    /**
     * Sends all eight sync payloads in a fixed order, and only the first one carries openScreen. A
     * null player makes the method a no-op.
     */
    public static void sync(class_3222 player, boolean openScreen) {
        if (player == null) {
            return;
        }

        // Runs before any quest value is read for the payloads below.
        CalnoNorAckermanAwakening.tickPlayer(player);

        ServerPlayNetworking.send(player, new LeviQuestPayloads.Sync(
                LeviQuestSystem.currentQuest(player),
                LeviQuestSystem.getKills(player),
                LeviQuestSystem.targetKills(),
                LeviQuestSystem.unlockedQuestCount(player),
                LeviQuestSystem.state(player),
                openScreen));

        // A missing waypoint is sent as coordinates 0, 0, 0 with hasWaypoint false. The client has
        // to test the flag rather than treat the origin as a real target.
        class_2338 waypoint = LeviQuestSystem.secondQuestWaypoint(player);
        ServerPlayNetworking.send(player, new LeviQuestPayloads.SyncRescue(
                waypoint == null ? 0 : waypoint.method_10263(),
                waypoint == null ? 0 : waypoint.method_10264(),
                waypoint == null ? 0 : waypoint.method_10260(),
                LeviQuestSystem.secondQuestState(player),
                LeviQuestSystem.secondQuestSurvivorName(player),
                waypoint != null));

        ServerPlayNetworking.send(player, new LeviQuestPayloads.SyncCombat(
                LeviQuestSystem.thirdQuestState(player),
                LeviQuestSystem.getThirdQuestProgress(player),
                LeviQuestSystem.fourthQuestState(player),
                LeviQuestSystem.getFourthQuestProgress(player),
                LeviQuestSystem.fifthQuestState(player),
                LeviQuestSystem.getFifthQuestProgress(player)));

        // From here on, waypoints travel as text. A null position becomes the empty string;
        // otherwise x, y and z are joined by commas, so a position at 12, 64, -30 is sent as
        // "12,64,-30".
        class_2338 escort = LeviQuestSystem.getSixthQuestDestination(player);
        String escortWaypoint = escort == null ? "" : escort.method_10263() + "," + escort.method_10264() + "," + escort.method_10260();
        ServerPlayNetworking.send(player, new LeviQuestPayloads.SyncEscort(
                LeviQuestSystem.sixthQuestState(player),
                LeviQuestSystem.getSixthQuestAlive(player),
                LeviQuestSystem.getSixthQuestArrived(player),
                escortWaypoint,
                LeviQuestSystem.sixthQuestDestinationName(player)));

        class_2338 forest = LeviQuestSystem.seventhQuestWaypoint(player);
        String forestWaypoint = forest == null ? "" : forest.method_10263() + "," + forest.method_10264() + "," + forest.method_10260();
        ServerPlayNetworking.send(player, new LeviQuestPayloads.SyncForest(
                LeviQuestSystem.seventhQuestState(player),
                LeviQuestSystem.seventhQuestStage(player),
                LeviQuestSystem.seventhQuestCluesFound(player),
                forestWaypoint));

        class_2338 beast = LeviQuestSystem.eighthQuestWaypoint(player);
        String beastWaypoint = beast == null ? "" : beast.method_10263() + "," + beast.method_10264() + "," + beast.method_10260();
        ServerPlayNetworking.send(player, new LeviQuestPayloads.SyncBeast(
                LeviQuestSystem.eighthQuestState(player),
                LeviQuestSystem.eighthQuestStage(player),
                LeviQuestSystem.eighthQuestWave(player),
                LeviQuestSystem.eighthQuestWaveKills(player),
                beastWaypoint));

        class_2338 survival = LeviQuestSystem.ninthQuestWaypoint(player);
        String survivalWaypoint = survival == null ? "" : survival.method_10263() + "," + survival.method_10264() + "," + survival.method_10260();
        ServerPlayNetworking.send(player, new LeviQuestPayloads.SyncSurvival(
                LeviQuestSystem.ninthQuestState(player),
                LeviQuestSystem.ninthQuestStage(player),
                survivalWaypoint,
                LeviQuestSystem.ninthQuestAckermanAwakened(player)));

        // The extra fury sync is sent only when the ninth quest reports the awakening, and it goes
        // out before the final-battle payload.
        if (LeviQuestSystem.ninthQuestAckermanAwakened(player)) {
            CalnoNorAckermanAwakening.syncDannyFury(player);
        }

        class_2338 finalBattle = LeviQuestSystem.tenthQuestWaypoint(player);
        String finalWaypoint = finalBattle == null ? "" : finalBattle.method_10263() + "," + finalBattle.method_10264() + "," + finalBattle.method_10260();
        ServerPlayNetworking.send(player, new LeviQuestPayloads.SyncFinal(
                LeviQuestSystem.tenthQuestState(player),
                LeviQuestSystem.tenthQuestStage(player),
                LeviQuestSystem.tenthQuestDefeatedMask(player),
                finalWaypoint));
    }
}
