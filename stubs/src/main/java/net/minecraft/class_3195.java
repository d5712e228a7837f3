// Stand-in for Minecraft's structure (class_3195): a kind of generated structure; the plain world generates none, not the real game.
package net.minecraft;

public abstract class class_3195 {
}
