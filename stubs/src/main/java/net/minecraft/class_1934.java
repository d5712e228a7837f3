// Stand-in for Minecraft's game mode (class_1934), not the real game.
package net.minecraft;

public enum class_1934 { field_9215, field_9220, field_9219 }
