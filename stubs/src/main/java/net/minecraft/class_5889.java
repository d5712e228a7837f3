// Stand-in for Minecraft's world border initialize packet (class_5889): the border sent to a client, not the real game.
package net.minecraft;

public record class_5889(class_2784 border) implements class_2596<Object> {
}
