// Stand-in for Minecraft's particle type (class_2396): nothing is drawn, the type only names a kind.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
}
