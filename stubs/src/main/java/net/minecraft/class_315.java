// Stand-in for Minecraft's game options (class_315): the vanilla key bindings and the camera
// perspective; nothing is read from or saved to options.txt.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Only movement, inventory, use, attack, pick and hotbar bindings exist here; the game's options
 * also bind chat, commands, the player list, screenshots and more.
 */
public class class_315 {
    public final class_304 field_1894 = key("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final class_304 field_1913 = key("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final class_304 field_1881 = key("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final class_304 field_1849 = key("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final class_304 field_1903 = key("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final class_304 field_1832 = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final class_304 field_1867 = key("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");
    public final class_304 field_1822 = key("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
    public final class_304 field_1831 = key("key.swapOffhand", GLFW.GLFW_KEY_F, "key.categories.inventory");
    public final class_304 field_1869 = key("key.drop", GLFW.GLFW_KEY_Q, "key.categories.inventory");
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final class_304 field_1871 = new class_304("key.pickItem", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_MIDDLE, "key.categories.gameplay");
    public final class_304[] field_1852 = new class_304[9];
    private class_5498 perspective = class_5498.field_26664;

    public class_315() {
        for (int i = 0; i < 9; i++) field_1852[i] = key("key.hotbar." + (i + 1), GLFW.GLFW_KEY_1 + i, "key.categories.inventory");
    }

    private static class_304 key(String id, int code, String category) {
        return new class_304(id, class_3675.class_307.field_1668, code, category);
    }

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
