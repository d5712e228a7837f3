/*
 * Decides eligibility for the Platinum Armored form from TitanPowerData, which requires holding
 * both ARMORED and WARHAMMER, and records the result as two player tags: OWNER_TAG while the form
 * is owned and AWARD_TAG once it has been granted. Exclusive ownership between players goes
 * through CalnoNorCustomTitanOwnership claim and release, and selection through
 * CalnoNorTitanSelection, always gated by OWNER_TAG.
 */
package calnonor.aot;

import daot.TitanPowerData;
import daot.TitanPowerType;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.advancement.CalnoNorAdvancements;

/**
 * Tracks the Platinum Armored form, which a player qualifies for by holding both the Armored and
 * the Warhammer powers.
 */
public final class PlatinumArmoredProgress {

	public static final String POWER = "platinum_armored";
	public static final String OWNER_TAG = "re_legal_aot.platinum_armored_owner";
	public static final String AWARD_TAG = "re_legal_aot.platinum_armored_awarded";

	private PlatinumArmoredProgress() {}

	public static boolean hasArmored(class_3218 level, class_3222 player) {
		return TitanPowerData.get(level).playerHoldsPower(player.method_5667(), TitanPowerType.ARMORED);
	}

	public static boolean hasWarhammer(class_3218 level, class_3222 player) {
		return TitanPowerData.get(level).playerHoldsPower(player.method_5667(), TitanPowerType.WARHAMMER);
	}

	public static boolean qualifies(class_3218 level, class_3222 player) {
		return hasArmored(level, player) && hasWarhammer(level, player);
	}

	/**
	 * AWARD_TAG survives revoke, so a player is auto-awarded at most once.
	 */
	public static boolean canAutoAward(class_3218 level, class_3222 player) {
		return qualifies(level, player)
				&& !player.method_5752().contains(AWARD_TAG)
				&& !CalnoNorCustomTitanOwnership.isOwnedByOther(level.method_8503(), POWER,
						player.method_5667());
	}

	/**
	 * The claim must succeed before any tag is added. For a player who already owns the form, the
	 * tags are set and the advancement hook runs again, but the method returns false; it returns
	 * true only on first ownership.
	 */
	public static boolean grant(class_3218 level, class_3222 player) {
		if (level == null || player == null) return false;
		if (!CalnoNorTitanEligibility.canHoldTitan(player)) return false;
		if (!CalnoNorCustomTitanOwnership.claim(level.method_8503(), POWER, player.method_5667())) return false;
		boolean newlyAwarded = !owns(player);
		player.method_5780(OWNER_TAG);
		player.method_5780(AWARD_TAG);
		CalnoNorAdvancements.onTitanGranted(player, POWER);
		return newlyAwarded;
	}

	public static boolean owns(class_3222 player) {
		return player != null && player.method_5752().contains(OWNER_TAG);
	}

	/**
	 * Keeps AWARD_TAG, and clears the selection only if it currently points at this form.
	 */
	public static void revoke(class_3222 player) {
		if (player == null) return;
		CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(), POWER, player.method_5667());
		player.method_5738(OWNER_TAG);
		if (POWER.equals(CalnoNorTitanSelection.getSelected(player))) {
			CalnoNorTitanSelection.setSelected(player, "");
		}
	}

	/**
	 * Copies only tags the old player has; tags already on the new player are not removed.
	 */
	public static void copyOwnershipTags(class_3222 oldPlayer, class_3222 newPlayer) {
		if (oldPlayer == null || newPlayer == null) return;
		if (oldPlayer.method_5752().contains(OWNER_TAG)) newPlayer.method_5780(OWNER_TAG);
		if (oldPlayer.method_5752().contains(AWARD_TAG)) newPlayer.method_5780(AWARD_TAG);
	}

	/**
	 * Selection alone is not enough: the player must also own the form.
	 */
	public static boolean isSelected(class_3222 player) {
		return owns(player) && POWER.equals(CalnoNorTitanSelection.getSelected(player));
	}

	public static void select(class_3222 player) {
		// Does nothing for a player who does not own the form.
		if (owns(player)) CalnoNorTitanSelection.setSelected(player, POWER);
	}

	/** Same as {@link #owns}. */
	public static boolean isOwner(class_3222 player) {
		return owns(player);
	}
}
