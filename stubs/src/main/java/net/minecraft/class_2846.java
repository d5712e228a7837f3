// Stand-in for Minecraft's player action packet (class_2846): a block action at a position.
package net.minecraft;

public record class_2846(class_2847 action, class_2338 pos, class_2350 direction) implements class_2596<Object> {
    public enum class_2847 { field_12968, field_12971, field_12973 }
}
