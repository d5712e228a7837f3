// Stand-in for Minecraft's world access (class_1936), not the real game.
package net.minecraft;

public interface class_1936 {
    class_2680 method_8320(class_2338 pos);
}
