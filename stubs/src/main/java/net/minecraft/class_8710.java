// Stand-in for Minecraft's custom payload (class_8710): a payload names its type id, not the real game.
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }
}
