// Stand-in for Minecraft's damage source (class_1282): a damage type with the attacking and direct entities, not the real game.
package net.minecraft;

/**
 * Damage source holding a damage type, the direct and attacking entities, and an optional
 * position.
 */
public class class_1282 {
    private final class_6880<class_8110> type;
    private final class_1297 source, attacker;
    private final class_243 position;

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker, class_243 position) {
        this.type = type; this.source = source; this.attacker = attacker; this.position = position;
    }
    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) { this(type, source, attacker, null); }
    public class_1282(class_6880<class_8110> type, class_1297 attacker) { this(type, attacker, attacker); }
    public class_1282(class_6880<class_8110> type) { this(type, null, null); }

    public class_1297 method_5529() { return attacker; }
    public class_1297 method_5526() { return source; }
    public class_243 method_5510() { return position != null ? position : source != null ? source.method_19538() : null; }
    public boolean method_49708(class_5321<class_8110> key) { return type.method_40230().map(key::equals).orElse(false); }
    public boolean method_48789(class_6862<class_8110> tag) { return type.method_40220(tag); }
    /**
     * Gives the path of the damage type's registry id, or "generic" if it has none, whereas
     * Minecraft returns the type's message id.
     */
    public String method_5525() { return type.method_40230().map(k -> k.method_29177().method_12832()).orElse("generic"); }
    @Override public String toString() { return "DamageSource (" + method_5525() + ")"; }
}
