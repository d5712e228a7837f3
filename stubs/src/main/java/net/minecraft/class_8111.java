// Stand-in for Minecraft's damage types (class_8111): the keys of the damage types callers test for, not the real game.
package net.minecraft;

import java.util.List;

public final class class_8111 {
    public static final class_5321<class_8110> field_42338 = of("lava");
    public static final class_5321<class_8110> field_42340 = of("in_wall");
    public static final class_5321<class_8110> field_42345 = of("fall");
    public static final class_5321<class_8110> field_42346 = of("fly_into_wall");
    public static final class_5321<class_8110> field_42348 = of("generic");
    public static final class_5321<class_8110> field_42360 = of("mob_attack");
    public static final class_5321<class_8110> field_42362 = of("player_attack");
    /**
     * ALL lists only these seven keys; the game defines many more damage types than this class
     * holds.
     */
    static final List<class_5321<class_8110>> ALL = List.of(field_42338, field_42340, field_42345, field_42346, field_42348, field_42360, field_42362);

    private class_8111() {}

    private static class_5321<class_8110> of(String path) { return class_5321.method_29179(class_7924.field_42534, class_2960.method_60656(path)); }
}
