// Stand-in for Minecraft's damage type tags (class_8103): tag keys whose members are in the damage type tag data files, not the real game.
package net.minecraft;

public final class class_8103 {
    public static final class_6862<class_8110> field_42242 = of("bypasses_shield");
    public static final class_6862<class_8110> field_42249 = of("is_projectile");
    public static final class_6862<class_8110> field_43116 = of("no_knockback");

    private class_8103() {}

    private static class_6862<class_8110> of(String path) { return class_6862.method_40092(class_7924.field_42534, class_2960.method_60656(path)); }
}
