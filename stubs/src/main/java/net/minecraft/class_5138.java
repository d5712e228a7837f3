// Stand-in for Minecraft's structure accessor (class_5138): the world a structure start is placed in; no start's
// pieces are built, so a position lies in a structure when it is within the structure's reach of its start (the
// chunk generator's). Not the real game.
package net.minecraft;

public class class_5138 {
    private final class_1936 field_24404;

    public class_5138(class_1936 world) { this.field_24404 = world; }

    public class_3449 method_57560(class_2338 pos, class_6862<class_3195> tag) {
        class_3218 world = (class_3218) field_24404;
        return world.method_14178().method_12129().startContaining(world, pos, tag);
    }
}
