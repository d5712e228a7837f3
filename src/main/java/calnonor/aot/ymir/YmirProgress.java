package calnonor.aot.ymir;

import java.util.List;

import net.minecraft.class_3222;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;

/// Ymir ownership, stored as a command tag on the player.
public final class YmirProgress {
	/**
	 * Existing owners carry this exact string, so renaming it drops their ownership.
	 */
	public static final String OWNER = "re_legal_aot.ymir_fritz_owner";

	private YmirProgress() {
	}

	public static boolean owns(class_3222 player) {
		return player != null && player.method_5752().contains(OWNER);
	}

	/// Grants Ymir when the player is eligible and the custom Titan ownership can be claimed.
	public static boolean grant(class_3222 player) {
		// The claim is tried last, so it is attempted only after every local check passes. A
		// failed claim adds no tag.
		if (player == null || owns(player) || !CalnoNorTitanEligibility.canHoldTitan(player)
				|| !CalnoNorCustomTitanOwnership.claim(player.method_5682(), "ymir_fritz",
						player.method_5667())) return false;
		player.method_5780(OWNER);
		return true;
	}

	/// Removes ownership unless the player is currently riding a Ymir body, and clears a Ymir selection.
	public static boolean revoke(class_3222 player) {
		// A null player fails owns and returns false.
		if (!owns(player) || player.method_5854() instanceof YmirEntity) return false;
		CalnoNorCustomTitanOwnership.release(player.method_5682(), "ymir_fritz", player.method_5667());
		player.method_5738(OWNER);
		// The selection is cleared only when it names a Ymir entry, so other selections survive.
		if (YmirCatalog.ymir(CalnoNorTitanSelection.getSelected(player))) CalnoNorTitanSelection.setSelected(player, "");
		return true;
	}

	public static void copy(class_3222 previous, class_3222 replacement) {
		// Without this guard, passing the same player would strip and re-add its own tags.
		if (previous == null || replacement == null || previous == replacement) return;
		boolean owner = owns(previous);
		List<String> cooldowns = previous.method_5752().stream()
				.filter(tag -> tag.startsWith("calnonor_ymir_cd:")).toList();
		// The replacement's own owner and cooldown tags are removed first. The result then mirrors
		// the previous player exactly, including a lost ownership.
		replacement.method_5738(OWNER);
		if (owner) replacement.method_5780(OWNER);
		// toList takes a snapshot, so tags are not removed from the set while it is being
		// streamed.
		replacement.method_5752().stream().filter(tag -> tag.startsWith("calnonor_ymir_cd:")).toList()
				.forEach(replacement::method_5738);
		cooldowns.forEach(replacement::method_5780);
	}
}
