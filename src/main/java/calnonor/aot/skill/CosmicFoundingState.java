/*
 * Exposes per-titan founding state: the pose phase, the tick it started and its yaw, plus the end
 * ticks of the legion and eclipse skills, all set through the three setters. The static checks
 * combine this state with the titan's own flags: active means the pose is still running, and
 * crowned means the pose or either skill is still in effect.
 */
package calnonor.aot.skill;

import daot.ColossalTitanEntity;

import calnonor.aot.CalnoNorFoundingTitanEntity;

public interface CosmicFoundingState {
    int calnonor$foundingPhase();

    long calnonor$foundingSince();

    float calnonor$foundingYaw();

    long calnonor$legionUntil();

    long calnonor$eclipseUntil();

    void calnonor$setFounding(int phase, long since, float yaw);

    void calnonor$setLegion(long until);

    void calnonor$setEclipse(long until);

    /**
     * All four blocking flags must be false for the titan to count as mobile.
     */
    static boolean mobile(ColossalTitanEntity titan) {
        return !titan.isDefeated() && !titan.isIncapacitated()
                && !titan.isTransforming() && !titan.isDismounting();
    }

    static boolean active(ColossalTitanEntity titan) {
        if (!(titan instanceof CalnoNorFoundingTitanEntity) || !(titan instanceof CosmicFoundingState state) || !mobile(titan)) return false;
        // Age is the current world time minus the pose start. A start in the future gives a
        // negative age and so is not active.
        long age = titan.method_37908().method_8510() - state.calnonor$foundingSince();
        return age >= 0L && age < CosmicFoundingSkills.poseTicks(state.calnonor$foundingPhase());
    }

    static boolean crowned(ColossalTitanEntity titan) {
        // Until values are exclusive: with legionUntil 1000, the titan is crowned at time 999 but
        // not at 1000 from that skill alone.
        return titan instanceof CalnoNorFoundingTitanEntity && titan instanceof CosmicFoundingState state && mobile(titan)
                && (active(titan) || state.calnonor$legionUntil() > titan.method_37908().method_8510()
                || state.calnonor$eclipseUntil() > titan.method_37908().method_8510());
    }
}
