// Stand-in for Minecraft's client I18n (class_1074): translates a key through the loaded language and
// formats the arguments into it.
package net.minecraft;

public class class_1074 {
    public static String method_4662(String key, Object... args) {
        String pattern = class_2477.method_10517().method_4679(key);
        try {
            return String.format(pattern, args);
        } catch (java.util.IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }
}
