// Stand-in for Minecraft's damage sources (class_8109): damage sources of the world's damage types, not the real game.
package net.minecraft;

public class class_8109 {
    private final class_2378<class_8110> damageTypes;

    public class_8109(class_5455 registries) { damageTypes = registries.method_30530(class_7924.field_42534); }

    private class_1282 create(class_5321<class_8110> key, class_1297 attacker) {
        return new class_1282(damageTypes.method_40264(key).orElseThrow(), attacker);
    }

    public class_1282 method_48830() { return create(class_8111.field_42348, null); }
    public class_1282 method_48817() { return create(class_8111.field_42338, null); }
    public class_1282 method_48812(class_1309 attacker) { return create(class_8111.field_42360, attacker); }
    public class_1282 method_48802(class_1657 attacker) { return create(class_8111.field_42362, attacker); }
}
