// Stand-in for Minecraft's passive entity (class_1296), not the real game.
package net.minecraft;

public abstract class class_1296 extends class_1314 {
    public abstract class_1296 method_5613(class_3218 world, class_1296 other);

    protected class_1296(class_1299<? extends class_1296> type, class_1937 world) { super(type, world); }
}
