/*
 * State a titan entity exposes for the Frieda pose (phase, start tick and yaw) and for the
 * dominion end tick, with static checks built on it.
 */
package calnonor.aot.skill;

import daot.AttackTitanEntity;

public interface CosmicFriedaState {
    int calnonor$friedaPhase();

    long calnonor$friedaSince();

    float calnonor$friedaYaw();

    long calnonor$dominionUntil();

    void calnonor$setFrieda(int phase, long since, float yaw);

    void calnonor$setDominion(long until);

    static boolean mobile(AttackTitanEntity entity) {
        // All seven conditions must hold, and even one restraint wire blocks mobility.
        return !entity.isKnocked() && !entity.isDefeated() && !entity.isIncapacitated()
                && !entity.isImpaled() && !entity.isDismounting()
                && !entity.isTransforming() && entity.getWireRestraintCount() == 0;
    }

    static boolean active(AttackTitanEntity entity) {
        // True while now minus since lies in [0, poseTicks(phase)). Example: DOMAIN_PHASE started
        // at 1000 is active from tick 1000 to 1023. A start tick in the future fails the first
        // bound.
        return entity instanceof CosmicFriedaState state && mobile(entity)
                && (entity.method_37908().method_8510() - state.calnonor$friedaSince() >= 0
                && entity.method_37908().method_8510() - state.calnonor$friedaSince()
                < CosmicFriedaSkills.poseTicks(state.calnonor$friedaPhase()));
    }

    static boolean crowned(AttackTitanEntity entity) {
        // True when the entity is mobile and either posing or still before its dominion end tick.
        return entity instanceof CosmicFriedaState state && mobile(entity)
                && (active(entity) || state.calnonor$dominionUntil()
                > entity.method_37908().method_8510());
    }
}
