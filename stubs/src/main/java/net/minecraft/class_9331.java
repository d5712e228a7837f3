// Stand-in for Minecraft's data component type (class_9331): the key of one kind of item stack data, not the real game.
package net.minecraft;

public final class class_9331<T> {
    private final String name;

    class_9331(String name) { this.name = name; }

    @Override public String toString() { return "minecraft:" + name; }
}
