// Stand-in for the base mod's gas canister (package daot): a stack holding spare gas.
package daot;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class GasCanisterItem extends class_1792 {
    public GasCanisterItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public static void setGas(class_1799 stack, int gas) {
        DannysAot.writeInt(stack, "Gas", Math.max(0, gas));
    }
}
