// Stand-in for Minecraft's NBT component (class_9279): an item stack's custom NBT data, copied in and out, not the real game.
package net.minecraft;

import java.util.function.Consumer;

/**
 * The game's class also carries codecs and helpers such as applying the data to an entity; only
 * copying, updating and emptiness checks exist here.
 */
public final class class_9279 {
    public static final class_9279 field_49302 = new class_9279(new class_2487());
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) { this.nbt = nbt; }

    public static class_9279 method_57456(class_2487 nbt) { return new class_9279(nbt.method_10707()); }

    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> setter) {
        class_2487 copy = stack.method_57825(type, field_49302).method_57461();
        setter.accept(copy);
        if (copy.method_33133()) stack.method_57381(type);
        else stack.method_57379(type, new class_9279(copy));
    }

    public class_2487 method_57461() { return nbt.method_10707(); }
    public boolean method_57458() { return nbt.method_33133(); }

    @Override public boolean equals(Object o) { return o instanceof class_9279 c && c.nbt.equals(nbt); }
    @Override public int hashCode() { return nbt.hashCode(); }
    @Override public String toString() { return nbt.toString(); }
}
