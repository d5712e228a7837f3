// Stand-in for Minecraft's falling block (class_1540): a block state that leaves its place and falls under gravity,
// landing as a block again. Not the real game.
package net.minecraft;

public class class_1540 extends class_1297 {
    private class_2680 state = class_2246.field_10124.method_9564();
    public boolean field_7193 = true;

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) { super(type, world); }

    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 block = new class_1540(class_1299.field_6089, world);
        block.state = state;
        block.method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        // Always leaves air; Minecraft leaves the block's fluid, so a waterlogged block leaves
        // water behind.
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        world.method_8649(block);
        return block;
    }


    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_5740()) method_18799(method_18798().method_1031(0, -0.04, 0));
        method_5784(class_1313.field_6308, method_18798());
        if (method_24828() && !method_37908().method_8608()) {
            method_37908().method_8652(method_24515(), state, 3);
            method_31472();
        }
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {}
    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}
}
