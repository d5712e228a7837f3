// Stand-in for Minecraft's structure template manager (class_3485): named only in a generation signature, not the real game.
package net.minecraft;

public class class_3485 {
}
