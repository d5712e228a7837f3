package net.minecraft;

// Stand-in for Minecraft's held item renderer (class_759): draws nothing.
public class class_759 {
}
