/*
 * Titans implementing this hold the orbital tick count; zero means not orbiting.
 */
package calnonor.aot.skill;

public interface CosmicOrbitalState
{
    int calnonor$getOrbitalTicks();

    void calnonor$setOrbitalTicks(int ticks);

    float calnonor$getOrbitalRenderTicks(float partialTick);
}
