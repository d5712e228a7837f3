// Stand-in for Minecraft's lightning bolt (class_1538), not the real game.
package net.minecraft;

public abstract class class_1538 extends class_1297 {
    protected class_1538(class_1299<? extends class_1538> type, class_1937 world) { super(type, world); }
}
