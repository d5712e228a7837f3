// Stand-in for Minecraft's selected-slot packet from the client (class_2868).
package net.minecraft;

public record class_2868(int method_12442) implements class_2596<Object> {}
