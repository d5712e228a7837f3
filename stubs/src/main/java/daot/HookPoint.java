// Stand-in for the base mod's ODM hook (package daot): where a hook is anchored and how far its cable has extended
// (150 ms out) or retracted (200 ms back).
package daot;

import net.minecraft.class_243;

public class HookPoint {
    public boolean active, isExtending, isRetracting;
    public class_243 position;
    private long phaseStart;

    /** The cable winds back in toward the player at playerPos. */
    public void startRetract(class_243 playerPos) {
        isExtending = false;
        isRetracting = true;
        phaseStart = System.currentTimeMillis();
    }

    public float getExtensionProgress() {
        return Math.min(1.0F, (System.currentTimeMillis() - phaseStart) / 150.0F);
    }

    public float getRetractionProgress() {
        return Math.min(1.0F, (System.currentTimeMillis() - phaseStart) / 200.0F);
    }
}
