// Stand-in for Minecraft's trade offer list (class_1916), not the real game.
package net.minecraft;

public class class_1916 extends java.util.ArrayList<class_1914> {}
