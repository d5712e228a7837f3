// Stand-in for Minecraft's shape context (class_3726): whom a shape query is made for; every block in
// the plain world has one shape for all, so it carries nothing. Not the real game.
package net.minecraft;

public final class class_3726 {
    private static final class_3726 ABSENT = new class_3726();

    private class_3726() {}

    public static class_3726 method_16194() { return ABSENT; }
}
