// Stand-in for the base mod's anti-personnel ODM gear (package daot): ODM gear with a larger tank, drawn the same way.
package daot;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class ODMAPGItem extends class_1792 {
    public ODMAPGItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public static int getGas(class_1799 stack) {
        return ODMGearItem.getGas(stack);
    }

    public static void setGas(class_1799 stack, int gas) {
        ODMGearItem.setGas(stack, gas);
    }

    public static boolean hasGas(class_1799 stack, class_1657 player) {
        return ODMGearItem.hasGas(stack, player);
    }

    public static boolean consumeGas(class_1799 stack, int amount, class_1657 player) {
        return ODMGearItem.consumeGas(stack, amount, player);
    }
}
