// Stand-in for Minecraft's tracked data key (class_2940): an id and its value handler.
package net.minecraft;

public record class_2940<T>(int method_12713, class_2941<T> method_12712) {}
