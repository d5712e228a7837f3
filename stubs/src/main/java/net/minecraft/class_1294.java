// Stand-in for Minecraft's status effects (class_1294): the registered vanilla effects the code names, not the real game.
package net.minecraft;

/**
 * Registers seven effects in the status-effect registry and keeps their registry entries. Only
 * speed and slowness get attribute modifiers, and only regeneration overrides the per-tick
 * methods.
 */
public class class_1294 {
    public static final class_6880<class_1291> field_5904 = method_5594("speed", new class_1291(class_4081.field_18271, 0x33EBFF) {}
        .method_5566(class_5134.field_23719, class_2960.method_60656("effect.speed"), 0.2, class_1322.class_1323.field_6331));
    public static final class_6880<class_1291> field_5909 = method_5594("slowness", new class_1291(class_4081.field_18272, 0x8BAFE0) {}
        .method_5566(class_5134.field_23719, class_2960.method_60656("effect.slowness"), -0.15, class_1322.class_1323.field_6331));
    public static final class_6880<class_1291> field_5901 = method_5594("mining_fatigue", new class_1291(class_4081.field_18272, 0x4A4217) {});
    public static final class_6880<class_1291> field_5907 = method_5594("resistance", new class_1291(class_4081.field_18271, 0x9146F0) {});
    public static final class_6880<class_1291> field_5912 = method_5594("glowing", new class_1291(class_4081.field_18273, 0x94A061) {});
    public static final class_6880<class_1291> field_5919 = method_5594("blindness", new class_1291(class_4081.field_18272, 0x1F1F23) {});
    public static final class_6880<class_1291> field_5924 = method_5594("regeneration", new class_1291(class_4081.field_18271, 0xCD5CAB) {
        @Override public boolean method_5552(int duration, int amplifier) { int k = 50 >> amplifier; return k <= 0 || duration % k == 0; }
        @Override public boolean method_5572(class_1309 entity, int amplifier) { if (entity.method_6032() < entity.method_6063()) entity.method_6025(1F); return true; }
    });

    private static class_6880<class_1291> method_5594(String id, class_1291 effect) {
        return class_7923.field_41174.method_47983(class_2378.method_10230(class_7923.field_41174, class_2960.method_60656(id), effect));
    }
}
