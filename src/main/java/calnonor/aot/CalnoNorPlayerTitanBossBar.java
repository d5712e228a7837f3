/*
 * Decides whether a titan is driven by a player and, if so, removes every viewer from its boss
 * bar, on the server side only. A titan counts as player-controlled if the lifecycle manager
 * tracks it, if a server player rides it, or if its shifter UUID matches an online player. Lookup
 * results are cached per concrete class in two static maps, which are shared by all titans and
 * never cleared.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.balance.CalnoNorPlayerTitanLifecycle;

/**
 * Hides the native boss bar of titans that are controlled by a player.
 *
 * <p>The bar is read reflectively from a {@code bossBar} field; classes without one are remembered.
 */
public final class CalnoNorPlayerTitanBossBar {
    /**
     * Both caches are keyed by the titan's runtime class, and nothing here ever removes an entry.
     */
    private static final Map<Class<?>, Field> BOSS_FIELDS = new HashMap<>();
    private static final Map<Class<?>, Boolean> NO_BOSS_FIELD = new HashMap<>();

    private CalnoNorPlayerTitanBossBar() {}

    public static void tick(class_1309 titan) {
        // Returns early when the world's field_9236 flag is set, so removals only happen on the
        // server side.
        if (titan == null || titan.method_37908().field_9236 || !isPlayerControlled(titan)) return;
        var bar = bossBar(titan);
        if (bar == null || bar.method_14092().isEmpty()) return;
        // The loop runs over a copy, so the removals do not change the collection being walked.
        for (var viewer : List.copyOf(bar.method_14092())) bar.method_14089(viewer);
    }

    public static boolean isPlayerControlled(class_1309 titan) {
        // Only class_3218 worlds count; the pattern binding also supplies the world used for the
        // online-player lookup at the end.
        if (titan == null || !(titan.method_37908() instanceof class_3218 world)) return false;
        if (CalnoNorPlayerTitanLifecycle.isManaged(titan)) return true;
        for (class_1297 passenger : titan.method_5685()) {
            if (passenger instanceof class_3222) return true;
        }
        // Last check: a shifter UUID only counts if method_14602 finds that player on this server.
        UUID owner = shifterUuid(titan);
        return owner != null && world.method_8503().method_3760().method_14602(owner) != null;
    }

    private static class_3213 bossBar(class_1309 titan) {
        Class<?> type = titan.getClass();
        // A class already recorded as lacking the field returns null at once, without reflection.
        if (NO_BOSS_FIELD.containsKey(type)) return null;
        Field field = BOSS_FIELDS.get(type);
        if (field == null) {
            // Walks from the concrete class up toward Object, so a field declared in a parent
            // titan class is found; the match is cached under the concrete class.
            for (Class<?> cursor = type; cursor != null; cursor = cursor.getSuperclass()) {
                try {
                    field = cursor.getDeclaredField("bossBar");
                    field.setAccessible(true);
                    BOSS_FIELDS.put(type, field);
                    break;
                } catch (NoSuchFieldException ignored) {
                    // Keep searching the superclasses.
                } catch (RuntimeException inaccessible) {
                    // A RuntimeException, for example from setAccessible, marks the class as
                    // having no usable field for good.
                    NO_BOSS_FIELD.put(type, Boolean.TRUE);
                    return null;
                }
            }
            if (field == null) {
                NO_BOSS_FIELD.put(type, Boolean.TRUE);
                return null;
            }
        }
        try {
            Object value = field.get(titan);
            // A field holding null or a value of another type gives null rather than an exception.
            return value instanceof class_3213 bar ? bar : null;
        } catch (IllegalAccessException | RuntimeException ignored) {
            return null;
        }
    }

    private static UUID shifterUuid(class_1309 titan) {
        if (titan instanceof CartShifterTitanEntity cart) return cart.getShifterUUID();
        if (titan instanceof TestShifterTitanEntity test) return test.getShifterUUID();
        if (titan instanceof ArmoredTitanEntity armored) return armored.getShifterUUID();
        if (titan instanceof FemaleTitanEntity female) return female.getShifterUUID();
        if (titan instanceof WarhammerTitanEntity warhammer) return warhammer.getShifterUUID();
        if (titan instanceof BeastTitanEntity beast) return beast.getShifterUUID();
        if (titan instanceof ColossalTitanEntity colossal) return colossal.getShifterUUID();
        if (titan instanceof AttackTitanEntity attack) return attack.getShifterUUID();
        return null;
    }
}
