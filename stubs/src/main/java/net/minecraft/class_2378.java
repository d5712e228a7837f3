// Stand-in for Minecraft's registry (class_2378): ids to values and back; class_2370 is the one
// implementation. Not the real game.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_2370<V>) registry).add(id, value);
        return value;
    }

    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        method_10230(registry, id, value);
        return registry.method_40264(class_5321.method_29179(registry.method_30517(), id)).orElseThrow();
    }

    class_5321<? extends class_2378<T>> method_30517();
    /** The value with this id, or the registry's default value (null if it has none). */
    T method_10223(class_2960 id);
    /** The id of value, or the default id (null if the registry has none). */
    class_2960 method_10221(T value);
    boolean method_10250(class_2960 id);
    Set<class_2960> method_10235();
    Optional<class_5321<T>> method_29113(T value);
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    default T method_29107(class_5321<T> key) { return method_10250(key.method_29177()) ? method_10223(key.method_29177()) : null; }
    default Optional<T> method_17966(class_2960 id) { return method_10250(id) ? Optional.of(method_10223(id)) : Optional.empty(); }
    default class_6880<T> method_47983(T value) {
        return method_29113(value).flatMap(this::method_40264).orElseThrow(() -> new IllegalStateException("Unregistered value " + value + " in " + method_30517()));
    }
}
