// Stand-in for Minecraft's held item renderer (class_759): draws nothing.
package net.minecraft;

public class class_759 {
}
