/*
 * Precomputes a GeckoLib bone's cubes in bone space, so each frame only has to apply the current
 * pose matrices. bake counts the non-null quads, then moves each cube through its pivot rotation
 * on a private matrix stack. It stores, for every quad, positions with UVs, a rotated normal and a
 * bitmask derived from the cube's zero sizes. draw transforms positions and normals by the
 * caller's current entry, flips the flagged normal components positive and emits four vertices per
 * quad.
 */
package calnonor.aot.client.ymir;

import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.util.RenderUtil;

public final class YmirBodyMesh {
    /**
     * Per quad: four vertices of x, y, z, u, v (20 floats), then normal xyz at offsets 20 to 22.
     */
    private static final int STRIDE = 23;

    private final float[] faces;
    private final byte[] flat;

    private YmirBodyMesh(float[] faces, byte[] flat) {
        this.faces = faces;
        this.flat = flat;
    }

    public static YmirBodyMesh bake(GeoBone bone) {
        // The first pass sizes both arrays exactly; the second pass visits quads in the same
        // order, so faceIndex lines up with flat.
        int count = 0;
        for (GeoCube cube : bone.getCubes()) {
            for (GeoQuad quad : cube.quads()) {
                if (quad != null) {
                    count++;
                }
            }
        }
        float[] faces = new float[count * STRIDE];
        byte[] flat = new byte[count];
        class_4587 matrices = new class_4587();
        Vector3f tmp = new Vector3f();
        int faceIndex = 0;
        for (GeoCube cube : bone.getCubes()) {
            // Each cube's pivot rotation is pushed and popped, so rotations do not accumulate
            // across cubes.
            matrices.method_22903();
            RenderUtil.translateToPivotPoint(matrices, cube);
            RenderUtil.rotateMatrixAroundCube(matrices, cube);
            RenderUtil.translateAwayFromPivotPoint(matrices, cube);
            class_4587.class_4665 entry = matrices.method_23760();
            for (GeoQuad quad : cube.quads()) {
                if (quad == null) {
                    continue;
                }
                int offset = faceIndex * STRIDE;
                // Vertex v occupies floats v*5 to v*5+4 of the quad's block; draw reads exactly
                // four vertices back.
                for (int v = 0; v < quad.vertices().length; v++) {
                    GeoVertex vertex = quad.vertices()[v];
                    entry.method_23761().transformPosition(vertex.position(), tmp);
                    faces[offset + v * 5] = tmp.x;
                    faces[offset + v * 5 + 1] = tmp.y;
                    faces[offset + v * 5 + 2] = tmp.z;
                    faces[offset + v * 5 + 3] = vertex.texU();
                    faces[offset + v * 5 + 4] = vertex.texV();
                }
                entry.method_23762().transform(quad.normal(), tmp);
                faces[offset + 20] = tmp.x;
                faces[offset + 21] = tmp.y;
                faces[offset + 22] = tmp.z;
                // For a cube of size (4, 0, 4) the mask is 1 | 4 = 5: the x and z bits need the
                // zero y size and are set, while the y bit stays clear.
                class_243 size = cube.size();
                // Axes along which the cube has no thickness; normals on those axes are kept positive when drawn
                flat[faceIndex] = (byte) (
                        ((size.field_1351 != 0 && size.field_1350 != 0) ? 0 : 1)
                                | ((size.field_1352 != 0 && size.field_1350 != 0) ? 0 : 2)
                                | ((size.field_1352 != 0 && size.field_1351 != 0) ? 0 : 4)
                );
                faceIndex++;
            }
            matrices.method_22909();
        }
        return new YmirBodyMesh(faces, flat);
    }

    public void draw(
            class_4587 matrices,
            class_4588 consumer,
            int light,
            int overlay,
            int color
    ) {
        class_4587.class_4665 entry = matrices.method_23760();
        Matrix4f matrix4f = entry.method_23761();
        Matrix3f matrix3f = entry.method_23762();
        Vector3f position = new Vector3f();
        Vector3f normal = new Vector3f();
        // flat.length equals the number of baked quads.
        for (int f = 0; f < flat.length; f++) {
            int base = f * STRIDE;
            // The baked normal is re-transformed by the current pose's normal matrix every frame.
            matrix3f.transform(faces[base + 20], faces[base + 21], faces[base + 22], normal);
            byte bits = flat[f];
            // On a flagged axis a negative component is made positive, so both faces of that cube
            // report the same sign there.
            if ((bits & 1) != 0 && normal.x < 0f) {
                normal.x = -normal.x;
            }
            if ((bits & 2) != 0 && normal.y < 0f) {
                normal.y = -normal.y;
            }
            if ((bits & 4) != 0 && normal.z < 0f) {
                normal.z = -normal.z;
            }
            for (int v = 0; v < 4; v++) {
                int idx = base + v * 5;
                matrix4f.transformPosition(faces[idx], faces[idx + 1], faces[idx + 2], position);
                // Light, overlay and color are the same for every vertex; only position, UV and
                // normal vary.
                consumer.method_23919(
                        position.x,
                        position.y,
                        position.z,
                        color,
                        faces[idx + 3],
                        faces[idx + 4],
                        overlay,
                        light,
                        normal.x,
                        normal.y,
                        normal.z
                );
            }
        }
    }
}
