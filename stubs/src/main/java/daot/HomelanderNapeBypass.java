// Stand-in for the base mod's nape rule for Homelander attackers (package daot): entities tagged "homelander" cut
// a nape without blades.
package daot;

import net.minecraft.class_1309;
import net.minecraft.class_1937;

public final class HomelanderNapeBypass {
    private HomelanderNapeBypass() {
    }

    public static boolean isHomelanderAttacker(class_1309 attacker, class_1937 world) {
        return attacker != null && attacker.method_5752().contains("homelander");
    }
}
