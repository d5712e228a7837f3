/*
 * Carries one integer percent from client to server under the "re-legal-aot:odm_speed" payload
 * type.
 */
package calnonor.aot.odm;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OdmSpeedPayload(int percent) implements class_8710 {
    public static final class_8710.class_9154<OdmSpeedPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("re-legal-aot", "odm_speed"));

    /**
     * The writer's method_10804 and the reader's method_10816 must stay a matching pair, or
     * decoding reads the wrong value.
     */
    public static final class_9139<class_9129, OdmSpeedPayload> CODEC =
            class_9139.method_56438(
                    (payload, buffer) -> buffer.method_10804(payload.percent),
                    buffer -> new OdmSpeedPayload(buffer.method_10816())
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
