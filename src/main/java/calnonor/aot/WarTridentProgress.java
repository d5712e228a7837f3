/*
 * Records war trident ownership as a tag on the player, paired with a server-wide claim in
 * CalnoNorCustomTitanOwnership. grant claims first and tags second, and revoke releases the claim,
 * removes the tag and clears the selection.
 */
package calnonor.aot;

import net.minecraft.class_3222;

import calnonor.aot.advancement.CalnoNorAdvancements;

public final class WarTridentProgress {
    public static final String POWER = "war_trident";
    public static final String OWNER_TAG = "re_legal_aot.war_trident_owner";
    private WarTridentProgress() {}

    public static boolean owns(class_3222 player) {
        return player != null && player.method_5752().contains(OWNER_TAG);
    }

    /**
     * Eligibility is checked before the claim, so an ineligible player never takes it. The
     * advancement hook runs on every successful grant, even if the tag was already there.
     */
    public static boolean grant(class_3222 player) {
        if (player != null && CalnoNorTitanEligibility.canHoldTitan(player)
                && CalnoNorCustomTitanOwnership.claim(player.method_51469().method_8503(), POWER, player.method_5667())) {
            player.method_5780(OWNER_TAG);
            CalnoNorAdvancements.onTitanGranted(player, POWER);
            return true;
        }
        return false;
    }

    public static void revoke(class_3222 player) {
        if (player == null) return;
        CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(), POWER, player.method_5667());
        player.method_5738(OWNER_TAG);
        // Clearing the selection only when it is this power leaves any other selected titan
        // untouched.
        if (POWER.equals(CalnoNorTitanSelection.getSelected(player))) CalnoNorTitanSelection.setSelected(player, "");
    }

    public static void copyOwnershipTags(class_3222 oldP, class_3222 newP) {
        if (oldP.method_5752().contains(OWNER_TAG)) newP.method_5780(OWNER_TAG);
    }
}
