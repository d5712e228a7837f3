/*
 * Registers the crystal entity type under "re-legal-aot:cosmic_female_crystal", 0.5 wide and 0.8
 * tall, with tracking range 12 and an update interval of 1. Registration happens in the static
 * initializer, so calling the empty register() method is what forces it to run.
 */
package calnonor.aot.skill;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CosmicFemaleCrystals {
	public static final class_1299<CosmicFemaleCrystalEntity> CRYSTAL=class_2378.method_10230(class_7923.field_41177,class_2960.method_60655("re-legal-aot","cosmic_female_crystal"),
		class_1299.class_1300.method_5903(CosmicFemaleCrystalEntity::new,class_1311.field_17715).method_17687(.5F,.8F).method_27299(12).method_27300(1).method_5904().method_5901().method_19947()
			.method_5905("re-legal-aot:cosmic_female_crystal"));

	private CosmicFemaleCrystals() {}

	public static void register() {}
}
