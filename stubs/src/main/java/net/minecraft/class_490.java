// Stand-in for Minecraft's inventory screen (class_490): only its entity preview, recorded as an entity
// entry in the draw context.
package net.minecraft;

public class class_490 {
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float scale, float mouseX, float mouseY, class_1309 entity) {
        context.record("entity", x1, y1, x2, y2, entity.method_5476().getString(), 0);
    }
}
