/*
 * Creates and registers two entity types under the re-legal-aot namespace as static fields, a 2 by
 * 2 portal and a 24 by 43 eclipse projection. register has an empty body, so calling it only loads
 * the class and thereby runs both registrations.
 */
package calnonor.aot.skill;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CosmicFoundingEntities {
	/**
	 * Registration runs when the class first loads, so the registry must still accept new entries
	 * at that moment.
	 */
	public static final class_1299<CosmicFoundingPortalEntity> PORTAL = class_2378.method_10230(
		class_7923.field_41177,
		class_2960.method_60655("re-legal-aot", "cosmic_paths_portal"),
		class_1299.class_1300.method_5903(CosmicFoundingPortalEntity::new, class_1311.field_17715)
			.method_17687(2F, 2F).method_27299(16).method_27300(1)
			.method_5904().method_5901().method_19947().method_5905("re-legal-aot:cosmic_paths_portal"));
	public static final class_1299<CosmicEclipseProjectionEntity> PROJECTION = class_2378.method_10230(
		class_7923.field_41177,
		class_2960.method_60655("re-legal-aot", "cosmic_eclipse_projection"),
		class_1299.class_1300.method_5903(CosmicEclipseProjectionEntity::new, class_1311.field_17715)
			.method_17687(24F, 43F).method_27299(20).method_27300(1)
			.method_5904().method_5901().method_19947().method_5905("re-legal-aot:cosmic_eclipse_projection"));

	private CosmicFoundingEntities() {
	}

	public static void register() {
	}
}
