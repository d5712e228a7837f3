/*
 * Accessor contract that shield code reaches through instanceof checks on the titan for equipped,
 * blocking, lease and hammer state.
 */
package calnonor.aot.skill;

public interface WarhammerMetalShieldState {
    boolean calnonor$isMetalShieldEquipped();
    boolean calnonor$isMetalShieldBlocking();
    void calnonor$setMetalShield(boolean equipped, boolean blocking);
    int calnonor$getMetalShieldInputTicks();
    void calnonor$setMetalShieldInputTicks(int ticks);
    void calnonor$clearHammerGuard();
    void calnonor$stopHammerAttack();
}
