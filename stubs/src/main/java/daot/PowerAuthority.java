// Stand-in for the base mod's power authority (package daot): decides whether a player counts as Ackerman.
package daot;

import java.util.UUID;

public final class PowerAuthority {
    private PowerAuthority() {
    }

    public static boolean isAckerman(UUID playerUuid) {
        return DannysAot.server != null
                && BloodlineData.get(DannysAot.server).getRealBloodline(playerUuid) == BloodlineType.ACKERMAN;
    }
}
