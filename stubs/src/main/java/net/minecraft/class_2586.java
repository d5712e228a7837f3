// Stand-in for Minecraft's block entity (class_2586): extra state a block keeps at a position in a
// world, not the real game.
package net.minecraft;

public abstract class class_2586 {
    protected final class_2338 field_11867;
    protected class_1937 field_11863;

    protected class_2586(class_2338 pos, class_2680 state) { this.field_11867 = pos.method_10062(); }

    public class_2338 method_11016() { return field_11867; }
    public class_1937 method_10997() { return field_11863; }
    public void method_31662(class_1937 world) { field_11863 = world; }
    /** Nothing to do: the plain world keeps no chunk files to mark for saving. */
    public void method_5431() {}
}
