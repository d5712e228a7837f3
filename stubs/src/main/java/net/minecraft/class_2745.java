// Stand-in for Minecraft's chest type (class_2745): single chest or the left/right half of a double.
package net.minecraft;

public enum class_2745 {
    field_12569("single"), field_12574("left"), field_12571("right");

    private final String name;

    class_2745(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
