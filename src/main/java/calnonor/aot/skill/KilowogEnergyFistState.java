/*
 * Lets an armored titan hold the on/off flag of the energy-fist mode.
 */
package calnonor.aot.skill;

public interface KilowogEnergyFistState {
    boolean calnonor$isEnergyFistEnabled();

    void calnonor$setEnergyFistEnabled(boolean enabled);
}
