/*
 * Tracks red dragon ownership as the OWNER string in the set returned by method_5752, tied to a
 * claim in CalnoNorCustomTitanOwnership.
 */
package calnonor.aot.dragon;

import net.minecraft.class_3222;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;

public final class RedDragonProgress {
	public static final String OWNER = "re_legal_aot.red_dragon_owner";

	private RedDragonProgress() {
	}

	public static boolean owns(class_3222 player) {
		return player != null && player.method_5752().contains(OWNER);
	}

	/**
	 * The claim is attempted only after the null, already-owned and eligibility checks pass, and
	 * OWNER is applied only when the claim succeeds.
	 */
	public static boolean grant(class_3222 player) {
		if (player == null || owns(player)
				|| !CalnoNorTitanEligibility.canHoldTitan(player)
				|| !CalnoNorCustomTitanOwnership.claim(player.method_5682(), RedDragonCatalog.ID, player.method_5667())) {
			return false;
		}

		player.method_5780(OWNER);
		return true;
	}

	public static boolean revoke(class_3222 player) {
		// Refused for non-owners, including null, and while the player's method_5854 is a
		// RedDragonEntity. A dragon selection is reset to an empty string.
		if (!owns(player) || player.method_5854() instanceof RedDragonEntity) {
			return false;
		}

		CalnoNorCustomTitanOwnership.release(player.method_5682(), RedDragonCatalog.ID, player.method_5667());
		player.method_5738(OWNER);
		if (RedDragonCatalog.dragon(CalnoNorTitanSelection.getSelected(player))) {
			CalnoNorTitanSelection.setSelected(player, "");
		}

		return true;
	}

	public static void copy(class_3222 original, class_3222 replacement) {
		if (original == null || replacement == null) {
			return;
		}

		var owner = owns(original);
		replacement.method_5738(OWNER);
		if (owner) {
			replacement.method_5780(OWNER);
		}
	}
}
