// Stand-in for Minecraft's lootable container block entity (class_2621): a chest or barrel's slots
// and its loot table, filled when first opened. Not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_2621 extends class_2586 implements class_8934 {
    protected class_5321<class_52> field_12037;
    protected long field_12036;
    private final List<class_1799> slots;

    public class_2621(class_2338 pos, class_2680 state, int size) {
        super(pos, state);
        slots = new ArrayList<>(Collections.nCopies(size, class_1799.field_8037));
    }

    @Override public class_5321<class_52> method_54869() { return field_12037; }
    @Override public void method_11285(class_5321<class_52> lootTable) { field_12037 = lootTable; }
    @Override public long method_54870() { return field_12036; }
    @Override public void method_54866(long seed) { field_12036 = seed; }

    @Override public int method_5439() { return slots.size(); }
    @Override public class_1799 method_5438(int slot) { return slots.get(slot); }
    @Override public void method_5447(int slot, class_1799 stack) { slots.set(slot, stack); }

    /** Opening the container: its loot is generated first, then its screen handler is made. */
    public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
        method_54873(player);
        return new class_1703() {};
    }
}
