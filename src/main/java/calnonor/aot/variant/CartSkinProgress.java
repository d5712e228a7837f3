/*
 * Grants the two Cart skins once a player meets the shared unlock gate. reconcile grants the metal
 * skin on its own, while eaten grants the zombie skin; each returns early if the skin is already
 * owned or the gate fails.
 */
package calnonor.aot.variant;

import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.skill.OriginalMindControlAbility;

public final class CartSkinProgress {

    private CartSkinProgress() {
    }

    /**
     * Also requires the player to pass method_5805 and not pass method_31481 before the kill count
     * and titan checks are applied.
     */
    private static boolean ready(class_3222 player) {
        return player != null
                && player.method_5805()
                && !player.method_31481()
                && CartSkinCatalog.mayUnlock(
                CalnoNorTitanProgression.kills(player, "cart"),
                CalnoNorTitanMenuServer.hasTitan(player, "cart"),
                CalnoNorTitanEligibility.canHoldTitan(player),
                OriginalMindControlAbility.isPossessed(player));
    }

    /**
     * Grants only the metal skin and does nothing once it is owned, so repeated calls are
     * harmless.
     */
    public static void reconcile(class_3222 player) {
        if (player == null
                || CalnoNorHeroProgress.owns(player, CartSkinCatalog.METAL)
                || !ready(player)) {
            return;
        }

        CalnoNorHeroProgress.grant(player, CartSkinCatalog.METAL);
    }

    /**
     * Grants the zombie skin under the same readiness gate used for the metal skin.
     */
    public static void eaten(class_3222 player) {
        if (CalnoNorHeroProgress.owns(player, CartSkinCatalog.ZOMBIE)
                || !ready(player)) {
            return;
        }

        CalnoNorHeroProgress.grant(player, CartSkinCatalog.ZOMBIE);
    }
}
