// Stand-in for Minecraft's structure accessor (class_5138): the world a structure start is placed in; no
// start's pieces are built, so no position lies in a structure. Not the real game.
package net.minecraft;

public class class_5138 {
    private final class_1936 field_24404;

    public class_5138(class_1936 world) { this.field_24404 = world; }

    public class_3449 method_57560(class_2338 pos, class_6862<class_3195> tag) { return null; }
}
