// Stand-in for the base mod's payload (package daot.network): awakened-power sync (server to client): charge, maximum and whether it is active.
package daot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record AwakenedPowerSyncPayload(float charge, float maxCharge, boolean active) implements class_8710 {
    public static final class_8710.class_9154<AwakenedPowerSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "awakened_power_sync"));
    public static final class_9139<class_9129, AwakenedPowerSyncPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> { buf.writeFloat(payload.charge); buf.writeFloat(payload.maxCharge); buf.writeBoolean(payload.active); },
            buf -> new AwakenedPowerSyncPayload(buf.readFloat(), buf.readFloat(), buf.readBoolean()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
