// Stand-in for Minecraft's selected-slot packet to the client (class_2735).
package net.minecraft;

public record class_2735(int slot) implements class_2596<Object> {}
