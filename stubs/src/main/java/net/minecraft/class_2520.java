// Stand-in for Minecraft's NBT element (class_2520): a compound or a list of the stand-in's NBT.
package net.minecraft;

public interface class_2520 {
    byte method_10711();
    class_2520 method_10707();
}
