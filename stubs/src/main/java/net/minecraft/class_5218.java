// Stand-in for Minecraft's world save path (class_5218): a path relative to the world's save folder, not the real game.
package net.minecraft;

public final class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");
    private final String relativePath;

    private class_5218(String relativePath) { this.relativePath = relativePath; }

    public String method_27423() { return relativePath; }
}
