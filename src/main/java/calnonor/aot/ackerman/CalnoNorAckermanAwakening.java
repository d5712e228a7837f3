/*
 * Tracks which players hold the Ackerman awakening, through either a permanent tag or a trial tag,
 * and mirrors that into a server-side set of UUIDs. Starting a trial, granting, clearing a trial
 * and resetting each change the tags first. They then update the set, the Ackerman attributes
 * applied through ModNetworking and the AwakenedPowerTracker state, and send the power state to
 * the client. tickPlayer rebuilds set membership from the tags on each call, so the set follows
 * the tags, while onDisconnect and shutdown drop entries.
 */
package calnonor.aot.ackerman;

import daot.AwakenedPowerTracker;
import daot.BloodlineData;
import daot.BloodlineType;
import daot.network.AwakenedPowerSyncPayload;
import daot.network.ModNetworking;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class CalnoNorAckermanAwakening {
    public static final String PERMANENT_TAG = "calnonor_ackerman_awakened";
    public static final String TRIAL_TAG = "calnonor_ackerman_trial";
    /**
     * Concurrent key set of players counted as awakened; isServerAwakened reads it, and every
     * state-changing method adds or removes the player to match the tags it leaves behind.
     */
    private static final Set<UUID> SERVER_AWAKENED = ConcurrentHashMap.newKeySet();

    private CalnoNorAckermanAwakening() {
    }

    public static void shutdown() {
        SERVER_AWAKENED.clear();
    }

    public static boolean hasPermanent(class_3222 player) {
        return player != null && player.method_5752().contains(PERMANENT_TAG);
    }

    public static boolean hasTrial(class_3222 player) {
        return player != null && player.method_5752().contains(TRIAL_TAG);
    }

    public static boolean hasOverlay(class_3222 player) {
        return hasPermanent(player) || hasTrial(player);
    }

    public static boolean isServerAwakened(UUID uuid) {
        return uuid != null && SERVER_AWAKENED.contains(uuid);
    }

    /**
     * Holding either tag adds the player and reapplies attributes and tracking on every call;
     * holding neither only removes the player from the set and leaves attributes and tracker state
     * alone.
     */
    public static void tickPlayer(class_3222 player) {
        if (player == null) {
            return;
        }
        UUID id = player.method_5667();
        if (!hasOverlay(player)) {
            SERVER_AWAKENED.remove(id);
            return;
        }
        SERVER_AWAKENED.add(id);
        ModNetworking.applyAckermanAttributes(player);
        AwakenedPowerTracker.ensureTracked(id);
    }

    /**
     * Unlike grantPermanent, this leaves the power switched on: the toggle is broadcast as on only
     * when activate returns true, and the closing sync sends the tracked charge and active flag.
     */
    public static void beginTrial(class_3222 player) {
        if (player == null) {
            return;
        }
        player.method_5780(TRIAL_TAG);
        SERVER_AWAKENED.add(player.method_5667());
        ModNetworking.applyAckermanAttributes(player);
        AwakenedPowerTracker.ensureTracked(player.method_5667());
        AwakenedPowerTracker.fillCharge(player);
        if (AwakenedPowerTracker.activate(player)) {
            ModNetworking.broadcastAwakenToggle(player, true);
        }
        syncDannyFury(player);
    }

    public static void grantPermanent(class_3222 player) {
        if (player == null) {
            return;
        }
        // The trial tag is removed before the permanent one is added, so a permanent holder never
        // carries both. The charge is filled, but the power is switched off and broadcast as
        // inactive.
        player.method_5738(TRIAL_TAG);
        player.method_5780(PERMANENT_TAG);
        SERVER_AWAKENED.add(player.method_5667());
        ModNetworking.applyAckermanAttributes(player);
        AwakenedPowerTracker.ensureTracked(player.method_5667());
        AwakenedPowerTracker.fillCharge(player);
        AwakenedPowerTracker.deactivate(player);
        ModNetworking.broadcastAwakenToggle(player, false);
        syncDannyFury(player);
    }

    public static void clearTrial(class_3222 player) {
        // Calls for a player without the trial tag change nothing, so a permanent holder with no
        // trial is never deactivated here.
        if (player == null || !player.method_5752().contains(TRIAL_TAG)) {
            return;
        }
        player.method_5738(TRIAL_TAG);
        // A player still holding the permanent tag stays awakened and keeps the power state and
        // attributes.
        if (hasPermanent(player)) {
            SERVER_AWAKENED.add(player.method_5667());
        } else {
            SERVER_AWAKENED.remove(player.method_5667());
            AwakenedPowerTracker.deactivate(player);
            ModNetworking.broadcastAwakenToggle(player, false);
            // Players whose bloodline is Ackerman keep the attributes even after losing the
            // overlay.
            if (!isNativeAckerman(player)) {
                ModNetworking.removeAckermanAttributes(player);
            }
        }
    }

    /**
     * Strips both tags and the tracker entry, so the player ends with no overlay; the final packet
     * sends zero charge with the same 300.0f second value that syncDannyFury sends.
     */
    public static void resetQuestReward(class_3222 player) {
        if (player == null) {
            return;
        }
        player.method_5738(TRIAL_TAG);
        player.method_5738(PERMANENT_TAG);
        SERVER_AWAKENED.remove(player.method_5667());
        AwakenedPowerTracker.deactivate(player);
        AwakenedPowerTracker.removePlayer(player.method_5667());
        ModNetworking.broadcastAwakenToggle(player, false);
        if (!isNativeAckerman(player)) {
            ModNetworking.removeAckermanAttributes(player);
        }

        ServerPlayNetworking.send(player, new AwakenedPowerSyncPayload(0.0f, 300.0f, false));
    }

    public static void onDisconnect(UUID uuid) {
        if (uuid != null) {
            SERVER_AWAKENED.remove(uuid);
        }
    }

    public static void syncDannyFury(class_3222 player) {
        if (player == null || !hasOverlay(player)) {
            return;
        }
        // Ensures a tracker entry exists before getCharge and isActive read it.
        AwakenedPowerTracker.ensureTracked(player.method_5667());
        ServerPlayNetworking.send(player, new AwakenedPowerSyncPayload(
                AwakenedPowerTracker.getCharge(player.method_5667()),
                300.0f,
                AwakenedPowerTracker.isActive(player.method_5667())
        ));
    }

    /**
     * Counts the player as native when either the real or the current bloodline is ACKERMAN.
     */
    private static boolean isNativeAckerman(class_3222 player) {
        try {
            BloodlineData data = BloodlineData.get(player.method_51469());
            return data.getRealBloodline(player.method_5667()) == BloodlineType.ACKERMAN
                    || data.getBloodline(player.method_5667()) == BloodlineType.ACKERMAN;
        } catch (RuntimeException ignored) {
            return false;
        }
    }
}
