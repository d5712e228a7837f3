// Stand-in for Minecraft's block view (class_1922): the area a camera is placed in.
package net.minecraft;

public interface class_1922 {
}
