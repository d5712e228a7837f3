/*
 * Writes vertices into the consumer with positions transformed by the entry's matrix; normal
 * stores into a field reused by every later vertex call, so set it before the vertices it belongs
 * to.
 */
package calnonor.aot.client.ymir;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;

import org.joml.Vector3f;

public final class YmirVertexWriter {
    private final class_4587.class_4665 entry;
    private final class_4588 out;
    /**
     * Scratch vectors are overwritten on each call instead of being allocated per vertex.
     */
    private final Vector3f point = new Vector3f();
    private final Vector3f normal = new Vector3f();

    public YmirVertexWriter(class_4587.class_4665 entry, class_4588 out) {
        this.entry = entry;
        this.out = out;
    }

    public void normal(float x, float y, float z) {
        entry.method_56820(x, y, z, normal);
    }

    public void vertex(float x, float y, float z, float u, float v, int color) {
        entry.method_23761().transformPosition(x, y, z, point);
        // 15728880: full-bright packed lightmap coordinate
        out.method_23919(point.x, point.y, point.z, color, u, v, class_4608.field_21444,
                15728880, normal.x, normal.y, normal.z);
    }
}
