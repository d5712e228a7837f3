/*
 * Defines two status effects, paths_rooted and founder_dread. Both are registered under the
 * re-legal-aot namespace when the class first loads.
 */
package calnonor.aot.ymir;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class YmirStatus extends class_1291 {
	public static final class_6880<class_1291> ROOTED = register("paths_rooted", 0xE0BB63);
	public static final class_6880<class_1291> DREAD = register("founder_dread", 0xB4A17F);

	private YmirStatus(int color) {
		super(class_4081.field_18272, color);
	}

	/**
	 * Registers the effect and returns its registry entry.
	 */
	private static class_6880<class_1291> register(String path, int color) {
		class_1291 effect = class_2378.method_10230(class_7923.field_41174,
				class_2960.method_60655("re-legal-aot", path), new YmirStatus(color));
		return class_7923.field_41174.method_47983(effect);
	}

	/**
	 * Calling this forces class loading, which runs both registrations.
	 */
	public static void init() {
	}
}
