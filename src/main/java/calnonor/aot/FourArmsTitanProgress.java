/*
 * Grants, checks, revokes and selects the "four_arms" titan power for a player, marking ownership
 * with two scoreboard tags and with a server-wide claim keyed by power name and player UUID.
 * Granting needs the player to pass eligibility and the claim to succeed. Revoking releases the
 * claim, drops both tags and clears the selection if it pointed at this power.
 */
package calnonor.aot;

import net.minecraft.class_3222;

import calnonor.aot.advancement.CalnoNorAdvancements;

public final class FourArmsTitanProgress {
    public static final String POWER = "four_arms";
    public static final String OWNER_TAG = "re_legal_aot.four_arms_owner";
    public static final String AWARD_TAG = "re_legal_aot.four_arms_awarded";

    private FourArmsTitanProgress() {
    }

    /**
     * Returns true only on the first grant: firstGrant is read before the tags are added, so a
     * repeat grant still re-adds tags and fires the advancement hook but returns false. Null,
     * ineligible or unclaimable players get false and no tags.
     */
    public static boolean grant(class_3222 player) {
        if (player == null) {
            return false;
        }
        if (!CalnoNorTitanEligibility.canHoldTitan(player)) {
            return false;
        }
        if (!CalnoNorCustomTitanOwnership.claim(player.method_51469().method_8503(), POWER, player.method_5667())) {
            return false;
        }
        boolean firstGrant = !owns(player);
        player.method_5780(OWNER_TAG);
        player.method_5780(AWARD_TAG);
        CalnoNorAdvancements.onTitanGranted(player, POWER);
        return firstGrant;
    }

    public static boolean owns(class_3222 player) {
        // Either tag alone counts as ownership; a null player owns nothing.
        return player != null && (player.method_5752().contains(OWNER_TAG) || player.method_5752().contains(AWARD_TAG));
    }

    public static void revoke(class_3222 player) {
        if (player == null) {
            return;
        }
        CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(), POWER, player.method_5667());
        player.method_5738(OWNER_TAG);
        player.method_5738(AWARD_TAG);
        // Selection is cleared only when it currently names this power; other selections are kept.
        if (POWER.equals(CalnoNorTitanSelection.getSelected(player))) {
            CalnoNorTitanSelection.setSelected(player, "");
        }
    }

    public static void select(class_3222 player) {
        if (owns(player)) {
            CalnoNorTitanSelection.setSelected(player, POWER);
        }
    }

    /**
     * Copies each ownership tag present on the old player object onto the new one; tags absent on
     * the old one are not removed from the new one.
     */
    public static void copyOwnershipTags(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) {
            return;
        }
        if (oldPlayer.method_5752().contains(OWNER_TAG)) {
            newPlayer.method_5780(OWNER_TAG);
        }
        if (oldPlayer.method_5752().contains(AWARD_TAG)) {
            newPlayer.method_5780(AWARD_TAG);
        }
    }
}
