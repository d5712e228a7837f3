// Stand-in for Minecraft's display entity (class_8113): an entity that only shows something, with no
// physics; the block display (class_8115) shows a block state. Nothing is drawn. Not the real game.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    protected class_8113(class_1299<?> type, class_1937 world) { super(type, world); }

    @Override protected void method_5693(class_2945.class_9222 builder) {}
    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}

    /** Client-side interpolation only. */
    public void method_52526(int ticks) {}

    public static class class_8115 extends class_8113 {
        private class_2680 blockState = class_2246.field_10124.method_9564();

        public class_8115(class_1299<?> type, class_1937 world) { super(type, world); }

        public void method_48883(class_2680 state) { blockState = state; }
    }
}
