// Stand-in for Minecraft's persistent state (class_18): saved data kept by a world's persistent
// state manager (class_26), written to the save folder when dirty.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    public void method_80() { dirty = true; }
    public void method_78(boolean dirty) { this.dirty = dirty; }
    public boolean method_79() { return dirty; }

    /** How a state is created and loaded; the third part (a data fixer type) is unused here. */
    public record class_8645<T extends class_18>(Supplier<T> constructor, BiFunction<class_2487, class_7225.class_7874, T> deserializer, Object type) {}
}
