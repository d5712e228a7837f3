/*
 * Registers the meteor entity type in a static initializer. It has a 3.4 by 3.4 size, 16 for
 * method_27299 and 1 for method_27300. register has an empty body, but calling it makes the JVM
 * initialise the class, which runs the registration.
 */
package calnonor.aot.skill;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CosmicMeteorEntities {
	public static final class_1299<CosmicMeteorEntity> METEOR = class_2378.method_10230(class_7923.field_41177,
		class_2960.method_60655("re-legal-aot", "cosmic_meteor"),
		class_1299.class_1300
			.method_5903(CosmicMeteorEntity::new, class_1311.field_17715)
			.method_17687(3.4f, 3.4f)
			.method_27299(16)
			.method_27300(1)
			.method_5904()
			.method_5901()
			.method_19947()
			.method_5905("re-legal-aot:cosmic_meteor"));

	private CosmicMeteorEntities() {
	}

	public static void register() {
	}
}
