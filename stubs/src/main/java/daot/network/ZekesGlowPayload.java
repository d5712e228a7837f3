// Stand-in for the base mod's Zeke's-glasses payload (package daot.network): the entity ids the wearer sees glow.
package daot.network;

import java.util.Arrays;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ZekesGlowPayload(int[] entityIds) implements class_8710 {
    public static final class_8710.class_9154<ZekesGlowPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "zekes_glow"));
    public static final class_9139<class_9129, ZekesGlowPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                buf.writeInt(payload.entityIds.length);
                for (int id : payload.entityIds) buf.writeInt(id);
            },
            buf -> {
                int[] ids = new int[buf.readInt()];
                for (int i = 0; i < ids.length; i++) ids[i] = buf.readInt();
                return new ZekesGlowPayload(ids);
            });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    @Override
    public String toString() {
        return "ZekesGlowPayload[entityIds=" + Arrays.toString(entityIds) + "]";
    }
}
