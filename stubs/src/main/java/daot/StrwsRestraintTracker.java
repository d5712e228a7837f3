// Stand-in for the base mod's restraint-wire tracker (package daot): wires a titan is bound by, per titan.
package daot;

import java.util.UUID;

public final class StrwsRestraintTracker {
    private StrwsRestraintTracker() {
    }

    /** The stand-in has no restraint-wire launcher, so no titan is ever bound. */
    public static int getWireCount(UUID titan) {
        return 0;
    }
}
