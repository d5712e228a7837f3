// Stand-in for Minecraft's biome tags (class_6908): tag keys whose members are in the biome tag data files, not the real game.
package net.minecraft;

public final class class_6908 {
    public static final class_6862<class_1959> field_36510 = class_6862.method_40092(class_7924.field_41236, class_2960.method_60656("is_beach"));

    private class_6908() {}
}
