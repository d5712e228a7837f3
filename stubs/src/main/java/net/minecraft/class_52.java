// Stand-in for Minecraft's loot table (class_52): the type its registry keys name.
package net.minecraft;

public class class_52 {}
