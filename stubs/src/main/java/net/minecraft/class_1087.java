// Stand-in for Minecraft's baked model (class_1087): a named model with no geometry.
package net.minecraft;

public interface class_1087 {
}
