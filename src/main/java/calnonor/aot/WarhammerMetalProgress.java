package calnonor.aot;

import net.minecraft.class_3222;

import calnonor.aot.advancement.CalnoNorAdvancements;

public final class WarhammerMetalProgress {
    public static final String POWER = "warhammer_metal";
    public static final String OWNER_TAG = "re_legal_aot.warhammer_metal_owner";
    private WarhammerMetalProgress() {}

    /**
     * Unlike WarTridentProgress, the tag alone is not enough here.
     */
    public static boolean owns(class_3222 player) {
        return player != null
                && player.method_5752().contains(OWNER_TAG)
                // The tag alone is not enough: the power must not be claimed by another player.
                && !CalnoNorCustomTitanOwnership.isOwnedByOther(player.method_51469().method_8503(), POWER, player.method_5667());
    }

    /** Returns true when the claim succeeds. The advancement is only awarded
     * when the owner tag is newly added. */
    public static boolean grant(class_3222 player) {
        if (player != null && CalnoNorTitanEligibility.canHoldTitan(player)
                && CalnoNorCustomTitanOwnership.claim(player.method_51469().method_8503(), POWER, player.method_5667())) {
            boolean fresh = player.method_5780(OWNER_TAG);
            if (fresh) CalnoNorAdvancements.onTitanGranted(player, POWER);
            return true;
        }
        return false;
    }

    /**
     * The claim is released before the tag goes. The selection is cleared only when this power is
     * the selected one.
     */
    public static void revoke(class_3222 player) {
        if (player == null) return;
        CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(), POWER, player.method_5667());
        player.method_5738(OWNER_TAG);
        if (POWER.equals(CalnoNorTitanSelection.getSelected(player))) CalnoNorTitanSelection.setSelected(player, "");
    }

    /**
     * Copies only the tag. owns() still checks the claim for the new player.
     */
    public static void copyOwnershipTags(class_3222 from, class_3222 to) {
        if (from.method_5752().contains(OWNER_TAG)) to.method_5780(OWNER_TAG);
    }
}
