/*
 * Tracks ownership of the "original" Titan through a scoreboard-style tag on the player, kept in
 * step with a server-wide claim in CalnoNorCustomTitanOwnership.
 */
package calnonor.aot;

import net.minecraft.class_3222;

import calnonor.aot.advancement.CalnoNorAdvancements;

public final class OriginalTitanProgress {
    public static final String POWER = "original";
    public static final String OWNER_TAG = "re_legal_aot.original_owner";

    private OriginalTitanProgress() {
    }

    public static boolean owns(class_3222 player) {
        return player != null && player.method_5752().contains(OWNER_TAG);
    }

    /**
     * Nothing changes when the player is ineligible or the claim fails; the advancement hook still
     * fires when the tag was already present, and the result reports whether the tag was newly
     * added.
     */
    public static boolean grant(class_3222 player) {
        if (!CalnoNorTitanEligibility.canHoldTitan(player))
            return false;
        if (!CalnoNorCustomTitanOwnership.claim(player.method_51469().method_8503(), POWER, player.method_5667())) {
            return false;
        }
        boolean gained = player.method_5780(OWNER_TAG);
        CalnoNorAdvancements.onTitanGranted(player, POWER);
        return gained;
    }

    /**
     * Releases the server claim and removes the tag, and clears the selection when it is
     * "original".
     */
    public static void revoke(class_3222 player) {
        if (player == null) {
            return;
        }
        CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(), POWER, player.method_5667());
        player.method_5738(OWNER_TAG);
        if (POWER.equals(CalnoNorTitanSelection.getSelected(player))) {
            CalnoNorTitanSelection.setSelected(player, "");
        }
    }

    /**
     * Only adds the tag to newPlayer; it never removes one.
     */
    public static void copyOwnershipTags(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer.method_5752().contains(OWNER_TAG)) {
            newPlayer.method_5780(OWNER_TAG);
        }
    }
}
