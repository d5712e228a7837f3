// Stand-in for Minecraft's biome keys (class_1972): the keys the code names, not the real game.
package net.minecraft;

public final class class_1972 {
    public static final class_5321<class_1959> field_9451 = class_5321.method_29179(class_7924.field_41236, class_2960.method_60656("plains"));
    public static final class_5321<class_1959> field_9475 = class_5321.method_29179(class_7924.field_41236, class_2960.method_60656("dark_forest"));
    public static final class_5321<class_1959> field_9417 = class_5321.method_29179(class_7924.field_41236, class_2960.method_60656("jungle"));
}
