/*
 * Network packet carrying a pilot's movement axes and sprint flag for one dragon, with a codec and
 * a range check applied before use.
 */
package calnonor.aot.dragon;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RedDragonInput(int entityId, float forward, float sideways, float vertical, boolean sprint) implements class_8710 {
	public static final class_8710.class_9154<RedDragonInput> TYPE = new class_8710.class_9154<>(
			class_2960.method_60655("re-legal-aot", "red_dragon_input"));

	public static final class_9139<class_9129, RedDragonInput> CODEC = class_9139.method_56438(
			(payload, buf) -> {
				// The reader below must take the fields in this same order: entity ID, three
				// floats, then the flag.
				buf.method_10804(payload.entityId);
				buf.writeFloat(payload.forward);
				buf.writeFloat(payload.sideways);
				buf.writeFloat(payload.vertical);
				buf.writeBoolean(payload.sprint);
			},
			buf -> new RedDragonInput(
					buf.method_10816(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readBoolean())
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	/**
	 * NaN or infinite axes fail, as does any axis beyond ±1, such as forward 1.5; sprint and
	 * entityId are not checked here.
	 */
	public boolean valid() {
		return Float.isFinite(forward)
				&& Float.isFinite(sideways)
				&& Float.isFinite(vertical)
				&& Math.abs(forward) <= 1.0F
				&& Math.abs(sideways) <= 1.0F
				&& Math.abs(vertical) <= 1.0F;
	}
}
