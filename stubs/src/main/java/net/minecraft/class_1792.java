// Stand-in for Minecraft's item (class_1792): settings (stack size, rarity, durability, food) and the use hooks
// the code overrides, with plain default behaviour. Not the real game.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    private final int maxCount, maxDamage;
    private final class_1814 rarity;
    private final class_4174 food;

    public class_1792(class_1793 settings) { maxCount = settings.maxCount; maxDamage = settings.maxDamage; rarity = settings.rarity; food = settings.food; }

    @Override public class_1792 method_8389() { return this; }
    public int method_7882() { return maxCount; }
    public int method_7841() { return maxDamage; }
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }
    public class_2561 method_7848() { return class_2561.method_43471(method_7876()); }
    public class_2561 method_7864(class_1799 stack) { return method_7848(); }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (food == null) return class_1271.method_22430(stack);
        // Starts eating even when full; Minecraft only starts when the player can eat or the food
        // can always be eaten.
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) { return class_1269.field_5811; }
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        return food != null ? user.method_18866(world, stack, food) : stack;
    }
    /**
     * Fixed 32 ticks; Minecraft takes the eating time from the food component.
     */
    public int method_7881(class_1799 stack, class_1309 user) { return food != null ? 32 : 0; }
    public class_1839 method_7853(class_1799 stack) { return food != null ? class_1839.field_8950 : class_1839.field_8952; }
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {}
    @Override public String toString() { class_2960 id = class_7923.field_41178.method_10221(this); return id == null ? "unregistered" : id.toString(); }

    public interface class_9635 {}

    public static class class_1793 {
        int maxCount = 64, maxDamage;
        class_1814 rarity = class_1814.field_8906;
        class_4174 food;

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1793 method_7894(class_1814 rarity) { this.rarity = rarity; return this; }
        public class_1793 method_7895(int maxDamage) { this.maxDamage = maxDamage; maxCount = 1; return this; }
        public class_1793 method_19265(class_4174 food) { this.food = food; return this; }
    }
}
