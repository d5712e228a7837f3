// Stand-in for the base mod's ODM harness (package daot): the worn item the gear is attached to (see OdmHarness).
package daot;

import net.minecraft.class_1792;

public class ODMHarnessItem extends class_1792 {
    public ODMHarnessItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
