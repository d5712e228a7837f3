// Stand-in for Minecraft's key binding (class_304): a named binding with a bound key and press state
// that the stand-in client's console (`key NAME`) drives; no keyboard is read.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 implements Comparable<class_304> {
    private static final Map<String, class_304> BY_ID = new LinkedHashMap<>();
    private final String translationKey;
    public class_3675.class_306 field_1655;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.field_1655 = type.method_1447(code);
        BY_ID.put(translationKey, this);
    }

    public class_304(String translationKey, int code, String category) {
        this(translationKey, class_3675.class_307.field_1668, code, category);
    }

    public static class_304 byTranslationKey(String translationKey) {
        return BY_ID.get(translationKey);
    }

    public static Iterable<class_304> all() {
        return BY_ID.values();
    }

    public boolean method_1434() {
        return pressed;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /**
     * Unlike the game, where setting the press state does not count presses, a change from up to
     * down here also adds one to the count that method_1436 uses up.
     */
    public void method_23481(boolean pressed) {
        if (pressed && !this.pressed) timesPressed++;
        this.pressed = pressed;
    }

    /**
     * The scan code and the bound key's type are ignored, so a mouse binding matches a keyboard
     * code equal to its own.
     */
    public boolean method_1417(int keyCode, int scanCode) {
        return field_1655.method_1444() == keyCode;
    }

    public class_2561 method_16007() {
        return field_1655.method_27445();
    }

    @Override
    public int compareTo(class_304 other) {
        return translationKey.compareTo(other.translationKey);
    }
}
