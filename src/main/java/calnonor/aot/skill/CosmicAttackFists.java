/*
 * Registers the fist entity type when the class loads, as "re-legal-aot:cosmic_attack_fist", sized
 * 2.5 by 2.5 to match twice FIST_RADIUS.
 */
package calnonor.aot.skill;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CosmicAttackFists
{
	public static final class_1299<CosmicAttackFistEntity> FIST = class_2378.method_10230(
			class_7923.field_41177, class_2960.method_60655("re-legal-aot", "cosmic_attack_fist"),
			class_1299.class_1300.method_5903(CosmicAttackFistEntity::new, class_1311.field_17715)
					.method_17687(2.5F, 2.5F).method_27299(12).method_27300(1)
					.method_5904().method_5901().method_19947()
					.method_5905("re-legal-aot:cosmic_attack_fist"));

	private CosmicAttackFists()
	{
	}

	/**
	 * Calling this loads the class, which runs the registration in the FIST initializer.
	 */
	public static void register()
	{
	}
}
