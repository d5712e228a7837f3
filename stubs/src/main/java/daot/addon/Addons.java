// Stand-in for the base mod's addon registry (package daot.addon): which items are vertical ODM grips.
package daot.addon;

import java.util.Set;

import net.minecraft.class_1792;

import daot.DannysAot;

public final class Addons {
    private Addons() {
    }

    public static boolean isVerticalGrip(class_1792 item) {
        return Set.of(DannysAot.ODM_APG, DannysAot.APG_GUN).contains(item);
    }
}
