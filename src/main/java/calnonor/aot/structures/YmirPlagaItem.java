/*
 * Lets a server player use the item to gain Ymir progress: use is refused up front for ineligible
 * players, and the grant, item cost and menu resync happen when the 32-tick use finishes.
 */
package calnonor.aot.structures;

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
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.ymir.YmirProgress;

public class YmirPlagaItem extends class_1792 {
    public YmirPlagaItem(class_1792.class_1793 settings) { super(settings); }
    @Override public int method_7881(class_1799 stack, class_1309 user) { return 32; }
    @Override public class_1839 method_7853(class_1799 stack) { return class_1839.field_8950; }

    @Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // An owner of Ymir progress, or a player unable to hold a titan, gets an action-bar
        // message and no use starts.
        if (user instanceof class_3222 player && (YmirProgress.owns(player) || !CalnoNorTitanEligibility.canHoldTitan(player))) {
            player.method_7353(class_2561.method_43471("message.calnonor.relics.ymir_unavailable"), true);
            return class_1271.method_22431(stack);
        }
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Stacks that are empty or hold a different item are returned unchanged.
        if (stack.method_7960() || !stack.method_31574(this)) return stack;
        if (!world.field_9236 && user instanceof class_3222 player) {
            if (YmirProgress.grant(player)) {
                // The item is consumed only when the grant succeeds and the player is not in
                // creative mode; a refused grant leaves the stack intact.
                if (!player.method_7337()) stack.method_7934(1);
                player.method_7353(class_2561.method_43471("message.calnonor.relics.plaga_received"), false);
                CalnoNorTitanMenuServer.syncLoginState(player);
            } else {
                player.method_7353(class_2561.method_43471("message.calnonor.relics.ymir_unavailable"), true);
            }
        }
        return stack;
    }
}
