// Stand-in for Minecraft's registry entry (class_6880): a value with, for a reference, its registry key, not the real game.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T comp_349();

    Optional<class_5321<T>> method_40230();

    /** Whether this entry's id is listed in the tag's data file. */
    default boolean method_40220(class_6862<T> tag) { return method_40230().map(key -> tag.contains(key.method_29177())).orElse(false); }

    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) { this.key = key; this.value = value; }

        @Override public T comp_349() { return value; }
        @Override public Optional<class_5321<T>> method_40230() { return Optional.of(key); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
