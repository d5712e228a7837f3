/*
 * Beast runner hooks: binding to a Colossal body, ticking and stopping its powers, and exposing
 * fire mode and timers for syncing.
 */
package calnonor.aot.skill;

import daot.ColossalTitanEntity;

public interface CalnoNorBeastPowerAccess {
    ColossalTitanEntity calnonor$getBeastBody();
    void calnonor$bindBeastBody(ColossalTitanEntity body);
    void calnonor$tickBeastPowers();
    void calnonor$stopBeastPowers();
    boolean calnonor$getFireMode();
    int calnonor$getThrowElapsed();
    int calnonor$getRoarCooldown();
}
