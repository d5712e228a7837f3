/*
 * Drives the native abilities of summoned titan units by calling methods found by name on each
 * unit's class and caching them per class. A unit's kind comes from its "calnonor_cosmic_type:"
 * tag. The kind chooses which trigger method and ability number use() invokes, the rock-throw
 * steps for beasts, and the reach given by range(). The BUSY flag methods gate use() and face(),
 * and a missing method counts as false or as a no-op instead of an error.
 */
package calnonor.aot.skill;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_243;

public final class CosmicFoundingUnitSkills {
    /**
     * Each name is a no-argument method; the unit is busy if any of them returns Boolean true.
     */
    private static final List<String> BUSY = List.of(
            "isTitanAttacking", "isTransforming", "isDismounting", "isDefeated",
            "isIncapacitated", "isKnocked", "isRoaring", "isVentingAny", "isKicking",
            "isArmDragging", "isFalling", "isLanding");

    // Native titan methods found by reflection, cached per entity class.
    private static final ClassValue<Map<String, Method>> HOOKS = new ClassValue<>() {
        @Override
        protected Map<String, Method> computeValue(Class<?> owner) {
            Map<String, Method> methods = new HashMap<>();
            var names = new ArrayList<>(BUSY);
            names.addAll(List.of("triggerAbility", "triggerKickAbility", "triggerArmDragAbility",
                    "triggerSteamAbility", "triggerRockGrab", "triggerBigRockGrab", "triggerThrow",
                    "getRockThrowPhase", "cancelRockThrow", "hasHammer"));
            // The search walks up from the unit's class, and the first class that declares the
            // name ends it. If that declaration can't be made accessible, the name is left out
            // rather than looked up further in superclasses.
            for (String name : names) {
                Class<?> type = owner;
                while (type != null) {
                    try {
                        // Only triggerAbility takes an argument, an int ability number; every
                        // other hook is looked up with no parameters.
                        Class<?>[] parameters = name.equals("triggerAbility") ? new Class<?>[]{int.class} : new Class<?>[0];
                        Method method = type.getDeclaredMethod(name, parameters);
                        if (method.trySetAccessible()) methods.put(name, method);
                        break;
                    } catch (NoSuchMethodException ignored) {
                        type = type.getSuperclass();
                    }
                }
            }
            return Map.copyOf(methods);
        }
    };

    private CosmicFoundingUnitSkills() {
    }

    /**
     * A hook missing from the cache returns null, so callers quietly do nothing. A failing invoke,
     * including an exception thrown inside the method, is rethrown as IllegalStateException.
     */
    private static Object call(class_1308 entity, String name, Object... arguments) {
        Method method = HOOKS.get(entity.getClass()).get(name);
        if (method == null) return null;
        try {
            return method.invoke(entity, arguments);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Native legion skill failed: " + name, error);
        }
    }

    private static boolean flag(class_1308 entity, String name) {
        // A null or non-Boolean result counts as false.
        return Boolean.TRUE.equals(call(entity, name));
    }

    public static boolean busy(class_1308 entity) {
        for (String name : BUSY) {
            if (flag(entity, name)) return true;
        }
        return false;
    }

    private static String kind(class_1308 entity) {
        // The first matching tag wins. With no such tag the kind is "", which falls through to the
        // default branches.
        for (String tag : entity.method_5752()) {
            if (tag.startsWith("calnonor_cosmic_type:")) {
                return tag.substring("calnonor_cosmic_type:".length());
            }
        }
        return "";
    }

    /**
     * Only beast units take part. A non-Integer phase or phase 0 means no throw is in progress, so
     * it returns false. With advance false the throw is cancelled; with advance true only phase 2
     * triggers the throw, and other non-zero phases are left running but still return true.
     */
    public static boolean rockSequence(class_1308 entity, boolean advance) {
        if (!kind(entity).equals("beast")) return false;
        Object phase = call(entity, "getRockThrowPhase");
        if (!(phase instanceof Integer value) || value == 0) return false;
        if (!advance) call(entity, "cancelRockThrow");
        else if (value == 2) call(entity, "triggerThrow");
        return true;
    }

    public static double range(class_1308 entity) {
        return switch (kind(entity)) {
            case "beast" -> 48;
            case "warhammer" -> 28;
            case "jaw" -> 24;
            case "colossal" -> 20;
            default -> 14;
        };
    }

    /**
     * The variant picks an ability by remainder and must not be negative, since Java's % keeps the
     * sign and would give ability 0 or an index below zero. Example: attack with variant 3 gives 1
     * + 1 = 2, and armored with variant 5 gives 1 + 2 = 3.
     */
    public static boolean use(class_1308 entity, int variant) {
        if (!CosmicAbilitySystem.isSummon(entity) || CosmicAbilitySystem.muted(entity) || busy(entity)) return false;
        String method;
        Object[] arguments;
        switch (kind(entity)) {
            case "attack", "freida", "female" -> {
                method = "triggerAbility";
                arguments = new Object[]{1 + variant % 2};
            }
            case "armored", "jaw" -> {
                method = "triggerAbility";
                arguments = new Object[]{1 + variant % 3};
            }
            case "warhammer" -> {
                // Without its hammer the warhammer titan only has ability 9.
                Object hasHammer = HOOKS.get(entity.getClass()).get("hasHammer") == null ? null : flag(entity, "hasHammer");
                // If the hasHammer hook is missing, the full set is used. With the hammer, variant
                // 6 picks index 2, which is ability 1.
                int[] abilities = hasHammer != null && !(Boolean) hasHammer ? new int[]{9} : new int[]{4, 5, 1, 8};
                method = "triggerAbility";
                arguments = new Object[]{abilities[variant % abilities.length]};
            }
            case "colossal" -> {
                // Variant 4 gives index 1, triggerArmDragAbility.
                method = new String[]{"triggerKickAbility", "triggerArmDragAbility", "triggerSteamAbility"}[variant % 3];
                arguments = new Object[]{};
            }
            case "beast" -> {
                method = variant % 2 == 0 ? "triggerBigRockGrab" : "triggerRockGrab";
                arguments = new Object[]{};
            }
            default -> {
                return false;
            }
        }
        // call() would also do nothing for a missing method; this check lets the caller see false
        // instead of a false success.
        if (!HOOKS.get(entity.getClass()).containsKey(method)) return false;
        call(entity, method, arguments);
        return true;
    }

    /**
     * The yaw atan2(-x, z) matches CosmicFoundingSkills.heading, so heading(yaw) points at the
     * target. A target 1 block toward -x gives yaw 90 and heading (-1, 0, 0). Body and head yaw
     * are set to the same value. Pitch is negated so a higher target gives a negative pitch, and
     * it is clamped to -60 to 60.
     */
    public static void face(class_1308 entity, class_1309 target) {
        if (busy(entity)) return;
        class_243 to = target.method_5829().method_1005();
        class_243 from = entity.method_33571();
        double x = to.field_1352 - from.field_1352;
        double z = to.field_1350 - from.field_1350;
        float yaw = (float) Math.toDegrees(Math.atan2(-x, z));
        entity.method_36456(yaw);
        entity.field_6283 = yaw;
        entity.field_6241 = yaw;
        entity.method_36457((float) Math.max(-60, Math.min(60, -Math.toDegrees(Math.atan2(to.field_1351 - from.field_1351, Math.hypot(x, z))))));
    }
}
