// Stand-in for Minecraft's data tracker (class_2945): an entity's tracked values by key; a change
// tells the entity (method_5674), not the real game's network sync.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class class_2945 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1297 entity;
    private final Map<class_2940<?>, Object> values;

    private class_2945(class_1297 entity, Map<class_2940<?>, Object> values) { this.entity = entity; this.values = values; }

    /**
     * The owner class is ignored, so ids come from one counter shared by all entity classes, while
     * the game numbers ids separately for each entity class after those of its superclass.
     */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> handler) {
        return new class_2940<>(NEXT_ID.getAndIncrement(), handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Data value id not registered: " + key.method_12713());
        return (T) values.get(key);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!Objects.equals(method_12789(key), value)) {
            values.put(key, key.method_12712().method_12714(value));
            entity.method_5674(key);
        }
    }

    public static class class_9222 {
        private final class_1297 entity;
        private final Map<class_2940<?>, Object> values = new HashMap<>();

        public class_9222(class_1297 entity) { this.entity = entity; }

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate id value for " + key.method_12713() + "!");
            values.put(key, value);
            return this;
        }

        public class_2945 method_56911() { return new class_2945(entity, values); }
    }
}
