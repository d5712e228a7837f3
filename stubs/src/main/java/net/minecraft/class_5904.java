// Stand-in for Minecraft's title packet (class_5904), not the real game.
package net.minecraft;

public record class_5904(class_2561 text) implements class_2596<Object> {
}
