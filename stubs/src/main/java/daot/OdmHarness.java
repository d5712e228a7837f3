// Stand-in for the base mod's harness helper (package daot): the harness worn in the legs slot and the ODM gear
// stack attached to it.
package daot;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

public final class OdmHarness {
    private static final Map<class_1799, class_1799> GEAR = new WeakHashMap<>();

    private OdmHarness() {
    }

    public static class_1799 getHarness(class_1309 entity) {
        class_1799 legs = entity.method_6118(class_1304.field_6174);
        return legs.method_7909() instanceof ODMHarnessItem ? legs : class_1799.field_8037;
    }

    public static class_1799 getGear(class_1799 harness) {
        return harness.method_7960() ? class_1799.field_8037 : GEAR.getOrDefault(harness, class_1799.field_8037);
    }

    public static class_1799 getGear(class_1309 entity) {
        return getGear(getHarness(entity));
    }

    public static void setGear(class_1799 harness, class_1799 gear) {
        if (!harness.method_7960()) GEAR.put(harness, gear);
    }
}
