// Stand-in for Minecraft's model part (class_630): rotation and named children
// (a child is made the first time it is asked for, as the model files that define them are absent).
// Holds no cuboids and draws nothing.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_630 {
    public float field_3654;
    public float field_3675;
    public float field_3674;
    private final Map<String, class_630> children = new HashMap<>();

    public class_630 method_32086(String name) {
        return children.computeIfAbsent(name, n -> new class_630());
    }

    public void method_17138(class_630 other) {
        field_3654 = other.field_3654;
        field_3675 = other.field_3675;
        field_3674 = other.field_3674;
    }
}
