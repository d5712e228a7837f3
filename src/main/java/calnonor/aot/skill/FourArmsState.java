/*
 * Defines the per-entity state a four-arms titan keeps for its phase skill (phase, start time, aim
 * angles, cooldowns) plus two static checks. mobile rejects any disabling condition, and active
 * builds on it to decide whether a phase is running now.
 */
package calnonor.aot.skill;

import daot.AttackTitanEntity;

import calnonor.aot.FourArmsTitanEntity;

public interface FourArmsState {
    int calnonor$fourPhase();

    long calnonor$fourSince();

    float calnonor$fourYaw();

    float calnonor$fourPitch();

    long calnonor$quadUntil();

    long calnonor$multiUntil();

    void calnonor$setFour(int phase, long since, float yaw, float pitch);
    void calnonor$setFourCooldown(String skillId, long until);

    static boolean mobile(AttackTitanEntity entity) {
        return !entity.isKnocked() && !entity.isDefeated() && !entity.isIncapacitated()
            && !entity.isImpaled() && !entity.isDismounting() && !entity.isTransforming()
            && entity.getWireRestraintCount() == 0;
    }

    static boolean active(AttackTitanEntity entity) {
        if (!(entity instanceof FourArmsTitanEntity) || !(entity instanceof FourArmsState state)
            || !mobile(entity) || state.calnonor$fourPhase() == 0) {
            return false;
        }

        // Example: since 100, now 150 and duration(phase) 60 give elapsed 50, so active; elapsed
        // 60 or a negative elapsed returns false.
        long now = entity.method_37908().method_8510();
        long start = state.calnonor$fourSince();
        return now - start >= 0L && now - start < FourArmsSkills.duration(state.calnonor$fourPhase());
    }
}
