// Stand-in for the base mod's head camera anchor (package daot): where each ridden titan's head was last drawn.
package daot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_243;

public final class ShifterHeadCameraAnchor {
    private static final Map<Integer, class_243> ANCHORS = new HashMap<>();

    private ShifterHeadCameraAnchor() {
    }

    public static void set(int entityId, class_243 head) {
        ANCHORS.put(entityId, head);
    }

    public static void clear(int entityId) {
        ANCHORS.remove(entityId);
    }

    public static class_243 get(int entityId) {
        return ANCHORS.get(entityId);
    }
}
