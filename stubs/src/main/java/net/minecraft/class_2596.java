// Stand-in for Minecraft's packet (class_2596): a message object; the plain host sends none over
// a network.
package net.minecraft;

public interface class_2596<T> {}
