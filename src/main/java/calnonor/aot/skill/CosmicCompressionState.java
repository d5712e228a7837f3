/*
 * Gives access to an integer compression tick count and to a float count read with a partial tick
 * for rendering.
 */
package calnonor.aot.skill;

public interface CosmicCompressionState {
    int calnonor$getCompressionTicks();

    void calnonor$setCompressionTicks(int ticks);

    float calnonor$getCompressionRenderTicks(float partialTick);
}
