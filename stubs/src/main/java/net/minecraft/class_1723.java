// Stand-in for Minecraft's player screen handler (class_1723), not the real game.
package net.minecraft;

public class class_1723 extends class_1703 {
    public final class_1657 field_7830;

    public class_1723(class_1657 owner) { field_7830 = owner; }
}
