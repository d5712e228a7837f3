// Stand-in for Minecraft's chunk status (class_2806): the plain world's chunks are always full.
package net.minecraft;

public final class class_2806 {
    public static final class_2806 field_12803 = new class_2806();

    private class_2806() {}
}
