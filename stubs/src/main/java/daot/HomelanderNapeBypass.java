// Stand-in for the base mod's nape rule for Homelander-blooded attackers (package daot): a player of that
// bloodline cuts a nape without blades.
package daot;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class HomelanderNapeBypass {
    private HomelanderNapeBypass() {
    }

    public static boolean isHomelanderAttacker(class_1309 attacker, class_1937 world) {
        return attacker instanceof class_3222 player && world instanceof class_3218 level
                && BloodlineData.get(level).getBloodline(player.method_5667()) == BloodlineType.HOMELANDER;
    }
}
