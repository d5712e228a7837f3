// Stand-in for Minecraft's structure start (class_3449): a generated structure's start chunk and whether it has pieces, not the real game.
package net.minecraft;

public final class class_3449 {
    private final class_1923 pos;
    private final boolean hasChildren;

    public class_3449(class_1923 pos, boolean hasChildren) { this.pos = pos; this.hasChildren = hasChildren; }

    public boolean method_16657() { return hasChildren; }
    public class_1923 method_34000() { return pos; }
}
