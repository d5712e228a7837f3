/*
 * Tracks ownership of the female_armored power with two string tags on the player and a
 * server-wide claim held by CalnoNorCustomTitanOwnership. grant takes the claim before adding any
 * tag. revoke releases the claim, removes the owner tag and clears the player's selection if it
 * points at this power. copyOwnershipTags carries whichever tags are present from one player
 * object to another.
 */
package calnonor.aot;

import net.minecraft.class_3222;

import calnonor.aot.advancement.CalnoNorAdvancements;

public final class FemaleArmoredProgress {
    public static final String POWER = "female_armored";
    public static final String OWNER_TAG = "re_legal_aot.female_armored_owner";
    public static final String AWARD_TAG = "re_legal_aot.female_armored_awarded";

    private FemaleArmoredProgress() {
    }

    public static boolean owns(class_3222 player) {
        return player != null && player.method_5752().contains(OWNER_TAG);
    }

    /**
     * Returns true only when the player gains the owner tag for the first time. An ineligible
     * player, or a claim refused because another player holds it, returns false with no tag
     * changed. On a repeat grant, both tags are added again and the advancement hook runs again,
     * but the result is false.
     */
    public static boolean grant(class_3222 player) {
        if (player == null || !CalnoNorTitanEligibility.canHoldTitan(player)) {
            return false;
        }
        if (!CalnoNorCustomTitanOwnership.claim(player.method_51469().method_8503(), POWER, player.method_5667())) {
            return false;
        }
        boolean changed = !owns(player);
        player.method_5780(OWNER_TAG);
        player.method_5780(AWARD_TAG);
        CalnoNorAdvancements.onTitanGranted(player, POWER);
        return changed;
    }

    public static void revoke(class_3222 player) {
        if (player == null) {
            return;
        }
        CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(), POWER, player.method_5667());
        // Only the owner tag is removed, so the award tag stays on the player after revocation.
        player.method_5738(OWNER_TAG);
        if (POWER.equals(CalnoNorTitanSelection.getSelected(player))) {
            CalnoNorTitanSelection.setSelected(player, "");
        }
    }

    public static void copyOwnershipTags(class_3222 source, class_3222 target) {
        if (source == null || target == null) {
            return;
        }
        if (source.method_5752().contains(OWNER_TAG)) {
            target.method_5780(OWNER_TAG);
        }
        if (source.method_5752().contains(AWARD_TAG)) {
            target.method_5780(AWARD_TAG);
        }
    }
}
