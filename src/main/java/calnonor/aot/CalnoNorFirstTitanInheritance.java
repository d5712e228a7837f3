package calnonor.aot;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Tracks whether a player has completed their first Titan inheritance. A player
 * who already owns a menu Titan counts as complete; one who owns none must
 * complete the ritual.
 */
public final class CalnoNorFirstTitanInheritance {
    /**
     * Marker kept in the player's method_5752 set; its presence alone means the inheritance is
     * complete.
     */
    public static final String COMPLETE_TAG = "re_legal_aot.first_titan_inheritance_complete";

    private CalnoNorFirstTitanInheritance() {
    }

    public static boolean isComplete(class_3222 player) {
        return player != null && player.method_5752().contains(COMPLETE_TAG);
    }

    public static void markComplete(class_3222 player) {
        if (player != null) {
            player.method_5780(COMPLETE_TAG);
        }
    }

    /**
     * Has a side effect: an owner is marked complete here, so later calls return false even after
     * the player loses every menu Titan.
     */
    public static boolean requiresRitual(class_3222 player) {
        if (player == null || isComplete(player)) {
            return false;
        }
        // An existing owner counts as a completed inheritance.
        if (!CalnoNorTitanMenuServer.getOwnedMenuTitans(player).isEmpty()) {
            markComplete(player);
            return false;
        }
        return true;
    }

    /**
     * Carries the marker to the new player instance. It only ever adds the marker and never
     * removes one.
     */
    public static void copyTag(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) {
            return;
        }
        if (oldPlayer.method_5752().contains(COMPLETE_TAG)) {
            newPlayer.method_5780(COMPLETE_TAG);
        }
    }

    /**
     * Same marking as requiresRitual, for callers that need no result.
     */
    public static void reconcilePlayer(class_3222 player) {
        if (player == null || isComplete(player)) {
            return;
        }
        if (!CalnoNorTitanMenuServer.getOwnedMenuTitans(player).isEmpty()) {
            markComplete(player);
        }
    }

    public static void explainRitual(class_3222 player) {
        if (player == null) {
            return;
        }
        player.method_7353(
                class_2561.method_43471("message.calnonor.first_titan_ritual").method_27692(class_124.field_1065),
                false);
    }
}
