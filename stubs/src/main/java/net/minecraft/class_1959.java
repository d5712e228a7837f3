// Stand-in for Minecraft's biome (class_1959): only its registry identity matters here, not the real game.
package net.minecraft;

public final class class_1959 {}
