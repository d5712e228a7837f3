/*
 * Gives a titan body an astral phase and start tick. active() holds only for an implementing body
 * in none of the listed states and within poseTicks(phase) ticks of the start, so a 30-tick
 * CRESCENT pose is active for ticks 0 to 29.
 */
package calnonor.aot.skill;

import daot.WarhammerTitanEntity;

public interface CosmicWarhammerState {
    int calnonor$astralPhase(); long calnonor$astralSince(); void calnonor$setAstral(int phase,long since);
    static boolean active(WarhammerTitanEntity body){
        if(!(body instanceof CosmicWarhammerState s)) return false;
        if(body.isKnocked()||body.isDefeated()||body.isIncapacitated()||body.isDismounting()||body.isTransforming()) return false;
        long age=body.method_37908().method_8510()-s.calnonor$astralSince();
        return age>=0&&age<CosmicWarhammerSkills.poseTicks(s.calnonor$astralPhase());
    }
}
