// Stand-in for Minecraft's arrow (class_1667), not the real game.
package net.minecraft;

public abstract class class_1667 extends class_1676 {
    protected class_1667(class_1299<? extends class_1667> type, class_1937 world) { super(type, world); }
}
