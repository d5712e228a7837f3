// Stand-in for Minecraft's ordered text (class_5481): one laid-out line of text, kept as its string.
package net.minecraft;

public interface class_5481 {
    String string();

    static class_5481 of(String text) {
        return () -> text;
    }
}
