// Stand-in for Minecraft's world border (class_2784): a square border's center, size and warnings,
// kept for the packet that shows it.
package net.minecraft;

public class class_2784 {
    private double centerX, centerZ, size = 5.9999968E7;
    private int warningBlocks, warningTime;

    public void method_11978(double x, double z) { centerX = x; centerZ = z; }
    public void method_11969(double size) { this.size = size; }
    public void method_11967(int blocks) { warningBlocks = blocks; }
    public void method_11975(int time) { warningTime = time; }

    @Override public String toString() { return "WorldBorder[center=" + centerX + "," + centerZ + " size=" + size + " warning=" + warningBlocks + "/" + warningTime + "]"; }
}
