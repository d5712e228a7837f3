/*
 * Reports whether a player holds all six of the ATTACK, BEAST, COLOSSAL, WARHAMMER, JAW and FEMALE
 * powers in TitanPowerData; REWARD_TAG names the player tag for the syringe reward.
 */
package calnonor.aot;

import daot.TitanPowerData;
import daot.TitanPowerType;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class Founding2Progress {
    public static final String REWARD_TAG = "re_legal_aot.founding_2_syringe_awarded";

    private Founding2Progress() {
    }

    /**
     * Stops at the first missing power and does no null checks on level or player.
     */
    public static boolean hasAllRequirements(class_3218 level, class_3222 player) {
        TitanPowerData data = TitanPowerData.get(level);
        return data.playerHoldsPower(player.method_5667(), TitanPowerType.ATTACK)
                && data.playerHoldsPower(player.method_5667(), TitanPowerType.BEAST)
                && data.playerHoldsPower(player.method_5667(), TitanPowerType.COLOSSAL)
                && data.playerHoldsPower(player.method_5667(), TitanPowerType.WARHAMMER)
                && data.playerHoldsPower(player.method_5667(), TitanPowerType.JAW)
                && data.playerHoldsPower(player.method_5667(), TitanPowerType.FEMALE);
    }
}
