// Stand-in for Minecraft's item group (class_1761): a creative tab's name, icon and entry collector, not the real game.
package net.minecraft;

import java.util.function.Supplier;

public class class_1761 {
    /**
     * None of these three is ever read here; Minecraft's item group offers getters and fills its
     * entries from the collector.
     */
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final class_7914 entries;

    private class_1761(class_2561 displayName, Supplier<class_1799> icon, class_7914 entries) { this.displayName = displayName; this.icon = icon; this.entries = entries; }


    public interface class_8128 {}

    public interface class_7704 {
        void method_45420(class_1799 stack);
        default void method_45421(class_1935 item) { method_45420(new class_1799(item)); }
    }

    @FunctionalInterface
    public interface class_7914 { void accept(class_8128 context, class_7704 entries); }

    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_7914 entries = (context, out) -> {};

        public class_7913 method_47321(class_2561 displayName) { this.displayName = displayName; return this; }
        public class_7913 method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }
        public class_7913 method_47317(class_7914 entries) { this.entries = entries; return this; }
        public class_1761 method_47324() { return new class_1761(displayName, icon, entries); }
    }
}
