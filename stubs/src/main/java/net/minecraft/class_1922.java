package net.minecraft;

// Stand-in for Minecraft's block view (class_1922): the area a camera is placed in.
public interface class_1922 {
}
