/*
 * Tracks which cosmic titans a player has unlocked, storing each as a command tag made of PREFIX
 * plus the key. grant claims server-wide ownership of the cosmic_ id before adding the tag, then
 * checks the founder unlock and resyncs the menu. revoke removes the tag, releases the claim and
 * clears a matching selection. Founding unlocks by itself once all eight REQUIRED keys are owned,
 * and the key freida maps to the native type original.
 */
package calnonor.aot.cosmic;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.CalnoNorFirstTitanInheritance;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;

public final class CosmicProgress {
	public static final List<String> REQUIRED = List.of(
		"jaw", "colossal", "armored", "attack", "female", "beast", "warhammer", "freida");
	/**
	 * Not final. cart lands after jaw, giving ten keys: jaw, cart, colossal, armored, attack,
	 * female, beast, warhammer, freida, founding.
	 */
	public static List<String> ALL = CosmicCartCatalog.append(List.of("jaw", "colossal", "armored", "attack",
		"female", "beast", "warhammer", "freida", "founding"), "cart");
	private static final String PREFIX = "calnonor_cosmic_unlocked:";

	private CosmicProgress() {}

	/**
	 * cosmic_jaw gives jaw, cosmic_freida gives original, and strings without the prefix come back
	 * unchanged.
	 */
	public static String base(String cosmic) {
		if (!cosmic.startsWith("cosmic_")) return cosmic;
		String token = cosmic.substring("cosmic_".length());
		return "freida".equals(token) ? "original" : token;
	}

	public static boolean valid(String key) { return ALL.contains(key); }

	public static boolean owns(class_1657 player, String key) {
		// Ownership is a command tag on the player, such as "calnonor_cosmic_unlocked:jaw".
		return player != null && valid(key) && player.method_5752().contains(PREFIX + key);
	}

	public static boolean ownsId(class_1657 player, String cosmicId) {
		if (cosmicId == null || !cosmicId.startsWith("cosmic_")) return false;
		return owns(player, cosmicId.substring("cosmic_".length()));
	}

	/** True if the player's selection is the cosmic variant of the given native type. */
	public static boolean isSelected(class_3222 player, String nativeType) {
		return player != null && ("cosmic_" + ("original".equals(nativeType) ? "freida" : nativeType))
			.equals(CalnoNorTitanSelection.getSelected(player));
	}

	public static boolean clientIsCosmic(Object entity) {
		return entity instanceof CosmicEntityAccess access && access.calnonor$isCosmic();
	}

	/**
	 * Checks run in order: a valid key and an eligible player, then the ownership claim, and only
	 * then is the tag added. If the tag was already present, acquired is false, but the founder
	 * check and both syncs still run.
	 */
	public static boolean grant(class_3222 player, String key) {
		if (player == null || !valid(key) || !CalnoNorTitanEligibility.canHoldTitan(player)) return false;
		if (!CalnoNorCustomTitanOwnership.claim(player.method_51469().method_8503(), "cosmic_" + key, player.method_5667()))
			return false;
		boolean acquired = player.method_5780(PREFIX + key);
		if (acquired) {
			CalnoNorFirstTitanInheritance.markComplete(player);
			player.method_7353(class_2561.method_43469("message.calnonor.cosmic.acquired", class_2561.method_43471("titan.calnonor.cosmic_" + key)), false);
		}
		// Founding is not in REQUIRED, so granting it cannot complete the founder set.
		if (!"founding".equals(key)) tryUnlockFounder(player);
		CalnoNorTitanMenuServer.syncUnlocks(player);
		CalnoNorTitanMenuServer.syncMastery(player);
		return acquired;
	}

	public static boolean revoke(class_3222 player, String key) {
		// Removing the tag doubles as the ownership check: a player without the tag gets false,
		// and no claim is released.
		if (player == null || !valid(key) || !player.method_5738(PREFIX + key)) return false;
		CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(), "cosmic_" + key, player.method_5667());
		if (("cosmic_" + key).equals(CalnoNorTitanSelection.getSelected(player))) {
			// The variant is no longer owned: leave a cosmic body and clear the selection.
			if (player.method_5854() instanceof CosmicEntityAccess access && access.calnonor$isCosmic()) player.method_5848();
			CalnoNorTitanSelection.setSelected(player, "");
		}
		return true;
	}

	private static void tryUnlockFounder(class_3222 player) {
		if (owns(player, "founding")) return;
		// The claim is tried only once all eight REQUIRED keys are owned, because && stops at the
		// first false.
		if (REQUIRED.stream().allMatch(key -> owns(player, key))
			&& CalnoNorCustomTitanOwnership.claim(player.method_51469().method_8503(), "cosmic_founding", player.method_5667())) {
			player.method_5780(PREFIX + "founding");
			player.method_7353(class_2561.method_43471("message.calnonor.cosmic.founder_unlocked"), false);
		}
	}

	public static void reconcile(class_3222 player) {
		if (player != null && CalnoNorTitanEligibility.canHoldTitan(player)) tryUnlockFounder(player);
	}

	/** Copies the cosmic unlock tags from one player to another. */
	public static void copyTags(class_3222 oldPlayer, class_3222 newPlayer) {
		// Copies only tags that start with PREFIX, and makes no ownership claim for the new
		// player.
		if (oldPlayer == null || newPlayer == null) return;
		for (String tag : oldPlayer.method_5752()) if (tag.startsWith(PREFIX)) newPlayer.method_5780(tag);
	}
}
