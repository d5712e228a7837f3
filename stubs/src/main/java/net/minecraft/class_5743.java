// Stand-in for Minecraft's dust colour transition particle effect (class_5743): its colours and size; nothing is drawn. Not the real game.
package net.minecraft;

import org.joml.Vector3f;

public record class_5743(Vector3f fromColor, Vector3f toColor, float scale) implements class_2394 {
    @Override public class_2396<class_5743> method_10295() { return class_2398.field_28079; }
}
