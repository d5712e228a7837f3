// Stand-in for the base mod's ODM gear (package daot): a gas tank stored on the stack; creative players fly free.
package daot;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class ODMGearItem extends class_1792 {
    public ODMGearItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public static int getGas(class_1799 stack) {
        return DannysAot.readInt(stack, "Gas");
    }

    public static void setGas(class_1799 stack, int gas) {
        DannysAot.setGasOnGear(stack, gas);
    }

    public static boolean hasGas(class_1799 stack, class_1657 player) {
        return player != null && player.method_31549().field_7477 || getGas(stack) > 0;
    }

    public static boolean consumeGas(class_1799 stack, int amount, class_1657 player) {
        if (player != null && player.method_31549().field_7477) return true;
        return DannysAot.consumeGasFromGear(stack, amount);
    }
}
