// Stand-in for Minecraft's block rotation (class_2470): none, 90, 180 and 270 degrees clockwise.
package net.minecraft;

public enum class_2470 { field_11467, field_11463, field_11464, field_11465 }
