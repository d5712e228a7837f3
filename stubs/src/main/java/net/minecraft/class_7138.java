// Stand-in for Minecraft's noise config (class_7138): the terrain noise of a world, which the plain flat world does not use, not the real game.
package net.minecraft;

public final class class_7138 {
}
