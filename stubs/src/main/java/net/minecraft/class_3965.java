// Stand-in for Minecraft's block hit result (class_3965): where a ray met a block, on which side, or that it met none, not the real game.
package net.minecraft;

public class class_3965 extends class_239 {
    private final boolean missed;
    private final class_2350 side;
    private final class_2338 blockPos;

    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean insideBlock) { this(false, pos, side, blockPos); }

    private class_3965(boolean missed, class_243 pos, class_2350 side, class_2338 blockPos) {
        super(pos);
        this.missed = missed;
        this.side = side;
        this.blockPos = blockPos;
    }

    public static class_3965 method_17778(class_243 pos, class_2350 side, class_2338 blockPos) { return new class_3965(true, pos, side, blockPos); }

    public class_2338 method_17777() { return blockPos; }
    @Override public class_239.class_240 method_17783() { return missed ? class_239.class_240.field_1333 : class_239.class_240.field_1332; }
    @Override public String toString() { return method_17783() + " " + blockPos.method_23854() + " " + side + " at " + method_17784(); }
}
