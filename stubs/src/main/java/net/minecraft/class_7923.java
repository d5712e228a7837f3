// Stand-in for Minecraft's built-in registries (class_7923): map-backed registries holding what is
// registered into them; the vanilla blocks, items and entity types are registered as soon as they exist, as the game's
// bootstrap does, so a look-up by id finds them. Not the real game.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2370<>(class_7924.field_41225);
    public static final class_2378<class_3611> field_41173 = new class_2370<>(class_7924.field_41270, class_2960.method_60656("empty"));
    public static final class_2378<class_1291> field_41174 = new class_2370<>(class_7924.field_41208);
    public static final class_2378<class_2248> field_41175 = new class_2370<>(class_7924.field_41254, class_2960.method_60656("air"));
    public static final class_2378<class_1299<?>> field_41177 = new class_2370<>(class_7924.field_41266, class_2960.method_60656("pig"));
    public static final class_2378<class_1792> field_41178 = new class_2370<>(class_7924.field_41197, class_2960.method_60656("air"));
    public static final class_2378<class_1320> field_41190 = new class_2370<>(class_7924.field_41251);
    public static final class_2378<class_1761> field_44687 = new class_2370<>(class_7924.field_44688);

    static {
        for (String content : new String[] {"class_2246", "class_1802", "class_1299"}) {
            try {
                Class.forName("net.minecraft." + content, true, class_7923.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private class_7923() {}
}
