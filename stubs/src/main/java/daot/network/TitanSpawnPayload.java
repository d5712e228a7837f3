// Stand-in for the base mod's payload (package daot.network): titan-spawn effect (server to client): where a shifter titan formed, its entity id and shifter kind.
package daot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TitanSpawnPayload(double x, double y, double z, int entityId, int shifterType) implements class_8710 {
    public static final class_8710.class_9154<TitanSpawnPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "titan_spawn"));
    public static final class_9139<class_9129, TitanSpawnPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> { buf.writeDouble(payload.x); buf.writeDouble(payload.y); buf.writeDouble(payload.z); buf.writeInt(payload.entityId); buf.writeInt(payload.shifterType); },
            buf -> new TitanSpawnPayload(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readInt(), buf.readInt()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
