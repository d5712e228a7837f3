/*
 * Colossal-side mirror of a Beast runner's power state: it holds the runner reference and the
 * rock, roar and timer values copied into it on each sync.
 */
package calnonor.aot.skill;

import daot.BeastTitanEntity;

public interface CalnoNorBeastColossalPowerState {
    BeastTitanEntity calnonor$getBeastRunner();
    void calnonor$setBeastRunner(BeastTitanEntity runner);
    int calnonor$getRockPhase();
    boolean calnonor$isBigRock();
    boolean calnonor$isFireRock();
    boolean calnonor$isBeastRoaring();
    int calnonor$getThrowElapsed();
    int calnonor$getBeastRoarCooldown();
    /**
     * rockFlags is a bitmask: 1 for big rock, 2 for fire rock, 4 for roaring.
     */
    void calnonor$syncBeastPowers(int rockPhase, int rockFlags,
                                 int throwElapsed, int roarCooldown);
}
