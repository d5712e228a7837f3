/*
 * Extends a list of mob entity types with titan types and classifies entities by their type id.
 * expand copies the given list and appends the types behind either the BASIC or the ADVANCED ids,
 * skipping ids the registry lacks and types already present. additionalPure and
 * additionalAuxiliary map an entity's type back to its id and test it against the fixed id sets.
 */
package calnonor.aot.raid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class RaidTitanPools {
    private static final List<class_2960> BASIC = ids("mario_titan", "sawney");
    private static final List<class_2960> ADVANCED = ids("mario_titan", "sawney", "falco_pure_titan", "fatahh_titan", "connie_father");
    /**
     * ADDITIONAL holds the same five ids as ADVANCED, and BASIC is a subset of it, so
     * additionalPure is true for every type expand can add in either mode.
     */
    private static final Set<class_2960> ADDITIONAL = Set.copyOf(ADVANCED);
    private static final Set<class_2960> AUXILIARIES = Set.copyOf(ids("connie_father_nape", "connie_father_eye"));

    private RaidTitanPools() {
    }

    private static List<class_2960> ids(String... names) {
        // Every id shares the dannys-aot namespace; toList yields an unmodifiable list.
        return Arrays.stream(names).map(name -> class_2960.method_60655("dannys-aot", name)).toList();
    }

    public static List<class_1299<? extends class_1308>> expand(List<class_1299<? extends class_1308>> vanilla, boolean advanced) {
        ArrayList<class_1299<? extends class_1308>> result = new ArrayList<>(vanilla);
        for (class_2960 id : advanced ? ADVANCED : BASIC) {
            // Unregistered ids are skipped here, and the null test below guards the lookup itself.
            if (!class_7923.field_41177.method_10250(id)) continue;
            class_1299 type = class_7923.field_41177.method_10223(id);
            // contains keeps entries unique: if vanilla already holds a titan type, that type is
            // not added a second time.
            if (type != null && !result.contains(type)) result.add(type);
        }
        // List.copyOf returns an unmodifiable list and rejects null elements, so vanilla must not
        // contain nulls.
        return List.copyOf(result);
    }

    public static boolean additionalPure(class_1297 entity) {
        if (entity == null) return false;
        class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
        return id != null && ADDITIONAL.contains(id);
    }

    public static boolean additionalAuxiliary(class_1297 entity) {
        if (entity == null) return false;
        class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
        return id != null && AUXILIARIES.contains(id);
    }
}
