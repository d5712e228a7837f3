/*
 * Decides whether a player may get the Vulcan titan and records this with two player tags.
 * OWNER_TAG marks current ownership and AWARD_TAG marks that a grant happened. canAutoAward builds
 * on qualifies, adding that no award tag exists and no other player holds the claim. grant claims
 * POWER through CalnoNorCustomTitanOwnership before tagging, and revoke releases it.
 * copyOwnershipTags carries both tags from one player object to another.
 */
package calnonor.aot;

import daot.TitanPowerData;
import daot.TitanPowerType;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.advancement.CalnoNorAdvancements;
import calnonor.aot.family.CalnoNorFamilySystem;

/** Eligibility and ownership tags for the Vulcan titan. */
public final class VulcanUnlockProgress {
    public static final String POWER = "vulcan";
    public static final String OWNER_TAG = "re_legal_aot.vulcan_owner";
    public static final String AWARD_TAG = "re_legal_aot.vulcan_awarded";

    private VulcanUnlockProgress() {
    }

    public static boolean qualifies(class_3218 level, class_3222 player) {
        // Every check must hold: the player holds ARMORED in TitanPowerData, owns Platinum
        // Armored, is in the FRITZ family, has royal blood and owns the Founding titan. A null
        // level or player gives false before any lookup.
        return level != null && player != null
                && TitanPowerData.get(level).playerHoldsPower(player.method_5667(), TitanPowerType.ARMORED)
                && PlatinumArmoredProgress.owns(player)
                && CalnoNorFamilySystem.family(player) == CalnoNorFamilySystem.Family.FRITZ
                && FoundingTitanProgress.hasRoyalBlood(level, player)
                && FoundingTitanProgress.owns(player);
    }

    public static boolean canAutoAward(class_3218 level, class_3222 player) {
        return qualifies(level, player)
                && !player.method_5752().contains(AWARD_TAG)
                && !CalnoNorCustomTitanOwnership.isOwnedByOther(level.method_8503(), POWER, player.method_5667());
    }

    public static boolean grant(class_3218 level, class_3222 player) {
        if (level == null || !CalnoNorTitanEligibility.canHoldTitan(player)) return false;
        if (!CalnoNorCustomTitanOwnership.claim(level.method_8503(), POWER, player.method_5667())) return false;
        // newlyOwned is read before the tag is added. A player who already had OWNER_TAG therefore
        // gets false, even though the claim succeeded and both tags are added again.
        boolean newlyOwned = !owns(player);
        player.method_5780(OWNER_TAG);
        player.method_5780(AWARD_TAG);
        CalnoNorAdvancements.onTitanGranted(player, POWER);
        return newlyOwned;
    }

    public static boolean owns(class_3222 player) {
        return player != null && player.method_5752().contains(OWNER_TAG);
    }

    public static void revoke(class_3222 player) {
        if (player == null) return;
        CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(), POWER, player.method_5667());
        // Only OWNER_TAG is removed and AWARD_TAG stays, so canAutoAward keeps returning false for
        // this player afterwards.
        player.method_5738(OWNER_TAG);
        // The selection is cleared to an empty string only when it names this power.
        if (POWER.equals(CalnoNorTitanSelection.getSelected(player))) {
            CalnoNorTitanSelection.setSelected(player, "");
        }
    }

    public static void copyOwnershipTags(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) return;
        if (oldPlayer.method_5752().contains(OWNER_TAG)) newPlayer.method_5780(OWNER_TAG);
        if (oldPlayer.method_5752().contains(AWARD_TAG)) newPlayer.method_5780(AWARD_TAG);
    }
}
