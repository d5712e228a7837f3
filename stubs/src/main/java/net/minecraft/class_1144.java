package net.minecraft;

// Stand-in for Minecraft's sound manager (class_1144): plays nothing.
public class class_1144 {
    public void method_4873(class_1113 sound) {
    }
}
