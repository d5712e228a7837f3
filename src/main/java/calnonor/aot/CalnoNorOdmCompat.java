/*
 * Makes sure a living entity wears a DannysAot harness holding ODM gear, replacing whatever is
 * empty or of the wrong item type. It can also build a new harness whose gear is filled to its
 * maximum gas.
 */
package calnonor.aot;

import daot.DannysAot;
import daot.ODMGearItem;
import daot.ODMHarnessItem;
import daot.OdmHarness;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

public final class CalnoNorOdmCompat {
    private CalnoNorOdmCompat() {}

    public static class_1799 equip(class_1309 entity) {
        if (entity == null) return class_1799.field_8037;
        class_1799 harness = OdmHarness.getHarness(entity);
        // An empty stack, or any item that is not a harness, is overwritten with a new harness
        // placed in equipment slot field_6174.
        if (harness.method_7960() || !(harness.method_7909() instanceof ODMHarnessItem)) {
            harness = new class_1799(DannysAot.ODM_HARNESS);
            entity.method_5673(class_1304.field_6174, harness);
        }
        // Gear is read from the harness that is now equipped, which may be the one just created
        // above.
        class_1799 gear = OdmHarness.getGear(harness);
        if (gear.method_7960() || !(gear.method_7909() instanceof ODMGearItem)) {
            gear = new class_1799(DannysAot.ODM_GEAR);
            OdmHarness.setGear(harness, gear);
        }
        return gear;
    }

    public static class_1799 gear(class_1309 entity) {
        // Unlike equip, this never creates anything; a null entity gives class_1799.field_8037.
        return entity == null ? class_1799.field_8037 : OdmHarness.getGear(entity);
    }

    public static class_1799 newHarnessWithFullGas() {
        class_1799 harness = new class_1799(DannysAot.ODM_HARNESS);
        class_1799 gear = new class_1799(DannysAot.ODM_GEAR);
        // Gas is set before the gear goes into the harness, so the returned harness carries a full
        // tank.
        DannysAot.setGasOnGear(gear, DannysAot.getMaxGasForGear(gear));
        OdmHarness.setGear(harness, gear);
        return harness;
    }
}
