/*
 * Answers the two world queries used to place summoned units. One checks whether every chunk under
 * a box's footprint is loaded; the other casts a vertical ray to find the block surface beneath a
 * point.
 */
package calnonor.aot.skill;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class CosmicFoundingTerrain {
    private CosmicFoundingTerrain() {
    }

    // Samples the box's footprint every 8 blocks to check that all covered chunks are loaded.
    public static boolean loaded(class_3218 world, class_238 box) {
        // Running the loop to max + 8 and clamping with min ensures the far edge is always
        // sampled. For x from 0 to 20 it checks 0, 8, 16 and then 24 clamped to 20. Every sample
        // is taken at the box's minimum y.
        for (double x = box.field_1323; x <= box.field_1320 + 8; x += 8)
            for (double z = box.field_1321; z <= box.field_1324 + 8; z += 8)
                if (!world.method_22340(class_2338.method_49638(new class_243(Math.min(x, box.field_1320), box.field_1322, Math.min(z, box.field_1324)))))
                    return false;
        return true;
    }

    public static class_243 ground(class_3218 world, class_243 point) {
        // Returns null before ray casting if the point's own block position isn't loaded.
        if (!world.method_22340(class_2338.method_49638(point))) return null;
        // The ray runs from 24 above the point to 32 below it, so only a surface within that
        // 56-block column is found. A miss returns null.
        class_243 start = point.method_1031(0, 24, 0);
        class_3965 hit = world.method_17742(new class_3959(start, point.method_1031(0, -32, 0),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_3726.method_16194()));
        return hit.method_17783() == class_239.class_240.field_1332 ? hit.method_17784() : null;
    }
}
