/*
 * Defines a syringe that grants one titan's Cosmic chain after a 20-tick use. When use starts, a
 * server player who cannot hold a titan, or who already owns this chain, is refused before the use
 * begins. When the use finishes, both conditions are checked again before the grant, and one
 * syringe is spent outside creative mode only if the grant succeeds.
 */
package calnonor.aot.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.cosmic.CosmicProgress;

public final class CosmicSyringeItem extends class_1792 {
	/**
	 * This titan key is used for both the ownership check and the grant.
	 */
	private final String titan;

	public CosmicSyringeItem(String titan, class_1792.class_1793 properties) {
		super(properties);
		this.titan = titan;
	}

	public int method_7881(class_1799 stack, class_1309 entity) {
		// The use lasts 20 ticks before completion runs.
		return 20;
	}
	public class_1839 method_7853(class_1799 stack) {
		return class_1839.field_8953;
	}

	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		// The check runs only for server players; on the client it is skipped and the use starts.
		if (player instanceof class_3222 server && (!CalnoNorTitanEligibility.canHoldTitan(server) || CosmicProgress.owns(server, titan))) {
			// Deny before starting to use the item; nothing is consumed.
			server.method_7353(class_2561.method_43471("message.calnonor.cosmic.unavailable"), true);
			return class_1271.method_22431(stack);
		}
		player.method_6019(hand);
		return class_1271.method_22428(stack);
	}

	public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 user) {
		if (!level.field_9236 && user instanceof class_3222 player) {
			// Re-check at completion. If something else unlocked this chain during
			// the channel, neither consume the syringe nor apply the result.
			if (CalnoNorTitanEligibility.canHoldTitan(player) && !CosmicProgress.owns(player, titan) && CosmicProgress.grant(player, titan)) {
				// The syringe is spent only when the grant returns true and the player is not in
				// creative mode; a failed grant keeps it.
				if (!player.method_7337()) stack.method_7934(1);
			}
		}
		// Returns the same stack, which may now be one smaller.
		return stack;
	}
}
