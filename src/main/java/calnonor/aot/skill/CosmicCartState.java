/*
 * Getters and one combined setter for a comet's until value and yaw.
 */
package calnonor.aot.skill;

public interface CosmicCartState {
    long calnonor$cometUntil();
    float calnonor$cometYaw();
    void calnonor$setComet(long until, float yaw);
}
