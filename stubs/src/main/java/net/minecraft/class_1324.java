// Stand-in for Minecraft's entity attribute instance (class_1324): a base value and modifiers by id, not the real game.
package net.minecraft;

import java.util.*;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public class_1324(class_6880<class_1320> attribute, double baseValue) { this.attribute = attribute; this.baseValue = baseValue; }

    public double method_6201() { return baseValue; }
    /**
     * Changing the base value here calls no update hook, whereas the game's instance runs its
     * update callback so the change is synced.
     */
    public void method_6192(double baseValue) { this.baseValue = baseValue; }
    public double method_6194() {
        double v = baseValue;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6328) v += m.comp_2449();
        double base = v;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6330) v += base * m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6331) v *= 1 + m.comp_2449();
        return attribute.comp_349().method_6165(v);
    }
    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.comp_2447(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    public void method_55696(class_1322 modifier) { modifiers.put(modifier.comp_2447(), modifier); }
    public boolean method_6200(class_2960 id) { return modifiers.remove(id) != null; }
    public boolean method_6196(class_2960 id) { return modifiers.containsKey(id); }
}
