/*
 * Controls the female_platinum power, for which a player qualifies by holding both the FEMALE and
 * WARHAMMER powers in TitanPowerData. canAutoAward adds eligibility, no award tag and no other
 * owner on top of that check. grant then claims the power server-wide and tags the player. revoke
 * and copyOwnershipTags handle the owner and award tags the same way as the armored variant.
 */
package calnonor.aot;

import daot.TitanPowerData;
import daot.TitanPowerType;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.advancement.CalnoNorAdvancements;

public final class FemalePlatinumProgress {
    public static final String POWER = "female_platinum";
    public static final String OWNER_TAG = "re_legal_aot.female_platinum_owner";
    public static final String AWARD_TAG = "re_legal_aot.female_platinum_awarded";

    private FemalePlatinumProgress() {
    }

    /**
     * Does no null checks, so level and player must be non-null; canAutoAward checks both before
     * calling it.
     */
    public static boolean qualifies(class_3218 level, class_3222 player) {
        TitanPowerData data = TitanPowerData.get(level);
        return data.playerHoldsPower(player.method_5667(), TitanPowerType.FEMALE)
                && data.playerHoldsPower(player.method_5667(), TitanPowerType.WARHAMMER);
    }

    /**
     * The award tag makes auto-award a one-time event. revoke removes only the owner tag, so a
     * player who was granted, then revoked, still carries AWARD_TAG and is never auto-awarded
     * again, even while still qualifying.
     */
    public static boolean canAutoAward(class_3218 level, class_3222 player) {
        return level != null
                && player != null
                && CalnoNorTitanEligibility.canHoldTitan(player)
                && qualifies(level, player)
                && !player.method_5752().contains(AWARD_TAG)
                && !CalnoNorCustomTitanOwnership.isOwnedByOther(level.method_8503(), POWER, player.method_5667());
    }

    /**
     * Does not check qualifies, so a direct call can grant the power without FEMALE and WARHAMMER.
     * It returns true only when the owner tag is new.
     */
    public static boolean grant(class_3218 level, class_3222 player) {
        if (level == null || player == null || !CalnoNorTitanEligibility.canHoldTitan(player)) {
            return false;
        }
        if (!CalnoNorCustomTitanOwnership.claim(level.method_8503(), POWER, player.method_5667())) {
            return false;
        }
        boolean changed = !owns(player);
        player.method_5780(OWNER_TAG);
        player.method_5780(AWARD_TAG);
        CalnoNorAdvancements.onTitanGranted(player, POWER);
        return changed;
    }

    public static boolean owns(class_3222 player) {
        return player != null && player.method_5752().contains(OWNER_TAG);
    }

    public static void revoke(class_3222 player) {
        if (player == null) {
            return;
        }
        // The claim is released before the tag is removed, so another player can claim the power
        // as soon as this call finishes.
        CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(), POWER, player.method_5667());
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
