// Stand-in for Minecraft's dust particle effect (class_2390): a coloured dust of a given size.
package net.minecraft;

import org.joml.Vector3f;

public record class_2390(Vector3f color, float scale) implements class_2394 {
    @Override public class_2396<class_2390> method_10295() { return class_2398.field_11212; }
}
