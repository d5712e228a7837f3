// Stand-in for the base mod's sound registrations (package daot): sound events under dannys-aot, registered
// into the sound registry when the class loads (the plain game only records that a sound played).
package daot;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * init() has an empty body: calling it only makes Java initialize the class, which runs every
 * register call above in declaration order, each id being the mod id with the given name.
 */
public final class ModSounds {
    public static final class_3414 ATTACK_TITAN_ROAR = register("attack_titan_roar");
    public static final class_3414 ARMORED_TITAN_ROAR = register("armored_titan_roar");
    public static final class_3414 FEMALE_TITAN_ROAR = register("female_titan_roar");
    public static final class_3414 TITAN_SHIFT = register("titan_shift");
    public static final class_3414 TITAN_STOMP = register("titan_stomp");
    public static final class_3414 ROYAL_SHOUT = register("royal_shout");
    public static final class_3414 GAS_BOOST = register("gas_boost");
    public static final class_3414 SPEED = register("speed");
    public static final class_3414 BLADE_SWING = register("blade_swing");
    public static final class_3414 SLASH1 = register("slash1");
    public static final class_3414 SLASH2 = register("slash2");
    public static final class_3414 SLASH3 = register("slash3");
    public static final class_3414 HOOK_SHOOT_1 = register("hook_shoot_1");
    public static final class_3414 HOOK_SHOOT_2 = register("hook_shoot_2");
    public static final class_3414 HOOK_IMPACT = register("hook_impact");
    public static final class_3414 FLESH_IMPACT_1 = register("flesh_impact_1");
    public static final class_3414 FLESH_IMPACT_2 = register("flesh_impact_2");
    public static final class_3414 FLESH_IMPACT_3 = register("flesh_impact_3");
    public static final class_3414 FLESH_IMPACT_4 = register("flesh_impact_4");
    public static final class_3414 FLESH_IMPACT_5 = register("flesh_impact_5");
    public static final class_3414 FLESH_IMPACT_6 = register("flesh_impact_6");
    public static final class_3414 FLESH_IMPACT_7 = register("flesh_impact_7");

    private ModSounds() {
    }

    private static class_3414 register(String name) {
        class_2960 id = class_2960.method_60655(DannysAot.MOD_ID, name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    static void init() {
    }
}
