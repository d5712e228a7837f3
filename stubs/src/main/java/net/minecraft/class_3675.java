// Stand-in for Minecraft's input utilities (class_3675): key codes and their names; a key counts as
// held while a key binding bound to it is pressed (the stand-in client has no keyboard).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public class class_3675 {
    public static final class_306 field_16237 = class_307.field_1668.method_1447(GLFW.GLFW_KEY_UNKNOWN);

    public static boolean method_15987(long window, int keyCode) {
        for (class_304 binding : class_304.all()) {
            if (binding.field_1655.method_1444() == keyCode && binding.method_1434()) return true;
        }
        return false;
    }

    public enum class_307 {
        field_1668, field_1671, field_1672;

        private final Map<Integer, class_306> keys = new HashMap<>();

        public class_306 method_1447(int code) {
            return keys.computeIfAbsent(code, c -> new class_306(this, c));
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;

        class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public int method_1444() {
            return code;
        }

        public class_2561 method_27445() {
            if (code > 32 && code <= 96) return class_2561.method_43470(String.valueOf((char) code));
            if (code >= GLFW.GLFW_KEY_F1 && code <= GLFW.GLFW_KEY_F25) return class_2561.method_43470("F" + (code - GLFW.GLFW_KEY_F1 + 1));
            return class_2561.method_43470("key." + code);
        }
    }
}
