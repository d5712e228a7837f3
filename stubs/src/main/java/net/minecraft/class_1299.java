// Stand-in for Minecraft's entity type (class_1299): a factory with size and registry id, not the real game.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1646> field_6077 = method_5895("villager", class_1300.method_5903(class_1646::new, class_1311.field_17715).method_17687(0.6F, 1.95F));
    /**
     * Creating a player from this type throws, whereas the game's player type uses a factory that
     * returns null.
     */
    public static final class_1299<class_3222> field_6097 = method_5895("player", class_1300.<class_3222>method_5903((t, w) -> { throw new UnsupportedOperationException("players join, they are not spawned"); }, class_1311.field_17715).method_17687(0.6F, 1.8F));
    public static final class_1299<class_1542> field_6052 = method_5895("item", class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F));
    public static final class_1299<class_1540> field_6089 = method_5895("falling_block", class_1300.method_5903(class_1540::new, class_1311.field_17715).method_17687(0.98F, 0.98F));
    public static final class_1299<class_8113.class_8115> field_42460 = method_5895("block_display", class_1300.method_5903(class_8113.class_8115::new, class_1311.field_17715).method_17687(0F, 0F));

    private final class_4049<T> factory;
    private final float width, height;
    private String translationKey;

    private static <T extends class_1297> class_1299<T> method_5895(String id, class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), builder.method_5905(id));
    }

    private class_1299(class_4049<T> factory, float width, float height) { this.factory = factory; this.width = width; this.height = height; }

    public T method_5883(class_1937 world) { return factory.create(this, world); }
    public float method_17685() { return width; }
    public float method_17686() { return height; }
    public String method_5882() {
        if (translationKey == null) {
            class_2960 id = class_7923.field_41177.method_10221(this);
            translationKey = id == null ? "entity.unknown" : "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
        }
        return translationKey;
    }
    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }
    @Override public String toString() { class_2960 id = class_7923.field_41177.method_10221(this); return id == null ? "unregistered" : id.toString(); }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> { T create(class_1299<T> type, class_1937 world); }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6F, height = 1.8F;

        private class_1300(class_4049<T> factory) { this.factory = factory; }
        /**
         * The spawn group argument is ignored and never stored, unlike the game's builder, which
         * keeps it on the built type.
         */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) { return new class_1300<>(factory); }
        public class_1300<T> method_17687(float width, float height) { this.width = width; this.height = height; return this; }
        /**
         * This builder setting and the next four only return the builder and record nothing, while
         * the game's builder stores each setting on the type it builds.
         */
        public class_1300<T> method_27299(int range) { return this; }
        public class_1300<T> method_27300(int interval) { return this; }
        public class_1300<T> method_19947() { return this; }
        public class_1300<T> method_5901() { return this; }
        public class_1300<T> method_5904() { return this; }
        public class_1299<T> method_5905(String id) { return new class_1299<>(factory, width, height); }
    }
}
