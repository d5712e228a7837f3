/*
 * Marks a player as the Founding 2.0 owner by adding a command tag on first use. Because the tag
 * stays on the player, any later use is refused and the syringe is kept.
 */
package calnonor.aot.item;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Founding 2.0 syringe. One use permanently tags the player as its owner. */
public class Founding2SyringeItem extends class_1792 {
	public static final String POWER = "founding_2";
	/**
	 * Ownership is recorded only in this tag, so any ownership check has to use this exact string.
	 */
	private static final String OWNER_TAG = "re_legal_aot.founding_2_owner";

	public Founding2SyringeItem(class_1792.class_1793 properties) { super(properties); }

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		class_1799 drug = player.method_5998(hand);
		if (!level.field_9236 && player instanceof class_3222 sp) {
			// An already tagged player is refused with an action-bar message, and nothing is
			// spent.
			if (sp.method_5752().contains(OWNER_TAG)) {
				sp.method_7353(class_2561.method_43471("message.calnonor.founding2_already").method_27692(class_124.field_1061), true);
				return class_1271.method_22431(drug);
			}
			// The tag is added before the stack is spent, so creative players gain ownership while
			// keeping the syringe.
			sp.method_5780(OWNER_TAG);
			if (!sp.method_7337()) drug.method_7934(1);
			sp.method_7353(class_2561.method_43471("message.calnonor.founding2_inherited").method_27692(class_124.field_1064), false);
			return class_1271.method_22427(drug);
		}
		// The client side, and any player that is not a server player, return here with nothing
		// applied.
		return class_1271.method_29237(drug, level.method_8608());
	}
}
