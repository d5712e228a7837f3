/*
 * Tracks who holds the Osseous titan power through two player tags, backed by a server-wide claim
 * in CalnoNorCustomTitanOwnership. grant claims and tags, revoke releases and untags, and select
 * makes the power the player's choice only for owners.
 */
package calnonor.aot;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.advancement.CalnoNorAdvancements;

/**
 * Progresso do Titan Osseous, guardado em tags do jogador.
 */
public final class OsseousTitanProgress {
    public static final String POWER = "osseous";

    /**
     * Either tag alone counts as ownership in owns; grant adds both and revoke removes both.
     */
    private static final String OWNER_TAG = "re_legal_aot.osseous_owner";
    private static final String AWARD_TAG = "re_legal_aot.osseous_awarded";

    private OsseousTitanProgress() {
    }

    /**
     * Fails for a null or ineligible player, or when the claim is refused. Tags and the
     * advancement hook run even for an existing owner, but the result is true only when the player
     * did not own the power before, so callers react once.
     */
    public static boolean grant(class_3222 player) {
        if (player == null || !CalnoNorTitanEligibility.canHoldTitan(player)) {
            return false;
        }
        if (!CalnoNorCustomTitanOwnership.claim(
            player.method_51469().method_8503(),
            POWER,
            player.method_5667()
        )) {
            return false;
        }
        boolean fresh = !owns(player);
        player.method_5780(OWNER_TAG);
        player.method_5780(AWARD_TAG);
        CalnoNorAdvancements.onTitanGranted(player, POWER);
        return fresh;
    }

    /**
     * False with no server or with no owner online.
     */
    public static boolean ownsAnyOnline(MinecraftServer server) {
        if (server == null) {
            return false;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            if (owns(player)) {
                return true;
            }
        }
        return false;
    }

    public static boolean owns(class_3222 player) {
        return player != null && (player.method_5752().contains(OWNER_TAG)
            || player.method_5752().contains(AWARD_TAG));
    }

    /**
     * Releases the claim, removes both tags, and clears the selection only if Osseous was the
     * selected power.
     */
    public static void revoke(class_3222 player) {
        if (player == null) {
            return;
        }
        CalnoNorCustomTitanOwnership.release(
            player.method_51469().method_8503(),
            POWER,
            player.method_5667()
        );
        player.method_5738(OWNER_TAG);
        player.method_5738(AWARD_TAG);
        if (POWER.equals(CalnoNorTitanSelection.getSelected(player))) {
            CalnoNorTitanSelection.setSelected(player, "");
        }
    }

    public static void select(class_3222 player) {
        if (owns(player)) {
            CalnoNorTitanSelection.setSelected(player, POWER);
        }
    }
}
