// Stand-in for Minecraft's monster marker (class_1569), not the real game.
package net.minecraft;

public interface class_1569 {}
