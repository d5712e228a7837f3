/*
 * Bakes quads from the YmirSkillMesh arena generators into flat arrays once, then replays them
 * every frame with a vertical growth scale and an alpha fade. bake hands the generator a sink that
 * drops non-finite or degenerate quads and computes a unit normal for each kept one. The
 * constructor packs the kept quads and their colors into parallel arrays. draw pushes a Y scale,
 * writes every visible quad with fixed corner UVs and faded alpha, then pops.
 */
package calnonor.aot.client.ymir;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_4587;
import net.minecraft.class_4588;

import calnonor.aot.client.dragon.RedDragonSkillMesh;

public final class YmirArenaMesh {
    private final float[] vertices;
    private final int[] colors;

    private YmirArenaMesh(List<float[]> faces, List<Integer> colorList) {
        // Each quad takes 15 floats: four corners as xyz (12 floats), then the unit normal;
        // colors[i] belongs to the block starting at i * 15.
        this.vertices = new float[faces.size() * 15];
        this.colors = new int[faces.size()];
        for (int i = 0; i < faces.size(); i++) {
            System.arraycopy(faces.get(i), 0, vertices, i * 15, 15);
            colors[i] = colorList.get(i);
        }
    }

    public int quads() {
        return colors.length;
    }

    public static YmirArenaMesh bake(
            int part,
            float radius,
            List<RedDragonSkillMesh.P> paths,
            boolean detail
    ) {
        ArrayList<float[]> positions = new ArrayList<>();
        ArrayList<Integer> colorList = new ArrayList<>();
        RedDragonSkillMesh.Sink sink = (v0, v1, v2, v3, color) -> {
            // A quad with any NaN or infinite corner is dropped before anything is stored.
            if (!(v0.finite() && v1.finite() && v2.finite() && v3.finite())) {
                return;
            }
            double ax = v1.x() - v0.x();
            double ay = v1.y() - v0.y();
            double az = v1.z() - v0.z();
            double bx = v2.x() - v0.x();
            double by = v2.y() - v0.y();
            double bz = v2.z() - v0.z();
            // The normal is the cross product of edges v0→v1 and v0→v2, so v3 plays no part; a
            // quad whose first three corners are collinear gives length below 1e-9 and is dropped.
            double nx = ay * bz - az * by;
            double ny = az * bx - ax * bz;
            double nz = ax * by - ay * bx;
            double length = Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (length < 1.0E-9) {
                return;
            }
            positions.add(new float[]{
                    (float) v0.x(),
                    (float) v0.y(),
                    (float) v0.z(),
                    (float) v1.x(),
                    (float) v1.y(),
                    (float) v1.z(),
                    (float) v2.x(),
                    (float) v2.y(),
                    (float) v2.z(),
                    (float) v3.x(),
                    (float) v3.y(),
                    (float) v3.z(),
                    (float) (nx / length),
                    (float) (ny / length),
                    (float) (nz / length)
            });
            colorList.add(color);
        };
        // Part 0 builds walls and is the only generator given the radius, part 1 spikes, part 2
        // warnings; any other value throws before a mesh is created.
        switch (part) {
            case 0 -> YmirSkillMesh.arenaWalls(radius, paths, sink, detail);
            case 1 -> YmirSkillMesh.arenaSpikes(paths, sink, detail);
            case 2 -> YmirSkillMesh.arenaWarnings(paths, sink, detail);
            default -> throw new IllegalArgumentException("Unknown arena mesh part");
        }
        return new YmirArenaMesh(positions, colorList);
    }

    public void draw(
            class_4587 matrices,
            class_4588 consumer,
            double growth,
            double fade
    ) {
        // When growth or fade is negligible the whole mesh is skipped, with no push or pop on the
        // stack.
        if (growth < 1.0E-4 || fade < 0.004) {
            return;
        }
        matrices.method_22903();
        // Only Y is scaled, about the current origin, so geometry rises from y = 0 of the incoming
        // matrix as growth goes from 0 to 1.
        matrices.method_22905(1f, (float) growth, 1f);
        YmirVertexWriter writer = new YmirVertexWriter(matrices.method_23760(), consumer);
        for (int q = 0; q < colors.length; q++) {
            int color = colors[q];
            // Fade is clamped to [0, 1] and scales the stored alpha: stored alpha 200 with fade
            // 0.5 gives 100; a quad whose alpha truncates to 0 is skipped.
            int alpha = (int) ((color >>> 24) * Math.max(0.0, Math.min(1.0, fade)));
            if (alpha == 0) {
                continue;
            }
            int argb = (alpha << 24) | (color & 0x00FFFFFF);
            int base = q * 15;
            writer.normal(vertices[base + 12], vertices[base + 13], vertices[base + 14]);
            // Corner UVs are fixed: v0 (0,0), v1 (1,0), v2 (1,1), v3 (0,1).
            for (int v = 0; v < 4; v++) {
                int idx = base + v * 3;
                writer.vertex(
                        vertices[idx],
                        vertices[idx + 1],
                        vertices[idx + 2],
                        v == 1 || v == 2 ? 1f : 0f,
                        v >= 2 ? 1f : 0f,
                        argb
                );
            }
        }
        // Undoes the push above so the Y scale does not leak into the caller's later draws.
        matrices.method_22909();
    }
}
