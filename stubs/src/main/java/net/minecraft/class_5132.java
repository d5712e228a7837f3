// Stand-in for Minecraft's default attribute container (class_5132): the attributes an entity type
// has and their base values, not the real game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_6880<class_1320>, Double> baseValues;

    private class_5132(Map<class_6880<class_1320>, Double> baseValues) { this.baseValues = Map.copyOf(baseValues); }

    /** A fresh instance of each attribute at its base value, for a new entity. */
    public Map<class_6880<class_1320>, class_1324> createInstances() {
        Map<class_6880<class_1320>, class_1324> instances = new LinkedHashMap<>();
        baseValues.forEach((attribute, base) -> instances.put(attribute, new class_1324(attribute, base)));
        return instances;
    }

    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> baseValues = new LinkedHashMap<>();

        public class_5133 method_26867(class_6880<class_1320> attribute) { return method_26868(attribute, attribute.comp_349().method_6169()); }
        public class_5133 method_26868(class_6880<class_1320> attribute, double baseValue) { baseValues.put(attribute, baseValue); return this; }
        public class_5132 method_26866() { return new class_5132(baseValues); }
    }
}
