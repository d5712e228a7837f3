// Stand-in for Minecraft's sound instance (class_1113): the sound event's id.
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775();
}
