// Stand-in for Minecraft's dynamic registry manager (class_5455): the data-driven registries of a
// server by key (damage types seeded with the ones callers test for; the others start empty, as the
// plain world generates no structures); field_40585 is the stand-in server's one manager. Not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5455 implements class_7225.class_7874 {
    public static final class_5455 field_40585 = new class_5455();
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    private class_5455() {
        class_2378<class_8110> damageTypes = method_30530(class_7924.field_42534);
        for (class_5321<class_8110> key : class_8111.ALL) {
            String path = key.method_29177().method_12832();
            class_2378.method_10230(damageTypes, key.method_29177(), new class_8110(path));
        }
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return (class_2378<E>) registries.computeIfAbsent(key, k -> new class_2370<>((class_5321<class_2378<E>>) k));
    }

    @Override
    public <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key) { return new class_7225.class_7226<>(method_30530(key)); }
}
