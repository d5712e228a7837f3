// Stand-in for Minecraft's chunk section position (class_4076): named only in a generation signature, not the real game.
package net.minecraft;

public final class class_4076 {
    private class_4076() {}
}
