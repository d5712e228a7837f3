/*
 * Decides whether a player may hold titan powers from their bloodline, and strips everything
 * titan-related from those who may not. canHoldTitan reads both the real and the current bloodline
 * from the level's bloodline data and refuses if either is Ackerman or Marleyan. The server is
 * kept in a static field between onServerStart and onServerStop so forbiddenClaim can work from a
 * bare UUID. requireEligible gates an action with a message, while reconcile revokes powers,
 * unlocks, the selection and the ridden titan.
 */
package calnonor.aot;

import daot.BloodlineData;
import daot.BloodlineType;
import daot.ShifterTitan;
import daot.TitanPowerData;
import daot.TitanPowerType;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class CalnoNorTitanEligibility {
    /**
     * Null outside a server's lifetime, in which case forbiddenClaim returns false.
     */
    private static MinecraftServer runningServer;

    private CalnoNorTitanEligibility() {
    }

    public static void onServerStart(MinecraftServer server) {
        runningServer = server;
    }

    public static void onServerStop(MinecraftServer server) {
        // Clears only when the stopping server is the stored one.
        if (runningServer == server) runningServer = null;
    }

    public static boolean forbiddenClaim(UUID uuid) {
        MinecraftServer server = runningServer;
        // Null, unknown or offline UUIDs are never forbidden; only an online ineligible player is.
        if (server == null || uuid == null) return false;
        class_3222 player = server.method_3760().method_14602(uuid);
        return player != null && !canHoldTitan(player);
    }

    public static boolean canHoldTitan(class_3222 player) {
        if (player == null) return false;
        BloodlineData data = BloodlineData.get(player.method_51469());
        // Both checks must pass, so a player whose current bloodline differs from the real one is
        // still refused if either is forbidden.
        return !forbidden(data.getRealBloodline(player.method_5667()))
                && !forbidden(data.getBloodline(player.method_5667()));
    }

    private static boolean forbidden(BloodlineType blood) {
        return blood == BloodlineType.ACKERMAN || blood == BloodlineType.MARLEYAN;
    }

    public static boolean requireEligible(class_3222 player) {
        if (canHoldTitan(player)) return true;
        // The refusal message is sent with the flag true, unlike the one sent from reconcile.
        player.method_7353(class_2561.method_43471("message.calnonor.titan.blood_forbidden"), true);
        return false;
    }

    public static void reconcile(class_3222 player) {
        // Eligible players are left unchanged.
        if (canHoldTitan(player)) return;
        boolean changed = false;
        TitanPowerData nativePowers = TitanPowerData.get(player.method_51469());
        // Each native power the player holds is removed, together with the tag named after that
        // power.
        for (TitanPowerType power : TitanPowerType.values()) {
            if (nativePowers.playerHoldsPower(player.method_5667(), power)) {
                nativePowers.removePlayerFromPower(player.method_5667(), power);
                player.method_5738(power.getTagName());
                changed = true;
            }
        }
        // Every progress store is checked on its own, so all owned unlocks are revoked, not just
        // the first.
        if (WarTridentProgress.owns(player)) {WarTridentProgress.revoke(player); changed = true;}
        if (OriginalTitanProgress.owns(player)) {OriginalTitanProgress.revoke(player); changed = true;}
        if (FoundingTitanProgress.owns(player)) {FoundingTitanProgress.revoke(player); changed = true;}
        if (FourArmsTitanProgress.owns(player)) {FourArmsTitanProgress.revoke(player); changed = true;}
        if (PlatinumArmoredProgress.owns(player)) {PlatinumArmoredProgress.revoke(player); changed = true;}
        if (VulcanUnlockProgress.owns(player)) {VulcanUnlockProgress.revoke(player); changed = true;}
        if (FemaleArmoredProgress.owns(player)) {FemaleArmoredProgress.revoke(player); changed = true;}
        if (FemalePlatinumProgress.owns(player)) {FemalePlatinumProgress.revoke(player); changed = true;}
        if (OsseousTitanProgress.owns(player)) {OsseousTitanProgress.revoke(player); changed = true;}
        if (WarhammerMetalProgress.owns(player)) {WarhammerMetalProgress.revoke(player); changed = true;}
        // setSelected with an empty string removes the selection tag without adding a new one.
        if (!CalnoNorTitanSelection.getSelected(player).isBlank()) {
            CalnoNorTitanSelection.setSelected(player, "");
            changed = true;
        }
        // A player riding a shifter titan is made to stop riding it.
        if (player.method_5854() instanceof ShifterTitan) {
            player.method_5848();
            changed = true;
        }
        // Sync and message happen only when something changed, so repeated calls on an already
        // stripped player stay silent.
        if (changed) {
            CalnoNorTitanMenuServer.syncUnlocks(player);
            player.method_7353(class_2561.method_43471("message.calnonor.titan.blood_forbidden"), false);
        }
    }
}
