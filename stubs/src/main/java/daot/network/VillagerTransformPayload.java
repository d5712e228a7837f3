// Stand-in for the base mod's payload (package daot.network): villager-transform effect (server to client): a carrier villager starts its preshift.
package daot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record VillagerTransformPayload(int entityId) implements class_8710 {
    public static final class_8710.class_9154<VillagerTransformPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "villager_transform"));
    public static final class_9139<class_9129, VillagerTransformPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> { buf.writeInt(payload.entityId); },
            buf -> new VillagerTransformPayload(buf.readInt()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
