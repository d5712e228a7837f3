package calnonor.aot.ymir;

import java.util.function.Predicate;

import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2826;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3611;
import net.minecraft.class_6862;

/// Checks whether a box is free of water or lava by scanning the chunk sections it overlaps.
public final class YmirFluidScan {
	private static final Predicate<class_2680> WATER =
			state -> state.method_26227().method_15767(class_3486.field_15517);
	private static final Predicate<class_2680> LAVA =
			state -> state.method_26227().method_15767(class_3486.field_15518);

	private YmirFluidScan() {
	}

	/// Returns true only when no chunk section overlapping {@code box} contains a block whose fluid
	/// state belongs to the supplied water or lava tag.
	///
	/// Unsupported tags, chunks that are not loaded, and missing sections return false; empty
	/// sections are skipped.
	public static boolean dry(class_1937 world, class_238 box, class_6862<class_3611> tag) {
		Predicate<class_2680> predicate = tag == class_3486.field_15517
				? WATER
				: tag == class_3486.field_15518 ? LAVA : null;
		if (predicate == null) return false;
		// The 0.001 inset keeps a face lying exactly on a block boundary from pulling in the next
		// block. For example, min X 3.0 and max X 5.0 give floor(3.001) = 3 and ceil(4.999) - 1 =
		// 4, so blocks 3 to 4.
		int minimumX = class_3532.method_15357(box.field_1323 + 0.001D);
		int maximumX = class_3532.method_15384(box.field_1320 - 0.001D) - 1;
		int minimumY = class_3532.method_15357(box.field_1322 + 0.001D);
		int maximumY = class_3532.method_15384(box.field_1325 - 0.001D) - 1;
		int minimumZ = class_3532.method_15357(box.field_1321 + 0.001D);
		int maximumZ = class_3532.method_15384(box.field_1324 - 0.001D) - 1;
		// Shifting by 4 turns block coordinates into chunk coordinates and rounds negatives down,
		// so block -1 falls in chunk -1.
		for (int chunkX = minimumX >> 4; chunkX <= maximumX >> 4; chunkX++) {
			for (int chunkZ = minimumZ >> 4; chunkZ <= maximumZ >> 4; chunkZ++) {
				class_2791 chunk = world.method_8402(chunkX, chunkZ,
						class_2806.field_12803, false);
				if (chunk == null) return false;
				class_2826[] sections = chunk.method_12006();
				int bottomSection = chunk.method_31607() >> 4;
				// Section indices count up from the chunk's bottom section and are clamped to the
				// array. A box wholly above or below the sections scans nothing and returns true.
				for (int section = Math.max(0, (minimumY >> 4) - bottomSection);
						section <= Math.min(sections.length - 1, (maximumY >> 4) - bottomSection);
						section++) {
					class_2826 candidate = sections[section];
					// Whole sections are tested, so fluid anywhere in an overlapped section gives
					// false, even outside the box.
					if (candidate == null
							|| (!candidate.method_38292() && candidate.method_19523(predicate))) {
						return false;
					}
				}
			}
		}
		return true;
	}
}
