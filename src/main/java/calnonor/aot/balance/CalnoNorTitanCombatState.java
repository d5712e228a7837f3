/*
 * Keeps one static map of consecutive knocked ticks keyed by entity UUID. CalnoNorTitanBattleAi
 * reads blocksAutonomousCombat before driving a titan and calls stopAutonomousCombat to halt it.
 * tickKnockdownRecovery counts correctly only if it is called once per tick for each entity.
 */
package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.WarhammerTitanEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

/**
 * Decides when a shifter titan's autonomous combat is blocked and makes
 * knocked-down titans get up again after a fixed number of ticks.
 */
public final class CalnoNorTitanCombatState {
    /**
     * The number of consecutive knocked calls before a get-up is forced.
     */
    private static final int AUTO_GETUP_TICKS = 65;
    private static final Map<UUID, Integer> KNOCKED_TICKS = new HashMap<>();

    private CalnoNorTitanCombatState() {
    }

    public static void shutdown() {
        KNOCKED_TICKS.clear();
    }

    /**
     * Null, dead, dismounting or incapacitated always blocks. Each type then checks its own flags:
     * Armored has no knocked check, Warhammer has no impaled check, and Colossal checks only
     * defeated and transforming. Any other type is never blocked here.
     */
    public static boolean blocksAutonomousCombat(class_1308 mob, ShifterTitan shifter) {
        if (mob == null || shifter == null || !mob.method_5805()) return true;
        if (shifter.isDismounting() || shifter.isIncapacitated()) return true;

        if (mob instanceof ArmoredTitanEntity armed) {
            return armed.isDefeated() || armed.isImpaled() || armed.isTransforming();
        }
        if (mob instanceof AttackTitanEntity attack) {
            return attack.isDefeated() || attack.isImpaled() || attack.isKnocked() || attack.isTransforming();
        }
        if (mob instanceof FemaleTitanEntity female) {
            return female.isDefeated() || female.isImpaled() || female.isKnocked() || female.isTransforming();
        }
        if (mob instanceof WarhammerTitanEntity hammer) {
            return hammer.isDefeated() || hammer.isKnocked() || hammer.isTransforming();
        }
        if (mob instanceof BeastTitanEntity beast) {
            return beast.isDefeated() || beast.isImpaled() || beast.isKnocked() || beast.isTransforming();
        }
        if (mob instanceof ColossalTitanEntity colossal) {
            return colossal.isDefeated() || colossal.isTransforming();
        }
        return false;
    }

    /**
     * Counts per call, so it relies on being called once per tick. Only the four types checked
     * below can be knocked; for the rest, and whenever knocked is false, the counter is reset.
     */
    public static void tickKnockdownRecovery(class_1309 entity) {
        // Skipped when the level's field_9236 flag is set, and for dead or removed entities, whose
        // counter is dropped.
        if (entity == null || entity.method_37908().field_9236) return;
        if (!entity.method_5805() || entity.method_31481()) {
            KNOCKED_TICKS.remove(entity.method_5667());
            return;
        }

        boolean knocked = false;
        if (entity instanceof AttackTitanEntity attack) knocked = attack.isKnocked();
        else if (entity instanceof FemaleTitanEntity female) knocked = female.isKnocked();
        else if (entity instanceof WarhammerTitanEntity hammer) knocked = hammer.isKnocked();
        else if (entity instanceof BeastTitanEntity beast) knocked = beast.isKnocked();
        if (!knocked) {
            KNOCKED_TICKS.remove(entity.method_5667());
            return;
        }

        // merge starts the count at 1 and adds 1 per knocked call. On the 65th the titan's
        // triggerAttack fires, and storing 65 again means every later knocked call fires it again
        // until the knocked flag clears.
        int ticks = KNOCKED_TICKS.merge(entity.method_5667(), 1, Integer::sum);
        if (ticks < AUTO_GETUP_TICKS) return;

        if (entity instanceof AttackTitanEntity attack) attack.triggerAttack();
        else if (entity instanceof FemaleTitanEntity female) female.triggerAttack();
        else if (entity instanceof WarhammerTitanEntity hammer) hammer.triggerAttack();
        else if (entity instanceof BeastTitanEntity beast) beast.triggerAttack();
        KNOCKED_TICKS.put(entity.method_5667(), AUTO_GETUP_TICKS);
    }

    /**
     * Clears the mob's target and stops its navigation; the battle AI's cooldowns are left
     * untouched.
     */
    public static void stopAutonomousCombat(class_1308 mob) {
        if (mob == null) return;
        mob.method_5980(null);
        mob.method_5942().method_6340();
    }
}
