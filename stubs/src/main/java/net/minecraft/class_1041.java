// Stand-in for Minecraft's window (class_1041): a fixed 1280x720 window at GUI scale 2; no real window.
package net.minecraft;

public class class_1041 {
    public int method_4486() {
        return 640;
    }

    public int method_4502() {
        return 360;
    }

    public long method_4490() {
        return 0L;
    }
}
