// Stand-in for Minecraft's items (class_1802): the registered vanilla items the code names, not the real game.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = method_7990("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8229 = method_7990("bread", new class_1792(new class_1792.class_1793().method_19265(new class_4174(5, 6.0F))));
    public static final class_1792 field_8477 = method_7990("diamond", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8567 = method_7990("potato", new class_1792(new class_1792.class_1793()));

    static {
        // Vanilla items that the mod's data files (the Reiss chapel loot tables) and its raid shop name only by id.
        for (String id : new String[]{"book", "candle", "glass_bottle", "gold_ingot", "gold_nugget", "iron_ingot", "paper", "redstone"}) {
            method_7990(id, new class_1792(new class_1792.class_1793()));
        }
    }

    private static class_1792 method_7990(String id, class_1792 item) { return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item); }
}
