// Stand-in for Minecraft's block tags (class_3481): tag keys whose members are in the block tag data files, not the real game.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_15475 = of("logs");
    public static final class_6862<class_2248> field_15503 = of("leaves");
    public static final class_6862<class_2248> field_17754 = of("wither_immune");

    private class_3481() {}

    private static class_6862<class_2248> of(String path) { return class_6862.method_40092(class_7924.field_41254, class_2960.method_60656(path)); }
}
