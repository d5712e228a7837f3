// Stand-in for Minecraft's NBT list (class_2499): an ordered list of NBT elements.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2499 extends java.util.AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override public class_2520 get(int i) { return elements.get(i); }
    @Override public int size() { return elements.size(); }
    @Override public class_2520 set(int i, class_2520 e) { return elements.set(i, e); }
    @Override public void add(int i, class_2520 e) { elements.add(i, e); }
    @Override public class_2520 remove(int i) { return elements.remove(i); }
    /** The type id of the elements (0 when empty). */
    public byte elementType() { return elements.isEmpty() ? 0 : elements.get(0).method_10711(); }
    @Override public byte method_10711() { return 9; }
    @Override public class_2499 method_10707() { class_2499 copy = new class_2499(); for (class_2520 e : elements) copy.add(e.method_10707()); return copy; }
}
