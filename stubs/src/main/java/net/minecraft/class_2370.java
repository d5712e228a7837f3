// Stand-in for Minecraft's simple registry (class_2370): values by id in registration order, with
// an optional default id (as the item, block and entity type registries have). Not the real game.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) { this(key, null); }
    public class_2370(class_5321<? extends class_2378<T>> key, class_2960 defaultId) { this.key = key; this.defaultId = defaultId; }

    /**
     * Unlike the game's registry, this one never freezes and accepts a value already added under
     * another id, remapping that value's id; only a duplicate id throws.
     */
    void add(class_2960 id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key);
        byId.put(id, value);
        ids.put(value, id);
        entries.put(id, new class_6880.class_6883<>(class_5321.method_29179(key, id), value));
    }

    @Override public class_5321<? extends class_2378<T>> method_30517() { return key; }
    @Override public T method_10223(class_2960 id) { T value = id == null ? null : byId.get(id); return value != null || defaultId == null ? value : byId.get(defaultId); }
    @Override public class_2960 method_10221(T value) { return ids.getOrDefault(value, defaultId); }
    @Override public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
    @Override public Set<class_2960> method_10235() { return byId.keySet(); }
    @Override public Optional<class_5321<T>> method_29113(T value) { return Optional.ofNullable(ids.get(value)).map(id -> class_5321.method_29179(key, id)); }
    @Override public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> entry) {
        return Optional.ofNullable(entries.get(entry.method_29177()));
    }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
    @Override public String toString() { return "Registry[" + key + "]"; }
}
