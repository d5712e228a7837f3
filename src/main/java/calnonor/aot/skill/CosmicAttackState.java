/*
 * Stores per-entity fury and star timing for an Attack Titan variant, and works out from it
 * whether fury or a star phase is in effect at the world's current tick. Implementers hold the
 * state through the paired getters and setters. Each static helper first requires mobile, then
 * compares the stored ticks against the tick read from the entity's world.
 */
package calnonor.aot.skill;

import daot.AttackTitanEntity;
import daot.TestShifterTitanEntity;

import calnonor.aot.OriginalTitanEntity;

/** Cross-tick fury and star state of the Cosmic Attack Titan. */
public interface CosmicAttackState {
    long calnonor$furyUntil();

    int calnonor$furyCharge();

    boolean calnonor$furySmash();

    void calnonor$setFury(long until, int charge, boolean smash);

    int calnonor$starPhase();

    long calnonor$starSince();

    float calnonor$starYaw();

    float calnonor$starCharge();

    boolean calnonor$starEmpowered();

    void calnonor$setStar(int phase, long since, float yaw, float charge, boolean empowered);

    /**
     * Excludes OriginalTitanEntity and TestShifterTitanEntity outright, and any titan in one of
     * the listed disabling states or held by at least one wire restraint.
     */
    static boolean mobile(AttackTitanEntity entity) {
        return !(entity instanceof OriginalTitanEntity)
                && !(entity instanceof TestShifterTitanEntity)
                && !entity.isKnocked()
                && !entity.isDefeated()
                && !entity.isIncapacitated()
                && !entity.isImpaled()
                && !entity.isDismounting()
                && !entity.isTransforming()
                && entity.getWireRestraintCount() == 0;
    }

    static boolean furious(AttackTitanEntity entity) {
        return entity instanceof CosmicAttackState state
                && mobile(entity)
                && state.calnonor$furyUntil() > entity.method_37908().method_8510();
    }

    static boolean active(AttackTitanEntity entity) {
        if (!(entity instanceof CosmicAttackState state) || !mobile(entity)) return false;
        long age = entity.method_37908().method_8510() - state.calnonor$starSince();
        // A start tick later than the current one counts as inactive, not as a running phase.
        if (age < 0L) return false;
        // Phase 1 lasts 42 ticks from starSince and phase 2 lasts 14; any other phase gets 0, so
        // the result is false. Example: phase 2 set at tick 100 is active from tick 100 through
        // tick 113.
        int duration = state.calnonor$starPhase() == 1 ? 42 : state.calnonor$starPhase() == 2 ? 14 : 0;
        return age < duration;
    }
}
