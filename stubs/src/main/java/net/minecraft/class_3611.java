// Stand-in for Minecraft's fluid (class_3611): a registered fluid kind with one state, not the real game.
package net.minecraft;

public class class_3611 {
    private final class_3610 defaultState = new class_3610(this);

    public class_3610 method_15785() { return defaultState; }
}
