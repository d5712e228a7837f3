// Stand-in for Minecraft's trade offer (class_1914): what a villager asks and gives, with its special price, not the real game.
package net.minecraft;

public class class_1914 {
    private final class_1799 firstBuyItem;
    private int specialPrice;

    public class_1914(class_1799 firstBuyItem) { this.firstBuyItem = firstBuyItem; }

    public class_1799 method_8246() { return firstBuyItem; }
    public void method_8245(int increment) { specialPrice += increment; }
}
