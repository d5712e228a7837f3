/*
 * Carves a path for an entity by stepping its box along the movement in half-block samples and
 * breaking the blocks each sample would overlap. It returns the last offset that was fully
 * cleared, whether the cut stopped early, and how many blocks were broken.
 */
package calnonor.aot.skill;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class CosmicArmoredTerrain {
	/**
	 * movement is the last cleared offset, stopped is true when the cut ended early, and broken
	 * counts the blocks removed.
	 */
	public record Cut(class_243 movement, boolean stopped, int broken) {
	}

	private CosmicArmoredTerrain() {
	}

	public static Cut cut(class_3218 world, class_1297 entity, class_243 full, int budget) {
		// A length of 2.3 gives ceil(4.6) = 5 samples, and a zero length still gives one sample.
		int samples = Math.max(1, (int) Math.ceil(full.method_1033() / 0.5));
		int removed = 0;
		// Each position is checked at most once across all samples, so blocks already examined in
		// an earlier sample are skipped.
		Set<class_2338> authorized = new HashSet<>();
		class_243 usable = class_243.field_1353;
		for (int i = 1; i <= samples; i++) {
			class_243 next = full.method_1021((double) i / samples);
			// Shrinking the box by 0.02 on each side keeps blocks that only touch its faces out of
			// the scan.
			class_238 box = entity.method_5829().method_997(next).method_1009(-0.02, -0.02, -0.02);
			List<class_2338> candidates = new ArrayList<>();
			for (int x = (int) Math.floor(box.field_1323); x <= Math.floor(box.field_1320); x++) {
				for (int y = (int) Math.floor(box.field_1322); y <= Math.floor(box.field_1325); y++) {
					for (int z = (int) Math.floor(box.field_1321); z <= Math.floor(box.field_1324); z++) {
						class_2338 pos = new class_2338(x, y, z);
						if (!authorized.add(pos)) {
							continue;
						}
						if (!world.method_22340(pos)) {
							return new Cut(usable, true, removed);
						}
						class_2680 state = world.method_8320(pos);
						if (state.method_26215()) {
							continue;
						}
						// The cut stops before anything in this sample is broken if a block has
						// negative hardness, blast resistance of 600 or more, or a block entity,
						// or if breaking it would go past min(256, budget).
						if (state.method_26214(world, pos) < 0 || state.method_26204().method_9520() >= 600
							|| state.method_31709() || removed + candidates.size() >= Math.min(256, budget)) {
							return new Cut(usable, true, removed);
						}
						candidates.add(pos);
					}
				}
			}
			for (class_2338 pos : candidates) {
				// A failed break stops the cut with the blocks already broken in this sample still
				// counted, but usable does not advance.
				if (!world.method_8651(pos, false, entity)) {
					return new Cut(usable, true, removed);
				}
				removed++;
			}
			// The offset advances only after every candidate in the sample has been broken.
			usable = next;
		}
		return new Cut(usable, false, removed);
	}
}
