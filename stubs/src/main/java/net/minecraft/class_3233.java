// Stand-in for Minecraft's chunk region (class_3233): the part of a server world a generation step works in, not the real game.
package net.minecraft;

public class class_3233 {
    private final class_3218 world;

    public class_3233(class_3218 world) { this.world = world; }

    public class_3218 method_8410() { return world; }
}
