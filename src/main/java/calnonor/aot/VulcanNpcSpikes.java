/*
 * Spawns one warhammer spike at the feet of the titan's current target. This happens only when the
 * level is a class_3218, the target is alive and within 68 blocks, the target is neither of the
 * two tagged titans, and the titan has a shifter UUID.
 */
package calnonor.aot;

import daot.DannysAot;
import daot.WarhammerSpikeEntity;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

public final class VulcanNpcSpikes {
    private VulcanNpcSpikes() {
    }

    public static void trigger(VulcanTitanEntity titan) {
        if (!(titan.method_37908() instanceof class_3218 level)) return;

        class_1309 target = titan.method_5968();
        if (target == null || !target.method_5805() || titan.method_5858(target) > 68.0D * 68.0D) return;
        if (target instanceof CalnoNorFoundingTitanEntity && target.method_5752().contains("calnonor_refly_founding_titan")) return;
        if (target instanceof VulcanTitanEntity && target.method_5752().contains("calnonor_vulcan_carlos_titan")) return;
        // The spike's owner is set from the shifter UUID, so a titan without one spawns nothing.
        if (titan.getShifterUUID() == null) return;

        class_2338 groundCheck = class_2338.method_49637(target.method_23317(), target.method_23318(), target.method_23321());
        class_2338 foot = null;
        // Scans from 3 blocks above the target down to 7 below, 11 positions in all. It takes the
        // first block that passes method_26216 and whose upper neighbour passes method_26215. The
        // spike goes in that upper block. With no match, nothing spawns.
        for (int dy = 3; dy >= -7; dy--) {
            class_2338 test = groundCheck.method_10069(0, dy, 0);
            if (level.method_8320(test).method_26216(level, test) && level.method_8320(test.method_10084()).method_26215()) {
                foot = test.method_10084();
                break;
            }
        }
        if (foot == null) return;

        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, level);
        // Adding 0.5 centres the spike on the block in x and z.
        spike.method_5814(foot.method_10263() + 0.5D, foot.method_10264(), foot.method_10260() + 0.5D);
        spike.setSpikeProperties(0.0F, 0.0F, 25.0F, 6.0F);
        spike.setOwnerUUID(titan.getShifterUUID());
        spike.setSpawnDelay(0);
        spike.setCustomLifetime(70);
        level.method_8649(spike);
    }
}
