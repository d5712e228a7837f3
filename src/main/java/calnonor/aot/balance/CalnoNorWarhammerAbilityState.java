/*
 * Declares per-entity state for two timed abilities, hardened block and control center. Each has a
 * start method that reports success, cooldown and remaining-tick getters, and an activity check
 * that is true while ticks are above zero.
 */
package calnonor.aot.balance;

public interface CalnoNorWarhammerAbilityState {
   boolean calnonor$startHardenedBlock();

   boolean calnonor$startControlCenter();

   int calnonor$getHardenedBlockCooldown();

   int calnonor$getHardenedBlockTicks();

   int calnonor$getControlCenterCooldown();

   int calnonor$getControlCenterTicks();

   default boolean calnonor$isHardenedBlockActive() {
      return this.calnonor$getHardenedBlockTicks() > 0;
   }

   default boolean calnonor$isControlCenterActive() {
      return this.calnonor$getControlCenterTicks() > 0;
   }
}
