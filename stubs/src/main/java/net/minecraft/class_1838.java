// Stand-in for Minecraft's item usage context (class_1838): who used which hand on which block face, not the real game.
package net.minecraft;

public class class_1838 {
    public class_1838(class_1657 player, class_1268 hand, class_3965 hit) {}

}
