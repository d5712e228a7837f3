/*
 * Marks certain transformed NPC titans as executed once damage leaves them dead, at zero health or
 * defeated. afterDamage acts only on ShifterTitan mobs that have no matching rider and carry one
 * of six managed tags. It then adds the EXECUTED tag, drops the record kept by
 * CalnoNorTitanHealthGuard and, for villager-shifter titans, passes the mob to
 * VillagerShifterManager.finishLethalTitan.
 */
package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import calnonor.aot.VillagerShifterManager;

public final class CalnoNorNpcTitanDeathGuard {

    public static final String EXECUTED = "calnonor_npc_titan_executed";

    private CalnoNorNpcTitanDeathGuard() {
    }

    public static boolean executed(class_1309 titan) {
        return titan != null && titan.method_5752().contains(EXECUTED);
    }

    public static void afterDamage(class_1309 titan) {
        if (!(titan instanceof ShifterTitan)
                || !(titan instanceof class_1308 mob)
                || titan.method_37908().field_9236) {
            return;
        }

        // Titans ridden by their matching player are skipped, so only riderless titans are
        // executed here.
        if (CalnoNorPlayerTitanOwner.rider(titan) != null) {
            return;
        }

        boolean managedTransformedTitan = titan.method_5752().contains("calnonor_villager_shifter_titan")
                || titan.method_5752().contains("calnonor_four_arms_table_titan")
                || titan.method_5752().contains("calnonor_platinum_zentri_titan")
                || titan.method_5752().contains("calnonor_vulcan_carlos_titan")
                || titan.method_5752().contains("calnonor_war_trident_john_titan")
                || titan.method_5752().contains("calnonor_frieda_original_titan");

        if (!managedTransformedTitan) {
            return;
        }

        // The code goes on only when health is at or below zero, method_5805 is false, or the type
        // reports defeat.
        if (titan.method_6032() > 0.0f && titan.method_5805() && !defeated(titan)) {
            return;
        }

        titan.method_5780(EXECUTED);
        CalnoNorTitanHealthGuard.forget(titan);
        if (titan.method_5752().contains("calnonor_villager_shifter_titan")) {
            VillagerShifterManager.finishLethalTitan(mob);
        }
    }

    /**
     * Only six titan types report defeat; every other type returns false, so it is executed only
     * through the health or method_5805 checks.
     */
    private static boolean defeated(class_1309 titan) {
        if (titan instanceof ArmoredTitanEntity armored) {
            return armored.isDefeated();
        }
        if (titan instanceof AttackTitanEntity attack) {
            return attack.isDefeated();
        }
        if (titan instanceof FemaleTitanEntity female) {
            return female.isDefeated();
        }
        if (titan instanceof WarhammerTitanEntity warhammer) {
            return warhammer.isDefeated();
        }
        if (titan instanceof BeastTitanEntity beast) {
            return beast.isDefeated();
        }
        if (titan instanceof ColossalTitanEntity colossal) {
            return colossal.isDefeated();
        }
        return false;
    }
}
