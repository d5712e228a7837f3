// Stand-in for Minecraft's vertex consumer (class_4588): accepts vertices and discards them (nothing is
// rendered).
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    class_4588 NOOP = new class_4588() {};

    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        return this;
    }

    default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        return this;
    }

    default class_4588 method_39415(int argb) {
        return this;
    }

    default class_4588 method_22915(float red, float green, float blue, float alpha) {
        return this;
    }

    default class_4588 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    default class_4588 method_22913(float u, float v) {
        return this;
    }

    default class_4588 method_22922(int overlay) {
        return this;
    }

    default class_4588 method_60803(int light) {
        return this;
    }

    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        return this;
    }

    /**
     * Writes nothing, while Minecraft's default chains this into the position, color, texture,
     * overlay, light and normal calls.
     */
    default void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
    }
}
