/*
 * Declares the contract for heavy punch, berserk and borrowed warhammer spike abilities as start
 * methods that return booleans, along with getters for cooldowns and ticks; berserk counts as
 * active while its remaining ticks are above zero.
 */
package calnonor.aot.balance;

public interface CalnoNorAttackAbilityState {

    boolean calnonor$startHeavyPunch();

    boolean calnonor$startBerserk();

    int calnonor$getHeavyPunchCooldown();

    int calnonor$getBerserkCooldown();

    int calnonor$getBerserkTicks();

    default boolean calnonor$isBerserkActive() {
        return calnonor$getBerserkTicks() > 0;
    }

    boolean calnonor$isHeavyPunchExecuting();

    boolean calnonor$startBorrowedWarhammerSpike(String variant, int ticks, int cooldown);

    int calnonor$getBorrowedPiercingCooldown();

    int calnonor$getBorrowedSpikeFieldCooldown();

    int calnonor$getBorrowedGiantSpikeCooldown();

    boolean calnonor$isBorrowedWarhammerLocked();
}
