// Stand-in for Minecraft's game rules (class_1928): rule types registered by key (vanilla ones the code reads and
// those added through Fabric), each server holding its own values; a change runs the type's callback. Not the real game.
package net.minecraft;

import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.server.MinecraftServer;

public class class_1928 {
    private static final Map<class_4313<?>, class_4314<?>> TYPES = new LinkedHashMap<>();
    public static final class_4313<class_4310> field_19388 = method_8359("mobGriefing", class_5198.field_24100, class_4310.method_20759(true));

    private final Map<class_4313<?>, class_4315<?>> rules = new LinkedHashMap<>();

    public static <T extends class_4315<T>> class_4313<T> method_8359(String name, class_5198 category, class_4314<T> type) {
        class_4313<T> key = new class_4313<>(name, category);
        if (TYPES.putIfAbsent(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) rules.computeIfAbsent(key, k -> {
            class_4314<?> type = TYPES.get(k);
            if (type == null) throw new IllegalArgumentException("Unknown game rule " + k.method_20771());
            return type.method_20775();
        });
    }
    public boolean method_8355(class_4313<class_4310> key) { return method_20746(key).method_20753(); }
    public int method_8356(class_4313<class_4312> key) { return method_20746(key).method_20763(); }

    /**
     * This stub has only one category, while Minecraft's category enum has one value per group of
     * rules.
     */
    public enum class_5198 { field_24100 }

    public static final class class_4313<T extends class_4315<T>> {
        private final String name;
        private final class_5198 category;

        class_4313(String name, class_5198 category) { this.name = name; this.category = category; }
        public String method_20771() { return name; }
        @Override public boolean equals(Object o) { return o instanceof class_4313<?> k && k.name.equals(name); }
        @Override public int hashCode() { return name.hashCode(); }
        @Override public String toString() { return name; }
    }

    public static class class_4314<T extends class_4315<T>> {
        private final Function<class_4314<T>, T> factory;
        final BiConsumer<MinecraftServer, T> changeCallback;

        public class_4314(Function<class_4314<T>, T> factory, BiConsumer<MinecraftServer, T> changeCallback) { this.factory = factory; this.changeCallback = changeCallback; }
        public T method_20775() { return factory.apply(this); }
    }

    public abstract static class class_4315<T extends class_4315<T>> {
        protected final class_4314<T> field_19417;

        public class_4315(class_4314<T> type) { field_19417 = type; }

        @SuppressWarnings("unchecked")
        protected void method_20778(MinecraftServer server) { if (field_19417.changeCallback != null) field_19417.changeCallback.accept(server, (T) this); }
    }

    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        public class_4310(class_4314<class_4310> type, boolean value) { super(type); this.value = value; }
        public static class_4314<class_4310> method_20759(boolean initial) { return method_20757(initial, (server, rule) -> {}); }
        public static class_4314<class_4310> method_20757(boolean initial, BiConsumer<MinecraftServer, class_4310> callback) {
            return new class_4314<>(type -> new class_4310(type, initial), callback);
        }
        public boolean method_20753() { return value; }
        public void method_20758(boolean value, MinecraftServer server) { this.value = value; method_20778(server); }
    }

    public static class class_4312 extends class_4315<class_4312> {
        private int value;

        public class_4312(class_4314<class_4312> type, int value) { super(type); this.value = value; }
        public static class_4314<class_4312> method_20768(int initial, BiConsumer<MinecraftServer, class_4312> callback) {
            return new class_4314<>(type -> new class_4312(type, initial), callback);
        }
        public int method_20763() { return value; }
        public void method_35236(int value, MinecraftServer server) { this.value = value; method_20778(server); }
    }
}
