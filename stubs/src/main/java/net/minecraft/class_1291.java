// Stand-in for Minecraft's status effect (class_1291): category, color and attribute modifiers, not the real game.
package net.minecraft;

import java.util.*;

/**
 * Status effect that ignores its category and color arguments, which Minecraft keeps, and holds
 * only its attribute modifiers.
 */
public class class_1291 {
    private final Map<class_6880<class_1320>, class_1322> modifiers = new LinkedHashMap<>();

    protected class_1291(class_4081 category, int color) {}

    public boolean method_5552(int duration, int amplifier) { return false; }
    public boolean method_5572(class_1309 entity, int amplifier) { return true; }
    public class_1291 method_5566(class_6880<class_1320> attribute, class_2960 id, double amount, class_1322.class_1323 operation) {
        modifiers.put(attribute, new class_1322(id, amount, operation));
        return this;
    }
    void applyModifiers(class_1309 entity, int amplifier, boolean add) {
        modifiers.forEach((attribute, m) -> {
            class_1324 inst = entity.method_5996(attribute);
            if (inst == null) return;
            inst.method_6200(m.comp_2447());
            if (add) inst.method_26835(new class_1322(m.comp_2447(), m.comp_2449() * (amplifier + 1), m.comp_2450()));
        });
    }
}
