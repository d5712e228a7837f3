// Stand-in for Minecraft's blocks (class_2246): the vanilla blocks the code names, registered
// under their ids with their hardness, blast resistance and collision. Not the real game.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    /**
     * Only these fifteen blocks are registered here; the game registers every vanilla block.
     */
    public static final class_2248 field_10124 = register("air", new class_2248(0, 0, false));
    public static final class_2248 field_10340 = register("stone", new class_2248(1.5F, 6, true));
    public static final class_2248 field_10219 = register("grass_block", new class_2248(0.6F, 0.6F, true));
    public static final class_2248 field_10566 = register("dirt", new class_2248(0.5F, 0.5F, true));
    public static final class_2248 field_9987 = register("bedrock", new class_2248(-1, 3600000, true));
    public static final class_2248 field_10382 = register("water", new class_2248(100, 100, false));
    public static final class_2248 field_10164 = register("lava", new class_2248(100, 100, false));
    public static final class_2248 field_10002 = register("redstone_block", new class_2248(5, 6, true));
    public static final class_2248 field_10034 = register("chest", container(new class_2281(2.5F)));
    public static final class_2248 field_10540 = register("obsidian", new class_2248(50, 1200, true));
    public static final class_2248 field_10036 = register("fire", new class_2248(0, 0, false));
    public static final class_2248 field_10499 = register("barrier", new class_2248(-1, 3600000.8F, true));
    public static final class_2248 field_10092 = register("magma_block", new class_2248(0.5F, 0.5F, true));
    public static final class_2248 field_10369 = register("structure_void", new class_2248(0, 0, false));
    public static final class_2248 field_16328 = register("barrel", container(new class_3708(2.5F)));

    /**
     * Chest and barrel share one generic 27-slot container block entity here; the game gives each
     * its own type.
     */
    private static class_2248 container(class_2248 block) { block.containerSlots = 27; return block; }

    private static class_2248 register(String id, class_2248 block) { return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block); }
}
