// Stand-in for the base mod's client copy of bloodlines (package daot): which players the client knows as Ackerman.
package daot;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_310;

public final class BloodlineClientData {
    private static final Set<UUID> ACKERMANS = new HashSet<>();

    private BloodlineClientData() {
    }

    public static boolean isAckerman(UUID player) {
        return ACKERMANS.contains(player);
    }

    /** Whether the local player is Ackerman. */
    public static boolean isAckerman() {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null && isAckerman(client.field_1724.method_5667());
    }
}
