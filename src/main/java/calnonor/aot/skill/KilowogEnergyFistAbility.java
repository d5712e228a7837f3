/*
 * Runs a toggled energy-fist mode for an armored titan whose hero id is kilowog. A rider turns it
 * on or off through toggle, tick switches it off once the rider no longer qualifies, and
 * damageMultiplier raises the damage of certain attacks while it is on. The on/off flag lives on
 * the titan through KilowogEnergyFistState, and canUse is the gate shared by all three paths.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8111;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.variant.CalnoNorHeroProgress;

public final class KilowogEnergyFistAbility {
    public static final String TITAN_ID = "kilowog";
    public static final String MODEL_ID = "kilowog_energy_fist";
    public static final float DAMAGE_MULTIPLIER = 1.5f;

    private KilowogEnergyFistAbility() {
    }

    public static boolean isActive(class_1297 entity) {
        return entity instanceof ArmoredTitanEntity titan
            && titan.method_5805()
            && TITAN_ID.equals(CalnoNorHeroProgress.entityId(titan))
            && entity instanceof KilowogEnergyFistState state
            && state.calnonor$isEnergyFistEnabled();
    }

    /**
     * The player must be the titan's rider, be able to hold a titan and own the kilowog hero. The
     * skill must also sit in a loadout slot, where a negative slot means absent, and the titan
     * must not be muted by CosmicAbilitySystem.
     */
    private static boolean canUse(class_3222 player, ArmoredTitanEntity titan) {
        if (player == null
            || !player.method_5805()
            || player.method_31481()
            || titan.method_37908().field_9236
            || !titan.method_5805()
            || titan.isDismounting()
            || titan.isTransforming()
            || CalnoNorPlayerTitanOwner.rider(titan) != player
            || !TITAN_ID.equals(CalnoNorHeroProgress.entityId(titan))
            || !CalnoNorTitanEligibility.canHoldTitan(player)
            || !CalnoNorHeroProgress.owns(player, TITAN_ID)) {
            return false;
        }

        int slot = CalnoNorTitanLoadout.findSkillSlot(player, TITAN_ID, "kilowog.energy_fist");
        return slot >= 0
            && !CosmicAbilitySystem.muted(titan);
    }

    public static boolean toggle(class_3222 player, ArmoredTitanEntity titan) {
        if (!(titan instanceof KilowogEnergyFistState state) || !canUse(player, titan)) {
            return false;
        }

        // Flips the stored flag and reports the new state to the player, so two successful calls
        // restore the prior value.
        boolean enabled = !state.calnonor$isEnergyFistEnabled();
        state.calnonor$setEnergyFistEnabled(enabled);
        player.method_7353(class_2561.method_43471(enabled
            ? "message.calnonor.kilowog_energy_fist_on"
            : "message.calnonor.kilowog_energy_fist_off"), true);
        return true;
    }

    public static void tick(ArmoredTitanEntity titan) {
        if (titan.method_37908().field_9236 || !(titan instanceof KilowogEnergyFistState state) || !state.calnonor$isEnergyFistEnabled()) {
            return;
        }

        // Runs only while the mode is on. If there is no rider, or the rider fails canUse, the
        // flag is cleared so the mode does not stay on for the next rider.
        if (!canUse(CalnoNorPlayerTitanOwner.rider(titan), titan)) {
            state.calnonor$setEnergyFistEnabled(false);
        }
    }

    /**
     * Returns 1 unless the source is a direct hit whose method_5529 and method_5526 are both this
     * titan and whose type is field_42360. The hit must also come during a non-breaching titan
     * attack, with the mode active and still usable.
     */
    public static float damageMultiplier(class_1297 attacker, class_1282 source) {
        if (!(attacker instanceof ArmoredTitanEntity titan)
            || !isActive(titan)
            || source == null
            || source.method_5529() != titan
            || source.method_5526() != titan
            || !source.method_49708(class_8111.field_42360)
            || !titan.isTitanAttacking()
            || titan.isBreaching()
            || !canUse(CalnoNorPlayerTitanOwner.rider(titan), titan)) {
            return 1f;
        }

        // Only attack numbers 1, 2, 5, 10 and 11 are boosted; for example, attack 5 deals 1.5
        // times damage while attack 3 is unchanged.
        return switch (titan.getAttackNumber()) {
            case 1, 2, 5, 10, 11 -> DAMAGE_MULTIPLIER;
            default -> 1f;
        };
    }
}
