// Stand-in for Minecraft's positioned sound instance (class_1109): the sound to play.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_2960 id;

    public class_1109(class_2960 id) {
        this.id = id;
    }

    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109(sound.comp_349().method_14833());
    }

    @Override
    public class_2960 method_4775() {
        return id;
    }
}
