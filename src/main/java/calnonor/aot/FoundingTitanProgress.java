/*
 * Records whether a player holds the Founding Titan power through two player command tags, backed
 * by a server-wide claim in CalnoNorCustomTitanOwnership. qualifies needs both the royal bloodline
 * and the Reiss family. grant checks eligibility and the claim before adding the tags. revoke
 * releases the claim, removes both tags and clears the selection if it pointed at this power.
 */
package calnonor.aot;

import daot.BloodlineData;
import daot.BloodlineType;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.advancement.CalnoNorAdvancements;
import calnonor.aot.family.CalnoNorFamilySystem;

public final class FoundingTitanProgress {
    public static final String POWER = "founding";
    public static final String OWNER_TAG = "re_legal_aot.founding_owner";
    public static final String AWARD_TAG = "re_legal_aot.founding_awarded";

    private FoundingTitanProgress() {
    }

    public static boolean hasRoyalBlood(class_3218 level, class_3222 player) {
        return level != null
                && player != null
                && BloodlineData.get(level).getBloodline(player.method_5667()) == BloodlineType.ROYAL;
    }

    public static boolean isReiss(class_3222 player) {
        return player != null && CalnoNorFamilySystem.family(player) == CalnoNorFamilySystem.Family.REISS;
    }

    public static boolean qualifies(class_3218 level, class_3222 player) {
        return hasRoyalBlood(level, player) && isReiss(player);
    }

    /**
     * Returns true only for a first grant. A player who already holds either tag gets the tags and
     * the advancement hook again, but the call returns false. A failed eligibility or claim check
     * adds nothing.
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

        boolean fresh = !owns(player);
        player.method_5780(OWNER_TAG);
        player.method_5780(AWARD_TAG);
        CalnoNorAdvancements.onTitanGranted(player, POWER);
        return fresh;
    }

    /**
     * Either tag alone counts as ownership.
     */
    public static boolean owns(class_3222 player) {
        return player != null && (
                player.method_5752().contains(OWNER_TAG)
                        || player.method_5752().contains(AWARD_TAG)
        );
    }

    /**
     * The claim is released even if the player held neither tag. The selection is reset to an
     * empty string only when it currently names this power.
     */
    public static void revoke(class_3222 player) {
        if (player == null) {
            return;
        }
        CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(), POWER, player.method_5667());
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

    /**
     * Copies only the tags the old player carries; the server claim is left as it is.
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
