// Stand-in for Minecraft's title fade packet (class_5905): fade-in, stay and fade-out ticks, not the real game.
package net.minecraft;

public record class_5905(int fadeIn, int stay, int fadeOut) implements class_2596<Object> {
}
