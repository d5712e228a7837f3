/*
 * Computes the next flight velocity by easing the current one toward a target built from yaw,
 * clamped pitch and the three input axes.
 */
package calnonor.aot.dragon;

import net.minecraft.class_243;

public final class RedDragonFlight {
	private RedDragonFlight() {
	}

	public static class_243 velocity(
			class_243 movement,
			float yaw,
			float pitch,
			float sideways,
			float forward,
			float vertical,
			boolean acceleration,
			boolean hovering
	) {
		var radians = Math.toRadians(yaw);
		var pitchRads = Math.toRadians(Math.max(-60.0F, Math.min(60.0F, pitch)));
		// A floor of 1 normalizes only over-length input: forward 1 with sideways 1 divides by
		// about 1.414, while forward 0.5 alone stays 0.5.
		var planar = Math.max(1.0D, Math.sqrt(sideways * sideways + forward * forward));
		var cruise = hovering ? 0.42D : acceleration ? 1.15D : 0.76D;
		var wantedX = (forward * Math.cos(radians) - sideways * Math.sin(radians) * Math.cos(pitchRads)) / planar * cruise;
		var wantedZ = (forward * Math.sin(radians) + sideways * Math.cos(radians) * Math.cos(pitchRads)) / planar * cruise;
		var wantedY = hovering ? -0.22D : Math.max(-0.65D, Math.min(0.65D, vertical * 0.46D - sideways / planar * Math.sin(pitchRads) * cruise));
		// With yaw 0, forward 1 and cruise 0.76, starting from rest, the first component moves 18%
		// of the way and reaches 0.1368.
		return new class_243(
				movement.field_1352 + (wantedX - movement.field_1352) * 0.18D,
				movement.field_1351 + (wantedY - movement.field_1351) * 0.22D,
				movement.field_1350 + (wantedZ - movement.field_1350) * 0.18D
		);
	}
}
