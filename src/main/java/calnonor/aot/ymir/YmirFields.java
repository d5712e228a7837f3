/*
 * Keeps, per world, up to eight construct entities of kind 2, and uses them to stop the pilot's
 * enemies from crossing a field's horizontal edge. add and remove build a new immutable list under
 * the map's lock and put it in place of the old one, so clip can iterate a list it fetched without
 * holding the lock. Worlds are weak keys, so an entry can vanish once its world is no longer
 * referenced elsewhere.
 */
package calnonor.aot.ymir;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.skill.YmirCombat;

/// Реестр активных полей по мирам, не больше восьми на мир.
public final class YmirFields {

    /**
     * Values are always immutable copies; the map's own monitor guards read-modify-write
     * sequences.
     */
    private static final Map<class_1937, List<YmirConstructEntity>> ACTIVE =
            Collections.synchronizedMap(new WeakHashMap<>());

    private YmirFields() {
    }

    public static void add(YmirConstructEntity field) {
        // Only kind 2 is registered. Duplicates are ignored, and a ninth field goes to
        // method_31472 instead of the list.
        if (field.kind() != 2) {
            return;
        }
        synchronized (ACTIVE) {
            List<YmirConstructEntity> current = new ArrayList<>(ACTIVE.getOrDefault(field.method_37908(), List.of()));
            // явно удалённое кем-то со стороны поле навсегда остаётся мёртвым
            // хэндлом — без чистки оно навечно съедает один из восьми слотов мира
            current.removeIf(class_1297::method_31481);
            if (current.contains(field)) {
                return;
            }
            if (current.size() < 8) {
                current.add(field);
                ACTIVE.put(field.method_37908(), List.copyOf(current));
            } else {
                field.method_31472();
            }
        }
    }

    public static void remove(YmirConstructEntity field) {
        synchronized (ACTIVE) {
            // An unknown world or field is a no-op; removing the last field drops the world's key.
            List<YmirConstructEntity> current = ACTIVE.get(field.method_37908());
            if (current == null) {
                return;
            }
            List<YmirConstructEntity> copy = new ArrayList<>(current);
            if (!copy.remove(field)) {
                return;
            }
            if (copy.isEmpty()) {
                ACTIVE.remove(field.method_37908());
            } else {
                ACTIVE.put(field.method_37908(), List.copyOf(copy));
            }
        }
    }

    public static void clear() {
        ACTIVE.clear();
    }

    /// Не даёт врагам пилота пересечь границу активного поля:
    /// горизонтальное смещение обрезается по радиусу поля.
    public static class_243 clip(class_1309 living, class_243 delta) {
        // Returns the delta unchanged on the client, outside a server world, or when there is no
        // horizontal motion.
        if (living.method_37908().field_9236 || !(living.method_37908() instanceof class_3218 level)
                || delta.field_1352 == 0 && delta.field_1350 == 0) {
            return delta;
        }
        List<YmirConstructEntity> fields = ACTIVE.get(level);
        if (fields == null) {
            return delta;
        }
        for (YmirConstructEntity field : fields) {
            // Fields are skipped during their first 20 and last 12 ticks, and for entities more
            // than 6 blocks below or 105 blocks above the field.
            if (field.method_31481() || field.age() < 20 || field.age() >= field.lifetime() - 12
                    || living.method_23318() > field.method_23318() + 105
                    || living.method_23318() < field.method_23318() - 6) {
                continue;
            }
            double relX = living.method_23317() - field.method_23317();
            double relZ = living.method_23321() - field.method_23321();
            // The edge shrinks by half the entity's width, capped at 4; radius 30 with width 2
            // gives 29.
            double radius = field.radius() - Math.min(4, living.method_17681() * 0.5);
            double nextX = relX + delta.field_1352;
            double nextZ = relZ + delta.field_1350;
            double nextDistanceSq = nextX * nextX + nextZ * nextZ;
            // Acts only on entities inside radius + 1 whose next step would pass the radius;
            // anything already farther out moves freely.
            if (relX * relX + relZ * relZ > (radius + 1) * (radius + 1) || nextDistanceSq <= radius * radius) {
                continue;
            }
            class_3222 owner = field.controller();
            YmirEntity parent = field.parent();
            // Applies only while the field's owner pilots an operational parent and the entity
            // counts as that owner's enemy.
            if (owner == null || parent == null || !parent.pilot(owner)
                    || !parent.operational() || !YmirCombat.enemy(owner, parent, living)) {
                continue;
            }
            // Scales the next position back onto the circle: radius 10, x 9 and dx 3 give a next x
            // of 12, a scale of 10/12, and a new dx of 1. Vertical motion is kept, and each later
            // field clips the already-clipped delta.
            double scale = radius / Math.max(0.001, Math.sqrt(nextDistanceSq));
            delta = new class_243(nextX * scale - relX, delta.field_1351, nextZ * scale - relZ);
        }
        return delta;
    }
}
