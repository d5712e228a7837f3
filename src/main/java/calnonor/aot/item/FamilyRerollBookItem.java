/*
 * Handles the family reroll book on the server. When a confirmation is required, a use only arms
 * it and nothing is spent. Otherwise the use rolls a new family, stores it, recomputes
 * progression, syncs to the client, spends the book outside creative mode and reports the result.
 */
package calnonor.aot.item;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.progression.CalnoNorPlayerProgression;

public final class FamilyRerollBookItem extends class_1792 {
	public FamilyRerollBookItem(class_1792.class_1793 properties) { super(properties); }

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		// The client returns at once without changing anything; rolling happens only on the
		// server.
		if (level.field_9236) return class_1271.method_29237(stack, true);
		if (player instanceof class_3222 serverPlayer) {
			// When a confirmation is required, this use only arms it; nothing is spent.
			if (CalnoNorFamilySystem.needsRerollConfirmation(serverPlayer)) {
				CalnoNorFamilySystem.armRerollConfirmation(serverPlayer);
				return class_1271.method_22427(stack);
			}
			// Order matters here. The family is stored before tickPlayer so that progression is
			// recomputed against it, and sync runs afterwards so the client receives the updated
			// state.
			var family = CalnoNorFamilySystem.rollFamily(serverPlayer);
			CalnoNorFamilySystem.setFamily(serverPlayer, family);
			CalnoNorPlayerProgression.tickPlayer(serverPlayer);
			CalnoNorProgressionNetworking.sync(serverPlayer, false);
			// The book is spent only after the family is applied, so in creative mode the roll
			// still takes effect while nothing is consumed.
			if (!serverPlayer.method_7337()) stack.method_7934(1);
			// The translation keys are built from the family id and the lowercased rarity name; a
			// rarity named RARE would give rarity.calnonor.rare. Locale.ROOT keeps that lowercase
			// form the same in every locale.
			serverPlayer.method_7353(class_2561.method_43469("message.calnonor.family.discovered", new Object[]{
				class_2561.method_43471("family.calnonor." + family.id() + ".name"),
				class_2561.method_43471("rarity.calnonor." + family.rarity().name().toLowerCase(Locale.ROOT))}
			).method_27692(class_124.field_1065), false);
			// The overlay flag is true here, so the bonus hint goes to the action bar, unlike the
			// discovery message above.
			serverPlayer.method_7353(class_2561.method_43471("message.calnonor.family.bonuses").method_27692(class_124.field_1080), true);
			return class_1271.method_22427(stack);
		}
		// A player that is not a server player on the server side falls through here unchanged.
		return class_1271.method_22427(stack);
	}
}
