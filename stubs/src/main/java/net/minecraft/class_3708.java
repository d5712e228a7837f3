// Stand-in for Minecraft's barrel block (class_3708): a container block, not the real game.
package net.minecraft;

public class class_3708 extends class_2248 {
    class_3708(float hardness) { super(hardness, hardness, true); }
}
