// Stand-in for Minecraft's sound manager (class_1144): plays nothing.
package net.minecraft;

public class class_1144 {
    public void method_4873(class_1113 sound) {
    }
}
