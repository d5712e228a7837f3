// Stand-in for Minecraft's draw context (class_332): draws nothing, records each text, fill, texture
// and item with its position (after the matrix stack), so the console can print a screen or HUD and
// find a label to click. What falls outside the scissor area is left out, as it is not seen.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Vector3f;

public class class_332 {
    public record Entry(String kind, int x, int y, int width, int height, String text, int color) {
        @Override
        public String toString() {
            String where = x + "," + y + (width != 0 || height != 0 ? " " + width + "x" + height : "");
            String what = text == null ? "" : " \"" + text + "\"";
            return kind + " " + where + what + (color != 0 ? String.format(" #%08X", color) : "");
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final class_4587 matrices = new class_4587();
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<Entry> entries() {
        return entries;
    }

    void record(String kind, int x1, int y1, int x2, int y2, String text, int color) {
        Vector3f a = matrices.method_23760().method_23761().transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = matrices.method_23760().method_23761().transformPosition(new Vector3f(x2, y2, 0));
        int left = Math.round(Math.min(a.x, b.x));
        int top = Math.round(Math.min(a.y, b.y));
        int right = Math.round(Math.max(a.x, b.x));
        int bottom = Math.round(Math.max(a.y, b.y));
        int[] clip = scissors.peek();
        if (clip != null && (right <= clip[0] || bottom <= clip[1] || left >= clip[2] || top >= clip[3])) return;
        entries.add(new Entry(kind, left, top, right - left, bottom - top, text, color));
    }

    private int text(class_327 renderer, String text, int x, int y, int color) {
        int w = renderer.method_1727(text);
        record("text", x, y, x + w, y + renderer.field_2000, text, color);
        return x + w;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill", x1, y1, x2, y2, null, color);
    }

    /**
     * The shadow flag is ignored, so the recorded entry is the same with or without it, while the
     * game also draws a shadow.
     */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        return text(renderer, text, x, y, color);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return text(renderer, text.getString(), x, y, color);
    }

    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return text(renderer, text.string(), x, y, color);
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        return text(renderer, text, x, y, color);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_25300(renderer, text.getString(), centerX, y, color);
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        text(renderer, text, centerX - renderer.method_1727(text) / 2, y, color);
    }

    /**
     * The UV and texture-size arguments are ignored and only the id and screen rectangle are
     * recorded, so which part of the texture shows is lost.
     */
    public void method_25293(class_2960 texture, int x, int y, int w, int h, float u, float v, int regionW, int regionH, int textureW, int textureH) {
        record("texture", x, y, x + w, y + h, texture.toString(), 0);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int w, int h, int textureW, int textureH) {
        record("texture", x, y, x + w, y + h, texture.toString(), 0);
    }

    public void method_52706(class_2960 sprite, int x, int y, int w, int h) {
        record("texture", x, y, x + w, y + h, sprite.toString(), 0);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        record("item", x, y, x + 16, y + 16, stack.toString(), 0);
    }

    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        text(renderer, text.getString(), x + 12, y - 12, 0);
    }

    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        text(renderer, stack.toString(), x + 12, y - 12, 0);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] outer = scissors.peek();
        scissors.push(outer == null ? new int[] {x1, y1, x2, y2}
                : new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])});
    }

    public void method_44380() {
        scissors.pop();
    }

    /**
     * Shader colour is ignored here, so later entries keep their own colours, while in the game it
     * tints what is drawn after it until reset.
     */
    public void method_51422(float red, float green, float blue, float alpha) {
    }
}
