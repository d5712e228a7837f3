// Stand-in for Minecraft's world renderer (class_761): its outline-box helper, which sends the box's
// edges to the vertex consumer.
package net.minecraft;

public class class_761 {
    public static void method_22980(class_4587 matrices, class_4588 vertices, double x1, double y1, double z1, double x2, double y2, double z2,
            float red, float green, float blue, float alpha) {
        class_4587.class_4665 entry = matrices.method_23760();
        double[][] corners = {{x1, y1, z1}, {x2, y1, z1}, {x2, y2, z1}, {x1, y2, z1}, {x1, y1, z2}, {x2, y1, z2}, {x2, y2, z2}, {x1, y2, z2}};
        int[][] edges = {{0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6}, {6, 7}, {7, 4}, {0, 4}, {1, 5}, {2, 6}, {3, 7}};
        for (int[] edge : edges) {
            for (int corner : edge) {
                // Sets only position and colour per vertex; the game's helper also sets line
                // normals.
                vertices.method_56824(entry, (float) corners[corner][0], (float) corners[corner][1], (float) corners[corner][2])
                        .method_22915(red, green, blue, alpha);
            }
        }
    }
}
