// Stand-in for Minecraft's item stack (class_1799): item, count, damage and data components, not the real game.
package net.minecraft;

import java.util.*;
import java.util.function.Consumer;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    private int count, damage;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }
    public class_1799(class_1935 item, int count) { this.item = item == null ? null : item.method_8389(); this.count = count; }

    public boolean method_7960() { return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_31574(class_1792 item) { return method_7909() == item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7933(int amount) { count += amount; }
    public void method_7934(int amount) { count -= amount; }
    public int method_7914() { return method_7909().method_7882(); }
    public boolean method_7946() { return method_7914() > 1 && !method_7963(); }
    public boolean method_7963() { return !method_7960() && item.method_7841() > 0; }
    public boolean method_7986() { return method_7963() && damage > 0; }
    /**
     * Floors at zero only; Minecraft also clamps the damage to the item's maximum.
     */
    public void method_7974(int damage) { this.damage = Math.max(0, damage); }
    public int method_7936() { return method_7960() ? 0 : item.method_7841(); }

    public void method_7956(int amount, class_3218 world, class_3222 player, Consumer<class_1792> breakCallback) {
        if (!method_7963() || amount <= 0 || player != null && player.method_7337()) return;
        // Applies the amount as given; Minecraft first lets enchantments such as Unbreaking reduce
        // it.
        method_7974(damage + amount);
        if (damage >= method_7936()) {
            class_1792 broken = item;
            method_7934(1);
            damage = 0;
            breakCallback.accept(broken);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }
    public <T> T method_57825(class_9331<? extends T> type, T fallback) { T v = method_57824(type); return v != null ? v : fallback; }
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }
    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) { return (T) components.remove(type); }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }
    public static boolean method_31577(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909() && (a.method_7960() && b.method_7960() || a.components.equals(b.components)); }

    public class_2561 method_7964() {
        class_2561 name = method_57824(class_9334.field_49631);
        return name != null ? name : method_7909().method_7864(this);
    }
    public int method_7935(class_1309 user) { return method_7909().method_7881(this, user); }
    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) { return method_7909().method_7836(world, user, hand); }
    public class_1269 method_7981(class_1838 context) { return method_7909().method_7884(context); }
    public class_1269 method_7920(class_1657 user, class_1309 entity, class_1268 hand) { return method_7909().method_7847(this, user, entity, hand); }

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
