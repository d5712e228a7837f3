// Stand-in for Minecraft's player inventory (class_1661): main, armor and off-hand slots, not the real game.
package net.minecraft;

import java.util.*;

public class class_1661 implements class_1263 {
    public final List<class_1799> field_7547 = slots(36);
    public final List<class_1799> field_7548 = slots(4);
    public final List<class_1799> field_7544 = slots(1);
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) { field_7546 = player; }

    private static List<class_1799> slots(int n) { return new ArrayList<>(Collections.nCopies(n, class_1799.field_8037)); }
    private List<class_1799> list(int slot) { return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544; }
    private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    public static int method_7368() { return 9; }
    public class_1799 method_7391() { return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037; }
    @Override public int method_5439() { return 41; }
    @Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < 41 ? list(slot).get(index(slot)) : class_1799.field_8037; }
    @Override public void method_5447(int slot, class_1799 stack) { if (slot >= 0 && slot < 41) list(slot).set(index(slot), stack); }

    /** Merges the stack into matching stacks, then empty main slots; what fits is taken from it. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        // Merges from slot 0 upward and never into the off hand; Minecraft tries the selected slot
        // and off-hand stack first.
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 s = field_7547.get(i);
            if (!s.method_7960() && s.method_7946() && class_1799.method_31577(s, stack)) {
                int moved = Math.min(stack.method_7947(), method_58350(s) - s.method_7947());
                if (moved > 0) { s.method_7933(moved); stack.method_7934(moved); }
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) { field_7547.set(i, stack.method_7972()); stack.method_7939(0); }
        }
        return stack.method_7960();
    }
    public void method_7398(class_1799 stack) {
        if (!method_7394(stack)) field_7546.method_7328(stack, false);
    }
}
