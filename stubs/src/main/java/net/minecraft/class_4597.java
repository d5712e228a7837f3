// Stand-in for Minecraft's vertex consumer provider (class_4597): hands out a vertex consumer per render
// layer; the stand-in's consumers discard what they get.
package net.minecraft;

public interface class_4597 {
    class_4597 NOOP = layer -> class_4588.NOOP;

    class_4588 getBuffer(class_1921 layer);
}
