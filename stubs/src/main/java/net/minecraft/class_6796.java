// Stand-in for Minecraft's placed feature (class_6796): a world generation feature, named by key only since the plain world places none, not the real game.
package net.minecraft;

public final class class_6796 {
    private class_6796() {}
}
