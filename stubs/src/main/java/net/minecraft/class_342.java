// Stand-in for Minecraft's text field widget (class_342): an editable line of text with a cursor,
// a maximum length and a change listener; typed characters go in while it is focused.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = this.text.length();
        if (changedListener != null) changedListener.accept(this.text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    /**
     * Ignored here, while the game draws or hides the field's border and background by this flag.
     */
    public void method_1858(boolean drawsBackground) {
    }

    public void method_1868(int color) {
    }

    public void method_1860(int color) {
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public int method_1881() {
        return cursor;
    }

    /**
     * The shift flag is ignored, as there is no selection, while in the game it extends the
     * selection.
     */
    public void method_1883(int cursor, boolean shiftKeyPressed) {
        this.cursor = Math.max(0, Math.min(text.length(), cursor));
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25365(true);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || !editable || chr < 32 || text.length() >= maxLength) return false;
        String updated = text.substring(0, cursor) + chr + text.substring(cursor);
        cursor++;
        int kept = cursor;
        method_1852(updated);
        cursor = kept;
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only this one key code is handled, while the game's field also moves the cursor, deletes
        // forward and uses the clipboard.
        if (!method_25370() || !editable || keyCode != 259 || cursor == 0) return false;
        String updated = text.substring(0, cursor - 1) + text.substring(cursor);
        int kept = cursor - 1;
        method_1852(updated);
        cursor = kept;
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (text.isEmpty() && placeholder != null && !method_25370()) {
            context.method_51439(font, placeholder, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xFF707070, false);
        } else {
            context.method_51433(font, text, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xFFE0E0E0, false);
        }
    }
}
