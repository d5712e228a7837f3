/*
 * Finds a player's ODM gear and spends its gas. The equipment slot takes priority, then the
 * harness, then worn armor, and gas is spent from whichever stack is found.
 */
package calnonor.aot.family;

import daot.ODMAPGItem;
import daot.OdmHarness;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

import calnonor.aot.humanskills.HumanSkillEquipment;

public final class FamilyEquipment {
    public static class_1799 gear(class_1657 player) {
        class_1799 slot = HumanSkillEquipment.gear(player);
        if (!slot.method_7960()) return slot;
        class_1799 harness = OdmHarness.getGear(player);
        if (harness.method_7909() instanceof ODMAPGItem) return harness;
        for (class_1799 stack : player.method_5661()) {
            if (stack.method_7909() instanceof ODMAPGItem) return stack;
        }
        // Returns the shared empty stack rather than null when no gear is found.
        return class_1799.field_8037;
    }

    public static boolean consume(class_1657 player, int amount) {
        class_1799 stack = gear(player);
        if (stack.method_7909() instanceof ODMAPGItem) {
            // Non-creative players must already hold enough gas, so a partial amount is never
            // spent.
            return (player.method_7337() || ODMAPGItem.getGas(stack) >= amount)
                    && ODMAPGItem.consumeGas(stack, amount, player);
        }
        // Any gear that is not an ODMAPG item is handled by the human skill gas logic.
        return HumanSkillEquipment.consumeGas(player, amount);
    }

    private FamilyEquipment() {}
}
